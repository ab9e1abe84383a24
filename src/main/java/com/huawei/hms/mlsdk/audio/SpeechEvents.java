package com.huawei.hms.mlsdk.audio;

/**
 * Listener callbacks for text progress, a finished SpeechConfig and errors per task.
 */
public interface SpeechEvents {

    interface Listener {
        void onText(String taskId);

        void onResult(SpeechConfig config);

        void onError(String taskId, int errorCode, String errorInfo);
    }
}
