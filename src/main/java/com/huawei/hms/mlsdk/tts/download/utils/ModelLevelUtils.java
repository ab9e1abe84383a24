/*
 * Resolves a model level for a TTS model name by asking the on-device TTS delegate. It returns -1
 * when the name is empty, when no delegate is found, or when a RuntimeException occurs.
 * DownloadManager uses the result for its request body and analytics tag, and ConfigManager uses
 * it for its version check.
 */
package com.huawei.hms.mlsdk.tts.download.utils;

import android.text.TextUtils;

import com.huawei.hms.mlkit.tts.common.TtsOptionsParcel;
import com.huawei.hms.mlsdk.audio.LogUtil;
import com.huawei.hms.mlsdk.audio.TtsLog;
import com.huawei.hms.mlsdk.tts.client.DynamicTtsDelegate;
import com.huawei.hms.mlsdk.tts.client.RemoteOnDeviceUtil;
import com.huawei.hms.mlsdk.tts.engine.annotation.KeepTTS;

public class ModelLevelUtils {
    @KeepTTS
    public static int getModelLevel(String modelName) {
        int modelLevel = -1;
        DynamicTtsDelegate delegate = null;
        try {
            if (!TextUtils.isEmpty(modelName)) {
                delegate = RemoteOnDeviceUtil.getRemoteOnDeviceTts(modelName);
                if (delegate != null) {
                    delegate.setOptions((TtsOptionsParcel) null);
                    modelLevel = delegate.getLevel();
                    TtsLog.info("ModelLevelUtils", "get model level==" + modelLevel);
                }
            }
        } catch (RuntimeException e) {
            // Only RuntimeException is caught and logged, so callers get -1 instead of a crash;
            // other throwables still propagate.
            TtsLog.error("ModelLevelUtils",
                    LogUtil.createBuilder("getRemoteOnDeviceTts exception:").append(e.getMessage()).toString());
        }
        return modelLevel;
    }
}
