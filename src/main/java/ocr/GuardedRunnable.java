/*
 * Runnable with two modes chosen by kind. Kind 0 runs a task only if its CancellableExecutor is
 * still not cancelled. Any other kind passes the listener to SessionController.notifyListener.
 * target and argument must have the types that mode casts them to.
 */
package ocr;

import sshutils.ConnectionStatusListener;
import sshutils.SessionController;

public final class GuardedRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public final Object argument;

    public GuardedRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                CancellableExecutor cancellableExecutor = (CancellableExecutor) obj2;
                Runnable runnable = (Runnable) obj;
                // The flag is read when the task starts, so a cancellation made while the task
                // waited in the delegate's queue still suppresses it.
                if (!cancellableExecutor.cancelled.get()) {
                    runnable.run();
                    break;
                }
                break;
            // Every kind other than 0 takes this path, with target cast to SessionController and
            // argument cast to ConnectionStatusListener.
            default:
                SessionController.notifyListener((SessionController) obj2, (ConnectionStatusListener) obj);
                break;
        }
    }
}
