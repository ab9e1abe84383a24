/*
 * Success callback for the background model initialization: it records the finish time, logs how
 * long setup took for the configured voice, and signals readiness so waiting startSynthesis calls
 * can proceed.
 */
package com.huawei.hms.mlsdk.tts.engine.offline;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.audio.TtsLog;

class InitSuccessListener implements OnSuccessListener<Void> {
    final SynthesisEngineOffline engine;

    @Override
    public void onSuccess(Void v) {
        // A nonzero finish time is what lets later startSynthesis calls skip the lock, so it is
        // stored before readiness is signalled.
        engine.setInitFinishTime(System.currentTimeMillis());
        TtsLog.verbose(
                "SynthesisEngine",
                engine.getNameConfig().getVoice()
                        + " initialize duration:"
                        + (engine.getInitFinishTime() - engine.getInitStartTime())
                        + "ms");
        SynthesisEngineOffline.signalReady(engine);
    }

    public InitSuccessListener(SynthesisEngineOffline engine) {
        this.engine = engine;
    }
}
