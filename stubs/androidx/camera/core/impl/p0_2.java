// Stand-in for CameraX's PreviewConfig (minified p0_2).
package androidx.camera.core.impl;

public final class p0_2 {
    public final o0_2 config;

    public p0_2(o0_2 config) {
        this.config = config;
    }
}
