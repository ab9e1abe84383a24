// Stand-in for CameraX's CameraSelector (minified u.p_2): c = DEFAULT_BACK_CAMERA.
package u;

public final class p_2 {
    public static final p_2 c = new p_2();

    private p_2() {
    }
}
