// Stand-in for CameraX's ImageCapture use case (minified u.v0_2).
package u;

import androidx.camera.core.impl.o0_2;

public final class v0_2 {
    public final o0_2 config;

    public v0_2(o0_2 config) {
        this.config = config;
    }
}
