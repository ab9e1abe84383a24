/*
 * Tells the shared download framework where TTS model files go on disk. Downloads are zip archives
 * that must be unpacked. The folder is "tts" plus the first dash-separated part of the model name.
 * The file path combines the model name, the CPU phone type, and a version, which comes either
 * from the stored config or from the downloaded zip's file name.
 */
package com.huawei.hms.mlsdk.tts.download.strategy;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.audio.CpuTypeDetector;
import com.huawei.hms.mlsdk.audio.LogUtil;
import com.huawei.hms.mlsdk.model.download.MLRemoteModel;
import com.huawei.hms.mlsdk.model.download.strategy.ModelFileManagerStrategy;
import com.huawei.hms.mlsdk.tts.engine.annotation.KeepTTS;

import java.io.File;
import java.util.Map;

public class FileManager extends ModelFileManagerStrategy {
    @Override
    @KeepTTS
    public boolean isNeedUnCompress() {
        return true;
    }

    @Override
    @KeepTTS
    public String getModelFolderPath(MLRemoteModel mlRemoteModel) {
        String modelName = mlRemoteModel.getModelName();
        // Example: "zh-female" gives "tts" + File.separator + "zh". A name with no dash, or one
        // like "zh-" whose split drops the trailing empty part, has one segment and maps to plain
        // "tts".
        String[] res = modelName.split("-");
        if (res.length < 2) {
            return "tts";
        } else {
            return LogUtil.createBuilder("tts").append(File.separator).append(res[0]).toString();
        }
    }

    @Override
    @KeepTTS
    public String getModelFilePath(MLRemoteModel mlRemoteModel, Map<String, String> configItem) {
        // Example: model "zh", phone type 2, stored version "5" gives "tts-zh-2-5". The version
        // comes from the "-model-version" key that ConfigManager writes.
        String version = configItem.get(mlRemoteModel.getModelName() + "-model-version");
        int phoneType = CpuTypeDetector.getPhoneType();
        return
                LogUtil.createBuilder("tts-")
                        .append(mlRemoteModel.getModelName())
                        .append("-")
                        .append(phoneType)
                        .append("-")
                        .append(version)
                        .toString();
    }

    @Override
    @KeepTTS
    public String getModelFilePath(MLRemoteModel mlRemoteModel, String modelFileName) {
        SmartLog.i("FileManager", "getModelFilePath: " + modelFileName);
        String[] res = modelFileName.split("-");
        // The version part is read from the sixth segment of the file name.
        if (res.length < 6)
            return "tts";
        // Example: "a-b-c-d-e-7.zip" gives segment "7.zip" and version "7"; segments after the
        // sixth are ignored. The sixth segment must contain ".zip", because otherwise lastIndexOf
        // returns -1 and substring throws.
        String fileName = res[5];
        String version = fileName.substring(0, fileName.lastIndexOf(".zip"));
        int phoneType = CpuTypeDetector.getPhoneType();
        return
                LogUtil.createBuilder("tts-")
                        .append(mlRemoteModel.getModelName())
                        .append("-")
                        .append(phoneType)
                        .append("-")
                        .append(version)
                        .toString();
    }
}
