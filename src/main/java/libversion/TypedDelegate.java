package libversion;

import android.content.ClipData;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.camera.core.impl.r0_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.internal.firebase_auth_api.c7_2;
import com.google.android.gms.internal.firebase_auth_api.n7_2;
import com.google.android.gms.internal.measurement.d1_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.x0_2;
import com.google.android.gms.internal.mlkit_vision_common.h9_2;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.internal.ObjectConstructor;

import d1.a0_2;
import d1.b1_2;
import d1.h_2;
import d1.j0;
import d1.z1_2;

import h0.k_2;

import i.g_2;
import i.i_2;
import i.q_2;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import k2.f_2;

import kotlinx.coroutines.c0_2;

import app.measurement.u1_2;
import app.measurement.z0_2;

import n7.e_2;

import p4.l_2;

import ua.o_2;
import ua.s_2;

/** Merged delegate whose behaviour is selected by {@link #kind}. */
public final class TypedDelegate implements MenuItemHoverListener, k_2, h_2, x1.c_2, l_2, a0_2, a7.a, ObjectConstructor, o_2, z2.d_2 {

    // Selects which of the delegated behaviours is active
    public int kind;
    /**
     * Its type depends on the constructor and kind. Each method casts it and throws
     * ClassCastException when called on the wrong kind.
     */
    public Object value;

    public static volatile TypedDelegate cachedInstance;

    public TypedDelegate(ContentInfo info) {
        kind = 5;
        // getClass() throws NullPointerException for a null info, so null is never stored for kind
        // 5.
        info.getClass();
        this.value = (ContentInfo) info;
    }

    public TypedDelegate(r0_2 _camera2CameraInfo) {
        kind = 3;
        // value is null when no option of this class is present.
        r.a option = (r.a) _camera2CameraInfo.b(r.a.class);
        this.value =
            option == null
                    ? null
                    : option.a;
    }

    public TypedDelegate(y6.c_2 connection) {
        kind = 9;
        this.value = (zzu) connection.c;
    }

    public TypedDelegate(ba.d_2 fc) {
        kind = 27;
        value = fc;
    }

    /**
     * The ContentInfo accessors hold only for kind 5.
     */
    @Override
    public final ClipData a() {
        return (ClipData) ((ContentInfo) this.value).getClip();
    }

    @Override
    public final int e() {
        return (int) ((ContentInfo) this.value).getFlags();
    }

    @Override
    public final ContentInfo f() {
        return (ContentInfo) this.value;
    }

    @Override
    public final int m() {
        return (int) ((ContentInfo) this.value).getSource();
    }

    @Override
    public final String toString() {
        // Only kind 5 has a custom string. Every other kind uses Object's.
        switch (this.kind) {
            case 5:
                return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final void h() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * value must be a no-argument Constructor. For InvocationTargetException, the constructor's
     * own exception becomes the cause rather than the wrapper.
     */
    @Override
    public final Object construct() {
        try {
            return ((Constructor) value).newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(
                    "Failed to invoke " + ((Constructor) value) + " with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(
                    "Failed to invoke "
                            + ((Constructor) value)
                            + " with no args",
                    e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(
                    "Unexpected IllegalAccessException occurred (Gson 2.9.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e);
        }
    }

    @Override
    public final void k(i.o_2 token, MenuItem item) {
        ((i_2) value).h.removeCallbacksAndMessages(token);
    }

    @Override
    public final void j(int i, Object obj) {
        h9_2.b.j(i, obj);
        ((ProfileInstallReceiver) value).setResultCode(i);
    }

    /**
     * Both branches make the same call, so kind has no effect here.
     */
    @Override
    public final void n(q4.h_2 app, Object connection) {
        switch (this.kind) {
            case 15:
                ((c7_2) value).i((n7_2) app, (q5.h_2) connection);
                return;
            default:
                ((c7_2) value).i((n7_2) app, (q5.h_2) connection);
                return;
        }
    }

    @Override
    public final void l(s_2 ev) {
        ((f_2) value).setCurrentItem(ev.b);
    }

    /**
     * The parameter value shadows the field. this.value holds the n7.d_2 settings.
     */
    public final void writeJson(Object value, Writer writer) throws IOException {
        n7.d_2 gson = (n7.d_2) this.value;
        e_2 jsonWriter = new e_2(writer,
                    gson.a,
                    gson.b,
                    gson.c,
                    gson.d);
        jsonWriter.h(value);
        jsonWriter.j();
        // Flushing here makes the output reach writer before returning.
        jsonWriter.b.flush();
    }

    /**
     * value is left null, so methods that cast it fail until it is assigned.
     */
    public TypedDelegate(Object ignored) {
        kind = 18;
    }

    public final void setFieldValue(Object obj, Object fieldValue) {
        try {
            ((Field) this.value).set(obj, fieldValue);
        } catch (IllegalAccessException e) {
            // The constructor made the field accessible, so this exception is not expected.
            throw new AssertionError(e);
        }
    }

    @Override
    public final void b(byte[] bytes, boolean isFinal) {
        Handler handler = ((speech.SpeechAutoRecognizer) value).handler;
        // Audio is dropped while the recognizer has no handler.
        if (handler != null) {
            handler.post(
                    new app.camera.capture.AudioTask(
                            this,
                            6,
                            bytes,
                            isFinal));
        }
    }

    /**
     * ignoredKind is discarded, so kind is always 22.
     */
    public TypedDelegate(Field field, int ignoredKind) {
        this(field);
    }

    public TypedDelegate(Field field) {
        kind = 22;
        value = field;
        // Done once here so that setFieldValue can write non-public fields.
        field.setAccessible(true);
    }

    /**
     * 8 takes its value from the main looper, 12 makes a HashMap and any other kind makes a
     * HashSet. UserAgentProvider casts the HashSet to Set.
     */
    public TypedDelegate(int _typeCheck) {
        kind = _typeCheck;
        if (_typeCheck != 8) {
            if (_typeCheck != 12) {
                value = new HashSet<>();
                return;
            }
            value = new HashMap<>();
            return;
        }
        value = u.d_2.c(Looper.getMainLooper());
    }

    public TypedDelegate(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * g must still be null at this point, because the result may be set only once.
     */
    @Override
    public final Object g(h0.i_2 expectedFuture) {
        c0_2.f(
                "The result can only set once!",
                ((w.l_2) value).g == null);
        ((w.l_2) value)
                .g = expectedFuture;
        return "ListFuture[" + this + "]";
    }

    @Override
    public final void s() {
    }

    @Override
    public final void i(s_2 ev) {
    }

    @Override
    public final void o(Bundle bundle) {
        p6.b_2 b_was = (p6.b_2) value;
        b_was.getClass();
        // Forward only if neither the origin, the event nor any of the bundle's keys is excluded
        boolean shouldLog = !q6.a.c.contains("clx");
        if (shouldLog) {
            if (q6.a.b.contains("_ae")) {
                shouldLog = false;
            } else {
                List eventParams = q6.a.d;
                int size = eventParams.size();
                for (int index = 0; index < size; index++) {
                    if (bundle.containsKey((String) eventParams.get(index))) {
                        shouldLog = false;
                        break;
                    }
                }
            }
        }
        if (shouldLog) {
            // This changes the caller's bundle in place before it is forwarded.
            bundle.putLong("_r", 1L);
            d1_2 measurementMakeManager = (d1_2) b_was.a_4.c;
            measurementMakeManager.getClass();
            x0_2 task = new x0_2(measurementMakeManager, "clx", "_ae", bundle, true);
            measurementMakeManager.b(task);
        }
    }

    @Override
    public final void d(i.o_2 token, q_2 text) {
        ((i_2) value).h.removeCallbacksAndMessages(null);

        int indexOfToken = -1;
        int n = ((i_2) value).j.size();
        for (int i = 0; i < n; i++) {
            if (token == ((i.h_2) ((i_2) value).j.get(i)).b) {
                indexOfToken = i;
                break;
            }
        }
        // An unknown token schedules nothing.
        if (indexOfToken == -1) return;
        int indexOfNextVoiceCommand = indexOfToken + 1;
        // null when the token is the last entry.
        i.h_2 nextVoiceCommand = indexOfNextVoiceCommand < ((i_2) value).j.size()
                ? (i.h_2) ((i_2) value).j.get(indexOfNextVoiceCommand)
                : null;
        g_2 recognitionTask =
                new g_2(
                        this,
                        nextVoiceCommand,
                        text,
                        token,
                        0);
        // Runs 200 ms later on the uptime clock. It is tagged with token so that k can cancel it.
        long delayedRecognization = SystemClock.uptimeMillis() + 200;
        ((i_2) value).h.postAtTime(recognitionTask, token, delayedRecognization);
    }

    public final String toJson(Object _v) {
        StringWriter _sw = new StringWriter();
        try {
            // On IOException, whatever has been written so far is returned.
            writeJson(_v, _sw);
        } catch (IOException ignored) {
        }
        return _sw.toString();
    }

    public final Object readQueryMap() {
        g3_2 query = (g3_2) value;
        Cursor cursor = query.a.query(query.b, g3_2.i,
                        null /* selection */,
                        null /* selectionArgs */,
                        null /* sortOrder */);
        Map stateMap;
        // A null cursor or zero rows both give an empty map.
        if (cursor == null) {
            stateMap = Collections.emptyMap();
        } else {
            try {
                int size = cursor.getCount();
                if (size == 0) {
                    return Collections.emptyMap();
                }
                // Larger results use capacity size with load factor 1.0, so no rehash happens. For
                // example, 300 rows get 512 buckets with a threshold of 512.
                if (size <= 256) {
                    stateMap = new g0.b_2(size);
                } else {
                    stateMap = new HashMap<>(size,
                                    1.0f);
                }
                // Column 0 is the key and column 1 the value. A repeated key keeps the last row.
                while (cursor.moveToNext()) {
                    stateMap.put(
                            cursor.getString(0),
                            cursor.getString(1));
                }
            } finally {
                // Also runs on the early return for zero rows.
                cursor.close();
            }
        }
        return stateMap;
    }

    @Override
    public final z1_2 p(View v, z1_2 insets) {
        boolean wasExpanded;
        AppBarLayout ca = (AppBarLayout) value;
        ca.getClass();
        WeakHashMap weakHashMap = b1_2.a;
        z1_2 appliedInsets = null;
        // Otherwise appliedInsets stays null.
        if (j0.b(ca)) {
            appliedInsets = insets;
        }
        if (!c1.b_2.a(ca.h, appliedInsets)) {
            ca.h = appliedInsets;
            // Drawing is enabled only when ca.r is set and the top inset is positive.
            wasExpanded = ca.r != null && ca.getTopInset() > 0;
            ca.setWillNotDraw(!wasExpanded);
            ca.requestLayout();
        }
        // The incoming insets are returned unchanged whether or not they were stored.
        return insets;
    }

    public final boolean shouldLogDebug() {
        // A non-empty c always gives false, regardless of log level.
        if (!TextUtils.isEmpty(((u1_2) value).c)) {
            return false;
        }
        z0_2 logger = ((u1_2) value).j;
        u1_2.i(logger);
        // 3 is Log.DEBUG.
        return Log.isLoggable(logger.B(), 3)
                ? true
                : false;
    }

    public TypedDelegate(u1_2 measurement) {
        kind = 19;
        this.value = measurement;
    }
}
