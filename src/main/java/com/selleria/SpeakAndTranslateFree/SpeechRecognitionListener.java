/*
 * Relays speech recognizer callbacks to SelleRiaActivity by posting runnables on its handler, so
 * activity state changes happen on the handler's thread rather than inside the callback. Beginning
 * of speech, buffers, final results and level changes each become a runnable built with this
 * listener and a numeric code. End of speech posts the activity's destDialog, and an error posts a
 * restart. Partial results, events and ready-for-speech are ignored.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;

public final class SpeechRecognitionListener implements RecognitionListener {

    public final SelleRiaActivity activity;

    @Override
    public final void onBeginningOfSpeech() {
        Handler t_10_handler = this.activity.handler;

        if (t_10_handler != null) {
            t_10_handler.post(new MultiActionRunnable(this, 7));
        }
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {

        Handler t_133_handler = this.activity.handler;

        if (t_133_handler != null) {

            t_133_handler.post(new DispatchRunnable(15, this, buffer));
        }

    }

    @Override
    public final void onEndOfSpeech() {
        SelleRiaActivity t_10_activity = this.activity;

        t_10_activity.handler.post(t_10_activity.destDialog);
    }

    @Override
    public final void onError(int error) {
        SelleRiaActivity t_193_activity = this.activity;
        Handler t_193_handler = t_193_activity.handler;

        if (t_193_handler != null) {
            // The recognizer's error code becomes errorIdx, and restartTask shows it and restarts.
            t_193_handler.post(() -> {
                t_193_activity.errorIdx = error;
                t_193_activity.isAutoScroll = false;
                t_193_activity.handler.post(t_193_activity.restartTask);
            });
        }
    }

    @Override
    public final void onEvent(int eventType,Bundle extras){};

    @Override
    public final void onPartialResults(Bundle partialResults) {

    }

    @Override
    public final void onReadyForSpeech(Bundle params){};

    @Override
    public final void onResults(Bundle results) {


        Handler t_760_handler = this.activity.handler;

        if (t_760_handler != null) {

            t_760_handler.post(new DispatchRunnable(16, this, results));
        }




    }

    @Override
    public final void onRmsChanged(float rmsdB) {

        Handler t_776_handler = this.activity.handler;

        if (t_776_handler != null) {

            t_776_handler.post(new LevelMeterUpdater(this, rmsdB, 4));
        }
    }

    public SpeechRecognitionListener(SelleRiaActivity activity) {this.activity = activity;}
}
