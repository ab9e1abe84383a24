// Stand-in for a CameraX image use case built from an ImageCaptureConfig (minified u.h0_2).
package u;

import androidx.camera.core.impl.z_2;

public final class h0_2 {
    public final z_2 config;

    public h0_2(z_2 config) {
        this.config = config;
    }
}
