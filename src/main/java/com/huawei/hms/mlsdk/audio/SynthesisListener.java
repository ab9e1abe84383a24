package com.huawei.hms.mlsdk.audio;

import android.os.Bundle;

/**
 * Tts Listener
 */
public interface SynthesisListener {
    /**
     * onStart
     *
     * @param taskId taskId
     */
    void onStart(String taskId);

    /**
     * onAudio
     *
     * @param taskId taskId
     * @param speechConfig speechConfig
     */
    void onAudio(String taskId, SpeechConfig speechConfig);

    /**
     * onComplete
     *
     * @param taskId taskId
     */
    void onComplete(String taskId);

    /**
     * onError
     *
     * @param taskId taskId
     * @param requestNo requestNo
     * @param errorMessage errorMessage
     */
    void onError(String taskId, int requestNo, String errorMessage);

    /**
     * onFailure
     *
     * @param taskId taskId
     * @param errorNo errorNo
     * @param errorMessage errorMessage
     */
    void onFailure(String taskId, int errorNo, String errorMessage);

    /**
     * onEvent
     *
     * @param taskId taskId
     * @param eventType eventType
     * @param bundle bundle
     */
    void onEvent(String taskId, int eventType, Bundle bundle);
}
