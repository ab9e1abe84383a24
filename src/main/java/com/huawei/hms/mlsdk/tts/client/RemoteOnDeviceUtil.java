/*
 * Loads the TTS module list from the bundled asset tts_sdk_model_config.json and checks the app's
 * manifest meta-data to see which framework model packages are declared. Each public method
 * re-reads and re-parses the asset, so nothing is cached between calls. getRemoteOnDeviceTts
 * matches a requested model name to a module, preferring one whose package is declared and
 * otherwise taking the lite path. It then builds a ModuleInfo for TtsClientManager.createDelegate.
 * The speaker and framework queries share the same config parsing and the same meta-data lookup.
 */
package com.huawei.hms.mlsdk.tts.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.audio.LogUtil;
import com.huawei.hms.mlsdk.audio.TtsLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.tts.model.LanguageInfo;
import com.huawei.hms.mlsdk.tts.model.ModuleInfoBean;
import com.huawei.hms.mlsdk.tts.model.SpeakerInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteOnDeviceUtil {

    /**
     * Lines are concatenated without separators, which JSON tolerates because newlines are only
     * whitespace. On a read failure the error is logged and parsing goes on with whatever text was
     * read. Empty or partial text makes the JSONObject constructor throw, so the caller gets the
     * empty list.
     */
    public static List<ModuleInfoBean> loadModuleInfos() {
        Context context = MLApplication.getInstance().getAppContext();
        StringBuilder sb = new StringBuilder();
        List<ModuleInfoBean> modelModules;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufReader = null;
        try {
            inputStreamReader = new InputStreamReader(
                    context.getAssets().open("tts_sdk_model_config.json"), StandardCharsets.UTF_8);
            bufReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            SmartLog.e("FileUtils", "file read failed:" + e.getMessage());
        } finally {
            // Each reader is closed in its own try block, so a failure closing the first one still
            // lets the second one be closed.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    LogUtil.logException(e, LogUtil.createBuilder("readFile close stream failed: "), "FileUtils");
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    LogUtil.logException(e, LogUtil.createBuilder("readFile close stream failed: "), "FileUtils");
                }
            }
        }
        SmartLog.d("FileUtils", sb.toString());
        String mConfigs = sb.toString().trim();
        // Starting from an empty list means a JSONException leaves an empty result rather than
        // null.
        modelModules = new ArrayList<ModuleInfoBean>();
        try {
            JSONObject jsonObject = new JSONObject(mConfigs);
            JSONArray modelModulesJSONArray = jsonObject.getJSONArray("modelModules");
            Gson gson = new Gson();
            // The TypeToken carries the generic element type, so each entry of the "modelModules"
            // array becomes a ModuleInfoBean.
            modelModules = gson.fromJson(modelModulesJSONArray.toString(), new TypeToken<List<ModuleInfoBean>>() {}.getType());
        } catch (JSONException e) {
            TtsLog.error("RemoteOnDeviceUtil", e.getMessage());
        }
        return modelModules;
    }

    /**
     * Synchronized on the class, so concurrent callers resolve modules and create delegates one at
     * a time. Returns null when no module's framework occurs in modelName.
     */
    public synchronized static DynamicTtsDelegate getRemoteOnDeviceTts(String modelName) throws RuntimeException {
        Context context = MLApplication.getInstance().getAppContext();
        List<ModuleInfoBean> modelModules = loadModuleInfos();
        List<String> speakersList = getModelNames(modelModules);
        TtsLog.verbose("RemoteOnDeviceUtil",
                "support speakers list==" + new Gson().toJson(speakersList));
        ModuleInfoBean moduleInfoBean = null;
        boolean liteFlag = false;
        // The installed-package path is tried only for names listed as a speaker's model name
        // somewhere in the config.
        if (speakersList.contains(modelName)) {
            for (ModuleInfoBean moduleInfo : modelModules) {
                String framework = moduleInfo.getFramework();
                // This is a substring test, not equality: a modelName such as "abc-voice1" matches
                // a module whose framework is "abc". The first match in config order whose
                // meta-data entry is non-empty wins.
                if (modelName.contains(framework)) {
                    String versionKey = "com.huawei.hms.client.service.name:"
                            + "ml-computer-voice-tts-model-" + framework;
                    String ocrVersion = RemoteOnDeviceUtil.getMetaDataString(context, versionKey);
                    // A non-empty meta-data value under the key built from the framework name
                    // means that framework's model package is declared for this app.
                    if (!TextUtils.isEmpty(ocrVersion)) {
                        moduleInfoBean = moduleInfo;
                        break;
                    }
                }
            }
        }
        // No installed model APK matched; fall back to the lite module.
        if (moduleInfoBean == null) {
            List<ModuleInfoBean> modelModules1 = loadModuleInfos();
            for (ModuleInfoBean moduleInfo : modelModules1) {
                String framework = moduleInfo.getFramework();
                if (modelName.contains(framework)) {
                    moduleInfoBean = moduleInfo;
                    break;
                }
            }
            // Set whenever this fallback runs, even if the loop found no module, so ModuleInfo
            // records that the lite path was taken.
            liteFlag = true;
            Log.d("RemoteOnDeviceUtil", "getRemoteOnDeviceTts:liteFlag ->" + liteFlag);
        }
        DynamicTtsDelegate delegate = null;
        // A module with an empty framework name is skipped here, because the creator class and
        // module name are both built from it.
        if (moduleInfoBean != null
                && !TextUtils.isEmpty(moduleInfoBean.getFramework())) {
            String creatorClass = "com.huawei.hms.mlkit.tts." + moduleInfoBean.getFramework() + ".TtsCreator";
            String moduleName = "huawei_module_mlkit_tts_" + moduleInfoBean.getFramework();
            // The minimum APK version is a fixed constant, and liteFlag tells the module which
            // path selected it.
            ModuleInfo moduleInfo = new ModuleInfo(moduleName, creatorClass, 10002300, liteFlag);
            delegate = TtsClientManager.createDelegate(moduleInfo);
        }
        return delegate;
    }

    /**
     * Lists, in config order, the frameworks whose meta-data key holds a non-empty value. It
     * returns an empty list when the config is empty or could not be parsed.
     */
    public static List<String> getAvailableFrameworks() {
        List<String> availableFrameworks = new ArrayList<String>();
        Context context = MLApplication.getInstance().getAppContext();
        List<ModuleInfoBean> modelModules = loadModuleInfos();
        if (modelModules == null || modelModules.size() <= 0) {
            return availableFrameworks;
        }
        for (ModuleInfoBean moduleInfo : modelModules) {
            String versionKey = "com.huawei.hms.client.service.name:"
                    + "ml-computer-voice-tts-model-" + moduleInfo.getFramework();
            String ocrVersion = RemoteOnDeviceUtil.getMetaDataString(context, versionKey);
            if (!TextUtils.isEmpty(ocrVersion)) {
                availableFrameworks.add(moduleInfo.getFramework());
                TtsLog.info("RemoteOnDeviceUtil", "Invoke the algorithm APK of the " + moduleInfo.getFramework());
            }
        }
        return availableFrameworks;
    }

    /**
     * Flattens module to language to speaker into one list of model names. Null or empty language
     * and speaker lists are skipped, and duplicate names are kept.
     */
    private static List<String> getModelNames(List<ModuleInfoBean> modelModules) {
        List<String> speakerList = new ArrayList<String>();
        for (ModuleInfoBean imd : modelModules) {
            List<LanguageInfo> linfos = imd.getLanguages();
            if (linfos != null && linfos.size() > 0) {
                for (LanguageInfo info : linfos) {
                    List<SpeakerInfo> speakers = info.getSpeakers();
                    if (speakers != null && speakers.size() > 0) {
                        for (SpeakerInfo sinfo : speakers) {
                            speakerList.add(sinfo.getModelName());
                        }
                    }
                }
            }
        }
        return speakerList;
    }

    public static List<String> getAllModelNames() {
        List<ModuleInfoBean> modelModules = loadModuleInfos();
        List<String> speakersList = getModelNames(modelModules);
        return speakersList;
    }

    /**
     * Collects speakers whose accuracy level equals the argument, taken only from modules whose
     * framework exactly equals an available framework. This is stricter than the substring match
     * in getRemoteOnDeviceTts. Results follow the order of availableFrameworks and then the order
     * of the config.
     */
    public static synchronized List<SpeakerInfo> getSpeakersByAccuracy(String modelAccuracyLevel) {
        List<SpeakerInfo> accuracyLevelSpeakers = new ArrayList<SpeakerInfo>();
        List<String> availableFrameworks = getAvailableFrameworks();
        List<ModuleInfoBean> modelModules = loadModuleInfos();
        for (String modelNameLevel : availableFrameworks) {
            for (ModuleInfoBean imd : modelModules) {
                if (modelNameLevel.equals(imd.getFramework())) {
                    List<LanguageInfo> linfos = imd.getLanguages();
                    if (linfos != null && linfos.size() > 0) {
                        Iterator<LanguageInfo> iterator = linfos.iterator();
                        while (iterator.hasNext()) {
                            List<SpeakerInfo> speakers = iterator.next().getSpeakers();
                            for (SpeakerInfo sinfo : speakers) {
                                String accuracyLevel = sinfo.getModelAccuracyLevel();
                                if (accuracyLevel.equals(modelAccuracyLevel)) {
                                    accuracyLevelSpeakers.add(sinfo);
                                }
                            }
                        }
                    }
                }
            }

        }
        return accuracyLevelSpeakers;
    }

    /**
     * Returns "" when the key is absent, when the manifest has no meta-data, or when the package
     * lookup fails, so callers can test the result with TextUtils.isEmpty.
     */
    public static String getMetaDataString(Context appContext, String metaDataName) {
        String value = "";
        try {
            ApplicationInfo appInfo = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle appInfoMetaData = appInfo.metaData;
            if (null != appInfoMetaData) {
                value = appInfoMetaData.getString(metaDataName, "");
            } else {
                TtsLog.info("RemoteOnDeviceUtil", "appInfo is null or appInfo metaData is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            TtsLog.error("RemoteOnDeviceUtil",
                    "PackageManager.NameNotFoundException = " + e.getMessage());
        }
        return value;
    }
}
