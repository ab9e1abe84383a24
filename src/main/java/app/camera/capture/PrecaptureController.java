/*
 * Declares a precapture step: readiness query, reset, and a future derived from a capture result.
 */
package app.camera.capture;

import android.hardware.camera2.TotalCaptureResult;

import com.google.common.util.concurrent.ListenableFuture;

public interface PrecaptureController {
    ListenableFuture awaitResult(TotalCaptureResult totalCaptureResult);

    boolean isReady();

    void reset();
}
