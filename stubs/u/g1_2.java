// Stand-in for CameraX's Preview use case (minified u.g1_2): y = setSurfaceProvider.
package u;

import androidx.camera.core.impl.p0_2;

public final class g1_2 {
    public final p0_2 config;
    private SurfaceProvider surfaceProvider;

    public g1_2(p0_2 config) {
        this.config = config;
    }

    public void y(SurfaceProvider provider) {
        this.surfaceProvider = provider;
    }

    /** Preview.SurfaceProvider: receives surface requests (none come without a camera). */
    public interface SurfaceProvider {
        void onSurfaceRequested(Object request);
    }
}
