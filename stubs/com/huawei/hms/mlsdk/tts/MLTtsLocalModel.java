// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.tts.MLTtsLocalModel: an offline voice that the
// model manager downloads, checks and deletes.
package com.huawei.hms.mlsdk.tts;

import com.huawei.hms.mlsdk.common.MLRemoteModel;

public class MLTtsLocalModel extends MLRemoteModel {
    private MLTtsLocalModel(String speakerName) {
        super(speakerName);
    }

    public String getSpeakerName() {
        return getModelName();
    }

    public static class Factory {
        private final String speakerName;

        public Factory(String speakerName) {
            this.speakerName = speakerName;
        }

        public MLTtsLocalModel create() {
            return new MLTtsLocalModel(speakerName);
        }
    }
}
