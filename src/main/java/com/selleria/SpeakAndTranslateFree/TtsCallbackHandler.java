/*
 * Receives HMS ML Kit text-to-speech callbacks and mirrors them into the owning
 * TextToSpeechHuaweiEngine. Events 1 and 2 set its stopRequested flag, and event 3 clears it.
 * Event 4 clears the flag, resets errorState to NORMAL_WORKING and calls notifyCompleted. Errors
 * clear the flag and call notifyError. The audio, progress, range and warning callbacks do
 * nothing.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;
import android.util.Pair;

import com.huawei.hms.mlsdk.model.download.MLModelDownloadListener;
import com.huawei.hms.mlsdk.tts.MLTtsAudioFragment;
import com.huawei.hms.mlsdk.tts.MLTtsCallback;
import com.huawei.hms.mlsdk.tts.MLTtsError;
import com.huawei.hms.mlsdk.tts.MLTtsWarn;

public final class TtsCallbackHandler
    implements MLTtsCallback, MLModelDownloadListener
{

    public final TextToSpeechHuaweiEngine owner;

    @Override
    public final void onAudioAvailable(String s, MLTtsAudioFragment mltsaudiofragment, int i, Pair pair, Bundle bundle)
    {
    }

    @Override
    public final void onError(String s, MLTtsError mltserror)
    {
        // The flag is cleared before notifyError, so the engine is no longer marked as stopping
        // when it handles the error.
        owner.stopRequested = false;
        owner.notifyError();
    }

    @Override
    public final void onEvent(String s, int i, Bundle bundle)
    {
        switch (i)
        {
        default:
            return;

        case 4:
            owner.stopRequested = false;
            // errorState is reset before notifyCompleted, so completion handling sees the engine
            // as working normally.
            owner.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
            owner.notifyCompleted();
            bundle.getBoolean("interrupted");
            return;

        case 3:
            owner.stopRequested = false;
            return;

        // Events 1 and 2 both mark a stop as requested; unlisted event codes fall to default and
        // change nothing.
        case 1:
            owner.stopRequested = true;
            return;

        case 2:
            owner.stopRequested = true;
            return;

        case 7:
            bundle.getBoolean("interrupted");
            return;
        }
    }

    @Override
    public final void onProcess(long l, long l1)
    {
    }

    @Override
    public final void onRangeStart(String s, int i, int j)
    {
    }

    @Override
    public final void onWarn(String s, MLTtsWarn mltswarn)
    {
    }

    public TtsCallbackHandler(TextToSpeechHuaweiEngine huaweittsengine)
    {
        owner = huaweittsengine;
    }
}
