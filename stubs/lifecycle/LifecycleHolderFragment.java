// Stand-in for Play services' SupportLifecycleFragmentImpl (renamed
// lifecycle.LifecycleHolderFragment): a headless fragment of an activity that holds lifecycle
// callbacks by name and tells them when the activity stops.
package lifecycle;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class LifecycleHolderFragment extends Fragment {
    public static final WeakHashMap<Object, WeakReference<LifecycleHolderFragment>> fragmentsByActivity = new WeakHashMap<>();

    private final Map<String, Callback> callbacks = new HashMap<>();

    public interface Callback {
        void onStop();
    }

    public synchronized <T extends Callback> T getCallbackOrNull(Class<T> type, String name) {
        return type.cast(callbacks.get(name));
    }

    public synchronized void addCallback(String name, Callback callback) {
        callbacks.put(name, callback);
    }

    /**
     * Only stop is forwarded here; the Play services fragment also forwards create, start, resume,
     * save-state, result and destroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        Callback[] current;
        synchronized (this) {
            current = callbacks.values().toArray(new Callback[0]);
        }
        for (Callback callback : current) {
            callback.onStop();
        }
    }
}
