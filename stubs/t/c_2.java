// Stand-in for CameraX's ImageCapture.Builder (minified t.c_2): b = its mutable config,
// d() = build.
package t;

import androidx.camera.core.impl.l0_2;
import androidx.camera.core.impl.o0_2;

import u.v0_2;

public final class c_2 {
    public final l0_2 b = new l0_2();

    public c_2(int unused) {
    }

    public v0_2 d() {
        return new v0_2(o0_2.i(b));
    }
}
