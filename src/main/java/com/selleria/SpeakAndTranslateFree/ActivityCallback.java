/*
 * Routes callbacks from dialogs, ad loaders, offline language lists, a file-transfer queue, a
 * photo selection action mode and model downloads into one class. Behaviour is chosen by the
 * integer kind fixed at construction and by which interface method fires. Each method casts target
 * to the type its role expects, often walking a chain such as runnable to adapter to activity,
 * then updates fields of that object or statics on SelleRiaActivity and AdManager. The queue
 * callbacks change SpeechQueue flags and repost its processTask, and they skip their request and
 * scheduling updates once the queue is marked destroyed. Creators must pair each kind with a
 * target of the matching type, because a mismatch fails with ClassCastException at the first cast.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import com.google.android.gms.internal.ads.kl;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.nativeads.NativeAd;

import ftpClientLib.EZFtpFile;

import java.io.File;
import java.util.List;

/**
 * One instance serves one role, but the object satisfies every listed interface, so it can be
 * registered with whichever API its creator needs. Only the methods that match that role are
 * expected to be called. Calling another method casts target to an unrelated type and throws.
 */
public final class ActivityCallback implements AdEventListener, LanguageListListener, app.languages.ModelCallback, ModelDownloadCallback2, ftpcallbacks.FtpResultCallback, ftpcallbacks.FtpTransferCallback,
        d4.b_2, TransferListener, com.google.android.gms.tasks.OnFailureListener, ActionMode.Callback, Marker, InitializationListener, ResultListener2 {

    /**
     * Selects the branch in onDialogResult, onStart, onComplete, onSuccess, onRemoteFilesListed,
     * onRemoteError and onTaskFinished; all other methods ignore it and rely on target alone.
     * Kinds that are not listed in a switch fall into its default branch.
     */
    public final int kind;

    /**
     * Both fields are final and stored unchecked, so a null or wrongly typed target surfaces only
     * when a method first dereferences or casts it.
     */
    public ActivityCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The object acted on. Its expected class depends on the role, for example PhrasePlayRunnable
     * for kind 0 dialogs, ActionRunnable for kind 4, SpeakButtonCheckedListener for other dialog
     * kinds, or FtpDownloadCallback and SpeechQueue for the queue callbacks.
     */
    public final Object target;

    /**
     * A result of 1 is treated as confirmation. Kind 0 acts only on 1. Kind 4 resets playback for
     * any other value. The default branch re-checks the conversation toggle for every result and
     * opens the voice-data installer only on 1.
     */
    @Override
    public final void onDialogResult(int result) {
        switch (kind) {
            case 0: {
                if (result == 1) {
                    // The adapter sits two steps away: the runnable's callback holds it as its own
                    // target.
                    PhraseListAdapter adapter =
                            (PhraseListAdapter) ((PhrasePlayRunnable) target).callback.target;
                    ActivityCallbackHub hub = adapter.phraseRecorder;
                    if (hub != null) {
                        // pendingText is used as the language code that both the engine check and
                        // the download request work on.
                        String languageCode = adapter.pendingText;
                        PlaybackController speechEngine = SelleRiaActivity.adManager;
                        SelleRiaActivity activity = hub.activity;
                        // The voice package is fetched only when an engine exists, a model callback
                        // is set and the engine reports the language available. Otherwise the
                        // installer prompt may be offered.
                        if (speechEngine != null && activity.downloadListener != null
                                && speechEngine.anyEngineAccepts(languageCode)) {
                            if (activity.downloadToggle.isChecked()) {
                                // If the offline panel is already open, it is only scrolled down to
                                // the packages (on the UI thread) instead of toggling again.
                                if (activity.isHelpShown) {
                                    activity.uiHandler.post(
                                            new MultiActionRunnable(hub, 1));
                                }
                            } else {
                                // The flag is set before setChecked, so the panel's checked-change
                                // listener already sees that it should scroll to the packages.
                                activity.isHelpShown = true;
                                activity.downloadToggle.setChecked(true);
                            }

                            // The progress indicator replaces the icon only for the selected
                            // language that matches. For example, when language2Code is "de" and
                            // the pending code is "de", the second language's progress view is
                            // shown. A code matching neither changes no views, but the download
                            // still starts.
                            if (languageCode.equals(SelleRiaActivity.language1Code)) {
                                activity.destProgress.setVisibility(View.VISIBLE);
                                activity.firstLangIcon.setVisibility(View.GONE);
                            } else if (languageCode.equals(SelleRiaActivity.language2Code)) {
                                activity.language2TtsProgress.setVisibility(View.VISIBLE);
                                activity.language2TtsImage.setVisibility(View.GONE);
                            }

                            // The download reports back to activity.downloadListener, which the
                            // condition above has already proved non-null.
                            SelleRiaActivity.adManager.downloadModel(languageCode,
                                    activity.getResources()
                                            .getString(R.string.huawei_api_key),
                                    activity.downloadListener);
                        } else if (activity.isVoiceInput) {
                            PlaybackController ttsEngine = SelleRiaActivity.adManager;
                            if (ttsEngine != null) {
                                int ttsEngineCode = ttsEngine.checkAvailability(languageCode);
                                // Only availability code 1 leads to the installer. Any other code
                                // leaves the prompt without effect.
                                if (ttsEngineCode == 1) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                                    PackageManager pacMan = activity.getPackageManager();

                                    // resolveActivity returns null when no app handles the install
                                    // action, and startActivity is skipped in that case rather
                                    // than throwing ActivityNotFoundException.
                                    if (pacMan.resolveActivity(intent,
                                            PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }

            case 4: {

                // The chain runs ActionRunnable to its owner AudioCallbackAdapter to the
                // FavoriteAdapter held as that owner's target.
                ActionRunnable runnable = (ActionRunnable) target;
                AudioCallbackAdapter listener = runnable.owner;
                FavoriteAdapter adapter = (FavoriteAdapter) listener.target;

                // With no activity on the adapter, nothing happens for any result, not even a
                // playback reset.
                if (adapter.activity != null) {
                    // The flag only leads to resetPlayback. The installer intent is started
                    // separately, in the branch where no engine accepts the language. It stays
                    // false only when a download request is actually issued.
                    boolean installTtsData = false;
                    if (result == 1) {
                        Context context = adapter.context;

                        if (context != null) {
                            PlaybackController ttsEngine = adapter.player;

                            if (ttsEngine != null && ttsEngine.anyEngineAccepts(adapter.playingLang)) {

                                // A null playing item means there is nothing to attach the
                                // download to, so playback is reset instead.
                                FavoriteItemState item = FavoriteAdapter.getPlayingItem(adapter);
                                if (item != null) {
                                    // The item is flagged before the request is issued. The
                                    // outcome arrives on a new kind 3 callback that wraps this
                                    // one, and its onModelMissing and onModelReady walk back
                                    // through target to this same adapter.
                                    item.loaded = true;

                                    // adapter1 is the same FavoriteAdapter as adapter, read again
                                    // from listener.target.
                                    FavoriteAdapter adapter1 = (FavoriteAdapter) listener.target;
                                    adapter1.player.downloadModel(adapter1.playingLang,
                                            adapter1.activity.getApplicationContext()
                                                    .getResources()
                                                    .getString(
                                                            R.string.huawei_api_key),
                                            new ActivityCallback(this, 3));
                                } else {
                                    installTtsData = true;
                                }

                            } else {
                                // Covers both a null player and a player whose engines all reject
                                // playingLang. The installer is offered if one resolves, and
                                // playback is reset either way.
                                Intent intent = new Intent();
                                intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                                PackageManager packageManager = adapter.activity.getPackageManager();
                                if (packageManager.resolveActivity(intent,
                                        PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                    adapter.activity.startActivity(intent);
                                }

                                installTtsData = true;
                            }

                        } else {
                            installTtsData = true;
                        }

                        if (installTtsData) {
                            FavoriteAdapter.resetPlayback(adapter);
                        }
                    } else {
                        FavoriteAdapter.resetPlayback(adapter);
                    }
                }

                break;
            }
            default: {
                // Any kind other than 0 and 4 lands here, with a SpeakButtonCheckedListener as
                // target.
                SpeakButtonCheckedListener listener = (SpeakButtonCheckedListener) target;
                // The toggle is set checked before the result is examined, so it is restored
                // whether the user confirmed or not.
                listener.activity.conversationToggle.setChecked(true);
                if (result == 1) {
                    Intent intent = new Intent();
                    intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");

                    Context ctx = listener.activity;
                    PackageManager packageManager = ctx.getPackageManager();

                    if (packageManager.resolveActivity(intent,
                            PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        ctx.startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void e(final kl ad) {
        // The payload of the TaskRunnable target carries the AdManager whose cache and handler are
        // used.
        app.ads.TaskRunnable holder = (app.ads.TaskRunnable) target;
        AdManager manager = (AdManager) holder.payload;
        // Without a main handler the delivered object is not cached. a() is called on it and the
        // method returns.
        if (manager.mainHandler == null) {
            ad.a();
            return;
        }
        // With a null cache nothing further happens.
        if (manager.nativeAdCache != null) {
            manager.nativeAdCache.add(ad);
            // The cache is trimmed from the front, so after any call it holds at most two entries,
            // provided it held two or fewer before. For example, with two entries a third arrival
            // makes three, the oldest gets a() and is removed, and two remain.
            if (manager.nativeAdCache.size() > 2) {
                ((d4.c_2) manager.nativeAdCache.get(0)).a();
                manager.nativeAdCache.remove(0);
            }
            // With fewer than two cached, PendingTasksRunner kind 0 is scheduled 1000 ms later.
            // With two, kind 1 is scheduled 1,800,000 ms, that is 30 minutes, later. The first
            // arrival into an empty cache leaves one entry and takes the 1 s path.
            if (manager.nativeAdCache.size() < 2) {
                if (manager.mainHandler != null) {
                    manager.mainHandler.postDelayed(new PendingTasksRunner(this, 0), 1000);
                }
            } else {
                if (manager.mainHandler != null) {
                    manager.mainHandler.postDelayed(new PendingTasksRunner(this, 1), 1800000);
                }
            }
        }
    }

    @Override
    public final void onItemAdded(LanguageItem item) {
        // When the offline manager is not ready, only a warning toast is shown, and only while an
        // activity reference is held; no dialog is built.
        if (!OfflineLanguageManager.isReady()) {
            OfflineSpeechPackagesDownloadActivity activity = ((OfflineSpeechPackagesDownloadActivity) target);
            if (activity.activity != null) {
                ActivityRegistry.showToastOnUiThread(activity.activity,
                        activity.getResources()
                                .getString(R.string.offlineSpeechRecognitionWarningTitle1));
            }

            return;
        }

        // item.code must appear in languageCodes, because its index picks the display name from
        // languageCodes2; indexOf returning -1 would make get throw. The size is in bytes and
        // converted to megabytes, so 52428800 becomes "50.0MB" and the title reads like "German
        // (50.0MB)". The format uses the default locale, so the decimal separator can vary.
        String message = new StringBuilder((String) SelleRiaActivity.languageCodes2.get(
                        SelleRiaActivity.languageCodes.indexOf(item.code))).append(" (")
                .append(String.format("%.1fMB",
                        item.content.packageSize / (1024 * 1024.f)))
                .append(")")
                .toString();

        OfflineSpeechPackagesDownloadActivity activity = ((OfflineSpeechPackagesDownloadActivity) target);

        // The dialog is built on activity.owner, not on the activity field used for toasts.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.owner);
        builder.setIcon(R.drawable.ic_delete_black_24dp);
        builder.setTitle(message);
        builder.setMessage(activity.owner.getResources().getString(R.string.offlineRemovePackagesTitle));
        // OK hands the item to PackageDeleteDialogListener kind 0; cancel only closes the dialog.
        builder.setPositiveButton(activity.owner.getResources().getString(R.string.okTitle),
                new PackageDeleteDialogListener(this, item, 0));
        builder.setNegativeButton(activity.owner.getResources().getString(R.string.cancelTitle),
                null);
        builder.show();
    }

    /**
     * kind 11 targets an OfflineDownloadClickListener and any other kind an OfflineLimitClickListener. The message is shown
     * only while an activity reference is held.
     */
    @Override
    public final void onStart() {
        switch (kind) {
            case 11: {
                OfflineDownloadDialog dialog = ((OfflineDownloadClickListener) target).dialog;
                Activity activity = dialog.hostActivity;
                if (activity != null) {
                    ActivityRegistry.showToastOnUiThread(activity, dialog.getResources().getString(R.string.noAdLoadedWarning));
                }
                return;
            }
            default: {
                OfflineLimitBypassDialogActivity bypassActivity = ((OfflineLimitClickListener) target).activity;
                OfflineLimitBypassDialogActivity current = bypassActivity.activity;
                if (current != null) {
                    ActivityRegistry.showToastOnUiThread(current, bypassActivity.getResources().getString(R.string.noAdLoadedWarning));
                }
                return;
            }
        }
    }

    /**
     * The code starts a package download, exactly as onItemSelected does. The differences are that
     * here orientation is frozen first and the dialog reports to OfflineDownloadCallback2 kind 0
     * instead of kind 1.
     */
    @Override
    public final void onItemRemoved(LanguageItem item) {

        OfflineSpeechPackagesDownloadActivity activity = ((OfflineSpeechPackagesDownloadActivity) target);

        if (ActivityRegistry.isNetworkAvailable(activity.owner)) {
            // A null or empty remote path means the package cannot be fetched, and the server
            // warning is shown instead.
            if (item.content.offlineLangRemotePath != null && !item.content.offlineLangRemotePath.equals("")) {

                // Two or more running downloads block a new one. For example, a count of 2 shows
                // the limit toast and returns, while a count of 1 proceeds. The count is not
                // changed here.
                if (activity.downloadingCount >= 2) {
                    if (activity.activity != null) {
                        ActivityRegistry.showToastOnUiThread(activity.activity,
                                activity.getResources()
                                        .getString(
                                                R.string.downloadOfflinePackageLimitWarning));
                    }
                    return;
                }

                // Orientation is frozen before the non-cancelable dialog is shown. showInitWarning
                // in this class performs the matching UNBLOCK_UNFREEZE call on the main activity.
                ActivityRegistry.freezeOrientation(activity.activity, Utils$FreezeOrientationType.BLOCK_FREEZE);

                OfflineDownloadDialog dialog =
                        OfflineDownloadDialog.newInstance(activity.activity, 1);

                dialog.lang1Code = item.code;
                dialog.lang1SizeMb = item.content.packageSize;
                // The fields are set before the dialog is shown, so it shows this language and
                // size.
                dialog.setCancelable(false);

                // The listener is attached before show, and it carries the item so the dialog
                // result can be applied to that package.
                dialog.resultListener = new OfflineDownloadCallback2(
                        this,
                        item,
                        0);

                dialog.show(activity.getSupportFragmentManager(),
                        "OfflineDownloadFragmentDialog");
            } else {
                // The network was available at the first check, so this re-check gives the network
                // error only if connectivity dropped in between. Otherwise the server warning is
                // shown.
                if (!ActivityRegistry.isNetworkAvailable(activity.owner)) {
                    if (activity.activity != null) {
                        ActivityRegistry.showToastOnUiThread(activity.activity, activity.getResources()
                                .getString(R.string.errorResultNetworkError));
                    }
                } else {
                    if (activity.activity != null) {
                        ActivityRegistry.showToastOnUiThread(activity.activity,
                                activity.getResources()
                                        .getString(R.string.speechOfflinePackageServerWarning1));
                    }
                }
            }
        } else {
            // The network was unavailable at the first check. The server warning appears only if
            // it came back before this second check.
            if (!ActivityRegistry.isNetworkAvailable(activity.owner)) {
                if (activity.activity != null) {
                    ActivityRegistry.showToastOnUiThread(activity.activity, activity.getResources()
                            .getString(R.string.errorResultNetworkError));
                }
            } else {
                if (activity.activity != null) {
                    ActivityRegistry.showToastOnUiThread(activity.activity, activity.getResources()
                            .getString(R.string.speechOfflinePackageServerWarning1));
                }
            }
        }
    }

    /**
     * kind is not consulted. Only result 3 acts: the request's listener is told it finished, and
     * then the queue completes the request. Every other result, and any result after the queue is
     * destroyed, is ignored.
     */
    @Override
    public final void onLoadResult(int result) {

        FtpDownloadCallback callback = (FtpDownloadCallback) target;
        if (!((SpeechQueue) callback.owner.target).destroyed) {

            if (result == 3) {
                if (callback.fileInfo.listener != null) {
                    callback.fileInfo.listener.onFinished();
                }

                ((SpeechQueue) callback.owner.target).completeRequest(callback.fileInfo);
            }
        }
    }

    /**
     * Busy notifications are ignored.
     */
    @Override
    public final void onLoadBusy() {
    }

    /**
     * Despite its name, the method only releases the orientation lock on the main activity
     * instance and shows no warning.
     */
    public final void showInitWarning() {
        ActivityRegistry.unfreezeOrientation(SelleRiaActivity.instance, Utils$FreezeOrientationType.UNBLOCK_UNFREEZE);
    }

    /**
     * result must be a non-null Boolean, because it is unboxed directly. Engines are appended in a
     * fixed order. The first is added only when result is true and getTtsEngine finds none. The
     * next is always added. The last is skipped if its constructor throws. With no activity, no
     * engine is added.
     */
    @Override
    public final void onResult(Object result) {
        PlaybackController controller = (PlaybackController) target;
        if (controller.activity != null) {
            if ((Boolean) result && controller.getTtsEngine() == null) {
                controller.engines.add(new TextToSpeechHuaweiEngine(controller.activity));
            }
            controller.engines.add(new TextToSpeechEngine(controller.context, controller.activity));
            try {
                controller.engines.add(new GoogleTranslateTtsEngine(controller.context));
            } catch (Exception e) {
                // a failing engine is simply left out
            }
        }
    }

    @Override
    public final void onComplete(Object reward) {
        // kind 11 targets an OfflineDownloadClickListener. Any other kind targets an
        // OfflineLimitClickListener and grants ten more uses of the requested limit.
        switch (kind) {
            case 11: {
                OfflineDownloadDialog dialog = ((OfflineDownloadClickListener) target).dialog;
                // rewardState is set even when no host activity is held. The rewarded-ad reset and
                // the delayed task happen only with one.
                dialog.rewardState = 1;
                Activity activity = dialog.hostActivity;
                if (activity != null) {
                    AdManager.getInstance(activity, false).resetRewardedAd();
                    AdManager.getInstance(dialog.hostActivity, false);
                    // TaskRunnable kind 11 runs 500 ms later on the main thread, whichever thread
                    // this callback came on.
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 11), 500L);
                }
                return;
            }
            default: {
                OfflineLimitClickListener handler = (OfflineLimitClickListener) target;
                OfflineLimitBypassDialogActivity activity = handler.activity;
                if (activity.activity != null) {
                    // requestedType picks the counter: 0 is translation, 1 is speech recognition
                    // and 2 is photo translation. Any other value grants nothing. activity and
                    // current are the same object, read twice from the handler.
                    int limitType = activity.requestedType;
                    OfflineLimitBypassDialogActivity current = handler.activity;
                    if (limitType == 0) {
                        // The new total is saved with apply and shown at once. For example, a
                        // translation usage of 3 becomes 13, is stored under its key and is
                        // displayed as "13".
                        activity.translationUsage += 10;
                        SharedPreferences.Editor editor = activity.preferences.edit();
                        editor.putInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", current.translationUsage);
                        editor.apply();
                        current.numberOfLimitTv.setText(String.valueOf(current.translationUsage));
                    } else if (limitType == 1) {
                        activity.speechUsage += 10;
                        SharedPreferences.Editor editor = activity.preferences.edit();
                        editor.putInt("LAST_SAVED_OFFLINE_SPEECHREC_USAGE", current.speechUsage);
                        editor.apply();
                        current.numberOfLimitTv.setText(String.valueOf(current.speechUsage));
                    } else if (limitType == 2) {
                        activity.photoUsage += 10;
                        SharedPreferences.Editor editor = activity.preferences.edit();
                        editor.putInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", current.photoUsage);
                        editor.apply();
                        current.numberOfLimitTv.setText(String.valueOf(current.photoUsage));
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception e) {
        // The chain runs through another ActivityCallback whose own target is the
        // PhotoTranslateActivity.
        ActivityCallback callback = (ActivityCallback) target;
        PhotoTranslateActivity activity = (PhotoTranslateActivity) callback.target;

        // Orientation is unlocked first, so the screen can rotate again even though processing
        // failed.
        ActivityRegistry.unfreezeOrientation(activity.hostActivity, Utils$FreezeOrientationType.UNBLOCK_UNFREEZE);

        if (activity.processingFrame != null) {
            activity.processingFrame.setVisibility(View.GONE);
        }

        // The percent view is reused to show the recognition error text and is brought in front of
        // other views so it stays visible.
        if (activity.processingPercentTv != null) {
            activity.processingPercentTv.setVisibility(View.VISIBLE);
            activity.processingPercentTv.bringToFront();
            activity.processingPercentTv.setText(R.string.photo_text_recognize_error);
        }

        // isProcessing is cleared only after the views have been updated.
        activity.isProcessing = false;
    }

    @Override
    public final void onSuccess(Object result) {
        // Kinds 5 and 7 carry no result value and go to onTaskFinished. Kind 8 and every other
        // kind treat result as the listing of remote files and go to onRemoteFilesListed. The cast
        // there is unchecked, so a wrong element type fails only when an entry is read.
        switch (kind) {
            case 5: {
                Void taskResult = (Void) result;
                onTaskFinished();
                break;
            }
            case 7:{
                Void taskResult = (Void) result;
                onTaskFinished();
                break;}
            case 8:  onRemoteFilesListed((List<EZFtpFile>) result);
               break;

            default:  onRemoteFilesListed((List<EZFtpFile>) result);
        }
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public final void onBytesDownloaded(int n, long bytes) {
    }

    public final void onRemoteFilesListed(List<EZFtpFile> items) {
        switch (kind) {
            // Kind 8 does not inspect the listing. It signals readiness and completes the request,
            // provided the queue is alive and initialized.
            case 8: {
                FtpDownloadCallback callback = (FtpDownloadCallback) target;

                if (!((SpeechQueue) callback.owner.target).destroyed && ((SpeechQueue) callback.owner.target).initialized) {

                    RecognitionCallback listener = callback.fileInfo.listener;
                    if (listener != null) {
                        listener.onReady();
                    }

                    ((SpeechQueue) callback.owner.target).completeRequest(callback.fileInfo);
                }
                break;
            }
            default: {
                // Other kinds look in the listing for the requested file before downloading, again
                // only while the queue is alive and initialized.
                FtpDownloadCallback callback = (FtpDownloadCallback) target;
                if (!((SpeechQueue) callback.owner.target).destroyed &&
                        ((SpeechQueue) callback.owner.target).initialized) {

                    boolean fileFound = false;
                    // The scan stops at the first non-directory entry whose name equals
                    // fileInfo.fileName, and that entry's value is copied into fileInfo.fileSize.
                    // Later duplicates are never looked at. An empty list finds nothing.
                    for (int i = 0; i < items.size(); ++i) {
                        EZFtpFile file = items.get(i);
                        // type 1 marks a directory entry
                        if (file.d != 1) {
                            long fileSize = file.e;
                            String fileName = file.b;
                            if (fileName.equals(callback.fileInfo.fileName)) {
                                fileFound = true;
                                callback.fileInfo.fileSize = fileSize;

                                break;
                            }
                        }
                    }

                    // A match starts the transfer through the callback's owner. No match fails the
                    // request with code 4 and a message naming the file and its remote path.
                    if (fileFound) {
                        callback.owner.startDownload(callback.fileInfo);
                    } else {

                        SpeechQueue.failRequest((SpeechQueue) callback.owner.target,
                                callback.fileInfo,
                                4, String.format("Cannot download the file %s in path %s",
                                        callback.fileInfo.fileName,
                                        callback.fileInfo.remotePath));
                    }
                }
            }
        }
    }

    /**
     * reason is not used. Only errMessage reaches the failure text.
     */
    @Override
    public final void onRemoteError(int reason, String errMessage) {
        switch (kind) {
            case 5: {
                ((SpeechQueue) target).finishing = false;
                if (!((SpeechQueue) target).destroyed) {
                    // Under the lock the queue is marked not initialized. If requests remain,
                    // processing restarts 100 ms later, and running is set only when that task was
                    // actually posted. The engine is replaced by a new speech.SpeechEngine(0) after the lock is
                    // released.
                    synchronized (((SpeechQueue) target).lock) {
                        ((SpeechQueue) target).initialized = false;
                        ((SpeechQueue) target).running = false;
                        if (((SpeechQueue) target).queue != null) {
                            if (((SpeechQueue) target).queue.size() > 0) {
                                if (((SpeechQueue) target).handler != null &&
                                        ((SpeechQueue) target).processTask != null) {
                                    ((SpeechQueue) target).running = true;
                                    ((SpeechQueue) target).handler.postDelayed(
                                            ((SpeechQueue) target).processTask,
                                            100);
                                }
                            }
                        }
                    }

                    ((SpeechQueue) target).engine = new speech.SpeechEngine(0);
                }
                break;
            }

            case 7: {
                // Kind 7 fails every pending request with code 0, not one particular file.
                if (!((SpeechQueue) ((TaskRunnable) target).target).destroyed) {
                    SpeechQueue.failPending((SpeechQueue) ((TaskRunnable) target).target, 0,
                            String.format("Connection failed with error message: %s!", errMessage));
                }
                break;
            }

            // Listing errors use code 3. Code 4 is used for a missing file or a failed transfer.
            // Kind 8 and all other kinds produce the same message here.
            case 8: {
                FtpDownloadCallback callback = (FtpDownloadCallback) target;

                if (!((SpeechQueue) callback.owner.target).destroyed) {
                    SpeechQueue.failRequest((SpeechQueue) callback.owner.target,
                            callback.fileInfo,
                            3,
                            String.format("Cannot get remote files for dir %s with error message: %s!",
                                    callback.fileInfo.remotePath, errMessage));
                }
                break;
            }

            default: {
                FtpDownloadCallback callback = (FtpDownloadCallback) target;
                if (!((SpeechQueue) callback.owner.target).destroyed) {
                    SpeechQueue.failRequest((SpeechQueue) callback.owner.target,
                            callback.fileInfo,
                            3,
                            String.format("Cannot get remote files for dir %s with error message: %s!",
                                    callback.fileInfo.remotePath, errMessage));
                }
                break;
            }
        }
    }

    public final void onTaskFinished() {
        switch (kind) {
            // Kind 5 leaves the queue uninitialized with a fresh SpeechEngine(0), in the same way
            // as the kind 5 error path described in onRemoteError.
            case 5: {
                ((SpeechQueue) target).finishing = false;
                if (!((SpeechQueue) target).destroyed) {
                    synchronized (((SpeechQueue) target).lock) {
                        ((SpeechQueue) target).initialized = false;
                        ((SpeechQueue) target).running = false;
                        if (((SpeechQueue) target).queue != null) {
                            if (((SpeechQueue) target).queue.size() > 0) {
                                if (((SpeechQueue) target).handler != null &&
                                        ((SpeechQueue) target).processTask != null) {
                                    ((SpeechQueue) target).running = true;
                                    ((SpeechQueue) target).handler.postDelayed(
                                            ((SpeechQueue) target).processTask,
                                            100);
                                }
                            }
                        }
                    }

                    ((SpeechQueue) target).engine = new speech.SpeechEngine(0);
                }
                break;
            }

            default: {
                // This branch is reached from onSuccess for kind 7, where the target is a
                // TaskRunnable wrapping the SpeechQueue.
                SpeechQueue downloader = (SpeechQueue) ((TaskRunnable) target).target;
                if (!downloader.destroyed) {
                    // The flags change together under the queue's lock for any code that also
                    // takes it. The queue becomes initialized, and processing is reposted without
                    // delay, unlike the 100 ms restart after kind 5.
                    synchronized (downloader.lock) {
                        downloader.initialized = true;
                        downloader.running = false;
                        if (downloader.queue != null) {
                            if (downloader.queue.size() > 0) {
                                if (downloader.handler != null &&
                                        downloader.processTask != null) {
                                    // running becomes true only when a handler and processTask
                                    // exist to post, so an empty queue or a missing handler leaves
                                    // it false.
                                    downloader.running = true;
                                    downloader.handler.post(
                                            downloader.processTask);
                                }
                            }
                        }
                    }
                }

                break;
            }
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The menu reference is kept on the activity until onDestroyActionMode clears it.
        // Returning true lets the action mode start.
        mode.getMenuInflater().inflate(R.menu.photoscreen_context_menu, menu);

        ((PhotoSelectionListener) target).activity.optionsMenu = menu;
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        int menuID = item.getItemId();

        PhotoSelectionListener listener = (PhotoSelectionListener) target;
        if (menuID == R.id.menu_select_all) {
            // pendingRestore serves as the select-all state: when it is false a press selects
            // every photo, and when it is true a press clears them. onDestroyActionMode resets it
            // to false.
            if (!listener.activity.pendingRestore) {
                listener.activity.pendingRestore = true;
                if (listener.activity.photoAdapter != null) {
                    for (int i = 0; i < listener.activity.photoAdapter.items.size(); ++i) {
                        Object dataItem = listener.activity.photoAdapter.items.get(i);
                        // Ad entries carry no selection state and are skipped. Every other
                        // non-null entry is cast to SampledBitmapLoader.
                        if (dataItem instanceof d4.c_2) {
                            continue;
                        }

                        if (dataItem instanceof NativeAd) {
                            continue;
                        }

                        if (dataItem != null) {
                            ((SampledBitmapLoader) dataItem).decoded = true;
                        }
                    }
                    // One full refresh follows the loop, so every changed row redraws at once.
                    listener.activity.photoAdapter.notifyDataSetChanged();
                }

                ActionMode actionMode = listener.activity.actionMode;
                if (actionMode != null) {
                    HistoryAdapter adapter = listener.activity.photoAdapter;
                    if (adapter != null) {
                        // The title shows getPhotoCount after selecting all. The clearing branch
                        // passes 0 directly.
                        PhotoTranslateListActivity.updateActionModeTitle(
                                listener.activity,
                                actionMode,
                                adapter.getPhotoCount());
                    }
                }

                // deepSkyBlue marks select-all as active. The clearing branch uses white.
                int activeForegroundColor =
                        ContextCompat.getColor(listener.activity.activityContext, R.color.deepSkyBlue);

                Drawable icon = item.getIcon();
                if (icon != null) {
                    try {
                        // mutate gives this icon its own drawable state, so the tint does not
                        // spread to other users of the same drawable.
                        icon.mutate();
                        icon.setColorFilter(activeForegroundColor, PorterDuff.Mode.SRC_ATOP);
                        item.setIcon(icon);
                    } catch (Exception e) {
                        // the icon keeps its previous tint
                    }
                }
            } else {
                listener.activity.pendingRestore = false;
                if (listener.activity.photoAdapter != null) {
                    for (int i = 0; i < listener.activity.photoAdapter.items.size(); ++i) {
                        Object dataItem = listener.activity.photoAdapter.items.get(i);
                        if (dataItem instanceof d4.c_2) {
                            continue;
                        }

                        if (dataItem instanceof NativeAd) {
                            continue;
                        }

                        if (dataItem != null) {
                            ((SampledBitmapLoader) dataItem).decoded = false;
                        }
                    }
                    // As in the selecting branch, ad entries are left untouched and the list is
                    // refreshed once.
                    listener.activity.photoAdapter.notifyDataSetChanged();
                }

                ActionMode actionMode = listener.activity.actionMode;
                if (actionMode != null) {
                    if (listener.activity.photoAdapter != null) {
                        PhotoTranslateListActivity.updateActionModeTitle(listener.activity, actionMode, 0);
                    }
                }

                int inactiveForegroundColor =
                        ContextCompat.getColor(listener.activity.activityContext, R.color.white);

                Drawable icon = item.getIcon();
                if (icon != null) {
                    try {
                        icon.mutate();
                        icon.setColorFilter(inactiveForegroundColor, PorterDuff.Mode.SRC_ATOP);
                        item.setIcon(icon);
                    } catch (Exception e) {
                        // the icon keeps its previous tint
                    }
                }
            }
        } else if (menuID == R.id.menu_delete) {
            // The confirmation appears only while activityContext is held. OK is handled by
            // PhotoDeleteClickListener kind 0 and cancel by kind 1, both wrapping this callback.
            PhotoTranslateListActivity activityContext = listener.activity.activityContext;
            if (activityContext != null) {
                AlertDialog.Builder dialogBuilder =
                        new AlertDialog.Builder(
                                activityContext);
                dialogBuilder.setMessage(listener.activity.getResources()
                        .getString(R.string.dialog_photo_delete_title));
                dialogBuilder.setPositiveButton(listener.activity.getResources()
                                .getString(R.string.okTitle),
                        new PhotoDeleteClickListener(
                                this, 0));
                dialogBuilder.setNegativeButton(listener.activity.getResources()
                                .getString(R.string.cancelTitle),
                        new PhotoDeleteClickListener(
                                this, 1));
                dialogBuilder.show();
            }
        }

        // Every item id is reported as handled, including ids that match neither branch.
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        ((PhotoSelectionListener) target).activity.pendingRestore = false;

        // Selection is cleared and selection mode ended only when an adapter exists.
        if (((PhotoSelectionListener) target).activity.photoAdapter != null) {
            ((PhotoSelectionListener) target).activity.photoAdapter.clearSelection();
            ((PhotoSelectionListener) target).activity.photoAdapter.selectionMode = false;
        }

        // actionMode is cleared only if it still refers to the mode being destroyed, so a newer
        // mode that has replaced it is not lost.
        if (mode == ((PhotoSelectionListener) target).activity.actionMode) {
            ((PhotoSelectionListener) target).activity.actionMode = null;
        }

        ((PhotoSelectionListener) target).activity.optionsMenu = null;
    }

    @Override
    public final void onInitializationCompleted() {
        // A static flag on AdManager records that the SDK finished initializing. No other state is
        // touched.
        AdManager.sLoaded = true;
    }

    /**
     * target is the kind 3 callback created in onDialogResult kind 4, whose own target is the
     * ActionRunnable. A missing model posts DownloadToastRunnable kind 1 after 100 ms, and
     * onModelReady posts kind 0. Both are dropped without a handler.
     */
    @Override
    public final void onModelMissing(String message) {
        ActionRunnable actionRunnable = (ActionRunnable) ((ActivityCallback) target).target;

        FavoriteAdapter adapter = ((FavoriteAdapter) actionRunnable.owner.target);
        // The message is not used. Without a handler, no toast is scheduled.
        if (adapter.handler != null) {
            adapter.handler.postDelayed(new DownloadToastRunnable(
                            this, 1), 100);
        }
    }

    @Override
    public final void onModelReady(String code) {
        ActionRunnable actionRunnable = (ActionRunnable) ((ActivityCallback) target).target;
        FavoriteAdapter adapter = ((FavoriteAdapter) actionRunnable.owner.target);
        if (adapter.handler != null) {
            adapter.handler.postDelayed(new DownloadToastRunnable(
                            this, 0), 100);
        }
    }

    /**
     * Same flow as onItemRemoved: network check, non-empty remote path, two-download limit and a
     * non-cancelable dialog. Here orientation is not frozen, and the dialog reports to
     * OfflineDownloadCallback2 kind 1.
     */
    @Override
    public final void onItemSelected(LanguageItem languageItem) {
        OfflineSpeechPackagesDownloadActivity activity = ((OfflineSpeechPackagesDownloadActivity) target);
        if (ActivityRegistry.isNetworkAvailable(activity.owner)) {
            if (languageItem.content.offlineLangRemotePath != null
                    && !languageItem.content.offlineLangRemotePath.equals("")) {

                // As in onItemRemoved, two or more active downloads refuse a new one with the
                // limit toast.
                if (activity.downloadingCount >= 2) {
                    if (activity.activity != null) {
                        ActivityRegistry.showToastOnUiThread(activity.activity,
                                activity.getResources()
                                        .getString(R.string.downloadOfflinePackageLimitWarning));
                    }
                    return;
                }

                OfflineDownloadDialog dialog = OfflineDownloadDialog.newInstance(activity.activity, 1);

                dialog.lang1Code = languageItem.code;
                dialog.lang1SizeMb = languageItem.content.packageSize;
                dialog.setCancelable(false);

                dialog.resultListener = new OfflineDownloadCallback2(
                        this,
                        languageItem,
                        1);

                dialog.show(activity.getSupportFragmentManager(),
                        "OfflineDownloadFragmentDialog");
            } else {
                if (!ActivityRegistry.isNetworkAvailable(activity.owner)) {
                    if (activity.activity != null) {
                        ActivityRegistry.showToastOnUiThread(activity.activity, activity.getResources()
                                .getString(R.string.errorResultNetworkError));
                    }
                } else {
                    if (activity.activity != null) {
                        ActivityRegistry.showToastOnUiThread(activity.activity,
                                activity.getResources()
                                        .getString(R.string.speechOfflinePackageServerWarning1));
                    }
                }
            }
        } else {
            if (!ActivityRegistry.isNetworkAvailable(activity.owner)) {
                if (activity.activity != null) {
                    ActivityRegistry.showToastOnUiThread(activity.activity, activity.getResources()
                            .getString(R.string.errorResultNetworkError));
                }
            } else {
                if (activity.activity != null) {
                    ActivityRegistry.showToastOnUiThread(activity.activity,
                            activity.getResources()
                                    .getString(R.string.speechOfflinePackageServerWarning1));
                }
            }
        }
    }

    /**
     * kind 2: a translation model was deleted (TranslateManager.deleteModel from the offline
     * translation packages screen): its row shows it is no longer installed.
     */
    @Override
    public final void onDeleted() {
        // The target PackageDeleteDialogListener holds the item, and its host is a
        // DownloadListener that leads to the translation packages activity.
        PackageDeleteDialogListener listener = (PackageDeleteDialogListener) target;
        // Both flags are cleared so the row shows neither an installed state nor an active
        // download.
        listener.item.content.isPackageDownloaded = false;
        listener.item.content.isModelDownloadingNow = false;
        OfflineTranslatePackagesDownloadActivity activity = ((DownloadListener) listener.host).activity;
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * kind 2: the translation model could not be deleted; the item is marked not downloaded with an
     * empty local path and the translation packages list redraws if it has an adapter.
     */
    @Override
    public final void onFailed() {

        PackageDeleteDialogListener listener = (PackageDeleteDialogListener) target;
        SpeechRecognizerOffline$OfflineLanguageContent content =
                listener.item.content;
        content.isPackageDownloaded = false;
        // Unlike onDeleted, the local path is emptied here and the downloading flag is left as it
        // was.
        content.packageLocalpath = "";
        OfflineTranslatePackagesDownloadActivity owner = ((DownloadListener) listener.host).activity;
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }

    /**
     * n is not used. The message from the transfer is appended to the failure text.
     */
    @Override
    public final void onDownloadFailed(int n, String message) {
        FtpDownloadCallback callback = (FtpDownloadCallback) target;

        if (!((SpeechQueue) callback.owner.target).destroyed) {

            if (callback.fileInfo != null) {

                // A partly written local file is deleted so that a failed transfer leaves no file
                // behind at that path. A null or empty path, or a file that does not exist, is
                // skipped.
                if (callback.fileInfo.localPath != null) {
                    if (!callback.fileInfo.localPath.equals("")) {
                        File file = new File(callback.fileInfo.localPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            // The request fails with code 4, the same code used when the listing lacked the file,
            // but this message also carries the transfer's error text.
            SpeechQueue.failRequest((SpeechQueue) callback.owner.target,
                    callback.fileInfo,
                    4,
                    String.format("Cannot download the file %s in path %s with error message: %s",
                            callback.fileInfo.fileName,
                            callback.fileInfo.remotePath,
                            message));
        }
    }
}
