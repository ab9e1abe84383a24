/*
 * Recognizes the capture result showing a requested autofocus mode in effect after a start time.
 * On that result it completes the session's pending completer with null and clears it, so this
 * matcher cannot complete the same completer twice.
 */
package app.camera.capture;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import async.Completer;

public final class AfModeMatcher implements CaptureMatcher {
    public final CaptureSession session;
    public final int afMode;
    public final long startedNanos;

    public AfModeMatcher(int afMode, long startedNanos, CaptureSession session) {
        this.session = session;
        this.afMode = afMode;
        this.startedNanos = startedNanos;
    }

    @Override // app.camera.capture.CaptureMatcher
    public final boolean matches(TotalCaptureResult totalCaptureResult) {
        this.session.getClass();
        // Both checks must pass: the result's AF mode equals afMode, and CaptureHelper.isAfter
        // accepts it against startedNanos. Otherwise the completer is left untouched.
        if (totalCaptureResult.get(CaptureResult.CONTROL_AF_MODE).intValue() != this.afMode || !CaptureHelper.isAfter(totalCaptureResult, this.startedNanos)) {
            return false;
        }
        Completer completer = this.session.pendingCompleter;
        if (completer != null) {
            completer.complete(null);
            this.session.pendingCompleter = null;
        }
        return true;
    }
}
