/*
 * Supplies the TTS-specific rules for storing and checking downloaded model config. Each method
 * parses the server's JSON query response with Gson and uses only the first entry of its data
 * list. From that entry it builds config items keyed by the remote model's name: a
 * "-model-version" suffix, a "-hash" suffix, and the bare name. The deletion list names the same
 * three keys, and the two update checks read them back from a stored config map. No state is kept
 * between calls, so every method re-parses the response body it is given.
 */
package com.huawei.hms.mlsdk.tts.download.strategy;

import com.google.gson.Gson;
import com.huawei.hms.mlsdk.audio.TtsLog;
import com.huawei.hms.mlsdk.model.download.MLRemoteModel;
import com.huawei.hms.mlsdk.model.download.impl.ModelResponse;
import com.huawei.hms.mlsdk.model.download.strategy.ModelConfigManagerStrategy;
import com.huawei.hms.mlsdk.tts.download.utils.ModelLevelUtils;
import com.huawei.hms.mlsdk.tts.engine.annotation.KeepTTS;
import com.huawei.hms.mlsdk.tts.engine.common.ModelUrl;
import com.huawei.hms.mlsdk.tts.engine.common.ModelUrlQueryResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManager extends ModelConfigManagerStrategy {
    @Override
    @KeepTTS
    public Map<String, String> getAddConfigItem(MLRemoteModel mlRemoteModel, String currentHash, ModelResponse modelUrl) {
        ModelUrlQueryResponse modelUrlQueryResponse =
                (ModelUrlQueryResponse) (new Gson()).fromJson(modelUrl.getResponseBody(), ModelUrlQueryResponse.class);
        // Only the first data entry counts; an absent or empty data list yields an empty map, so
        // no items are added.
        if (modelUrlQueryResponse.getData() != null && !modelUrlQueryResponse.getData().isEmpty()) {
            ModelUrl modelUrlObj = (ModelUrl) modelUrlQueryResponse.getData().get(0);
            HashMap<String, String> map = new HashMap<>();
            // Example: remote model "zh" with a server entry named "zh-tts" at version "5" gives
            // "zh-model-version"="5", "zh-hash"=currentHash, and "zh"="zh-tts-5", which is also
            // the zip name DownloadManager builds without ".zip".
            map.put(mlRemoteModel.getModelName() + "-model-version", modelUrlObj.getModelVersion());
            map.put(mlRemoteModel.getModelName() + "-hash", currentHash);
            map.put(mlRemoteModel.getModelName(), modelUrlObj.getModelName() + "-" + modelUrlObj.getModelVersion());
            return map;
        } else {
            return Collections.emptyMap();
        }
    }

    @Override
    @KeepTTS
    public List<String> getDeleteConfigItem(MLRemoteModel mlRemoteModel) {
        // These keys mirror exactly those written by getAddConfigItem, so deleting them removes
        // every item that method adds.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(mlRemoteModel.getModelName());
        arrayList.add(mlRemoteModel.getModelName() + "-model-version");
        arrayList.add(mlRemoteModel.getModelName() + "-hash");
        return arrayList;
    }

    @Override
    @KeepTTS
    public String getConfigFileName(MLRemoteModel mlRemoteModel) {
        // Every model gets the same config file name; entries are told apart only by their
        // model-name prefixes.
        return "tts";
    }

    @Override
    @KeepTTS
    public String getOriginHash(MLRemoteModel mlRemoteModel, ModelResponse modelResponse) {
        ModelUrlQueryResponse modelUrlQueryResponse =
                (ModelUrlQueryResponse) (new Gson()).fromJson(modelResponse.getResponseBody(), ModelUrlQueryResponse.class);
        if (modelUrlQueryResponse.getData() != null && !modelUrlQueryResponse.getData().isEmpty()) {
            ModelUrl modelUrlObj = (ModelUrl) modelUrlQueryResponse.getData().get(0);
            // The server's SHA-256 value becomes the origin hash; the result is null when there is
            // no data entry.
            return modelUrlObj.getContentSha256();
        } else {
            return null;
        }
    }

    @Override
    @KeepTTS
    public boolean isModelFileNeedUpdate(MLRemoteModel mlRemoteModel, Map<String, String> configItem) {
        // Any missing or empty input (config map, "currentHash" entry, or stored "-hash" entry) is
        // logged and answered with true, so unknown state always triggers an update.
        if (configItem != null && !configItem.isEmpty()) {
            // This reads the plain "currentHash" key, which is separate from the per-model "-hash"
            // key written by getAddConfigItem.
            String currentHash = configItem.get("currentHash");
            if (currentHash != null && !currentHash.isEmpty()) {
                String originHash = configItem.get(mlRemoteModel.getModelName() + "-hash");
                if (originHash != null && !originHash.isEmpty()) {
                    if (!originHash.equals(currentHash))
                        return true;
                    // The stored version is compared as a string with the level from
                    // ModelLevelUtils. Example: "2" against level 3 gives "2".compareTo("3") < 0,
                    // so true. The comparison is lexicographic, so "10" sorts before "9". Level -1
                    // gives "-1", and "2".compareTo("-1") is positive, so the result is false.
                    String modelVersion = configItem.get(mlRemoteModel.getModelName() + "-model-version");
                    return
                            modelVersion.compareTo(String.valueOf(ModelLevelUtils.getModelLevel(mlRemoteModel.getModelName()))) < 0;
                } else {
                    TtsLog.info("ConfigManager", "isModelFileNeedUpdate originHash invalid");
                    return true;
                }
            } else {
                TtsLog.info("ConfigManager", "isModelFileNeedUpdate currentHash invalid");
                return true;
            }
        } else {
            TtsLog.info("ConfigManager", "isModelFileNeedUpdate configItem invalid");
            return true;
        }
    }

    @Override
    @KeepTTS
    public boolean isModelVersionNeedUpdated(MLRemoteModel mlRemoteModel, ModelResponse response, Map<String, String> configItem) {
        // The method returns true for an empty config or a response with no data. Otherwise the
        // result is true only when the server's version string differs from the stored one; a
        // missing stored version is null, so equals fails and the result is true.
        if (configItem != null && !configItem.isEmpty()) {
            ModelUrlQueryResponse modelUrlQueryResponse =
                    (ModelUrlQueryResponse) (new Gson()).fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
            if (modelUrlQueryResponse.getData() != null && !modelUrlQueryResponse.getData().isEmpty()) {
                ModelUrl modelUrlObj = (ModelUrl) modelUrlQueryResponse.getData().get(0);
                String modelVersion = configItem.get(mlRemoteModel.getModelName() + "-model-version");
                return !modelUrlObj.getModelVersion().equals(modelVersion);
            } else {
                TtsLog.info("ConfigManager", "isModelVersionNeedUpdated fromJson invalid");
                return true;
            }
        } else {
            TtsLog.info("ConfigManager", "isModelVersionNeedUpdated configItem invalid");
            return true;
        }
    }
}
