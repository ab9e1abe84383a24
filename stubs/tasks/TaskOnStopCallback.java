// Stand-in for Play services' lifecycle callback that drops an activity's pending task listeners
// when the activity stops (renamed tasks.TaskOnStopCallback).
package tasks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lifecycle.LifecycleHolderFragment;

public final class TaskOnStopCallback implements LifecycleHolderFragment.Callback {
    public final List<WeakReference<ListenerEntry>> listeners = new ArrayList<>();

    public TaskOnStopCallback(LifecycleHolderFragment fragment) {
        fragment.addCallback("TaskOnStopCallback", this);
    }

    @Override
    public void onStop() {
        synchronized (listeners) {
            for (WeakReference<ListenerEntry> reference : listeners) {
                ListenerEntry entry = reference.get();
                if (entry != null) {
                    entry.cancel();
                }
            }
            listeners.clear();
        }
    }
}
