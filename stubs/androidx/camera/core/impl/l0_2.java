// Stand-in for CameraX's MutableOptionsBundle (minified l0_2): j() = create, c = retrieveOption
// (throws IllegalArgumentException when unset), n = insertOption.
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

public class l0_2 implements k0_2 {
    public final Map<b_2, Object> options = new HashMap<>();

    /** create() */
    public static l0_2 j() {
        return new l0_2();
    }

    @Override
    public Object c(b_2 option) {
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option.id);
        }
        return options.get(option);
    }

    @Override
    public void n(b_2 option, Object value) {
        options.put(option, value);
    }
}
