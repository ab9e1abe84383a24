/*
 * Failure callback for the background model initialization: it logs the exception message and then
 * signals readiness on the engine, so threads blocked in startSynthesis stop waiting even though
 * initialization failed.
 */
package com.huawei.hms.mlsdk.tts.engine.offline;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.mlsdk.audio.LogUtil;
import com.huawei.hms.mlsdk.audio.TtsLog;

class InitFailureListener implements OnFailureListener {
    final SynthesisEngineOffline engine;

    @Override
    public void onFailure(Exception e) {
        TtsLog.verbose(
                "SynthesisEngine",
                LogUtil.createBuilder("Exception:").append(e.getMessage()).toString());
        SynthesisEngineOffline.signalReady(engine);
    }

    public InitFailureListener(SynthesisEngineOffline engine) {
        this.engine = engine;
    }
}
