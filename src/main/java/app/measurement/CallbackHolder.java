package app.measurement;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.se1;
import com.google.android.gms.internal.mlkit_vision_common.pa_2;
import com.google.gson.JsonIOException;
import com.huawei.hmf.tasks.OnFailureListener;
import com.yandex.metrica.uiaccessor.FragmentLifecycleCallback;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import q5.Task;

/**
 * Multi-purpose holder: what primary and secondary hold depends on type and on which interface
 * method is used. Each method casts them to what its caller stored, so pairing the wrong
 * constructor with a callback throws ClassCastException.
 */
public final class CallbackHolder implements AdShowRunnable, q5.g_2, com.google.gson.internal.l_2, ib.b_2, OnFailureListener {
    public int type;

    public Object primary;

    public Object secondary;

    @Override
    public final String toString() {
        switch (this.type) {
            case 11:
                return (String) this.primary;
            default:
                return super.toString();
        }
    }

    /**
     * A null annotation map yields an empty map. Otherwise an unmodifiable copy is used, so later
     * withAnnotation calls do not change a result already built.
     */
    public final l7.b_2 build() {
        Map map = (Map) this.secondary;
        return new l7.b_2((String) this.primary, map == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap((Map) this.secondary)));
    }

    /**
     * The map is created on first use. A second annotation of the same type replaces the first.
     */
    public final void withAnnotation(Annotation annotation) {
        if (((Map) this.secondary) == null) {
            this.secondary = new HashMap();
        }
        ((Map) this.secondary).put(annotation.annotationType(), annotation);
    }

    @Override
    public final void onResponse(String source, int status, Throwable error, byte[] response, Map headers) {
        MeasurementHost host = (MeasurementHost) this.secondary;
        host.getScheduler().checkOnWorkerThread();
        host.ensureStarted();
        try {
            if (response == null) {
                // A null body becomes empty so the size can still be logged.
                response = new byte[0];
            }
            ArrayList rowIds = host.pendingRowIds;
            pa_2.i(rowIds);
            // Row ids are taken and cleared before anything else. Both the success and the failure
            // paths still use the local copy.
            host.pendingRowIds = null;
            boolean throttled = true;
            // Only 200 or 204 with no error counts as success. Every other outcome falls through
            // to the failure path.
            if (status == 200 || status == 204) {
                if (error == null) {
                    try {
                        se1 lastSuccessTime = host.uploadState.lastSuccessTime;
                        ((w4.b_2) host.getClock()).getClass();
                        lastSuccessTime.a(System.currentTimeMillis());
                        host.uploadState.lastFailureTime.a(0L);
                        host.updateSchedule();
                        host.getLog().verbose.logWithValues(Integer.valueOf(status), "Successful upload. Got network response. code, size", Integer.valueOf(response.length));
                        DatabaseHelper database = host.database;
                        MeasurementHost.checkComponent(database);
                        // All deletes share one transaction. It commits only if every row was
                        // deleted or its failure is tolerated below.
                        database.beginTransaction();
                        try {
                            for (Long rowId : (ArrayList<Long>) rowIds) {
                                try {
                                    long longValue = rowId.longValue();
                                    DatabaseHelper queueDatabase = host.database;
                                    MeasurementHost.checkComponent(queueDatabase);
                                    queueDatabase.checkOnWorkerThread();
                                    queueDatabase.checkInitialized();
                                    SQLiteDatabase sqLiteDatabase = queueDatabase.getDatabase();
                                    try {
                                        if (sqLiteDatabase.delete("queue", "rowid=?", new String[]{String.valueOf(longValue)}) != 1) {
                                            throw new SQLiteException("Deleted fewer rows from queue than expected");
                                        }
                                    } catch (SQLiteException deleteException) {
                                        EventLog log = ((AppController) queueDatabase.controller).eventLog;
                                        AppController.checkInitialized(log);
                                        log.error.logWithValue(deleteException, "Failed to delete a bundle in a queue table");
                                        throw deleteException;
                                    }
                                } catch (SQLiteException rowException) {
                                    ArrayList retryRowIds = host.retryRowIds;
                                    // A failed delete is tolerated only for rows in retryRowIds.
                                    // Any other failure leaves the loop, rolls back every delete,
                                    // and is caught below.
                                    if (retryRowIds == null || !retryRowIds.contains(rowId)) {
                                        throw rowException;
                                    }
                                }
                            }
                            DatabaseHelper committingDatabase = host.database;
                            MeasurementHost.checkComponent(committingDatabase);
                            committingDatabase.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper closingDatabase = host.database;
                            MeasurementHost.checkComponent(closingDatabase);
                            closingDatabase.endTransaction();
                        }
                        host.retryRowIds = null;
                        Metrics metrics = host.metrics;
                        MeasurementHost.checkComponent(metrics);
                        // Uploading continues while more is queued. Otherwise scheduledTime is
                        // reset to -1 and the schedule is recomputed.
                        if (metrics.isReady()) {
                            if (host.hasMoreToUpload()) {
                                host.upload();
                                host.uploadDisabledSince = 0L;
                                return;
                            }
                        }
                        host.scheduledTime = -1L;
                        host.updateSchedule();
                        host.uploadDisabledSince = 0L;
                        return;
                    } catch (SQLiteException databaseException) {
                        // A database failure disables uploads from now, measured in elapsed
                        // realtime. It is not recorded as a network failure.
                        host.getLog().error.logWithValue(databaseException, "Database error while trying to delete uploaded bundles");
                        ((w4.b_2) host.getClock()).getClass();
                        host.uploadDisabledSince = SystemClock.elapsedRealtime();
                        host.getLog().verbose.logWithValue(host.uploadDisabledSince, "Disable upload, time");
                        return;
                    }
                }
            }
            host.getLog().verbose.logWithValues(Integer.valueOf(status), "Network upload failed. Will retry later. code, error", error);
            se1 lastFailureTime = host.uploadState.lastFailureTime;
            ((w4.b_2) host.getClock()).getClass();
            lastFailureTime.a(System.currentTimeMillis());
            // 503 and 429 count as throttling and also set lastThrottleTime. Other failures only
            // set the failure time.
            if (status != 503) {
                if (status != 429) {
                    throttled = false;
                }
            }
            if (throttled) {
                se1 lastThrottleTime = host.uploadState.lastThrottleTime;
                ((w4.b_2) host.getClock()).getClass();
                lastThrottleTime.a(System.currentTimeMillis());
            }
            DatabaseHelper failedDatabase = host.database;
            MeasurementHost.checkComponent(failedDatabase);
            failedDatabase.recordFailedUpload(rowIds);
            host.updateSchedule();
        } finally {
            host.uploading = false;
            host.onUploadFinished();
        }
    }

    @Override // com.huawei.hmf.tasks.OnFailureListener
    public final void onFailure(Exception exception) {
        yc.a callback = (yc.a) this.secondary;
        // With no callback stored, the failure is ignored.
        if (callback != null) {
            callback.c();
        }
    }

    @Override // com.google.gson.internal.l_2
    public final Object q() {
        // Always throws. primary holds the message.
        throw new JsonIOException((String) this.primary);
    }

    @Override
    public final Task then(Object result) {
        Boolean bool = (Boolean) result;
        return ((c7.m_2) this.secondary).e.C(new v.b_2(9, this, bool));
    }

    public CallbackHolder(int type, Object second, Object first) {
        this.type = type;
        this.secondary = second;
        this.primary = first;
    }

    /**
     * The argument is ignored.
     */
    public CallbackHolder(int unused) {
        this.type = 11;
        Logger logger = wb.c_2.c;
        this.primary = "opencensus-trace-span-key";
        this.secondary = null;
    }

    public CallbackHolder(ib.a callback) {
        this.type = 10;
        this.primary = callback;
    }

    public CallbackHolder(Uri uri, File file) {
        this.type = 13;
        this.primary = uri;
        this.secondary = file;
    }

    public CallbackHolder(l0.g_2 holder) {
        // The holder is ignored.
        this(0);
    }

    public CallbackHolder(Object value, int type) {
        this.type = type;
        this.primary = value;
        this.secondary = null;
    }

    @Override // ib.b_2
    public final void subscribe(Activity activity) {
        // Only fragment activities are handled. One callback is created and reused across
        // activities, so unsubscribe passes that same instance.
        if (activity instanceof androidx.fragment.app.w_2) {
            if (((androidx.fragment.app.m0_2) this.secondary) == null) {
                this.secondary = new FragmentLifecycleCallback((ib.a) this.primary, activity);
            }
            androidx.fragment.app.p0_2 supportFragmentManager = ((androidx.fragment.app.w_2) activity).getSupportFragmentManager();
            supportFragmentManager.b0((androidx.fragment.app.m0_2) this.secondary);
            ((CopyOnWriteArrayList) supportFragmentManager.m.b).add(new androidx.fragment.app.f0_2((androidx.fragment.app.m0_2) this.secondary));
        }
    }

    @Override // ib.b_2
    public final void unsubscribe(Activity activity) {
        // Does nothing until subscribe has created the callback.
        if ((activity instanceof androidx.fragment.app.w_2) && ((androidx.fragment.app.m0_2) this.secondary) != null) {
            ((androidx.fragment.app.w_2) activity).getSupportFragmentManager().b0((androidx.fragment.app.m0_2) this.secondary);
        }
    }
}
