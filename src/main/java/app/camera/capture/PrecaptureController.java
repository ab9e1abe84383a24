package app.camera.capture;

import android.hardware.camera2.TotalCaptureResult;

import com.google.common.util.concurrent.r_2;

public interface PrecaptureController {
    r_2 awaitResult(TotalCaptureResult totalCaptureResult);

    boolean isReady();

    void reset();
}
