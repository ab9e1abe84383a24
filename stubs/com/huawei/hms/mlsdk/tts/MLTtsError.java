// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.tts.MLTtsError: the error the
// stand-in engine reports (the app reads nothing from it).
package com.huawei.hms.mlsdk.tts;

public class MLTtsError {
    public MLTtsError(int errorId, String errorMsg) {
    }
}
