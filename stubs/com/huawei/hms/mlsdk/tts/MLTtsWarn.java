// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.tts.MLTtsWarn (the stand-in engine sends none).
package com.huawei.hms.mlsdk.tts;

public class MLTtsWarn {
}
