/*
 * Defines how a TTS model is queried and where it is fetched from. The request body is JSON built
 * from the model name, the phone type from CpuTypeDetector, and the level from ModelLevelUtils,
 * and it is sent to a fixed relative path. The server's answer is then read back, using only its
 * first data entry, to produce the zip file name, the download URL, the failure exception, and an
 * analytics tag string. Each response method parses the body on its own with Gson.
 */
package com.huawei.hms.mlsdk.tts.download.strategy;

import com.google.gson.Gson;
import com.huawei.hms.mlsdk.audio.CpuTypeDetector;
import com.huawei.hms.mlsdk.audio.LogUtil;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.model.download.MLRemoteModel;
import com.huawei.hms.mlsdk.model.download.impl.ModelResponse;
import com.huawei.hms.mlsdk.model.download.strategy.ModelDownloadStrategy;
import com.huawei.hms.mlsdk.tts.download.data.ModelQueryRequest;
import com.huawei.hms.mlsdk.tts.download.utils.ModelLevelUtils;
import com.huawei.hms.mlsdk.tts.engine.annotation.KeepTTS;
import com.huawei.hms.mlsdk.tts.engine.common.ModelUrl;
import com.huawei.hms.mlsdk.tts.engine.common.ModelUrlQueryResponse;

public class DownloadManager extends ModelDownloadStrategy {
    @Override
    @KeepTTS
    public String getRequestUrl() {
        return "/v1/model/queryModel";
    }

    @Override
    @KeepTTS
    public String getRequestBody(MLRemoteModel mlRemoteModel) {
        String type = CpuTypeDetector.getPhoneType();
        // The level is -1 when ModelLevelUtils cannot resolve a delegate, and that value is sent
        // as is.
        int modelLevel = ModelLevelUtils.getModelLevel(mlRemoteModel.getModelName());
        ModelQueryRequest modelQueryRequest = new ModelQueryRequest(mlRemoteModel.getModelName(), "", type, modelLevel, 1);
        return (new Gson()).toJson(modelQueryRequest);
    }

    @Override
    @KeepTTS
    public String getModelFileName(ModelResponse modelUrl) {
        ModelUrlQueryResponse modelUrlQueryResponse =
                (ModelUrlQueryResponse) (new Gson()).fromJson(modelUrl.getResponseBody(), ModelUrlQueryResponse.class);
        if (modelUrlQueryResponse.getData() != null && !modelUrlQueryResponse.getData().isEmpty()) {
            ModelUrl modelUrlObj = (ModelUrl) modelUrlQueryResponse.getData().get(0);
            // Example: entry name "zh-tts" with version "5" gives "zh-tts-5.zip". FileManager's
            // name-based getModelFilePath later splits such a name on "-".
            return modelUrlObj.getModelName() + "-" + modelUrlObj.getModelVersion() + ".zip";
        } else {
            return null;
        }
    }

    @Override
    @KeepTTS
    public String getDownloadUrl(ModelResponse modelUrl) {
        ModelUrlQueryResponse modelUrlQueryResponse =
                (ModelUrlQueryResponse) (new Gson()).fromJson(modelUrl.getResponseBody(), ModelUrlQueryResponse.class);
        if (modelUrlQueryResponse.getData() != null && !modelUrlQueryResponse.getData().isEmpty()) {
            ModelUrl modelUrlObj = (ModelUrl) modelUrlQueryResponse.getData().get(0);
            // An empty URL string is treated like missing data, and null is returned.
            if (!modelUrlObj.getDownloadUrl().isEmpty()) {
                return modelUrlObj.getDownloadUrl();
            }
        }
        return null;
    }

    @Override
    @KeepTTS
    public void handleRequestFail(ModelResponse response) throws MLException {
        ModelUrlQueryResponse modelUrlQueryResponse =
                (ModelUrlQueryResponse) (new Gson()).fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
        String retCode = modelUrlQueryResponse.getRetCode();
        // Return code "001001" maps to MLException code 19. Any other code, including a null
        // retCode, maps to code 2, so this method always throws.
        if ("001001".equals(retCode)) {
            throw new MLException("Token is invalid or expired", 19);
        } else {
            throw new MLException("Download model failed", 2);
        }
    }

    @Override
    @KeepTTS
    public String getHaField(ModelResponse modelUrl) {
        ModelUrlQueryResponse modelUrlQueryResponse =
                (ModelUrlQueryResponse) (new Gson()).fromJson(modelUrl.getResponseBody(), ModelUrlQueryResponse.class);
        if (modelUrlQueryResponse.getData() != null && modelUrlQueryResponse.getData().size() != 0) {
            ModelUrl modelUrlObj = (ModelUrl) modelUrlQueryResponse.getData().get(0);
            // Example: "MLKit-TTS-ModuleDownload-zh-tts-3". The level is looked up with the
            // server's model name rather than the requested one, so it can be -1 even when the
            // request had a valid level.
            return LogUtil.createBuilder("MLKit-TTS-ModuleDownload-")
                    .append(modelUrlObj.getModelName())
                    .append("-")
                    .append(ModelLevelUtils.getModelLevel(modelUrlObj.getModelName()))
                    .toString();
        } else {
            return null;
        }
    }
}
