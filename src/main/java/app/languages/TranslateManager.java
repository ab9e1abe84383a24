/*
 * Provides the static entry points for offline translation: mapping locale tags to model codes,
 * listing, downloading and deleting local models, and translating text. Each method works on the
 * shared state in ModelManager. The asynchronous SDK tasks report back through
 * ModelDownloadListener, ModelsLoadListener and TranslateTaskListener, which reach the app's
 * TranslateListener or TranslateCallback. getInstance should run first, because it creates the
 * ModelManager.instance that downloadModel and deleteModel use. Every method acts only while the
 * static state is 1; otherwise it returns null, an empty value or false.
 */
package app.languages;

import com.google.android.gms.internal.measurement.v5_2;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.model.download.MLModelDownloadStrategy;
import com.huawei.hms.mlsdk.translate.MLTranslatorFactory;
import com.huawei.hms.mlsdk.translate.local.MLLocalTranslateSetting;
import com.huawei.hms.mlsdk.translate.local.MLLocalTranslator;
import com.huawei.hms.mlsdk.translate.local.MLLocalTranslatorModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import app.measurement.CallbackHolder;
import app.models.ModelDeleteListener;
import util.EventBundleFactory;

public final class TranslateManager {
    
    public ModelManager manager = null;

    public static TranslateManager instance;
    /**
     * Gate for the whole API. The "!= 0 && == 1" tests reduce to "== 1", and nothing shown here
     * changes the value.
     */
    public static int state = 1;

    /**
     * Creates the ModelManager singleton on first use and points its listener at the caller's
     * listener, so only one listener receives events at a time.
     */
    public TranslateManager(TranslateListener listener) {
        if (ModelManager.instance == null) {
            ModelManager.instance = new ModelManager(listener);
        }
        if (ModelManager.instance.listener != listener) {
            ModelManager.instance.listener = listener;
        }
        manager = ModelManager.instance;
    }

    /**
     * Deletes the local model that lang maps to, e.g. "fr-FR" maps to "fr". It does nothing if the
     * tag is unknown, the models are not loaded yet, or the model is not in the set.
     */
    public static void deleteModel(String lang, ModelCallback modelCallback) {
        int currentState = state;
        if (currentState != 0 && currentState == 1) {
            if (ModelManager.languageMap == null) {
                ModelManager.initLanguageMap();
            }
            String modelCode = (String) ModelManager.languageMap.get(lang);
            if (modelCode != null && ModelManager.models != null) {
                MLLocalTranslatorModel model = new MLLocalTranslatorModel.Factory(modelCode).create();
                if (ModelManager.models.contains(model)) {
                    if (!modelCode.equals("en")) {
                        ModelManager.instance.modelManager.deleteModel(model).
                        addOnSuccessListener(new ModelDeleteListener(model, modelCallback, modelCode)).
                        addOnFailureListener(new CallbackHolder(12, modelCallback, modelCode));
                    } else {
                        modelCallback.onDeleted();
                    }
                }
            }
        }
    }

    /**
     * args[0], when given, is the API key. It is applied only if MLApplication says no key was set
     * by the CP. Without a key, the listener gets onError with the mapped code and no download
     * starts.
     */
    public static void downloadModel(String lang, Object... args) {
        int currentState = state;
        if (currentState != 0 && currentState == 1) {
            String apiKey = args.length > 0 ? (String) args[0] : null;
            if (ModelManager.languageMap == null) {
                ModelManager.initLanguageMap();
            }
            String modelCode = (String) ModelManager.languageMap.get(lang);
            // Duplicate requests are checked by the raw tag, so "en-US" and "en-GB" are tracked as
            // two entries even though both map to "en".
            if (modelCode != null && ModelManager.downloading != null && !ModelManager.downloading.contains(lang)) {
                MLApplication application = MLApplication.getInstance();
                if (application != null && !application.isSetByCP()) {
                    if (apiKey == null) {
                        ModelManager modelManager = ModelManager.instance;
                        if (modelManager != null) {
                            TranslateListener listener = modelManager.listener;
                            if (listener != null) {
                                listener.onError(modelCode, "No api key setted");
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                    application.setApiKey(apiKey);
                }
                MLLocalTranslatorModel model = new MLLocalTranslatorModel.Factory(modelCode).create();
                MLModelDownloadStrategy strategy = new MLModelDownloadStrategy.Factory().create();
                // The tag is listed before the task starts, so isDownloading reports it at once;
                // ModelDownloadListener removes it on success.
                ModelManager.downloading.add(lang);
                ModelManager.instance.modelManager.downloadModel(model, strategy).
                addOnSuccessListener(new ModelDownloadListener(model, lang, modelCode)).
                addOnFailureListener(new CallbackHolder(3, lang, modelCode));
            }
        }
    }

    /**
     * Returns one LanguageItem per model code in ModelManager.models, or null while the fetch is
     * still running. With loadFirst true, getModels runs before the state check, so the fetch can
     * start even while the API is gated.
     */
    public static ArrayList getLanguages(boolean loadFirst) {
        Set set;
        if (loadFirst) {

            Set models = ModelManager.getModels();
            int currentState = state;

            if (currentState != 0 && currentState == 1 && models != null) {
                ArrayList languages = new ArrayList();

                for (MLLocalTranslatorModel model : (Set<MLLocalTranslatorModel>) models) {
                    languages.add(new LanguageItem(model.getLanguageCode()));
                }

                return languages;
            }

            return null;
        }

        int currentState = state;
        if (currentState != 0 && currentState == 1) {
            set = ModelManager.getModels();
            if (set != null) {
                ArrayList languages = new ArrayList();
                for (MLLocalTranslatorModel model : (Set<MLLocalTranslatorModel>) set) {
                    languages.add(new LanguageItem(model.getLanguageCode()));
                }
                return languages;
            }
        }
        return null;
    }

    /**
     * Strips the parts after the first "-" or "_" from each pending tag: "en-US" becomes "en",
     * "pt_BR" becomes "pt", and "cmn-Hans-CN" becomes "cmn". Returns null if the downloading list
     * was never created.
     */
    public static ArrayList getDownloadingLanguages() {
        int currentState = state;
        if (currentState != 0 && currentState == 1) {
            ArrayList languages = new ArrayList();
            ArrayList downloadingList = ModelManager.downloading;
            if (downloadingList == null) {
                return null;
            }

            Iterator it = downloadingList.iterator();

            while (it.hasNext()) {
                languages.add(((String) it.next()).split("-")[0].split("_")[0]);
            }

            return languages;
        }
        return new ArrayList();
    }

    /**
     * Creates the singleton on the first call; later calls rebind the ModelManager listener to the
     * new listener, replacing the previous one.
     */
    public static TranslateManager getInstance(TranslateListener listener) {
        if (instance == null) {
            instance = new TranslateManager(listener);
        }

        TranslateManager translateManager = instance;

        if (translateManager.manager.listener != listener) {
            instance.manager.listener = listener;
        }

        return instance;
    }

    /**
     * Looks up the model code for an exact tag: "nb-NO" gives "no", and an unknown tag such as
     * "en-us" gives "".
     */
    public static String mapLanguage(String lang) {
        int currentState = state;
        if (currentState != 0 && currentState == 1) {

            if (ModelManager.languageMap == null) {
                ModelManager.initLanguageMap();
            }
            return ModelManager.languageMap.containsKey(lang) ? (String) ModelManager.languageMap.get(lang) : "";
        }
        return "";
    }

    /**
     * True only for exact keys of languageMap, so case and spelling must match, e.g. "sr-Cyrl-Rs".
     */
    public static boolean isSupported(String lang) {
        int currentState = state;
        if (currentState != 0 && currentState == 1) {
            if (ModelManager.languageMap == null) {
                ModelManager.initLanguageMap();
            }
            return ModelManager.languageMap.containsKey(lang);
        }

        return false;
    }

    public static boolean isDownloading(String lang) {
        int currentState = state;
        if (currentState != 0 && currentState == 1) {
            ArrayList downloadingList = ModelManager.downloading;
            return downloadingList != null && downloadingList.contains(lang);
        }
        return false;
    }

    /**
     * Translates text asynchronously with a new local translator built for the mapped source and
     * target codes.
     */
    public static void translate(String text, String sourceLang, String targetLang, TranslateCallback translateCallback) {
        int currentState = state;
        if (currentState != 0 && currentState == 1) {
            String word;
            if (ModelManager.languageMap == null) {
                ModelManager.initLanguageMap();
            }

            String sourceCode = (String) ModelManager.languageMap.get(sourceLang);
            String targetCode = (String) ModelManager.languageMap.get(targetLang);
            MLLocalTranslateSetting setting = new MLLocalTranslateSetting.Factory().setSourceLangCode(sourceCode).setTargetLangCode(targetCode).create();
            MLLocalTranslator localTranslator = MLTranslatorFactory.getInstance().getLocalTranslator(setting);

            // For source languages with letter case, lower-case words that are capitalized only because they start a sentence
            if (!sourceLang.contains("ar") && !sourceLang.contains("iw") && !sourceLang.contains("fa") && !sourceLang.contains("ur") && !sourceLang.contains("cmn-Hans") && !sourceLang.contains("yue-Hant") && !sourceLang.contains("zh") && !sourceLang.equals("hi") && !sourceLang.equals("gu") && !sourceLang.contains("he") && !sourceLang.equals("ko-KR") && !sourceLang.equals("ko") && !sourceLang.equals("ja-JP") && !sourceLang.equals("ja") && !sourceLang.equals("bn") && !sourceLang.equals("te") && !sourceLang.equals("th") && !sourceLang.equals("ta") && text != null && !text.equals("")) {
                // Walks adjacent word pairs starting at index 1. On the first pass it checks the
                // first word; after that, it checks a word whose predecessor contains ".", "!" or
                // "?". A checked word is lower-cased when its only capital is its first letter. So
                // "Hello world. The End" becomes "hello world. the End", and a lone "I" becomes
                // "i". A one-word text never enters the loop and stays unchanged.
                int index = 1;
                String[] words = text.split("\\s");

                while (true) {
                    int length = words.length;
                    if (index >= length) {
                        break;
                    }

                    word = words[index - 1];
                    String nextWord = words[index];
                    if (word.contains(".") || word.contains("!") || word.contains("?") || word.contains("\\n") || word.contains("\\t") || index == 1) {
                        if (index != 1) {
                            word = nextWord;
                        }

                        char[] chars = word.toCharArray();
                        int nonUpperCount = 0;

                        for (char c : chars) {
                            nonUpperCount += Character.isUpperCase(c) ? 0 : 1;
                        }

                        if (nonUpperCount == word.length() - 1 && Character.isUpperCase(chars[0])) {
                            String lowerCase = word.toLowerCase();

                            if (index == 1) {
                                words[0] = lowerCase;
                            } else {
                                words[index] = lowerCase;
                            }
                        }
                    }

                    index++;
                }

                // The words are rejoined with the " " separator and then trimmed, so the original
                // whitespace removed by the split is not restored.
                String joined = "";
                for (String part : words) {
                    joined = EventBundleFactory.concat(v5_2.f(joined).append(part).toString(), " ");
                }

                text = joined.trim();
            }

            // TranslateTaskListener stops this per-call translator after either outcome.
            localTranslator.asyncTranslate(text)
            .addOnSuccessListener(new TranslateTaskListener(localTranslator, translateCallback))
            .addOnFailureListener(new TranslateTaskListener(localTranslator, translateCallback));
        }
    }
}
