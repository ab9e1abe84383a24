/*
 * Callbacks for one synthesis request, each keyed by its id: start, text range, finish with a
 * success flag, done, pause, resume, and error with a code and message.
 */
package com.huawei.hms.mlsdk.audio;

/**
 * Synthesis Callback
 *
 */
public interface SynthesisCallback {
    void onStart(String id);

    void onRangeStart(String id, int start, int end);

    void onFinish(String id, boolean success);

    void onDone(String id);

    void onPause(String id);

    void onResume(String id);

    void onError(String id, int errorCode, String errorMessage);
}
