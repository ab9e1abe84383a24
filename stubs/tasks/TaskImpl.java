// Stand-in for Play services' task implementation as CloudSettingsClickListener names it
// (renamed tasks.TaskImpl): a Task whose completion listeners may also be queued as
// ListenerEntry objects; flushIfComplete hands them the task once it is complete.
package tasks;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.Queue;

public class TaskImpl<TResult> extends Task<TResult> {
    public final Queue<ListenerEntry> listenerQueue = new ArrayDeque<>();

    public void flushIfComplete() {
        addOnCompleteListener(Runnable::run, task -> {
            ListenerEntry entry;
            while (true) {
                synchronized (listenerQueue) {
                    entry = listenerQueue.poll();
                }
                if (entry == null) {
                    return;
                }
                entry.deliver(task);
            }
        });
    }
}
