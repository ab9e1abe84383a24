package app.core;

import android.media.Image;
import android.util.Log;

import androidx.camera.core.impl.d0_2;
import androidx.camera.core.impl.e1_2;
import androidx.camera.core.impl.k0_2;
import androidx.camera.core.impl.l0_2;
import androidx.camera.core.impl.o0_2;
import androidx.camera.core.impl.p0_2;


import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.selleria.SpeakAndTranslateFree.PhotoTranslateActivity;
import com.selleria.SpeakAndTranslateFree.ActivityCallback;
import com.selleria.SpeakAndTranslateFree.HocrParser;
import com.selleria.SpeakAndTranslateFree.PhotoTranslateTask;

import global_translate_language_package.Language;


import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.HashMap;
import java.util.UUID;



import evtaVio.TranslatedTextContent;


import ocr.CloudTextRecognizer;

import u.g1_2;


/**
 * Each constructor fixes which object target holds, and each method casts target to the type it
 * needs. So a method only works on an instance whose constructor stored that type. Where a method
 * switches on kind, every value it does not list takes the default branch.
 */
public final class DispatchingCallback implements e1_2, OnSuccessListener {

    /**
     * Set once by a constructor and never changed afterwards. The kind-switching methods are
     * onSuccess and toString.
     */
    public int kind;

    public final Object target;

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
     * All three plane getters synchronize on this instance, so concurrent callers run them one at
     * a time.
     */
    public final synchronized ByteBuffer getBuffer2() {
        return ((Image.Plane) this.target).getBuffer();
    }

    public final synchronized int getPixelStride2() {
        return ((Image.Plane) this.target).getPixelStride();
    }

    public final synchronized int getRowStride2() {
        return ((Image.Plane) this.target).getRowStride();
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
                activity.graphicOverlay.clear();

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
     * Kind 26 forwards the environment-ready result to the billing callback.
     */
    @Override
    public final void onSuccess(Object response)    {
        int type = this.kind;
        Object target = this.target;
        switch (type) {
            case 26:
                IsEnvReadyResult result = (IsEnvReadyResult) response;
                Log.i("IapRequestHelper", "isEnvReady, success");
                ((billing.IapCallback) target).onSuccess(result);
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
     * The caller must pass a target whose type matches the methods that are used for this kind.
     */
    public DispatchingCallback(Object target, int kind)    {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds its own target from the mode. Mode 5 builds a new config with target-class defaults,
     * 18 an empty HashMap, and 15 the platform AndroidKeyStore.
     */
    public DispatchingCallback(int mode) {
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
                this.target = null;
                break;
        }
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

    /**
     * Returns the held config itself. b() instead wraps the result of o0_2.i applied to it.
     */
    @Override
    public final k0_2 a()    {
        return (l0_2)this.target;
    }

    @Override
    public final p0_2 b()    {
        return new p0_2(o0_2.i((l0_2) this.target));
    }

}
