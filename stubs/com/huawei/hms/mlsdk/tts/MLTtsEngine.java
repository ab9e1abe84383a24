// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.tts.MLTtsEngine. There is no Huawei speech
// engine on this machine: it offers no voices, and each speak request is answered, on the main
// thread, with an error through the callback.
package com.huawei.hms.mlsdk.tts;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MLTtsEngine {
    /** Error id reported for every request: the engine is not available on this device. */
    public static final int ERR_ENGINE_UNAVAILABLE = 11301;

    private MLTtsCallback callback;
    private int nextTask = 1;

    public MLTtsEngine(MLTtsConfig config) {
    }

    public void updateConfig(MLTtsConfig config) {
    }

    public void setTtsCallback(MLTtsCallback callback) {
        this.callback = callback;
    }

    /**
     * Always answers with an error and no audio; the SDK engine synthesizes the text and reports
     * audio through the callback.
     */
    public String speak(String text, int mode) {
        String taskId = String.valueOf(nextTask++);
        MLTtsCallback target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onError(taskId,
                    new MLTtsError(ERR_ENGINE_UNAVAILABLE, "Huawei TTS engine is not available on this device")));
        }
        return taskId;
    }

    public List<MLTtsSpeaker> getSpeakers() {
        return new ArrayList<>();
    }

    public void stop() {
    }

    public void shutdown() {
        callback = null;
    }
}
