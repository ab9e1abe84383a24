/*
 * Reacts when the speaker-list request finishes: logs success for code 0 or the fallback for code
 * 1, then loads the offline speakers.
 */
package com.huawei.hms.mlsdk.audio;

import com.huawei.hms.mlsdk.tts.engine.common.SpeakerProvider;

/**
 * Speaker list initialized callback.
 *
 */
class SpeakerListInitListener implements SpeakerProvider.SpeakerCallback {

    @Override
    public void onResult(int errCode) {
        if (errCode == 0) {
            TtsLog.verbose("SpeechSynthesisController", "requestSpeakerList success");
        } else if (1 == errCode) {
            TtsLog.verbose("SpeechSynthesisController", "requestSpeakerList fail, begin to load sp or local data");
        }
        // Runs for every code, including codes other than 0 and 1, which log nothing.
        SpeakerProvider.getInstance().getOfflineSpeakers();
    }

    public SpeakerListInitListener(SpeechSynthesisController controller) {
    }
}
