/*
 * Holds the shared state for offline translation models: a singleton, the table from locale tag to
 * model code, the tags whose downloads are pending, and the set of models on the device.
 * TranslateManager creates the instance and sets its listener. getModels starts an asynchronous
 * fetch through the HMS MLLocalModelManager, and ModelsLoadListener fills the static models set
 * when that fetch completes. The collections are static or reached through instance, so the other
 * classes in the package read and change them directly.
 */
package app.languages;

import android.os.Handler;
import android.os.Looper;

import app.measurement.CallbackHolder;

import com.huawei.hms.mlsdk.model.download.MLLocalModelManager;
import com.huawei.hms.mlsdk.translate.local.MLLocalTranslatorModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class ModelManager {

    /**
     * Singleton created by the TranslateManager constructor; the listener classes dereference it,
     * so it must exist before any model task completes.
     */
    public static ModelManager instance;
    /**
     * Receives onModelsLoaded, onDownloaded and onError; TranslateManager replaces it with the
     * latest caller's listener.
     */
    public TranslateListener listener = null;
    public MLLocalModelManager modelManager = null;

    /**
     * Maps locale tags to translator model codes; it is static, so it is built once and shared.
     */
    public static HashMap languageMap;
    /**
     * Progress of the model list: 0 means not requested, 1 means the fetch has started, 2 means
     * loaded. getModels uses it to start only one fetch.
     */
    public int state = 0;

    /**
     * Language tags as passed to downloadModel, not model codes, whose downloads are in progress.
     */
    public static ArrayList downloading;
    /**
     * Models on the device plus the entries that ModelsLoadListener and ModelDownloadListener add;
     * it is null until the first fetch succeeds.
     */
    public static Set models;

    public ModelManager(TranslateListener instance) {
        new Handler(Looper.getMainLooper());
        if (listener != instance) {
            listener = instance;
        }
        state = 0;
        modelManager = MLLocalModelManager.getInstance();
        // Both static collections are created only if absent, so a second instance keeps the
        // existing table and the pending downloads.
        if (languageMap == null) {
            initLanguageMap();
        }
        if (downloading == null) {
            downloading = new ArrayList();
            downloading.clear();
        }
    }

    /**
     * Keys are matched exactly and case-sensitively, and several tags share one code. Every "en-*"
     * tag gives "en"; "cmn-Hant-TW" and "yue-Hant-HK" give "zh-HK"; "iw-IL" and "iw" give "he";
     * "nb-NO" gives "no". Bare codes such as "el" map to themselves, so callers may pass either
     * form.
     */
    public static void initLanguageMap() {
        languageMap = new HashMap(59);
        languageMap.put("ar-EG", "ar");
        languageMap.put("ar-IL", "ar");
        languageMap.put("ar-JO", "ar");
        languageMap.put("ar-KW", "ar");
        languageMap.put("ar-LB", "ar");
        languageMap.put("ar-QA", "ar");
        languageMap.put("ar-SA", "ar");
        languageMap.put("ar-AE", "ar");
        languageMap.put("bg-BG", "bg");
        languageMap.put("ca-ES", "ca");
        languageMap.put("cmn-Hans-CN", "zh");
        languageMap.put("cmn-Hans-HK", "zh");
        languageMap.put("cmn-Hant-TW", "zh-HK");
        languageMap.put("yue-Hant-HK", "zh-HK");
        languageMap.put("cs-CZ", "cs");
        languageMap.put("nl-NL", "nl");
        languageMap.put("en-AU", "en");
        languageMap.put("en-CA", "en");
        languageMap.put("en-IN", "en");
        languageMap.put("en-NZ", "en");
        languageMap.put("en-ZA", "en");
        languageMap.put("en-GB", "en");
        languageMap.put("en-US", "en");
        languageMap.put("en-001", "en");
        languageMap.put("fi-FI", "fi");
        languageMap.put("fr-FR", "fr");
        languageMap.put("de-DE", "de");
        languageMap.put("hu-HU", "hu");
        languageMap.put("is-IS", "is");
        languageMap.put("id-ID", "id");
        languageMap.put("it-IT", "it");
        languageMap.put("ja-JP", "ja");
        languageMap.put("ko-KR", "ko");
        languageMap.put("nb-NO", "no");
        languageMap.put("pl-PL", "pl");
        languageMap.put("pt-BR", "pt");
        languageMap.put("pt-PT", "pt");
        languageMap.put("ro-RO", "ro");
        languageMap.put("ru-RU", "ru");
        languageMap.put("sr-Cyrl-Rs", "sr");
        languageMap.put("sr", "sr");
        languageMap.put("sk-SK", "sk");
        languageMap.put("es-AR", "es");
        languageMap.put("es-BO", "es");
        languageMap.put("es-CL", "es");
        languageMap.put("es-CO", "es");
        languageMap.put("es-CR", "es");
        languageMap.put("es-DO", "es");
        languageMap.put("es-EC", "es");
        languageMap.put("es-SV", "es");
        languageMap.put("es-GT", "es");
        languageMap.put("es-HN", "es");
        languageMap.put("es-MX", "es");
        languageMap.put("es-NI", "es");
        languageMap.put("es-PA", "es");
        languageMap.put("es-PY", "es");
        languageMap.put("es-PE", "es");
        languageMap.put("es-PR", "es");
        languageMap.put("es-ES", "es");
        languageMap.put("es-US", "es");
        languageMap.put("es-UY", "es");
        languageMap.put("es-VE", "es");
        languageMap.put("sv-SE", "sv");
        languageMap.put("tr-TR", "tr");
        languageMap.put("ms-MY", "ms");
        languageMap.put("iw-IL", "he");
        languageMap.put("he-HE", "he");
        languageMap.put("he", "he");
        languageMap.put("iw", "he");
        languageMap.put("el", "el");
        languageMap.put("da", "da");
        languageMap.put("et", "et");
        languageMap.put("fa", "fa");
        languageMap.put("hi", "hi");
        languageMap.put("lv", "lv");
        languageMap.put("sl", "sl");
        languageMap.put("th", "th");
        languageMap.put("uk", "uk");
        languageMap.put("ur", "ur");
        languageMap.put("vi", "vi");
        languageMap.put("bn", "bn");
        languageMap.put("hr", "hr");
        languageMap.put("tl", "tl");
        languageMap.put("ka", "ka");
        languageMap.put("mk", "mk");
        languageMap.put("mt", "mt");
        languageMap.put("ta", "ta");
        languageMap.put("te", "te");
        languageMap.put("mr", "mr");
    }

    /**
     * Returns the cached model set, or null while it has not been fetched. The first call made
     * while an instance exists starts the asynchronous fetch, and its result arrives later through
     * ModelsLoadListener.
     */
    public static Set getModels() {
        if (models == null) {
            ModelManager modelManager = instance;
            if (modelManager != null) {
                if (modelManager.modelManager == null) {
                    instance.modelManager = MLLocalModelManager.getInstance();
                }
                ModelManager current = instance;
                if (current.state == 0) {
                    current.state = 1;
                    current.modelManager.getModels(MLLocalTranslatorModel.class).
                    addOnSuccessListener(new ModelsLoadListener()).
                    addOnFailureListener(new CallbackHolder(4, null, null));
                }
            }
        }

        // Each call that finds the set sets state to 2 and fires onModelsLoaded again, so a
        // listener can receive it more than once.
        if (models != null) {
            ModelManager modelManager = instance;
            modelManager.state = 2;
            TranslateListener listener = modelManager.listener;
            if (listener != null) {
                listener.onModelsLoaded();
            }
        }
        return models;
    }
}
