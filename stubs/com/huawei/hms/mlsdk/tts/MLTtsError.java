// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.tts.MLTtsError.
package com.huawei.hms.mlsdk.tts;

public class MLTtsError {
    private final int errorId;
    private final String errorMsg;

    public MLTtsError(int errorId, String errorMsg) {
        this.errorId = errorId;
        this.errorMsg = errorMsg;
    }
}
