// Stand-in for the CameraX initialisation step of ProcessCameraProvider.getInstance (minified
// p.l0_2): this machine has no camera, so the initialisation future fails, as CameraX's does on a
// device without a usable camera.
package p;

public final class l0_2 {
    public final int kind;
    public final Object provider;
    public final Object cameraX;

    public l0_2(int kind, Object provider, Object cameraX) {
        this.kind = kind;
        this.provider = provider;
        this.cameraX = cameraX;
    }

    public void attach(h0.m_2 future) {
        future.fail(new IllegalStateException("CameraX: no camera available on this device"));
    }
}
