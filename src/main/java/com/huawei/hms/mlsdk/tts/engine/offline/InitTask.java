/*
 * Background job that initializes the on-device TTS client with the prepared options, stamps the
 * start time used for the duration log, and marks the engine initialized before applying the
 * options.
 */
package com.huawei.hms.mlsdk.tts.engine.offline;

import com.huawei.hms.mlkit.tts.common.TtsOptionsParcel;
import com.huawei.hms.mlsdk.audio.TtsLog;

import java.util.concurrent.Callable;

class InitTask implements Callable<Void> {
    final SynthesisEngineOffline engine;

    final TtsOptionsParcel options;

    @Override
    public Void call() throws Exception {
        engine.setInitStartTime(System.currentTimeMillis());
        // A negative result is only logged; returning normally still resolves the task as a
        // success, so InitSuccessListener runs and readiness is signalled while initialized stays
        // false.
        if (engine.getTtsClient().initialize(options) < 0) {
            TtsLog.error("SynthesisEngine", "RemoteOnDeviceTts.getInstance().initialize() failed");
            return null;
        }
        engine.setInitialized(true);
        engine.getTtsClient().setOptions(options);
        return null;
    }

    public InitTask(SynthesisEngineOffline engine, TtsOptionsParcel options) {
        this.engine = engine;
        this.options = options;
    }
}
