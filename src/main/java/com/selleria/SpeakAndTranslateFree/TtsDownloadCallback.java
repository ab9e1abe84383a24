/*
 * One callback object serving three flows, each reading the untyped owner, primary and secondary
 * fields through its own casts: an engine failure from the Huawei task API, the Huawei TTS
 * availability check, and the download prompt for photo OCR language packages. The caller must
 * build it with the objects that flow expects, because a mismatch surfaces as a ClassCastException
 * only when the callback fires. onError and onEvent shut down the static check engine and schedule
 * a HuaweiTtsCheckRunnable on the Handler held in primary. onDialogResult starts Tesseract data
 * downloads and closes the photo activity.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.mlsdk.tts.MLTtsAudioFragment;
import com.huawei.hms.mlsdk.tts.MLTtsCallback;
import com.huawei.hms.mlsdk.tts.MLTtsError;
import com.huawei.hms.mlsdk.tts.MLTtsWarn;

import util.FileUtils;

import java.io.File;

public final class TtsDownloadCallback implements OnFailureListener, AdEventListener, MLTtsCallback {
    public final Object owner, primary, secondary;

    public TtsDownloadCallback(Object owner, Object primary, Object secondary) {
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Assigns the fields in a different order from the first constructor: the Handler becomes
     * primary, the preferences secondary and the relay owner, which is what onError and onEvent
     * cast.
     */
    public TtsDownloadCallback(Handler handler, SharedPreferences preferences, ResultListener2 relay) {
        this.primary = handler;
        this.secondary = preferences;
        this.owner = relay;
    }

    /**
     * Acts only when the owning engine has a callback set and primary is non-null; it then calls
     * postShowDelayed on primary, which must be a DelayedActionTask.
     */
    @Override
    public void onFailure(Exception exc) {
        if (((TextToSpeechHuaweiEngine) owner).callback != null) {
            if (((MarkerCallback) primary) != null) {
                exc.getLocalizedMessage();
                ((DelayedActionTask) ((MarkerCallback) primary)).postShowDelayed();
            }
        }
    }

    @Override
    public void onAudioAvailable(String taskId, MLTtsAudioFragment audioFragment, int offset, Pair range, Bundle bundle) {
    }

    @Override
    public void onWarn(String taskId, MLTtsWarn warn) {
    }

    @Override
    public void onRangeStart(String taskId, int start, int end) {
    }

    /**
     * Marks the check as failed. Detaching, shutting down and nulling checkEngine, clearing the
     * Handler's queue and posting runnable mode 0 after 600 ms all happen only when a check engine
     * exists.
     */
    @Override
    public void onError(String taskId, MLTtsError error) {
        TextToSpeechHuaweiEngine.isSuccessfullyChecked = false;
        if (TextToSpeechHuaweiEngine.checkEngine != null) {
            TextToSpeechHuaweiEngine.checkEngine.setTtsCallback(null);
            TextToSpeechHuaweiEngine.checkEngine.shutdown();
            TextToSpeechHuaweiEngine.checkEngine = null;
            ((Handler) primary).removeCallbacksAndMessages(null);
            ((Handler) primary).postDelayed(new HuaweiTtsCheckRunnable(this, 0), 600L);
        }
    }

    /**
     * Handles only event id 7. It marks the check as passed and shuts down checkEngine when
     * present. It then always clears the Handler's queue and posts runnable mode 1 after 600 ms,
     * unlike onError, which posts only when an engine existed.
     */
    @Override
    public void onEvent(String taskId, int eventId, Bundle bundle) {
        if (eventId == 7) {
            TextToSpeechHuaweiEngine.isSuccessfullyChecked = true;
            if (TextToSpeechHuaweiEngine.checkEngine != null) {
                TextToSpeechHuaweiEngine.checkEngine.setTtsCallback(null);
                TextToSpeechHuaweiEngine.checkEngine.shutdown();
                TextToSpeechHuaweiEngine.checkEngine = null;
            }
            ((Handler) primary).removeCallbacksAndMessages(null);
            ((Handler) primary).postDelayed(new HuaweiTtsCheckRunnable(this, 1), 600L);
        }
    }

    /**
     * Acts only for type 1. For each of the two OCR packages not yet downloaded, it calls
     * BatchTranslator.downloadModel with a path built from the Tesseract data dir, a separator,
     * the package's offlineLangCode and .traineddata. If at least one download started, the
     * activity finishes with result -1 (Activity.RESULT_OK) and
     * IS_CALLED_FOR_DOWNLOAD_PHOTO_PACKETS set; when both packages are present, it stays open.
     */
    @Override
    public void onDialogResult(int type) {
        String path;
        if (type == 1) {
            // Both flags are read before any download starts, so the finish decision below uses
            // the state at the moment the dialog returned.
            boolean needsPrimary = !((TextTesseractOCRRecognizerWrapper$OfflineLanguageContent) primary).isPackageDownloaded;
            boolean needsSecondary = !((TextTesseractOCRRecognizerWrapper$OfflineLanguageContent) secondary).isPackageDownloaded;
            if (needsPrimary) {
                StringBuilder builder = new StringBuilder();
                builder.append(ActivityRegistry.getTesseractDataDir(((PhotoTranslateListActivity) owner).activityContext));
                builder.append(File.separator);
                path = FileUtils.buildPath(builder, ((TextTesseractOCRRecognizerWrapper$OfflineLanguageContent) primary).offlineLangCode, ".traineddata");
                BatchTranslator.downloadModel(((PhotoTranslateListActivity) owner).analytics, (TextTesseractOCRRecognizerWrapper$OfflineLanguageContent) primary, path);
            }
            if (needsSecondary) {
                StringBuilder builder = new StringBuilder();
                builder.append(ActivityRegistry.getTesseractDataDir(((PhotoTranslateListActivity) owner).activityContext));
                builder.append(File.separator);
                path = FileUtils.buildPath(builder, ((TextTesseractOCRRecognizerWrapper$OfflineLanguageContent) secondary).offlineLangCode, ".traineddata");
                BatchTranslator.downloadModel(((PhotoTranslateListActivity) owner).analytics, (TextTesseractOCRRecognizerWrapper$OfflineLanguageContent) secondary, path);
            }
            if (needsPrimary || needsSecondary) {
                Intent intent = new Intent();
                intent.putExtra("IS_CALLED_FOR_DOWNLOAD_PHOTO_PACKETS", true);
                ((PhotoTranslateListActivity) owner).setResult(-1, intent);
                ((PhotoTranslateListActivity) owner).finish();
            }
        }
    }
}
