/*
 * Tests a TotalCaptureResult and reports whether it satisfies a condition.
 */
package app.camera.capture;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureMatcher {
    boolean matches(TotalCaptureResult totalCaptureResult);
}
