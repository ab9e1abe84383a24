// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.tts.MLTtsAudioFragment (the stand-in engine
// produces no audio).
package com.huawei.hms.mlsdk.tts;

public class MLTtsAudioFragment {
}
