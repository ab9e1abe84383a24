/*
 * Plain holder pairing a speaker model's name with its ModelUrl, offering getters, setters and a
 * toString that renders both fields for logging.
 */
package com.huawei.hms.mlsdk.tts.engine.offline;

import com.huawei.hms.mlsdk.audio.LogUtil;
import com.huawei.hms.mlsdk.tts.engine.common.ModelUrl;

public class SpeakerModelInfo {
    /** 模型名称 */
    private String modelName;

    private ModelUrl modelUrl;

    public String getModelName() {
        return modelName;
    }

    @Override
    public String toString() {
        // Builds text in the order shown: for a model named abc it starts
        // SpeakerModelInfo{modelName='abc', modelUrl= then appends the ModelUrl's own text and a
        // closing brace.
        return LogUtil.appendAll(LogUtil.createBuilder("SpeakerModelInfo{modelName='"), modelName, '\'',
                        ", modelUrl=")
                .append(modelUrl)
                .append('}')
                .toString();
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelUrl(ModelUrl modelUrl) {
        this.modelUrl = modelUrl;
    }

    public ModelUrl getModelUrl() {
        return modelUrl;
    }
}
