// Stand-in for CameraX's OptionsBundle (minified o0_2): i(bundle) = an immutable copy.
package androidx.camera.core.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class o0_2 {
    public final Map<b_2, Object> options;

    private o0_2(Map<b_2, Object> options) {
        this.options = Collections.unmodifiableMap(new HashMap<>(options));
    }

    public static o0_2 i(l0_2 bundle) {
        return new o0_2(bundle.options);
    }
}
