// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.translate.local.MLLocalTranslatorModel: the
// offline translation package of one language, as recorded by the model manager stand-in.
package com.huawei.hms.mlsdk.translate.local;

import com.huawei.hms.mlsdk.common.MLRemoteModel;

public class MLLocalTranslatorModel extends MLRemoteModel {
    private MLLocalTranslatorModel(String languageCode) {
        super(languageCode);
    }

    public String getLanguageCode() {
        return getModelName();
    }

    public static class Factory {
        private final String languageCode;

        public Factory(String languageCode) {
            this.languageCode = languageCode;
        }

        public MLLocalTranslatorModel create() {
            return new MLLocalTranslatorModel(languageCode);
        }
    }
}
