// Stand-in for CameraX's MutableConfig (minified k0_2).
package androidx.camera.core.impl;

public interface k0_2 {
    Object c(b_2 option);

    void n(b_2 option, Object value);
}
