/*
 * Saves the outcome of the text-to-speech engine check under IS_HUAWEI_TTS_SUCCESSFULLY_CHECKED
 * and then reports the same boolean to the holder's listener. The holder supplies both targets:
 * its secondary field is cast to SharedPreferences and its owner to ResultListener2, so values of
 * other types end in ClassCastException.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.SharedPreferences;

public final class HuaweiTtsCheckRunnable implements java.lang.Runnable {
    public final TtsDownloadCallback holder;
    public final int kind;

    public HuaweiTtsCheckRunnable(TtsDownloadCallback holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Kind 0 and every other kind run the same steps.
        switch (this.kind) {
            case 0: {
                android.content.SharedPreferences.Editor editor = ((SharedPreferences) holder.secondary).edit();
                editor.putBoolean("IS_HUAWEI_TTS_SUCCESSFULLY_CHECKED", TextToSpeechHuaweiEngine.isSuccessfullyChecked);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the listener is told without waiting for the disk write.
                editor.apply();
                
                ResultListener2 callback = (ResultListener2) holder.owner;
                // A null owner only skips the notification; the flag has already been saved.
                if (callback != null) {
                    callback.onResult(TextToSpeechHuaweiEngine.isSuccessfullyChecked);
                }
                break;
            }
            default: {
                android.content.SharedPreferences.Editor editor = ((SharedPreferences) holder.secondary).edit();
                editor.putBoolean("IS_HUAWEI_TTS_SUCCESSFULLY_CHECKED", TextToSpeechHuaweiEngine.isSuccessfullyChecked);
                editor.apply();
                
                ResultListener2 callback = (ResultListener2) holder.owner;
                if (callback != null) {
                    callback.onResult(TextToSpeechHuaweiEngine.isSuccessfullyChecked);
                }
                break;
            }
        }
    }
}
