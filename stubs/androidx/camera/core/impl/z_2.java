// Stand-in for CameraX's ImageCaptureConfig (minified z_2).
package androidx.camera.core.impl;

public final class z_2 {
    public final o0_2 config;

    public z_2(o0_2 config) {
        this.config = config;
    }
}
