// Stand-in for a CameraX use-case builder (minified o.a): b = its mutable config.
package o;

import androidx.camera.core.impl.l0_2;

public final class a {
    public final l0_2 b = new l0_2();

    public a(int unused) {
    }
}
