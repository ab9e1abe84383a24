// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.translate.local.MLLocalTranslateSetting.
package com.huawei.hms.mlsdk.translate.local;

public class MLLocalTranslateSetting {
    private final String sourceLangCode;
    private final String targetLangCode;

    private MLLocalTranslateSetting(String sourceLangCode, String targetLangCode) {
        this.sourceLangCode = sourceLangCode;
        this.targetLangCode = targetLangCode;
    }

    public String getSourceLangCode() {
        return sourceLangCode;
    }

    public String getTargetLangCode() {
        return targetLangCode;
    }

    public static class Factory {
        private String sourceLangCode;
        private String targetLangCode;

        public Factory setSourceLangCode(String code) {
            this.sourceLangCode = code;
            return this;
        }

        public Factory setTargetLangCode(String code) {
            this.targetLangCode = code;
            return this;
        }

        public MLLocalTranslateSetting create() {
            return new MLLocalTranslateSetting(sourceLangCode, targetLangCode);
        }
    }
}
