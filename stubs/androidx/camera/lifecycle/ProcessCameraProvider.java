// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider, with the members
// CropCameraXActivity uses under their minified names: f = the process-wide provider, a = its
// lock, b = its initialisation future, b() = unbindAll, a(owner, selector, useCases) =
// bindToLifecycle. There is no camera here: initialisation fails (see p.l0_2), so nothing is bound.
package androidx.camera.lifecycle;

import androidx.lifecycle.LifecycleOwner;

import u.j_2;
import u.p_2;

public final class ProcessCameraProvider {
    public static final ProcessCameraProvider f = new ProcessCameraProvider();

    public final Object a = new Object();
    public h0.m_2 b;

    private ProcessCameraProvider() {
    }

    public void b() {
    }

    public j_2 a(LifecycleOwner owner, p_2 cameraSelector, Object... useCases) {
        throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
    }
}
