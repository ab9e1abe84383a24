/*
 * Plays one of many callback roles, chosen by the final int kind: camera manager access, analytics
 * message routing, content-provider lookups with a generation-checked static cache, binder service
 * calls, auth task completion, JSON request bodies, key=value string building, parallel int/float
 * arrays and task continuations. Each constructor sets kind and fills primary and secondary with
 * the objects that the matching methods later cast. Calling a method whose casts don't fit the
 * stored objects throws ClassCastException. Some interface methods switch on kind, while others
 * ignore it and assume one fixed layout. Instances share no state except the static caches used by
 * the content lookup.
 */
package app.holder;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.c0_2;
import androidx.camera.camera2.internal.compat.s_2;
import androidx.camera.camera2.internal.compat.y_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.l_2;
import androidx.preference.u_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.up;
import com.google.android.gms.internal.ads.y8_2;
import com.google.android.gms.internal.auth.d2_2;
import com.google.android.gms.internal.auth.e2_2;
import com.google.android.gms.internal.auth.zzbw;
import com.google.android.gms.internal.firebase_auth_api.c8_2;
import com.google.android.gms.internal.firebase_auth_api.h8;
import com.google.android.gms.internal.firebase_auth_api.i8_2;
import com.google.android.gms.internal.firebase_auth_api.p7_2;
import com.google.android.gms.internal.firebase_auth_api.q0_2;
import com.google.android.gms.internal.firebase_auth_api.r0_2;
import com.google.android.gms.internal.firebase_auth_api.zzof;
import com.google.android.gms.internal.measurement.d3_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.v_2;
import com.google.android.gms.internal.mlkit_common.o_2;
import com.google.android.gms.internal.mlkit_common.t_2;
import com.google.android.gms.internal.mlkit_language_id_common.l8_2;
import com.google.android.gms.internal.mlkit_language_id_common.s8_2;
import com.google.android.gms.internal.mlkit_vision_common.pa_2;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthMultiFactorException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.MultiFactorInfo;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.internal.zzae;
import com.google.firebase.auth.internal.zzag;
import com.google.firebase.auth.internal.zzx;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import app.measurement.CallbackHolder;

import org.json.JSONException;
import org.json.JSONObject;

import tasks.Continuation;
import tasks.SuccessContinuation;
import tasks.Task;
import tasks.TaskCompletionSource;

import scripting.Scope;

import camera.CaptureTracker;
import camera.ImageHandle;

import core.CallbackOwner;
import core.SpeechRecognizerManager;

import ads.AdServices;

import timeout.TimeoutRunnable;

import adutil.AdUtilities;
import adutil.UiHandler;

import futures.FutureCallback;

import analytics.AnalyticsLogger;

import app.core.MlKitContext;

import api.RemoteCall;
import appcore.FirebaseApp;
import availability.AvailabilityListener;
import binder.BinderClient;
import binder.BinderService;
import binder.ResultCallback;
import client.Client;
import client.ServiceClient;
import compat.ActivityStarter;
import compat.CompatState;
import concurrent.Completer;
import config.Options;
import crash.AsyncTaskHost;
import events.AnalyticsEventReceiver;
import listener.ResultListener;
import listener.ResultSource;
import messaging.RpcClient;
import parcel.ParcelUtils;
import settings.AppSettings;
import work.CancellableTask;

/**
 * Holds two values whose meaning depends on {@code kind}; each kind serves a different callback role.
 */
public class ActionHolder implements TimeoutRunnable, l_2, FutureCallback, up, ResultListener, Continuation, RemoteCall, i8_2, c8_2, v_2, SuccessContinuation {
    /**
     * Fixed at construction; accept, onFailure, onSuccess, zza and toString branch on it, and the
     * other methods rely on the constructor that matches it.
     */
    public final int kind;
    /**
     * Its type depends on the constructor used, for example a CameraManager for kind 2, a List of
     * strings for kind 16 or an int array for kind 5.
     */
    public Object primary;
    /**
     * The companion value to primary; it is also set by the constructor, and some methods read
     * only this field.
     */
    public Object secondary;

    /**
     * Only kinds 13, 20 and 26 get starting contents here: kind 13 starts primary at FALSE, kind
     * 20 gets a concurrent map with concurrency level 10 plus a reference queue, and kind 26 gets
     * two empty Rects. Every other kind leaves both fields null.
     */
    public ActionHolder(int kind) {
        this.kind = kind;
        if (kind != 13) {
            if (kind != 20) {
                if (kind != 26) {

                } else {
                    primary = new Rect();
                    secondary = new Rect();
                }
            } else {
                primary = new ConcurrentHashMap(16, 0.75f, 10);
                secondary = new ReferenceQueue();
            }
        } else {
            primary = Boolean.FALSE;
        }
    }

    /**
     * Logs the incoming value, then reads the value held by the ResultSource in secondary.
     */
    @Override
    public final void onResult(Object uuid) {
        AnalyticsLogger.log(uuid);
        Object value = ((ResultSource) secondary).value;
        throw null;
    }

    /**
     * Passes the string straight to the i8_2 stored in primary.
     */
    @Override
    public final void b_5(String ds) {
        ((i8_2) primary).b_5(ds);
    }

    /**
     * Works on a child of the Scope in primary, so the parent scope is left unchanged. The name
     * taken from secondary is bound to the argument and also marked TRUE in the child's flags map.
     */
    @Override
    public final Scope c(n_2 uuid) {
        Scope scope = ((Scope) primary).createChild();
        String s = (String) secondary;
        scope.assign(s, uuid);
        ((Map) scope.flags).put(s, Boolean.TRUE);
        return scope;
    }

    /**
     * The pending runnable is removed from the handler before it is posted again. Repeated calls
     * therefore leave at most one copy of it queued, not one per call.
     */
    @Override
    public final void e(Preference preference) {
        ((PreferenceGroup)primary).A(Integer.MAX_VALUE);
        u_2 configStore = (u_2)secondary;
        Handler handler = configStore.g;
        androidx.activity.e_2 pending = configStore.h;
        handler.removeCallbacks(pending);
        handler.post(pending);
        ((PreferenceGroup)primary).getClass();
    }

    /**
     * Needs the CameraManager that the Context constructor stores. The platform exception is
     * converted, so callers only handle the compat checked type.
     */
    public CameraCharacteristics queryCharacteristics(String cameraId) throws CameraAccessExceptionCompat {
        try {
            return ((CameraManager) primary).getCameraCharacteristics(cameraId);
        } catch (CameraAccessException unused) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(unused);
        }
    }

    /**
     * kind 2. secondary keeps the c0_2: its field a serves as a lock and as the
     * listener-to-callback map, and its field b is passed as the handler argument to the
     * CameraManager calls.
     */
    public ActionHolder(Context context, c0_2 handler) {
        kind = 2;
        primary = (CameraManager) context.getSystemService("camera");
        secondary = handler;
    }

    /**
     * setData changes the Intent held in primary, so the Uri stays on it for later calls. The
     * Bundle in secondary is passed along as the start options.
     */
    public final void startIntentWithUri(Context context, Uri uri) {
        ((Intent)primary).setData(uri);
        Object lock = CompatState.lock;
        ActivityStarter.start(context, (Intent)primary, (Bundle)secondary);
    }

    /**
     * The formatted text is logged only when the "FirebaseCrashlytics" tag is loggable at level 2,
     * which is Log.VERBOSE.
     */
    public final void dispatchAnalyticsMessage(int i, Bundle bundle) {
        String format = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(i), bundle);
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, null);
        }
        String string = bundle.getString("name");
        // A message without a "name" string is dropped, and no receiver is called.
        if (string == null) {
            return;
        }
        Bundle bundle1 = bundle.getBundle("params");
        // Missing params are replaced with an empty Bundle, so receivers never get null.
        if (bundle1 == null) {
            bundle1 = new Bundle();
        }
        // Routing example: params with "_o" set to "clx" go to the receiver in primary; any other
        // or missing "_o" goes to secondary. If the chosen receiver is null, the event is dropped.
        AnalyticsEventReceiver b = "clx".equals(bundle1.getString("_o")) ? (AnalyticsEventReceiver) primary : (AnalyticsEventReceiver) secondary;
        if (b != null) {
            b.onEvent(bundle1, string);
        }
    }

    /**
     * The getClass calls make a null executor or callback fail right away, before either is
     * wrapped in s_2 for openCamera.
     */
    public void openCameraDevice(String cameraId, SpeechRecognizerManager executor, CameraDevice.StateCallback callback) throws CameraAccessExceptionCompat {
        executor.getClass();
        callback.getClass();
        s_2 wrapper = new s_2(executor, callback);
        c0_2 compat = (c0_2)secondary;
        try {
            ((CameraManager) primary).openCamera(cameraId, wrapper, compat.b);
        } catch (CameraAccessException unused) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(unused);
        }
    }

    /**
     * The map lookup and insert run under the map's own lock, so one listener always maps to one
     * wrapper. Registering the same listener twice passes the same callback object. The platform
     * registration itself runs outside the lock.
     */
    public void registerAvailabilityListener(SpeechRecognizerManager executor, AvailabilityListener listener) {
        y_2 availabilityCallback;
        c0_2 compat = (c0_2)secondary;
        synchronized (compat.a) {
            availabilityCallback = (y_2)compat.a.get(listener);
            if (availabilityCallback == null) {
                availabilityCallback = new y_2(executor, listener);
                compat.a.put(listener, availabilityCallback);
            }
        }
        ((CameraManager) primary).registerAvailabilityCallback(availabilityCallback, compat.b);
    }

    /**
     * The wrapper is removed from the map under the map lock. Its d flag is then set under its own
     * c lock before the platform unregister call. A null listener, or one that was never
     * registered, leaves availabilityCallback null.
     */
    public void unregisterAvailabilityListener(AvailabilityListener listener) {
        y_2 availabilityCallback;
        if (listener != null) {
            c0_2 compat = (c0_2)secondary;
            synchronized (compat.a) {
                availabilityCallback = (y_2)compat.a.remove(listener);
            }
        } else {
            availabilityCallback = null;
        }
        if (availabilityCallback != null) {
            synchronized (availabilityCallback.c) {
                availabilityCallback.d = true;
            }
        }
        ((CameraManager) primary).unregisterAvailabilityCallback(availabilityCallback);
    }

    // Looks the key up in the content provider, caching results until the cache generation changes.
    public final Object queryGservicesValue() {
        // The i3_2 in primary supplies the Context through its field c; secondary is the lookup
        // key.
        i3_2 resultPresenter = (i3_2)primary;
        String key = (String)secondary;

        Context context = ((Context)resultPresenter.c);
        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = d3_2.a;
        Object generation;
        String value;
        // On the first call this creates the cache, clears the d flag and registers a content
        // observer on the Uri. On later calls, if d was set, every cache map is cleared and a new
        // generation token is made.
        synchronized (d3_2.class) {
            if (d3_2.e == null) {
                d3_2.d.set(false);
                d3_2.e = new HashMap<>(16, 1.0f);
                d3_2.j = new Object();
                contentResolver.registerContentObserver(contentUri, true, new com.google.android.gms.internal.auth.e_2(2));
            } else if (d3_2.d.getAndSet(false)) {
                d3_2.e.clear();
                d3_2.f.clear();
                d3_2.g.clear();
                d3_2.h.clear();
                d3_2.i.clear();
                d3_2.j = new Object();
            }
            // The token is taken under the lock and later compared by identity. A result whose
            // query started before a reset is then never written into the new cache.
            generation = d3_2.j;
            value = null;
            // On a cache hit the method returns without querying, including a cached null that
            // records a key already found absent.
            if (d3_2.e.containsKey(key)) {
                String cached = (String) d3_2.e.get(key);
                if (cached != null) {
                    value = cached;
                }
                return value;
            }
            int length = d3_2.k.length;
        }
        // The query runs outside the class lock, so a slow provider doesn't block other lookups.
        // The key is passed as the only selection argument.
        Cursor cursor = contentResolver.query(contentUri, null, null, new String[] {key}, null);
        // A null cursor returns null and caches nothing, so the next call queries again.
        if (cursor == null) {
            return value;
        }
        String string;
        try {
            // An empty cursor caches null for the key, but only if no reset happened meanwhile.
            if (!cursor.moveToFirst()) {
                synchronized (d3_2.class) {
                    if (generation == d3_2.j) {
                        d3_2.e.put(key, null);
                    }
                }
                return value;
            }
            // Column 1 of the first row holds the value; the finally block closes the cursor on
            // every path.
            string = cursor.getString(1);
        } finally {
            cursor.close();
        }
        if (string != null && string.equals(null)) {
            string = null;
        }
        // Worked case: if the cache was reset while the query ran, d3_2.j is a new object, so the
        // value is returned but not stored.
        synchronized (d3_2.class) {
            if (generation == d3_2.j) {
                d3_2.e.put(key, string);
            }
            if (string != null) {
                value = string;
            }
        }
        return value;
    }

    /**
     * kind 17 logs secondary and sends transaction 6 to the service, whose parcel holds the
     * interface token, a ResultCallback(0) around the task source and a null interface. Every
     * other kind sends the zzbw in secondary with a ResultCallback(1) as transaction 2.
     */
    @Override
    public final void accept(Client uri, Object tt) {
        int i = kind;
        switch(i) {
            case 17: {
                Client client = uri;
                AnalyticsLogger.log(secondary);
                ServiceClient serviceClient = (BinderClient)client;
                TaskCompletionSource source = (TaskCompletionSource)tt;
                ResultCallback callback = new ResultCallback(0, source);
                y8_2 service = (BinderService) serviceClient.getService();
                Parcel d = Parcel.obtain();
                d.writeInterfaceToken(service.d);
                ParcelUtils.writeInterface(d, callback);
                ParcelUtils.writeInterface(d, null);
                service.o0(6, d);
            }
                break;
            default: {
                Client client = uri;
                zzbw request = (zzbw)secondary;
                ServiceClient serviceClient = (d2_2)client;
                TaskCompletionSource source = (TaskCompletionSource)tt;
                y8_2 service = (e2_2) serviceClient.getService();
                ResultCallback callback = new ResultCallback(1, source);
                Parcel parcel2 = service.g3();
                int aToInt = com.google.android.gms.internal.auth.d_2.a;
                parcel2.writeStrongBinder(callback);
                com.google.android.gms.internal.auth.d_2.b(parcel2, request);
                service.v4(2, parcel2);
            }
        }
    }

    /**
     * kind 3 only closes the ImageHandle in primary. Other kinds first complete the CaptureTracker
     * in secondary, then fail the Completer in primary with the throwable.
     */
    @Override
    public final void onFailure(Throwable th) {
        switch(kind) {
            default: {
                ((CaptureTracker) secondary).complete();
                ((Completer) primary).setException(th);
            }
            break;
            case 3: {
                ((ImageHandle) primary).close();
            }
            break;
        }
    }

    /**
     * A null status means success, so tt becomes the task result. A non-null status always fails
     * the task in secondary, through one of three branches checked in order.
     */
    public final void completeWithStatus(Object tt, Status status) {
        int code;
        SparseArray sparseArray;
        pa_2.j((TaskCompletionSource) secondary, "completion source cannot be null");
        if (status != null) {
            h8 call = (h8) primary;
            // If the call holds an l response, the failure is a multi-factor exception. Its
            // message pair is the entry stored under 17078, and its resolver is built from the
            // response.
            if (call.l != null) {
                TaskCompletionSource source = (TaskCompletionSource) secondary;
                FirebaseAuth auth = FirebaseAuth.getInstance(call.c);
                h8 call2 = (h8) primary;
                zzof response = call2.l;
                // A current user is passed to the resolver only when the operation name is
                // "reauthenticateWithCredential" or "reauthenticateWithCredentialWithData"; for
                // any other operation it is null.
                FirebaseUser firebaseUser = !"reauthenticateWithCredential".equals(call2.a()) ? !"reauthenticateWithCredentialWithData".equals(((h8) primary).a()) ? null : ((h8) primary).d : ((h8) primary).d;
                sparseArray = p7_2.a;
                auth.getClass();
                response.getClass();
                Pair pair = (Pair)p7_2.a.get(17078);
                String s = (String)pair.first;
                String s2 = (String)pair.second;
                List list = response.c;
                ArrayList arrayList = new ArrayList();
                // Only phone factors are kept from the response list. The same filter runs again
                // to fill the session's list, so the resolver and the session each get their own
                // list.
                for (MultiFactorInfo multiFactorInfo : (ArrayList<MultiFactorInfo>) s8_2.q(list)) {
                    if (multiFactorInfo instanceof PhoneMultiFactorInfo) {
                        arrayList.add((PhoneMultiFactorInfo) multiFactorInfo);
                    }
                }
                ArrayList arrayList2 = s8_2.q(list);
                String sessionId = response.b;
                pa_2.f(sessionId);
                zzag session = new zzag();
                session.d = new ArrayList();
                for (MultiFactorInfo multiFactorInfo : (ArrayList<MultiFactorInfo>) arrayList2) {
                    if (multiFactorInfo instanceof PhoneMultiFactorInfo) {
                        session.d.add((PhoneMultiFactorInfo) multiFactorInfo);
                    }
                }
                session.c = sessionId;
                FirebaseApp app = auth.a_4;
                app.checkNotDeleted();
                // checkNotDeleted runs just before, so reading the app name fails on a deleted app
                // instead of building a resolver for it.
                zzae resolver = new zzae(arrayList, session, app.name, response.d, (zzx) firebaseUser);
                source.setException(new FirebaseAuthMultiFactorException(s, s2, resolver));
                return;
            }
            AuthCredential authCredential = call.i;
            if (authCredential != null) {
                TaskCompletionSource source2 = (TaskCompletionSource) secondary;
                String s3 = call.j;
                String s4 = call.k;
                sparseArray = p7_2.a;
                code = status.c;
                FirebaseException failure;
                // Only codes 17012, 17007 and 17025 produce a collision exception that carries the
                // credential plus the call's j and k strings. Any other code goes through
                // p7_2.a(status).
                if (code == 17012 || code == 17007 || code == 17025) {
                    Pair pair2 = (Pair)p7_2.a.get(code);
                    // If the table has no entry for the code, "An internal error has occurred." is
                    // used as the fallback message.
                    String defaultOnEmpty = (String)(pair2 != null ? pair2.second : "An internal error has occurred.");
                    String key = p7_2.b(defaultOnEmpty, status);
                    String val = p7_2.c(code);
                    FirebaseAuthUserCollisionException exception = new FirebaseAuthUserCollisionException(val, key);
                    exception.zzb(authCredential);
                    exception.zza(s3);
                    exception.zzc(s4);
                    failure = exception;
                } else {
                    failure = p7_2.a(status);
                }
                source2.setException(failure);
                return;
            }
            ((TaskCompletionSource) secondary).setException(p7_2.a(status));
            return;
        }
        ((TaskCompletionSource) secondary).setResult(tt);
        return;
    }

    /**
     * Both outer branches do the same thing: kind 3 does nothing, and any other kind completes the
     * CaptureTracker in secondary. This mirrors onFailure.
     */
    @Override
    public final void onSuccess(Object obj) {
        Object obj2;
        int i = kind;
        switch(i) {
            case 3: {
                obj2 = (Void)obj;
                switch(i) {
                    case 3:
                        break;
                    default:
                        ((CaptureTracker) secondary).complete();
                        break;
                }
                return;
            }
            default: {
                obj2 = (Void)obj;
                switch(i) {
                    case 3:
                        break;
                    default:
                        ((CaptureTracker) secondary).complete();
                        break;
                }
                return;
            }
        }
    }

    /**
     * kind 10 returns the string in secondary unchanged. Other kinds build a JSON body; for
     * example, token "abc" with a null tenant gives {"token":"abc","returnSecureToken":true}.
     */
    @Override
    public final String zza() throws JSONException {
        int i = kind;
        switch(i) {
            default: {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("token", (String) primary);
                jSONObject.put("returnSecureToken", true);
                String str = (String) secondary;
                // tenantId is written only when secondary is non-null, so a null tenant leaves the
                // key out entirely.
                if (str != null) {
                    jSONObject.put("tenantId", str);
                }
                return jSONObject.toString();
            }
            case 10: {
                return (String)secondary;
            }
        }
    }

    /**
     * Passes the cancel straight to the CancellableTask held in primary.
     */
    @Override
    public final void cancel() {
        ((CancellableTask) primary).cancel();
    }

    /**
     * Launches the argument with the Context in primary and the string in secondary. It returns
     * true every time, whatever the launch does.
     */
    @Override
    public final boolean b(String str) {
        Context context = ((Context) primary);
        String str2 = ((String) secondary);
        UiHandler handler = AdUtilities.uiHandler;
        AdUtilities utilities = AdServices.instance.utilities;
        AdUtilities.launch(context, str2, str);
        return true;
    }

    /**
     * kind 16. The int argument is ignored. secondary is the object being described, and primary
     * starts as the empty list that addKeyValue fills and toString prints.
     */
    public ActionHolder(Object object, int i) {
        kind = 16;
        pa_2.i(object);
        secondary = object;
        primary = new ArrayList();
    }

    /**
     * kind 16 example: a secondary of class Foo with entries "a=1" and "b=2" gives "Foo{a=1,
     * b=2}". The separator goes only between entries, so an empty list gives "Foo{}".
     */
    @Override
    public final String toString() {
        switch (kind) {
            default:
                return super.toString();
            case 16:
                StringBuilder sb = new StringBuilder(100);
                sb.append(secondary.getClass().getSimpleName());
                sb.append('{');
                int i2 = ((List) primary).size();
                for (int i = 0; i < i2; i++) {
                    sb.append((String) ((List) primary).get(i));
                    if (i < i2 - 1) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
        }
    }

    /**
     * kind 19 with only primary set; the other kind 19 constructor sets only secondary.
     */
    public ActionHolder(q0_2 source) {
        kind = 19;
        primary = source;
        secondary = null;
    }

    public ActionHolder(r0_2 source) {
        kind = 19;
        primary = null;
        secondary = source;
    }

    /**
     * Uses string concatenation, so a null value is added as "null"; addKeyValue(5, "x") adds
     * "x=5".
     */
    public final void addKeyValue(Object obj, String str) {
        ((List) primary).add(str + "=" + obj);
    }

    /**
     * kind 23: primary holds the first string, checked by pa_2.f, and secondary holds the second,
     * which may be null.
     */
    public ActionHolder(String str, String str2) {
        kind = 23;
        pa_2.f(str);
        primary = str;
        secondary = str2;
    }

    /**
     * kind 13. The FALSE placed in primary is immediately replaced by the options value; getClass
     * makes a null aVar fail here.
     */
    public ActionHolder(Options aVar) {
        kind = 13;
        primary = Boolean.FALSE;
        Options defaults = Options.DEFAULT;
        aVar.getClass();
        primary = aVar.value;
        secondary = aVar.extra;
    }

    /**
     * kind 5 with two values at positions 0 and 1.
     */
    public ActionHolder(int i, int i2) {
        kind = 5;
        primary = new int[] {i, i2};
        secondary = new float[] {0.0f, 1.0f};
    }

    /**
     * kind 5 with three values at positions 0, 0.5 and 1.
     */
    public ActionHolder(int i, int i2, int i3) {
        kind = 5;
        primary = new int[] {i, i2, i3};
        secondary = new float[] {0.0f, 0.5f, 1.0f};
    }

    /**
     * The size comes from the first list, so the second must be at least as long. A null element
     * fails when it is unboxed.
     */
    public ActionHolder(ArrayList arrayList, ArrayList arrayList2) {
        kind = 5;
        int size = arrayList.size();
        primary = new int[size];
        secondary = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) primary)[i] = (Integer) arrayList.get(i);
            ((float[]) secondary)[i] = (Float) arrayList2.get(i);
        }
    }

    /**
     * Only kind is set; the object argument is ignored and both fields stay null.
     */
    public ActionHolder(int kind, Object object) {
        this.kind = kind;
    }

    /**
     * Argument order is kind, primary, secondary; the next constructor takes secondary first and
     * kind last.
     */
    public ActionHolder(int a, Object primary, Object secondary) {
        kind = a;
        this.primary = primary;
        this.secondary = secondary;
    }

    public ActionHolder(Object secondary, Object primary, int kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * kind 0. The shared t_2 instance is created lazily under the u_2 class lock, so only one is
     * ever made; its f(options) result for "common" becomes the transport in secondary.
     */
    public ActionHolder(MlKitContext mlKitContext) {
        kind = 0;
        Class<com.google.android.gms.internal.mlkit_common.u_2> registryClass = com.google.android.gms.internal.mlkit_common.u_2.class;
        com.google.android.gms.internal.mlkit_common.r_2 transport;
        synchronized (registryClass) {
            byte b = (byte) 3;
            if (b != 3) {
                StringBuilder builder = new StringBuilder();
                if ((b & 1) == 0) {
                    builder.append(" enableFirelog");
                }
                if ((b & 2) == 0) {
                    builder.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:" + builder.toString());
            }
            o_2 options = new o_2("common", true, 1);
            synchronized (registryClass) {
                if (com.google.android.gms.internal.mlkit_common.u_2.a_4 == null) {
                    com.google.android.gms.internal.mlkit_common.u_2.a_4 = new t_2(0);
                }
                transport = (com.google.android.gms.internal.mlkit_common.r_2) com.google.android.gms.internal.mlkit_common.u_2.a_4.f(options);
            }
        }
        primary = mlKitContext;
        secondary = transport;
    }

    /**
     * Null settings only log a warning, and cached reports are not sent. Otherwise pending events
     * are logged, reports are sent on the Executor in primary, and reportsHandled is completed. A
     * completed task is returned in both cases.
     */
    @Override
    public final Task then(Object v) {
        AppSettings v2 = (AppSettings)v;
        if (v2 == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
        } else {
            AsyncTaskHost.logPendingEvents((AsyncTaskHost)((CallbackHolder)((CallbackOwner) secondary).holder).host);
            ((AsyncTaskHost)((CallbackHolder)((CallbackOwner) secondary).holder).host).reportCoordinator.sendReports(null, (Executor) primary);
            ((AsyncTaskHost)((CallbackHolder)((CallbackOwner)secondary).holder).host).reportsHandled.trySetResult(null);
        }
        return l8_2.l(null);
    }

    /**
     * Only a successful task whose Bundle contains "google.messenger" leads to sending the Bundle
     * in secondary. The follow-up success task runs directly on the completing thread. Any other
     * outcome, failures included, returns the original task unchanged.
     */
    @Override
    public final Object then(Task task) {
        RpcClient rpcClient = (RpcClient)primary;
        Bundle bundle = (Bundle)secondary;
        rpcClient.getClass();
        if (task.isSuccessful()) {
            Bundle bundle2 = (Bundle)task.getResult();
            boolean containsKey = bundle2 != null
                    && bundle2.containsKey("google.messenger");
            if (containsKey) {
                return rpcClient.send(bundle).onSuccessTask(Runnable::run, com.yandex.div.core.c0_2.f);
            }
        }
        return task;
    }

}
