package app.core;

import android.content.Context;
import android.media.Image;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;

import androidx.appcompat.widget.u1_2;
import androidx.camera.core.impl.d0_2;
import androidx.camera.core.impl.e1_2;
import androidx.camera.core.impl.k0_2;
import androidx.camera.core.impl.l0_2;
import androidx.camera.core.impl.o0_2;
import androidx.camera.core.impl.p0_2;

import c7.y_2;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.ads.ad_2;
import com.google.android.gms.internal.ads.ed_2;
import com.google.android.gms.internal.ads.nx0;
import com.google.android.gms.internal.ads.os0;
import com.google.android.gms.internal.firebase_auth_api.c5_2;
import com.google.android.gms.internal.firebase_auth_api.d7_2;
import com.google.android.gms.internal.firebase_auth_api.h7_2;
import com.google.android.gms.internal.firebase_auth_api.n4_2;
import com.google.android.gms.internal.firebase_auth_api.n7_2;
import com.google.android.gms.internal.firebase_auth_api.w0_2;
import com.google.android.gms.internal.firebase_auth_api.y9_2;
import com.google.android.gms.internal.firebase_auth_api.z9_2;
import com.google.android.gms.internal.mlkit_language_id_common.l8_2;
import com.google.android.gms.internal.mlkit_vision_common.pa_2;
import com.google.android.gms.internal.mlkit_vision_common.w8_2;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.firebase.auth.internal.zzx;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.selleria.SpeakAndTranslateFree.PhotoTranslateActivity;
import com.selleria.SpeakAndTranslateFree.R;
import com.selleria.SpeakAndTranslateFree.ActivityCallback;
import com.selleria.SpeakAndTranslateFree.HocrParser;
import com.selleria.SpeakAndTranslateFree.PhotoTranslateTask;

import global_translate_language_package.Language;

import i.a0_2;
import i.h0_2;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.logging.Logger;

import app.camera.capture.l1_2;

import elnoRix.CropCameraXActivity;

import evtaVio.TranslatedTextContent;

import q5.Task;
import q5.r_2;

import ocr.CloudTextRecognizer;

import u.g1_2;

import ua.x_2;

/**
 * Each constructor fixes which object target holds, and each method casts target to the type it
 * needs. So a method only works on an instance whose constructor stored that type. Where a method
 * switches on kind, every value it does not list takes the default branch.
 */
public final class DispatchingCallback implements a0_2, e1_2, nx0, q4.b_2, q5.b_2, w0_2, p4.l_2, com.google.android.material.button.a, g6.i_2, com.yandex.metrica.e_2, OnSuccessListener {

    /**
     * Set once by a constructor and never changed afterwards. The kind-switching methods are n,
     * onSuccess and toString.
     */
    public int kind;

    public final Object target;

    public DispatchingCallback(w8_2 delegate)    {
        this.kind = 6;
        this.target = delegate;
    }

    /**
     * A submenu is first handled through its k() menu. Only then is the outer callback, if one is
     * set, notified.
     */
    @Override
    public final void c(i.o_2 menu, boolean allMenus)    {
        if (menu instanceof h0_2) {
            menu.k().c(false);
        }
        a0_2 menuCallback = ((androidx.appcompat.widget.n_2) this.target).f;
        if (menuCallback != null) {
            menuCallback.c(menu, allMenus);
        }
    }

    /**
     * Both d0_2.z1 and d0_2.B1 must not be set together. The message names them
     * setTargetResolution and setTargetAspectRatio. The use case is built from b(), not from the
     * raw config.
     */
    public final g1_2 buildUseCase() {
        Object config;
        Object baseConfig = config = this.target;
        l0_2 mutableConfig = (l0_2) config;
        androidx.camera.core.impl.b_2 key = d0_2.z1;
        mutableConfig.getClass();
        Object value = null;
        // A lookup that throws IllegalArgumentException is treated as an unset option.
        try {
            value = mutableConfig.c(key);
        } catch (IllegalArgumentException e) {
        }
        if (value != null) {
            l0_2 secondConfig = (l0_2) baseConfig;
            androidx.camera.core.impl.b_2 key2 = d0_2.B1;
            secondConfig.getClass();
            Object value2 = null;
            try {
                value2 = secondConfig.c(key2);
            } catch (IllegalArgumentException e2) {
            }
            if (value2 != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }
        return new g1_2(b());
    }

    /**
     * Writes the message to the stream through a buffer of at most 4096 bytes. For example, a
     * 100-byte message gets a 100-byte buffer and a 10,000-byte message gets 4096. The finally
     * block closes the stream even when writing fails, so one instance serves a single write.
     */
    @Override
    public final void f(c5_2 writer) throws IOException    {
        Object target = this.target;
        try {
            OutputStream stream = (OutputStream) target;
            writer.getClass();
            int length = writer.i();

            Logger logger = z9_2.b;
            // Buffer size is min(length, 4096).
            int chunkSize = length > 4096 ? 4096 : length;

            y9_2 output = new y9_2(stream, chunkSize);
            writer.h(output);
            if (output.f > 0) {
                output.z();
            }
        } finally {
            ((OutputStream) target).close();
        }
    }

    /**
     * All three plane getters synchronize on this instance, so concurrent callers run them one at
     * a time.
     */
    public final synchronized ByteBuffer getBuffer2() {
        return ((Image.Plane) this.target).getBuffer();
    }

    /**
     * Returns false and notifies nobody when submenu is the n_2's d menu. Otherwise it stores the
     * submenu's A.a into z before forwarding. The result is the callback's answer, or false when
     * no callback is set.
     */
    @Override
    public final boolean h(i.o_2 submenu)    {
        Object target = this.target;
        if (submenu == ((androidx.appcompat.widget.n_2) target).d) {
            return false;
        }
        ((androidx.appcompat.widget.n_2) target).z = ((h0_2) submenu).A.a;
        a0_2 menuCallback = ((androidx.appcompat.widget.n_2) target).f;
        boolean handled = false;
        if (menuCallback != null) {
            handled = menuCallback.h(submenu);
        }
        return handled;
    }

    public final synchronized int getPixelStride2() {
        return ((Image.Plane) this.target).getPixelStride();
    }

    public final synchronized int getRowStride2() {
        return ((Image.Plane) this.target).getRowStride();
    }

    /**
     * Needs both the focus frame and the handler of the activity. If either is null the error is
     * dropped without any feedback. The reset runnable uses argument 1 and 500 ms, while the
     * success path in onSuccess uses argument 0 and 600 ms.
     */
    public final void showFocusError(Throwable error)    {
        Object target = this.target;
        if (((CropCameraXActivity) ((u1_2) target).c).focusFrame != null) {
            if (((CropCameraXActivity) ((u1_2) target).c).handler != null) {
                ((CropCameraXActivity) ((u1_2) target).c).focusFrame.setBackgroundResource(R.drawable.photo_focus_error_drawable);
                ((CropCameraXActivity) ((u1_2) target).c).handler.postDelayed(new qd.f_2(this, 1), 500L);
            }
        }
    }

    /**
     * Runs only while the recognizer has a callback and the activity still has an image processor.
     * Direction rule: text recognized as lang1Code translates lang1 to lang2. Any other recognized
     * language is treated as lang2 and translates to lang1.
     */
    public final void onTranslationResult(HocrParser hocrResult)    {
        ActivityCallback activityCallback = ((CloudTextRecognizer) this.target).callback;
        if (activityCallback != null) {
            PhotoTranslateActivity activity = (PhotoTranslateActivity)activityCallback.target;
            if (activity.imageProcessor != null) {
                activity.isProcessing = false;
                activity.graphicOverlay.a();

                String sourceLang;
                String destLang;
                if (hocrResult.language.equals(activity.lang1Code)) {
                    sourceLang = activity.lang1Code;
                    destLang  = activity.lang2Code;
                } else {
                    sourceLang = activity.lang2Code;
                    destLang = activity.lang1Code;
                }

                String srcLangCode = sourceLang;
                String sourceLangCode = srcLangCode;
                // Chinese locale codes are replaced by the Language enum's translation codes
                // before the label is cut.
                if (srcLangCode.equals("cmn-Hans-CN") || sourceLangCode.equals("cmn-Hans-HK")) {
                    sourceLangCode = Language.CHINESE_SIMPLIFIED_GOOGLE.toString();
                }
                if (sourceLangCode.equals("cmn-Hant-TW") || sourceLangCode.equals("yue-Hant-HK")) {
                    sourceLangCode = Language.CHINESE_TRADITIONAL_GOOGLE.toString();
                }
                // The label is the text before the first hyphen, upper-cased, so "en-US" gives
                // "EN". With no hyphen, or a hyphen at index 0, the whole code is kept.
                int sep = sourceLangCode.indexOf("-");
                String sourceLangShort = (sep > 0) ? sourceLangCode.substring(0, sep) : sourceLangCode;
                activity.sourceLangText.setText(sourceLangShort.toUpperCase());

                String destLangCode = destLang;
                if (destLangCode.equals("cmn-Hans-CN") || destLangCode.equals("cmn-Hans-HK")) {
                    destLangCode = Language.CHINESE_SIMPLIFIED_GOOGLE.toString();
                }
                if (destLangCode.equals("cmn-Hant-TW") || destLangCode.equals("yue-Hant-HK")) {
                    destLangCode = Language.CHINESE_TRADITIONAL_GOOGLE.toString();
                }
                sep = destLangCode.indexOf("-");
                String destLangShort = (sep > 0) ? destLangCode.substring(0, sep) : destLangCode;
                activity.destLangText.setText(destLangShort.toUpperCase());

                // The content keeps the unmapped codes sourceLang and destLang. It is stored in a
                // static field, so each new result replaces the previous one for every user of
                // that field.
                PhotoTranslateActivity.translatedContent =
                        new TranslatedTextContent(hocrResult, sourceLang, destLang, activity.imageWidth, activity.imageHeight);

                activity.sourceLangTvPhrase.setText(PhotoTranslateActivity.translatedContent.getSourceText());
                activity.processingTask = new PhotoTranslateTask(activity);
                TranslatedTextContent[] textContent = {PhotoTranslateActivity.translatedContent};
                activity.processingTask.execute(textContent);
            }
        }
    }

    /**
     * Kind 16 sends the request to a d7_2 target, and every other kind sends it to an h7_2 target.
     */
    @Override
    public final void n(q4.h_2 request, Object task)    {
        int type = this.kind;
        Object target = this.target;
        switch (type) {
            case 16:
                ((d7_2) target).i((n7_2) request, (q5.h_2) task);
                break;
            default:
                ((h7_2) target).i((n7_2) request, (q5.h_2) task);
                break;
        }
    }

    /**
     * The controller's lock is held for the whole call, so concurrent uncaught exceptions are
     * handled one at a time. The timestamp is taken before the work is queued.
     */
    public final void recordUncaughtException(n2.l_2 settings, Thread thread, Throwable exception)    {
        c7.m_2 controller = (c7.m_2) this.target;
        synchronized (controller) {
            Object message = "Handling uncaught exception \"" + exception + "\" from thread " + thread.getName();
            // 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
            // this tag.
            boolean loggable = Log.isLoggable("FirebaseCrashlytics", 3);
            if (loggable) {
                Log.d("FirebaseCrashlytics", (String) message, null);
            }
            long currentTime = System.currentTimeMillis();
            c7.j_2 taskCallable = new c7.j_2(controller, currentTime, exception, thread, settings);
            r_2 lowPriorityTask = controller.e.C(taskCallable);

            try {
                if (false) {
                    throw (TimeoutException) null;
                }
                // A timeout and any other Exception while waiting are only logged, so this method
                // does not rethrow them.
                y_2.a(lowPriorityTask);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    /**
     * Kind 26 forwards the environment-ready result to the billing callback. Every other kind
     * ignores the response and shows the focus-success drawable, but only if both the frame and
     * the handler exist.
     */
    @Override
    public final void onSuccess(Object response)    {
        int type = this.kind;
        Object target = this.target;
        switch (type) {
            default:
                u.a0_2 focusResult = (u.a0_2) response;
                u1_2 focusHelper = (u1_2) target;
                if (((CropCameraXActivity) focusHelper.c).focusFrame != null) {
                    if (((CropCameraXActivity) focusHelper.c).handler != null) {
                        ((CropCameraXActivity) focusHelper.c).focusFrame.setBackgroundResource(R.drawable.photo_focus_success_drawable);
                        ((CropCameraXActivity) ((u1_2) target).c).handler.postDelayed(new qd.f_2(this, 0), 600L);
                    }
                }
                break;
            case 26:
                IsEnvReadyResult result = (IsEnvReadyResult) response;
                Log.i("IapRequestHelper", "isEnvReady, success");
                ((billing.IapCallback) target).onSuccess(result);
                break;
        }
    }

    /**
     * The URL is stored only when it is non-empty and flag o9 is false. It is stored before the
     * type switch, so the open, click and close notifications see it.
     */
    public final void onOverlayEvent(os0 event)  {
        l1_2 callback = (l1_2) this.target;
        callback.getClass();
        Object url = event.b;
        if (!TextUtils.isEmpty((CharSequence) url)) {
            ad_2 param = ed_2.o9;
            boolean value = ((Boolean) w3.r_2.d.c.a(param)).booleanValue();
            if (!value) {
                callback.d = (String) url;
            }
        }
        int type = event.a;
        switch (type) {
            case 8152:
                callback.n("onLMDOverlayOpened");
                break;
            case 8153:
                callback.n("onLMDOverlayClicked");
                break;
            case 8155:
                callback.n("onLMDOverlayClose");
                break;
            case 8157:
                // Type 8157 resets d, e and c, so no state carries over into the next overlay.
                callback.d = null;
                callback.e = null;
                callback.c = false;
                break;
            case 8160:
            case 8161:
            case 8162:
                // Types 8160-8162 report a failure whose "error" value is the type as text, e.g.
                // "8161". Unlisted types are ignored.
                HashMap map = new HashMap();
                String str = String.valueOf(type);
                map.put("error", str);
                callback.o("onLMDOverlayFailedToOpen", map);
                break;
        }
    }

    /**
     * Kind 23 shows the wrapped Field. All other kinds, including kind 5 used in
     * applyTargetConfig's error message, use Object's default form.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 23:
                return ((Field) this.target).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Tasks are passed through unchanged when j() is true or the d flag is set. Only ApiException
     * failures are remapped: 43000 and 15 become failed tasks with a retry message, and
     * 43001-43003 and 17 fall back to callback.b.a(). Every other failure passes through
     * unchanged.
     */
    @Override
    public final Object t(Task taskToMap)    {
        g5.i_2 callback = (g5.i_2) this.target;
        if (taskToMap.j() || ((r_2) taskToMap).d) {
            return taskToMap;
        }

        Exception ex = taskToMap.g();
        if (ex instanceof ApiException) {
            int statusCode = ((ApiException) ex).getStatusCode();
            switch (statusCode) {
                case 43000:
                    return l8_2.k(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                case 43001:
                case 43002:
                case 43003:
                case 17:
                    return callback.b.a();
                case 15:
                    return l8_2.k(new Exception("The operation to get app set ID timed out. Please try again later."));
            }
        }
        return taskToMap;
    }

    @Override
    public final com.google.common.util.concurrent.r_2 zza_7()    {
        com.google.android.gms.ads.nonagon.signalgeneration.b_2 sigGen = (com.google.android.gms.ads.nonagon.signalgeneration.b_2) this.target;
        // Always asks for banner-format signals, passing sigGen.d first and null for the other
        // arguments.
        return (com.google.common.util.concurrent.r_2) sigGen.x4(sigGen.d, null, AdFormat.BANNER.name(), null, null).c.c();
    }

    public DispatchingCallback(zzx user)    {
        this.kind = 21;
        pa_2.i(user);
        this.target = user;
    }

    /**
     * The caller must pass a target whose type matches the methods that are used for this kind.
     */
    public DispatchingCallback(Object target, int kind)    {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds its own target from the mode. Mode 5 builds a new config with target-class defaults,
     * 18 an empty HashMap, and 15 the platform AndroidKeyStore. Any other mode takes the object
     * returned by r.h_2.a.
     */
    public DispatchingCallback(int mode) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        this.kind = mode;
        switch (mode) {
            case  5:
                this.target = l0_2.j();
                applyTargetConfig();
                break;
            case 18:
                this.target = new HashMap();
                break;
            case 15:
                try {
                    KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                    this.target = ks;
                    // A KeyStore must be loaded before use, otherwise its methods throw
                    // KeyStoreException. Failures here surface as IllegalStateException.
                    ks.load(null);
                } catch (GeneralSecurityException | IOException e) {
                    throw new IllegalStateException(e);
                }
                break;
            default:
                this.target = (r.j_2) r.h_2.a(r.j_2.class);
                break;
        }
    }

    public DispatchingCallback(x_2 target)   {
        this.kind = 24;
        this.target = target;
    }

    public DispatchingCallback(Context ctx, GestureDetector.OnGestureListener listener)   {
        this.kind = 7;
        this.target = new j8.c_2(ctx, listener, null);
    }

    public DispatchingCallback(Context ctx, GestureDetector.OnGestureListener listener, Handler handler)   {
        this.kind = 7;
        this.target = new j8.c_2(ctx, listener, handler);
    }

    /**
     * The given config is stored and then modified in place, so the caller's object receives the
     * defaults.
     */
    public DispatchingCallback(l0_2 config)   {
        this.kind = 5;
        this.target = config;
        applyTargetConfig();
    }

    // Checks the configured target class and gives the config a unique target name if it has none.
    private void applyTargetConfig() {
        // Rejects a config that is already bound to another target class, and treats a missing key
        // as unset.
        l0_2 initialConfig = (l0_2) this.target;

        androidx.camera.core.impl.b_2 key = x.h_2.u2;
        Object classObj = null;
        try {
            classObj = initialConfig.c(key);
        } catch (IllegalArgumentException e) {
        }
        Class toClass = (Class) classObj;
        if (toClass != null && !toClass.equals(g1_2.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + toClass);
        }

        l0_2 config = (l0_2) this.target;
        // After the check the key is either absent or already g1_2, so overwriting it changes
        // nothing else.
        config.n(x.h_2.u2, g1_2.class);

        key = x.h_2.t2;

        Object nameValue = null;
        try {
            nameValue = config.c(key);
        } catch (IllegalArgumentException e) {
        }
        // A name the caller set is kept. Otherwise the name is the canonical class name plus "-"
        // plus a random UUID, so configs built here get distinct names.
        if (nameValue == null) {
            String className = g1_2.class.getCanonicalName() + "-" + UUID.randomUUID();
            ((l0_2) this.target).n(x.h_2.t2, className);
        }
    }

    public DispatchingCallback(MaterialButtonToggleGroup toggleGroup)    {
        this.kind = 19;
        this.target = toggleGroup;
    }

    /**
     * Returns the held config itself. b() instead wraps the result of o0_2.i applied to it.
     */
    @Override
    public final k0_2 a()    {
        return (l0_2)this.target;
    }

    @Override
    public final void e(n4_2 message)    {
        throw null;
    }

    @Override
    public final p0_2 b()    {
        return new p0_2(o0_2.i((l0_2) this.target));
    }

    /**
     * Connection events are forwarded unchanged to the p4.e_2 target.
     */
    @Override
    public final void onConnected()    {
        ((p4.e_2) this.target).onConnected();
    }

    @Override
    public final void onConnectionSuspended(int cause)    {
        ((p4.e_2) this.target).onConnectionSuspended(cause);
    }
}
