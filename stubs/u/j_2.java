// Stand-in for CameraX's Camera (minified u.j_2): a() = camera control, b() = camera info. Never
// handed out: this machine has no camera.
package u;

public abstract class j_2 {
    public abstract Control a();

    public abstract Info b();

    /** CameraControl: g = enableTorch. */
    public interface Control {
        void g(boolean torch);
    }

    /** CameraInfo: d = hasFlashUnit. */
    public interface Info {
        boolean d();
    }
}
