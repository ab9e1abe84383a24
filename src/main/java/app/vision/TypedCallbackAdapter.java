/*
 * Wraps one target object and adapts it to many unrelated callback and accessor interfaces. Each
 * method casts target to the kind it needs, so an adapter only works for the methods that match
 * how it was constructed. The type code picks the branch in methods that several interfaces share.
 * The behaviours are separate: ImageReader access under this adapter's lock, big-endian buffer
 * reads, cell-info serialization, token-refresh backoff, analytics session bookkeeping, listener
 * registration, capture-session failure handling, and a binder call.
 */
package app.vision;

import android.app.ActivityManager;
import android.graphics.Matrix;
import android.media.Image;
import android.media.ImageReader;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.Surface;

import androidx.appcompat.app.k0_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.e3_2;
import androidx.appcompat.widget.q_2;
import androidx.camera.core.impl.f0_2;
import androidx.camera.core.impl.g0_2;
import androidx.camera.core.impl.utils.r_2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.ay0;
import com.google.android.gms.internal.ads.gq;
import com.google.android.gms.internal.ads.w4_2;
import com.google.android.gms.internal.ads.zzaly;
import com.google.android.gms.internal.firebase_auth_api.f7_2;
import com.google.android.gms.internal.firebase_auth_api.g7_2;
import com.google.android.gms.internal.firebase_auth_api.i8_2;
import com.google.android.gms.internal.firebase_auth_api.l8_2;
import com.google.android.gms.internal.firebase_auth_api.m7_2;
import com.google.android.gms.internal.firebase_auth_api.n7_2;
import com.google.android.gms.internal.firebase_auth_api.zzwv;
import com.google.android.gms.internal.measurement.d1_2;
import com.google.android.gms.internal.measurement.e7_2;
import com.google.android.gms.internal.measurement.h9_2;
import com.google.android.gms.internal.measurement.p0_2;
import com.google.android.gms.internal.measurement.v5_2;
import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.gms.internal.mlkit_language_id_common.q8_2;
import com.google.android.gms.internal.mlkit_vision_common.u8_2;
import com.google.android.gms.internal.mlkit_vision_text_common.qd_2;
import com.google.android.gms.internal.mlkit_vision_text_common.xd;
import com.google.android.gms.internal.mlkit_vision_text_common.zzsa;
import com.google.firebase.FirebaseNetworkException;
import com.google.gson.JsonIOException;
import com.yandex.metrica.impl.interact.CellularNetworkInfo;
import com.yandex.metrica.impl.ob.Zj;
import com.yandex.metrica.impl.ob.ak;
import com.yandex.metrica.impl.ob.uj;

import d1.p1_2;
import d1.q1_2;
import d1.r1_2;

import g6.j_2;

import i.m_2;
import i.o_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import app.measurement.h3_2;
import app.measurement.n2_2;
import app.measurement.r0_2;
import app.measurement.u1_2;

import app.camera.capture.e2_2;
import app.camera.capture.g1_2;
import app.camera.capture.k2_2;

import p4.l_2;

import q4.h_2;

import q5.Task;
import q5.e_2;
import q5.g_2;

import u.i1_2;
import u.x0_2;

import app.contract.n_2;

import app.ads.k_2;

import y3.b0_2;

// One class serves several callbacks; type selects the behaviour where they share a method.
public final class TypedCallbackAdapter implements m_2, w.d_2, g0_2, n_2, w4_2, ay0, q4.c_2, l_2, i8_2, j_2, e_2, g_2,
        com.google.gson.internal.l_2, xd, ak {
    /**
     * Methods cast this to the kind they expect, so calling a method meant for another kind of
     * target throws ClassCastException. It is null when built with type 27.
     */
    public final Object target;
    /**
     * Read by b_5, a(Object), onSuccess, r and n to choose a branch. The int constructor may
     * replace the value it was given with 3.
     */
    public int type;

    public TypedCallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * The third argument is ignored, so this behaves exactly like the two-argument constructor.
     */
    public TypedCallbackAdapter(Object target, int type, int unused) {
        this.type = type;
        this.target = target;
    }

    /**
     * Serializes cell data as key=value pairs joined by "&" and stores the string in the target's
     * field a. Order follows HashMap iteration, not insertion. For example, network_type "LTE" and
     * lac 12, with everything else absent, give either "network_type=LTE&lac=12" or the reverse.
     * If state.b() is null, the target is left unchanged.
     */
    @Override
    public void a(Zj state) {
        uj cell = state.b();
        if (cell != null) {
            String networkType = cell.m();
            String operatorName = cell.n();
            Integer operatorId = cell.l();
            Integer countryCode = cell.k();
            Integer cellId = cell.b();
            Integer lac = cell.e();
            Integer signalStrength = cell.p();
            HashMap<String, String> map = new HashMap<>();
            map.put("network_type", networkType);
            map.put("operator_name", operatorName);
            // The guard is needed because String.valueOf on a null Integer yields the text "null".
            // That text would pass the emptiness check below and be written out as a value.
            map.put("country_code", countryCode != null ? String.valueOf(countryCode) : null);
            map.put("operator_id", operatorId != null ? String.valueOf(operatorId) : null);
            map.put("cell_id", cellId != null ? String.valueOf(cellId) : null);
            map.put("lac", lac != null ? String.valueOf(lac) : null);
            map.put("signal_strength", signalStrength != null ? String.valueOf(signalStrength) : null);
            StringBuilder builder = new StringBuilder();
            // Starts empty so the first written pair gets no leading "&". It becomes "&" only
            // after a pair is actually appended.
            String separator = "";
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String value = entry.getValue();
                // Null and empty values are dropped entirely, so a missing field produces no
                // "key=" fragment.
                if (!TextUtils.isEmpty(value)) {
                    builder.append(separator);
                    v5_2.y(builder, entry.getKey(), "=", value);
                    separator = "&";
                }
            }
            ((CellularNetworkInfo) this.target).a = builder.toString();
        }
    }

    /**
     * Type 16 turns the message into a Status and reports it to the m7_2 target. Every other type
     * passes the raw message on to the i8_2 target.
     */
    @Override
    public void b_5(String message) {
        switch (this.type) {
            case 16:
                Status status = q8_2.c(message);
                ((m7_2) this.target).c(status);
                return;
            default:
                ((i8_2) this.target).b_5(message);
                return;
        }
    }

    /**
     * All ImageReader accessors are synchronized on this adapter, so they serialize with image
     * acquisition, listener changes and close().
     */
    @Override
    public synchronized int d() {
        return ((ImageReader) this.target).getImageFormat();
    }

    /**
     * Passing a null listener and null handler detaches image-available notifications. The reader
     * itself stays open.
     */
    @Override
    public synchronized void f() {
        ((ImageReader) this.target).setOnImageAvailableListener(null, null);
    }

    @Override
    public synchronized Surface g() {
        return ((ImageReader) this.target).getSurface();
    }

    @Override
    public synchronized int getHeight() {
        return ((ImageReader) this.target).getHeight();
    }

    @Override
    public synchronized int getWidth() {
        return ((ImageReader) this.target).getWidth();
    }

    @Override
    public int i(Object value) {
        return ((a1.g_2) value).c;
    }

    @Override
    public synchronized int j() {
        return ((ImageReader) this.target).getMaxImages();
    }

    @Override
    public boolean k(Object value) {
        return ((a1.g_2) value).d;
    }

    /**
     * Pairs the incoming zzsa with the target Matrix in a new r8.e_2.
     */
    @Override
    public Object zza_2(Object value) {
        Matrix matrix = (Matrix) this.target;
        return new r8.e_2((zzsa) value, matrix);
    }

    /**
     * Type 11 only logs success. The default branch passes the value, cast to zzwv, to the i8_2
     * target.
     */
    @Override
    public void a(Object value) {
        switch (this.type) {
            case 11:
                b0_2.e("Initialized webview successfully for SDKCore.");
                return;
            case 16:
                a9.a.w(value);
                throw null;
            default:
                zzwv response = (zzwv) value;
                ((i8_2) this.target).a(response);
                return;
        }
    }

    @Override
    public void h(zzaly result) {
        ((gq) this.target).c(result);
    }

    @Override
    public void o0(ConnectionResult result) {
        ((p4.k_2) this.target).o0(result);
    }

    /**
     * Consumes four bytes in the buffer's current order and masks to 32 bits, so negative ints
     * become large positives. For example, bytes FF FF FF FE give getInt -2 and then 4294967294.
     * Fewer than four remaining bytes cause BufferUnderflowException.
     */
    public long readUnsignedInt() {
        return ((ByteBuffer) this.target).getInt() & 4294967295L;
    }

    /**
     * Moves the position by count without reading; a negative count moves backwards. The cast
     * makes the call bind to Buffer.position(int) rather than the covariant ByteBuffer override
     * added in Java 9. A resulting position outside 0..limit throws IllegalArgumentException.
     */
    public void skipBytes(int count) {
        ((Buffer) (ByteBuffer) this.target).position(((ByteBuffer) this.target).position() + count);
    }

    /**
     * Uses type 0 and a fresh empty HashMap as the target.
     */
    public TypedCallbackAdapter(Set set) {
        this.type = 0;
        this.target = new HashMap();
        new HashMap();
        Iterator it = set.iterator();
        if (it.hasNext()) {
            a9.a.w(it.next());
            throw null;
        }
    }

    /**
     * Takes the next queued image in order. A RuntimeException carrying exactly the message
     * checked below is treated as "no image", and any other exception propagates. Callers must
     * handle a null result.
     */
    @Override
    public synchronized x0_2 l() {
        Image image;
        try {
            image = ((ImageReader) this.target).acquireNextImage();
        } catch (RuntimeException e) {
            // Only this exact message is swallowed; a different message or a null message rethrows
            // the original exception.
            if (!"ImageReaderContext is not initialized".equals(e.getMessage())) {
                throw e;
            }
            image = null;
        }
        if (image == null) {
            return null;
        }
        return new u.a(image);
    }

    /**
     * Replaces any previous listener. Notifications go through a u.b_2 built from this adapter,
     * the executor and the listener, delivered on the handler from r_2.m().
     */
    @Override
    public synchronized void p(f0_2 listener, Executor executor) {
        ((ImageReader) this.target).setOnImageAvailableListener(new u.b_2(this, executor, listener), r_2.m());
    }

    @Override
    public synchronized void close() {
        ((ImageReader) this.target).close();
    }

    /**
     * Same contract as l(), but acquireLatestImage skips to the newest image and lets the reader
     * drop older queued ones.
     */
    @Override
    public synchronized x0_2 c() {
        Image image;
        try {
            image = ((ImageReader) this.target).acquireLatestImage();
        } catch (RuntimeException e) {
            if (!"ImageReaderContext is not initialized".equals(e.getMessage())) {
                throw e;
            }
            image = null;
        }
        if (image == null) {
            return null;
        }
        return new u.a(image);
    }

    /**
     * Forwards to the ActionMenuView's w callback; it does nothing when none is set.
     */
    @Override
    public void m(o_2 menu) {
        m_2 callback = ((ActionMenuView) this.target).w;
        if (callback != null) {
            callback.m(menu);
        }
    }

    /**
     * Records the failure, emits an "sgf" event whose "sgf_reason" is the throwable's message
     * (which may be null), and logs again. Nothing is rethrown.
     */
    @Override
    public void o(Throwable throwable) {
        k_2.A.g.f("SignalGeneratorImpl.initializeWebViewForSignalCollection", throwable);
        com.google.android.gms.ads.nonagon.signalgeneration.b_2 signalGenerator = (com.google.android.gms.ads.nonagon.signalgeneration.b_2) this.target;
        qd_2.p(signalGenerator.o, signalGenerator.g, "sgf", new Pair<>("sgf_reason", throwable.getMessage()));
        b0_2.h("Failed to initialize webview for loading SDKCore. ", throwable);
    }

    /**
     * Only FirebaseNetworkException schedules a retry; every other failure is ignored. The delay
     * in seconds doubles along 30, 60, 120, 240, 480, 960 and then stays at 960. Any other stored
     * value, such as 0, restarts at 30.
     */
    @Override
    public void onFailure(Exception exc) {
        if (exc instanceof FirebaseNetworkException) {
            v6.b_2.e.e("Failure to refresh token; scheduling refresh after failure");
            v6.b_2 refresher = (v6.b_2) ((l8_2) this.target).c;
            long delaySeconds = refresher.b;
            int currentDelay = (int) delaySeconds;
            // The stored delay is narrowed to int before comparison. The listed values double; for
            // example, 240 becomes 480.
            if (currentDelay != 30 && currentDelay != 60 && currentDelay != 120 && currentDelay != 240 && currentDelay != 480) {
                if (currentDelay == 960) {
                    delaySeconds = 960;
                } else {
                    // Reached for any value outside the ladder, including the initial 0, so the
                    // first retry waits 30 seconds.
                    delaySeconds = 30;
                }
            } else {
                delaySeconds += delaySeconds;
            }
            refresher.b = delaySeconds;
            long currentTimeMillis = System.currentTimeMillis();
            // Stores the absolute due time in milliseconds. For example, with a delay of 60 and a
            // clock of 1000000, a becomes 1060000.
            refresher.a = (refresher.b * 1000) + currentTimeMillis;
            v6.b_2.e.e(new StringBuilder(43).append("Scheduling refresh for ").append(refresher.a).toString());
            // Posts the runnable d on handler c after the same delay. Each network failure posts
            // another run.
            refresher.c.postDelayed(refresher.d, refresher.b * 1000);
        }
    }

    /**
     * Returns true only when the toolbar's menu callback consumes the item. It returns false when
     * no item-click listener is set or the callback declines.
     */
    @Override
    public boolean e(o_2 menu, MenuItem menuItem) {
        q_2 itemClickListener = ((ActionMenuView) this.target).B;
        if (itemClickListener != null) {
            d.a toolbarListener = (d.a) itemClickListener;
            Iterator it = ((Toolbar) toolbarListener.c).H.b.iterator();
            if (it.hasNext()) {
                a9.a.w(it.next());
                throw null;
            }
            e3_2 menuCallback = ((Toolbar) toolbarListener.c).J;
            if (menuCallback != null && ((k0_2) menuCallback).b.b.onMenuItemSelected(0, menuItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers at most one wrapper per listener, comparing listeners with equals. The check and
     * the add happen under the list's lock, so concurrent duplicates cannot both be added.
     * Registration with i happens outside the lock.
     */
    public void registerOnEventListener(q6.b_2 listener) {
        d1_2 measurement = (d1_2) this.target;
        z0_2 wrapper;
        synchronized (measurement.e) {
            for (int index = 0; index < measurement.e.size(); index++) {
                if (listener.equals(((Pair) measurement.e.get(index)).first)) {
                    Log.w(measurement.a, "OnEventListener already registered.");
                    // On a duplicate, nothing is added and no remote registration is attempted.
                    return;
                }
            }
            wrapper = new z0_2(listener);
            measurement.e.add(new Pair(listener, wrapper));
        }
        // When i is null, or direct registration throws one of the listed exceptions, the wrapper
        // is handed to measurement.b in a p0_2 task instead.
        if (measurement.i != null) {
            try {
                measurement.i.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                Log.w(measurement.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        measurement.b(new p0_2(measurement, wrapper, 2));
    }

    /**
     * When prefs.y accepts the current time, l is set to true. A session is started immediately
     * only if the process importance is 100 (IMPORTANCE_FOREGROUND). Otherwise l stays set, and
     * the next handleSessionEvent starts the session.
     */
    public void checkSessionTimeout() {
        h3_2 tracker = (h3_2) this.target;
        tracker.o();
        m5.i1_2 prefs = ((u1_2) tracker.b).i;
        u1_2.g(prefs);
        ((u1_2) tracker.b).o.getClass();
        if (prefs.y(System.currentTimeMillis())) {
            u1_2.g(((u1_2) tracker.b).i);
            ((u1_2) tracker.b).i.l.a(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // For any importance other than foreground, the method returns with l already set,
            // deferring the session start.
            if (runningAppProcessInfo.importance != 100) {
                return;
            }
            m5.z0_2 logger = ((u1_2) tracker.b).j;
            u1_2.i(logger);
            logger.o.a("Detected application was in foreground");
            ((u1_2) tracker.b).o.getClass();
            startSession(System.currentTimeMillis(), false);
        }
    }

    /**
     * Always records timestampMillis in o. A session starts whenever l is set, whether it was set
     * just now because prefs.y accepted the timestamp, or left set earlier by checkSessionTimeout.
     */
    public void handleSessionEvent(long timestampMillis, boolean inBackground) {
        h3_2 tracker = (h3_2) this.target;
        tracker.o();
        tracker.s();
        m5.i1_2 prefs = ((u1_2) tracker.b).i;
        u1_2.g(prefs);
        if (prefs.y(timestampMillis)) {
            u1_2.g(((u1_2) tracker.b).i);
            ((u1_2) tracker.b).i.l.a(true);
            h9_2.b();
            if (((u1_2) tracker.b).h.x(null, r0_2.j0_2)) {
                ((u1_2) tracker.b).o().v();
            }
        }
        u1_2.g(((u1_2) tracker.b).i);
        ((u1_2) tracker.b).i.o.a(timestampMillis);
        u1_2.g(((u1_2) tracker.b).i);
        // Checked after o is written, so startSession runs with the timestamp already stored.
        if (((u1_2) tracker.b).i.l.b()) {
            startSession(timestampMillis, inBackground);
        }
    }

    /**
     * Does nothing, not even record the timestamp, unless e() is true. It clears l, so later
     * events start no new session until l is set again.
     */
    public void startSession(long timestampMillis, boolean inBackground) {
        h3_2 tracker = (h3_2) this.target;
        tracker.o();
        if (!((u1_2) tracker.b).e()) {
            return;
        }
        u1_2.g(((u1_2) tracker.b).i);
        ((u1_2) tracker.b).i.o.a(timestampMillis);
        ((u1_2) tracker.b).o.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        m5.z0_2 logger = ((u1_2) tracker.b).j;
        u1_2.i(logger);
        logger.o.b(Long.valueOf(elapsedRealtime), "Session started, time");
        // The session id is the timestamp in whole seconds. For example, 123456789 ms gives
        // 123456.
        long sessionId = timestampMillis / 1000;
        n2_2 analytics = ((u1_2) tracker.b).q;
        u1_2.h(analytics);
        analytics.E(timestampMillis, Long.valueOf(sessionId), "auto", "_sid");
        u1_2.g(((u1_2) tracker.b).i);
        ((u1_2) tracker.b).i.p.a(sessionId);
        u1_2.g(((u1_2) tracker.b).i);
        ((u1_2) tracker.b).i.l.a(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        // _aib is added only when the a0 flag is on and the caller reported a background start.
        if (((u1_2) tracker.b).h.x(null, r0_2.a0) && inBackground) {
            bundle.putLong("_aib", 1L);
        }
        n2_2 sessionAnalytics = ((u1_2) tracker.b).q;
        u1_2.h(sessionAnalytics);
        sessionAnalytics.w(timestampMillis, bundle, "auto", "_s");
        ((com.google.android.gms.internal.measurement.f7_2) e7_2.c.b.zza()).getClass();
        if (((u1_2) tracker.b).h.x(null, r0_2.d0)) {
            u1_2.g(((u1_2) tracker.b).i);
            String storedValue = ((u1_2) tracker.b).i.u.g();
            // The _ssr event is sent only when the d0 flag is on and a non-empty value is stored
            // in u.
            if (!TextUtils.isEmpty(storedValue)) {
                Bundle extras = a9.a.d("_ffr", storedValue);
                n2_2 reportAnalytics = ((u1_2) tracker.b).q;
                u1_2.h(reportAnalytics);
                reportAnalytics.w(timestampMillis, extras, "auto", "_ssr");
            }
        }
    }

    /**
     * Type 2 ignores success. Otherwise, o.c runs outside the lock while g is true. If f was set
     * before the call, nothing runs. If f became set during the call, the close work below runs
     * here, after o.c returns.
     */
    @Override
    public void onSuccess(Object value) {
        switch (this.type) {
            case 2:
                return;
            default: {
                i1_2 reader = (i1_2) this.target;
                k2_2 processor;
                synchronized (reader.b) {
                    if (reader.f) {
                        return;
                    }
                    // g is set and q captured under the lock, so the processor passed to o.c is
                    // the one current at this moment.
                    reader.g = true;
                    processor = reader.q;
                }
                reader.o.c(processor);
                synchronized (reader.b) {
                    reader.g = false;
                    // Re-checked after the call because f may have changed while the lock was
                    // released.
                    if (reader.f) {
                        reader.h.close();
                        reader.q.b();
                        reader.i.close();
                        if (reader.l != null) {
                            reader.l.a(null);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Ignores its argument and always returns the task built from Boolean.TRUE.
     */
    @Override
    public Task then(Object value) {
        return com.google.android.gms.internal.mlkit_language_id_common.l8_2.l(Boolean.TRUE);
    }

    /**
     * Creates an empty EnumSet for the enum named by the first type argument. For example,
     * EnumSet<Color> gives EnumSet.noneOf(Color.class).
     */
    @Override
    public Object q() {
        Type type = (Type) this.target;
        if (type instanceof ParameterizedType) {
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (elementType instanceof Class) {
                return EnumSet.noneOf((Class) elementType);
            }
            // Thrown when the argument is a wildcard or a type variable rather than a Class.
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        // A raw EnumSet type without type arguments ends here.
        throw new JsonIOException("Invalid EnumSet type: " + type.toString());
    }

    /**
     * Only type 2 reacts. It stops e.c under lock a_4 in every case, then calls b() only when the
     * state is OPENING, CLOSED or RELEASING.
     */
    @Override
    public void r(Throwable throwable) {
        switch (this.type) {
            case 2:
                synchronized (((g1_2) this.target).a_4) {
                    ((e2_2) ((g1_2) this.target).e.c).stop();
                    switch (((g1_2) this.target).l) {
                        case OPENING:
                        case CLOSED:
                        case RELEASING:
                            // Cancellation is treated as expected, so b() is neither logged nor
                            // called for it.
                            if (!(throwable instanceof CancellationException)) {
                                String message = "Opening session with fail " + ((g1_2) this.target).l;
                                String tag = u8_2.g("CaptureSession");
                                // The warning is logged only when level 5 is enabled for the tag,
                                // but b() is called either way.
                                if (u8_2.f(5, tag)) {
                                    Log.w(tag, message, throwable);
                                }
                                ((g1_2) this.target).b();
                            }
                            break;
                        default:
                            break;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Type 13 makes binder transaction code 1 with the interface token and a callback binder. Type
     * 18 delegates to the f7_2 target, and every other type delegates to the g7_2 target. Any
     * throwable, checked or not, escapes unchanged through rethrow.
     */
    @Override
    public void n(h_2 client, Object result) {
        try {
            switch (this.type) {
                case 13: {
                    q4.e_2 smsClient = (i5.d_2) client;
                    q5.h_2 completionSource = (q5.h_2) result;
                    i5.b_2 service = (i5.b_2) smsClient.p();
                    i5.e_2 callback = new i5.e_2(completionSource);
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
                    int ignored = i5.a.a;
                    data.writeStrongBinder(callback);
                    Parcel reply = Parcel.obtain();
                    try {
                        service.b.transact(1, data, reply, 0);
                        // Rethrows an exception reported by the remote side as a local exception.
                        reply.readException();
                    } finally {
                        // Recycling sits in finally so both parcels go back to the pool even when
                        // transact or readException throws.
                        data.recycle();
                        reply.recycle();
                    }
                    return;
                }
                case 18:
                    ((f7_2) this.target).i((n7_2) client, (q5.h_2) result);
                    return;
                default:
                    ((g7_2) this.target).i((n7_2) client, (q5.h_2) result);
                    return;
            }
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword only satisfies the compiler's reachability
            // check.
            throw rethrow(throwable);
        }
    }

    /**
     * Uses type 8 and switches the caller's own buffer to big-endian. For example, readUnsignedInt
     * then turns bytes 00 00 01 00 into 256.
     */
    public TypedCallbackAdapter(ByteBuffer byteBuffer) {
        this.type = 8;
        this.target = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * 27 leaves target null. 7 keeps its type and picks the target by API level. Any other value
     * is rewritten to 3 with a target from r.h_2.a; for example, 5 becomes 3.
     */
    public TypedCallbackAdapter(int type) {
        this.type = type;
        if (type != 7) {
            if (type != 27) {
                this.type = 3;
                this.target = (r.r_2) r.h_2.a(r.r_2.class);
                return;
            }
            this.target = null;
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // API 30 and above gets r1_2, API 29 gets q1_2, and anything older gets p1_2.
        if (sdkInt >= 30) {
            this.target = new r1_2();
        } else if (sdkInt >= 29) {
            this.target = new q1_2();
        } else {
            this.target = new p1_2();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it performs no check, and the original throwable
        // object propagates unchanged.
        throw (T) thrown;
    }
}
