// Stand-in for the step of ProcessCameraProvider.getInstance that hands out the provider once
// CameraX is initialised (minified p.e_2).
package p;

import androidx.camera.lifecycle.ProcessCameraProvider;

public final class e_2 {
    public final Object context;
    public final int kind;

    public e_2(Object context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public ProcessCameraProvider apply(Object cameraX) {
        return ProcessCameraProvider.f;
    }
}
