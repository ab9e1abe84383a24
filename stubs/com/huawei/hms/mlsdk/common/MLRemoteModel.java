// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.common.MLRemoteModel: base of the
// downloadable models (TTS voices, offline translation languages) the model manager records.
package com.huawei.hms.mlsdk.common;

public abstract class MLRemoteModel {
    private final String modelName;

    protected MLRemoteModel(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass()
                && String.valueOf(modelName).equals(String.valueOf(((MLRemoteModel) other).modelName));
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + String.valueOf(modelName).hashCode();
    }
}
