// Stand-in for CameraX's UseCaseConfig.Builder (minified e1_2): a() = mutable config,
// b() = use-case config.
package androidx.camera.core.impl;

public interface e1_2 {
    k0_2 a();

    p0_2 b();
}
