// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.model.download.MLModelDownloadStrategy.
package com.huawei.hms.mlsdk.model.download;

public class MLModelDownloadStrategy {
    private MLModelDownloadStrategy() {
    }

    public static class Factory {
        /**
         * Lacks the SDK Factory's needWifi() and needCharging() settings.
         */
        public MLModelDownloadStrategy create() {
            return new MLModelDownloadStrategy();
        }
    }
}
