/*
 * Performs small database, timing and callback jobs whose behaviour depends on the kind value
 * fixed at construction. As a store function it either prunes events older than timestampMs from
 * the events table or records timestampMs as the next request time of a transport context. As a
 * success listener it measures how long a recognizer request took and passes the JSON response on.
 * As a resolver it registers a session-update listener, and as an m90 callback it forwards its
 * target and timestampMs to fo.e0.
 */
package app.camera.capture;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.google.android.datatransport.Priority;
import com.yandex.mobile.ads.impl.fo;
import com.yandex.mobile.ads.impl.k9_2;
import com.yandex.mobile.ads.impl.m90;

public final class DatabaseAction implements concurrent.Resolver, persistence.StoreFunction, m90.a, tasks.SuccessListener {
    /**
     * Selects the branch taken in apply and onSuccess; the TransportContext constructor fixes it
     * at 2, which apply handles in its default branch.
     */
    public final int kind;
    public final long timestampMs;
    /**
     * Holds a different type for each kind and is cast without checks, so a kind paired with the
     * wrong target fails with ClassCastException.
     */
    public final Object target;

    public DatabaseAction(long timestampMs, transport.TransportContext target) {
        this.kind = 2;
        this.timestampMs = timestampMs;
        this.target = target;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 1: {
                persistence.EventStore repo = (persistence.EventStore) this.target;
                long timestampMs = this.timestampMs;
                SQLiteDatabase database = (SQLiteDatabase) input;
                logging.StoreLogger dbLogger = persistence.EventStore.logger;
                repo.getClass();
                // The same argument array feeds the count query and the delete, so both use one
                // cutoff, and counting first sees the rows before they are removed; apply returns
                // the number of deleted rows.
                String[] args = {String.valueOf(timestampMs)};
                persistence.EventStore.tryWithCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args), new persistence.CursorHandler(repo, 1));
                return database.delete("events", "timestamp_ms < ?", args);
            }
            default: {
                transport.TransportContext backend = (transport.TransportContext) target;
                long timestampMs = this.timestampMs;
                SQLiteDatabase database = (SQLiteDatabase) input;
                logging.StoreLogger dbLogger = persistence.EventStore.logger;
                ContentValues values = new ContentValues();
                values.put("next_request_ms", Long.valueOf(timestampMs));
                String[] args = new String[2];
                args[0] = backend.backendName;
                Priority priority = backend.priority;
                args[1] = String.valueOf(util.PriorityMapping.toValue(priority));
                // Upsert: the update is keyed on backend name plus numeric priority, and only when
                // it matched no row is a new row inserted carrying those two keys plus
                // next_request_ms.
                if (database.update("transport_contexts", values, "backend_name = ? and priority = ?", args) < 1) {
                    values.put("backend_name", backend.backendName);
                    values.put("priority", Integer.valueOf(util.PriorityMapping.toValue(priority)));
                    database.insert("transport_contexts", null, values);
                }
                return null;
            }
        }
    }

    @Override
    public final Object attachCompleter(concurrent.Completer request) {
        // Casts target to SessionUpdateTracker whatever kind is set, so only instances built
        // around a tracker may be used as resolvers.
        SessionUpdateTracker target = (SessionUpdateTracker) this.target;
        target.getClass();
        target.register(new SessionUpdateListener(this.timestampMs, request));
        // The returned string is only a label for the pending future, tagged with the awaited id.
        return "waitForSessionUpdateId:" + this.timestampMs;
    }

    @Override
    public final void onSuccess(Object response) {
        switch (this.kind) {
            case 4: {
                ocr.RecognizerBase recognizer = (ocr.RecognizerBase) this.target;
                com.google.gson.JsonElement json = (com.google.gson.JsonElement) response;

                recognizer.getClass();

                // Example: started at 1000 ms, success at 1250 ms gives elapsed 250; startTime 200
                // becomes 250 and deadline 300 becomes 250, so the two fields track the largest
                // and smallest elapsed times seen.
                long elapsed = SystemClock.elapsedRealtime() - this.timestampMs;
                recognizer.pendingCount++;
                recognizer.startTime = Math.max(elapsed, recognizer.startTime);
                recognizer.deadline = Math.min(elapsed, recognizer.deadline);
                // A failure while parsing or handling the response is reported through onError
                // instead of escaping the listener.
                try {
                    recognizer.onResult(new ocr.VisionResponse(json));
                } catch (Exception e) {
                    recognizer.onError(e);
                }
                return;
            }
            default: {
                ocr.AuthCheckListener listener = (ocr.AuthCheckListener) this.target;
                com.google.gson.JsonElement json = (com.google.gson.JsonElement) response;
                listener.getClass();
                // Same bookkeeping as kind 4, but reached through the listener's recognizer field.
                long elapsed = SystemClock.elapsedRealtime() - this.timestampMs;
                ocr.RecognizerBase base = listener.recognizer;
                base.getClass();

                base.pendingCount++;
                base.startTime = Math.max(elapsed, base.startTime);
                base.deadline = Math.min(elapsed, base.deadline);
                try {
                    base.onResult(new ocr.VisionResponse(json));
                } catch (Exception e) {
                    base.onError(e);
                }
                return;
            }
        }
    }

    public DatabaseAction(Object target, long timestampMs, int kind) {
        this.kind = kind;
        this.target = target;
        this.timestampMs = timestampMs;
    }

    @Override // com.yandex.mobile.ads.impl.m90.a
    public final void invoke(Object obj) {
        // Casts the target and the incoming object and hands both, with timestampMs, to fo.e0.
        fo.e0((k9_2.a) this.target, this.timestampMs, (k9_2) obj);
    }
}
