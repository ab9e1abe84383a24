// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.model.download.MLLocalModelManager. There is
// no Huawei model server: a "download" of a model named by a language code records the model as
// installed (in the app's private preferences once MLApplication has a context, else in memory) when
// the device has an active network, and the other calls read and change that record.
package com.huawei.hms.mlsdk.model.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLRemoteModel;
import com.huawei.hms.mlsdk.translate.local.MLLocalTranslatorModel;
import com.huawei.hms.mlsdk.tts.MLTtsLocalModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MLLocalModelManager {
    private static final String PREFS = "hms_local_models";
    private static final String KEY = "installed";
    private static final long MODEL_SIZE = 1024L;

    private static MLLocalModelManager instance;
    private final Set<String> memory = new HashSet<>();

    public static synchronized MLLocalModelManager getInstance() {
        if (instance == null) {
            instance = new MLLocalModelManager();
        }
        return instance;
    }

    private static String key(MLRemoteModel model) {
        return model.getClass().getSimpleName() + ":" + model.getModelName();
    }

    private SharedPreferences prefs() {
        Context context = MLApplication.getInstance().getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized Set<String> installed() {
        SharedPreferences prefs = prefs();
        return prefs == null ? new HashSet<>(memory) : new HashSet<>(prefs.getStringSet(KEY, new HashSet<>()));
    }

    private synchronized void store(Set<String> models) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            memory.clear();
            memory.addAll(models);
        } else {
            prefs.edit().putStringSet(KEY, models).commit();
        }
    }

    public Task<Void> downloadModel(MLRemoteModel model, MLModelDownloadStrategy strategy) {
        return downloadModel(model, strategy, null);
    }

    /**
     * The strategy argument is ignored here; in the SDK it can hold a download back until, for
     * example, Wi-Fi is available.
     */
    public Task<Void> downloadModel(MLRemoteModel model, MLModelDownloadStrategy strategy, MLModelDownloadListener listener) {
        Task<Void> task = new Task<>();
        if (model == null || !isLanguageCode(model.getModelName())) {
            task.setException(new MLException("No model is named " + (model == null ? null : model.getModelName()), 5));
            return task;
        }
        Context context = MLApplication.getInstance().getAppContext();
        NetworkInfo network = context == null ? null
                : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            task.setException(new MLException("Download model failed: no network", 2));
            return task;
        }
        if (listener != null) {
            // Reported once with a fixed 1024 of 1024, unlike the SDK, which reports the model's
            // real sizes as bytes arrive.
            listener.onProcess(MODEL_SIZE, MODEL_SIZE);
        }
        Set<String> models = installed();
        models.add(key(model));
        store(models);
        task.setResult(null);
        return task;
    }

    /** Models are named by language codes (the SDK's "zh-HK" among them). */
    private static boolean isLanguageCode(String name) {
        return name != null && Arrays.asList(Locale.getISOLanguages()).contains(Locale.forLanguageTag(name).getLanguage());
    }

    /** Whether the translation model of the language code is installed (for the translator stand-in). */
    public boolean isInstalled(String languageCode) {
        return languageCode != null && installed().contains(key(new MLLocalTranslatorModel.Factory(languageCode).create()));
    }

    public Task<Boolean> isModelExist(MLRemoteModel model) {
        Task<Boolean> task = new Task<>();
        task.setResult(installed().contains(key(model)));
        return task;
    }

    public Task<Void> deleteModel(MLRemoteModel model) {
        Task<Void> task = new Task<>();
        Set<String> models = installed();
        if (!models.remove(key(model))) {
            task.setException(new IllegalStateException("model is not downloaded: " + model.getModelName()));
            return task;
        }
        store(models);
        task.setResult(null);
        return task;
    }

    public <T extends MLRemoteModel> Task<Set<T>> getModels(Class<T> type) {
        Set<T> models = new HashSet<>();
        String prefix = type.getSimpleName() + ":";
        for (String entry : installed()) {
            if (!entry.startsWith(prefix)) {
                continue;
            }
            String name = entry.substring(prefix.length());
            Object model;
            if (type == MLLocalTranslatorModel.class) {
                model = new MLLocalTranslatorModel.Factory(name).create();
            } else {
                model = new MLTtsLocalModel.Factory(name).create();
            }
            models.add(type.cast(model));
        }
        Task<Set<T>> task = new Task<>();
        task.setResult(models);
        return task;
    }
}
