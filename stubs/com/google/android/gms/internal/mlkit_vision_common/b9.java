// Stand-in for CameraX's Futures.transform (which CropCameraXActivity names
// com.google.android.gms.internal.mlkit_vision_common.b9): g(input, function, executor) gives a
// future of function(input's value), or input's failure.
package com.google.android.gms.internal.mlkit_vision_common;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class b9 {
    private b9() {
    }

    public static w.c_2 g(h0.m_2 input, p.e_2 function, Executor executor) {
        w.c_2 output = new w.c_2();
        input.addListener(() -> {
            try {
                output.complete(function.apply(input.get()));
            } catch (ExecutionException e) {
                output.fail(e.getCause());
            } catch (InterruptedException | RuntimeException e) {
                output.fail(e);
            }
        }, executor);
        return output;
    }
}
