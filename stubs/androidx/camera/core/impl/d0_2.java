// Stand-in for CameraX's ImageOutputConfig option keys (minified d0_2): z1 = target aspect ratio,
// A1 = target rotation, B1 = target resolution.
package androidx.camera.core.impl;

public final class d0_2 {
    public static final b_2 z1 = new b_2("camerax.core.imageOutput.targetAspectRatio");
    public static final b_2 A1 = new b_2("camerax.core.imageOutput.targetRotation");
    public static final b_2 B1 = new b_2("camerax.core.imageOutput.targetResolution");

    private d0_2() {
    }
}
