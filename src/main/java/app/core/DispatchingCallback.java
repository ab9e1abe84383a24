/*
 * Pairs one target object with a kind number, and each method reads the target in its own way. The
 * plane accessors treat it as an Image.Plane, onTranslationResult as a CloudTextRecognizer,
 * onSuccess as a billing callback and toString as a Field. The plane accessors and
 * onTranslationResult cast the target without checking kind, so callers must only call the methods
 * that match the target they supplied. The OCR path picks the translation direction from the
 * recognized language and shows short uppercase codes in the activity. It then stores a shared
 * TranslatedTextContent and hands it to a new PhotoTranslateTask.
 */
package app.core;

import android.media.Image;
import android.util.Log;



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



import evtaVio.TranslatedTextContent;


import ocr.CloudTextRecognizer;



public final class DispatchingCallback implements OnSuccessListener {

    /**
     * Set once by a constructor and never changed afterwards. The kind-switching methods are
     * onSuccess and toString.
     */
    public int kind;

    /**
     * Final, and assigned exactly once on every constructor path, either from the caller or built
     * from the mode.
     */
    public final Object target;

    /**
     * The three plane accessors synchronize on this instance. Any target that is not an
     * Image.Plane raises ClassCastException.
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
     * Does nothing when the recognizer has no callback or the activity has no imageProcessor.
     * Otherwise it resets isProcessing and clears the overlay before starting a new translation.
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
                // A recognized language equal to lang1Code means lang1 to lang2. Every other
                // value, lang2Code included, is treated as lang2 to lang1.
                if (hocrResult.language.equals(activity.lang1Code)) {
                    sourceLang = activity.lang1Code;
                    destLang  = activity.lang2Code;
                } else {
                    sourceLang = activity.lang2Code;
                    destLang = activity.lang1Code;
                }

                String srcLangCode = sourceLang;
                String sourceLangCode = srcLangCode;
                // The four Chinese locale tags are replaced by the Language enum's simplified or
                // traditional Google codes before shortening.
                if (srcLangCode.equals("cmn-Hans-CN") || sourceLangCode.equals("cmn-Hans-HK")) {
                    sourceLangCode = Language.CHINESE_SIMPLIFIED_GOOGLE.toString();
                }
                if (sourceLangCode.equals("cmn-Hant-TW") || sourceLangCode.equals("yue-Hant-HK")) {
                    sourceLangCode = Language.CHINESE_TRADITIONAL_GOOGLE.toString();
                }
                // Keeps the text before the first hyphen, so "en-US" gives "en", shown as "EN".
                // With no hyphen (sep -1) or a leading one (sep 0), the whole code is shown.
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

                // Built from the full locale tags, not the shortened display codes. It is stored
                // in a static field, so each new result overwrites the previous one.
                PhotoTranslateActivity.translatedContent =
                        new TranslatedTextContent(hocrResult, sourceLang, destLang, activity.imageWidth, activity.imageHeight);

                activity.sourceLangTvPhrase.setText(PhotoTranslateActivity.translatedContent.getSourceText());
                // A fresh task is created for every result, and the content is passed to execute
                // as a one-element array.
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
                // Kinds other than 26 fall through and the response is ignored.
                IsEnvReadyResult result = (IsEnvReadyResult) response;
                Log.i("IapRequestHelper", "isEnvReady, success");
                ((billing.IapCallback) target).onSuccess(result);
                break;
        }
    }

    /**
     * Kind 23 shows the wrapped Field. All other kinds use Object's default form.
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

    public DispatchingCallback(Object target, int kind)    {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds its own target from the mode: 18 an empty HashMap, 15 the platform AndroidKeyStore.
     */
    public DispatchingCallback(int mode) {
        this.kind = mode;
        switch (mode) {
            case 18:
                this.target = new HashMap();
                break;
            case 15:
                try {
                    // Loading with a null parameter initializes the store. Any
                    // GeneralSecurityException or IOException becomes an IllegalStateException, so
                    // construction fails rather than returning an unloaded store.
                    KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                    this.target = ks;
                    ks.load(null);
                } catch (GeneralSecurityException | IOException e) {
                    throw new IllegalStateException(e);
                }
                break;
            default:
                // Every other mode leaves the target null. Mode 23 then makes toString fail, while
                // other modes fall back to Object's form.
                this.target = null;
                break;
        }
    }

}
