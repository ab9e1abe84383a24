/*
 * Holds the fields of a TTS model query. The KeepTTS annotation marks every field, and toString
 * renders them all for logging. modelSource is fixed at "tts" and has no setter, while the
 * constructor supplies the other five values.
 */
package com.huawei.hms.mlsdk.tts.download.data;

import com.huawei.hms.mlsdk.tts.engine.annotation.KeepTTS;

public class ModelQueryRequest {
    @KeepTTS
    private String modelSource = "tts";
    @KeepTTS
    private String modelName;
    @KeepTTS
    private String language;
    /**
     * The accuracy level is a string, while the quality level and status are plain ints.
     */
    @KeepTTS
    private String modelAccuracyLevel;//模型算法精度
    @KeepTTS
    private int modelLevel;//模型质量
    @KeepTTS
    private int status;//模型状态

    public ModelQueryRequest(String modelName, String language,String modelAccuracyLevel,int modelLevel,int status) {
        this.modelName = modelName;
        this.language = language;
        this.modelAccuracyLevel=modelAccuracyLevel;
        this.modelLevel=modelLevel;
        this.status=status;
    }

    @Override
    public String toString() {
        return "ModelQueryRequest{" +
                "modelName='" + modelName + '\'' +
                ", language='" + language + '\'' +
                ", modelSource='" + modelSource + '\'' +
                ", modelAccuracyLevel='" + modelAccuracyLevel + '\'' +
                ", modelLevel=" + modelLevel +
                ", status=" + status +
                '}';
    }
}
