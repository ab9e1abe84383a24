/*
 * Runs a timeout check for a capture session. Mode 0 calls onTimeout only while the session's
 * sequenceId still equals the stored timestamp, so a check made stale by a newer sequence does
 * nothing.
 */
package app.camera.capture;

public final class IdleCheckTask implements Runnable {
    public final int mode;
    public final CaptureSession session;
    public final long timestamp;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (this.timestamp == this.session.sequenceId) {
                    this.session.onTimeout();
                }
                break;
            // Any nonzero mode only moves the check onto the executor as a mode 0 task.
            default:
                this.session.getClass();
                // re-posts the check onto the session's executor
                this.session.executor.execute(new IdleCheckTask(0, this.timestamp, this.session));
                break;
        }
    }

    public IdleCheckTask(int mode, long timestamp, CaptureSession session) {
        this.mode = mode;
        this.session = session;
        this.timestamp = timestamp;
    }
}
