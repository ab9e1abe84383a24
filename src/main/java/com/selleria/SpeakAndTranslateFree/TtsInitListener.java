/*
 * Receives the TextToSpeech init status and passes it, with this listener, to a TtsEngineCheckTask
 * run on the shared AsyncTask thread pool.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    
    public final TtsSession owner;
    
    public TtsInitListener(TtsSession owner) {
        this.owner = owner;
    }
	
    @Override
    public final void onInit(int status) {
        new TtsEngineCheckTask(this, status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
