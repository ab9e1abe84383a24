// Stand-in for CameraX's TargetConfig option keys (minified x.h_2): u2 = target class,
// t2 = target name.
package x;

import androidx.camera.core.impl.b_2;

public final class h_2 {
    public static final b_2 t2 = new b_2("camerax.core.target.name");
    public static final b_2 u2 = new b_2("camerax.core.target.class");

    private h_2() {
    }
}
