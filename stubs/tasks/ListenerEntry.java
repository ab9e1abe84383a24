// Stand-in for Play services' queued completion listener (renamed tasks.ListenerEntry): runs the
// listener on its executor, unless it was cancelled (TaskOnStopCallback, when the activity stops).
package tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class ListenerEntry {
    public final Executor executor;
    private OnCompleteListener listener;

    public ListenerEntry(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public synchronized void cancel() {
        listener = null;
    }

    public void deliver(Task task) {
        executor.execute(() -> {
            OnCompleteListener target;
            synchronized (this) {
                target = listener;
            }
            if (target != null) {
                target.onComplete(task);
            }
        });
    }
}
