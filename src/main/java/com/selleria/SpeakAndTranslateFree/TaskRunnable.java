/*
 * Carries many small jobs, one per kind, that are posted to handlers or run directly, with target
 * cast to the type each case expects. The jobs cover an activity countdown, advancing a download
 * queue under its lock, reloading ads and dismissing dialogs. They also build text-to-speech
 * sessions, save speaker packages to SQLite, load available speakers and update the main
 * activity's UI. Kinds 0, 8, 12 and 20 schedule more work after a delay (8 and 20 re-post this
 * same runnable), and kind 27 posts a kind-26 task that reaches back through it. Kinds 1 to 5 have
 * no case and reach the default branch.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.hms.mlsdk.tts.MLTtsSpeaker;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

/**
 * Runnable whose action is selected by {@code kind}; {@code target} is the object the action works on.
 */
public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Used once the connection is up: changes to the request's remote folder and continues in
     * FtpDownloadCallback step 0; target must be a SpeechQueue.
     */
    public final void startDownload(DownloadRequest request) {
        SpeechQueue downloader = (SpeechQueue) target;
        downloader.engine.changeDirectory(request.remotePath, new FtpDownloadCallback(this, request, 0));
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AcceptPhraseActivity activity = (AcceptPhraseActivity) target;
                // Pre-decrement: a counter at 3 shows 2. Starting from 5, the fifth run reaches 0,
                // returns inputBundle under RETURNED_BUNDLE and finishes the activity.
                int secondsLeft = --activity.countdownSeconds;
                activity.backCounterView.setText(String.valueOf(secondsLeft));
                if (activity.countdownSeconds == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("RETURNED_BUNDLE", activity.inputBundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                // Schedules the activity's updateRunnable one second later on every run, including
                // the run that finishes.
                activity.mainHandler.postDelayed(activity.updateRunnable, 1000L);
                return;
            }
            case 6: {
                SpeechQueue downloader = (SpeechQueue) target;
                // All request handling happens under downloader.lock. running is set first and
                // goes back to false only when the queue is destroyed or the request list is
                // null or empty.
                synchronized (downloader.lock) {
                    downloader.running = true;
                    // Only the head entry, index 0, is examined; this case does not remove it from
                    // the queue.
                    if (!downloader.destroyed && downloader.queue != null && downloader.queue.size() > 0) {
                        DownloadRequest request = (DownloadRequest) downloader.queue.get(0);
                        // A null head entry returns with running still true.
                        if (request == null) return;

                        // Connects first when there is no connection and no release in progress,
                        // then continues through the kind-7 callback. Integer.parseInt throws
                        // NumberFormatException unless the port is a decimal integer.
                        if (!downloader.initialized && !downloader.finishing) {
                            if (downloader.isConfigured()) {
                                downloader.engine.connect(downloader.sourceText, Integer.parseInt(downloader.sourceLanguage),
                                        downloader.outputText, downloader.targetLanguage, new ActivityCallback(this, 7));
                                return;
                            }
                            // An unconfigured queue fails with code 1 through failPending, which
                            // is given no single request.
                            SpeechQueue.failPending(downloader, 1, "Connection info not setted!");
                            return;
                        }

                        if (request.fileName != null && !request.fileName.equals("")
                                && request.remotePath != null && !request.remotePath.equals("")
                                && request.localPath != null && !request.localPath.equals("")) {
                            if (downloader.initialized) {
                                // A positive size goes straight to startDownload. A size of 0 or
                                // less lists the folder first (step 2) to learn the size.
                                if (request.fileSize > 0L) {
                                    startDownload(request);
                                    return;
                                }
                                downloader.engine.changeDirectory(request.remotePath, new FtpDownloadCallback(this, request, 2));
                                return;
                            }
                            // Reached while the engine is still being released, which is
                            // reported as error 0.
                            SpeechQueue.failPending(downloader, 0, "Connection failed!");
                            return;
                        }
                        // Only this request is failed, with code 5, when any of fileName,
                        // remotePath or localPath is null or empty.
                        SpeechQueue.failRequest(downloader, request, 5, "Info for file downloading not setted!");
                        return;
                    }
                    downloader.running = false;
                }
                return;
            }
            case 7: {
                // target is an AdLoadCallback2 whose loader's owner is the AdManager; loading is
                // skipped once its activity is null.
                AdManager task = ((AdLoadCallback2) target).loader.owner;
                if (task.activity != null) task.loadAdMobAd();
                return;
            }
            case 8: {
                // The session-timeout task's owner carries the AdManager as an untyped payload.
                AdManager loader = (AdManager) ((SessionTimeoutTask) target).owner.payload;
                // When isDestroyed is true, admobNativeLoader.load is called once; otherwise this
                // runnable re-posts itself every 10 s while the native loader exists, and stops
                // when the loader or the handler is null.
                if (loader.isDestroyed) {
                    admob.NativeLoader adLoader = loader.admobNativeLoader;
                    y6.c_2 builder = new y6.c_2(9);
                    adLoader.load(new r3.d_2(builder));
                } else if (loader.admobNativeLoader != null) {
                    Handler handler = loader.mainHandler;
                    if (handler != null) handler.postDelayed(this, 10000L);
                }
                return;
            }
            case 9: {
                AdManager.reloadYandexInterstitial(((AdLoadRunnable4) target).adManager);
                return;
            }
            case 10: {
                OfflineDownloadDialog dialog = ((OfflineDownloadClickListener) target).dialog;
                // The dialog is dismissed only while its fragment manager has not saved its state.
                if (!dialog.isStateSaved())
                    dialog.dismiss();
                return;
            }
            case 11: {
                // Same as kind 10, but target is an ActivityCallback that wraps the
                // OfflineDownloadClickListener.
                OfflineDownloadClickListener listener = (OfflineDownloadClickListener) ((ActivityCallback) target).target;
                if (!listener.dialog.isStateSaved())
                    listener.dialog.dismiss();
                return;
            }
            case 12: {
                // Finishes with RESULT_OK only when both static flags are true; otherwise it posts
                // the activity's delayedTask again after one second, if both the handler and the
                // task are set.
                if (SelleRiaActivity.isMicrophoneReady && SelleRiaActivity.isSpeechEngineAvailable) {
                    PermissionRequestActivity activity = (PermissionRequestActivity) target;
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    PermissionRequestActivity activity = (PermissionRequestActivity) target;
                    if (activity.handler != null && activity.delayedTask != null) activity.handler.postDelayed(activity.delayedTask, 1000L);
                }
                return;
            }
            case 13: {
                SelectLangsDialogFragment dialog = (SelectLangsDialogFragment) target;
                dialog.dismiss();
                return;
            }
            case 14: {
                SelectLangsDialogFragment dialog = ((SearchQueryListener) target).owner;
                // Re-runs the dialog's filter with its current searchQuery.
                SelectLangsDialogFragment.filterLanguages(dialog, dialog.searchQuery);
                return;
            }
            case 15: {
                OfflineLanguageManager engine = ((AudioChunkListener) target).engine;
                ActivityCallbackHub callbackHub = engine.callbackHub;
                if (callbackHub != null) {
                    Handler handler = callbackHub.activity.handler;
                    if (handler != null) {
                        // Error index 1 (nothing recognized), then restartTask shows it and restarts.
                        handler.post(() -> {
                            callbackHub.activity.errorIdx = 1;
                            callbackHub.activity.isAutoScroll = false;
                            callbackHub.activity.handler.post(callbackHub.activity.restartTask);
                        });
                    }
                }
                // complete() runs before the posted lambda, since post only queues work, and it
                // runs even when callbackHub or its handler is null.
                engine.complete();
                return;
            }
            case 16: {
                TextToSpeechEngine manager = (TextToSpeechEngine) target;
                // Initialization is marked finished before the session is created.
                manager.isInitializing = false;

                TtsSession engineInfo;
                // A pendingCount of 0 gives a session with a null engine name; otherwise the name
                // comes from loadedEngines at that index, so 2 picks the third entry. The session
                // is appended to engineEntries.
                if (manager.pendingCount == 0) engineInfo = new TtsSession(manager, null);
                else {
                    String engineName = ((TextToSpeech.EngineInfo) manager.loadedEngines.get(manager.pendingCount)).name;
                    engineInfo = new TtsSession(manager, engineName);
                }

                manager.engineEntries.add(engineInfo);
                return;
            }
            case 17: {
                TtsEngineCheckTask task = (TtsEngineCheckTask) target;
                TtsSession session = task.owner.owner;
                // onInit(0) is delivered, 0 being TextToSpeech.SUCCESS, only while the engine
                // reference is live and the session's tts exists; otherwise nothing happens.
                if (session.engineRef != null && session.engineRef.get() != null
                        && session.tts != null)
                    task.owner.onInit(0);
                return;
            }
            case 18: {
                // The static flag is set even when listener is null; a non-null listener then
                // receives TRUE.
                TextToSpeechHuaweiEngine.notified = true;
                ResultListener2 listener = (ResultListener2) target;
                if (listener != null) listener.onResult(Boolean.TRUE);
                return;
            }
            case 19: {
                TextToSpeechHuaweiEngine manager = (TextToSpeechHuaweiEngine) target;
                // Rewrites offlineMLHuaweiLanguageTable from ttsContents; nothing happens without
                // a dbHelper or with an empty list.
                if (manager.dbHelper == null || manager.ttsContents == null || manager.ttsContents.size() <= 0) return;

                // Locking on dbHelper keeps this rewrite from interleaving with other code that
                // locks the same helper.
                synchronized (manager.dbHelper) {
                    SQLiteDatabase db = manager.dbHelper.getWritableDatabase();
                    if (db == null) return;
                    ContentValues cv = new ContentValues();
                    // Looks up the table by name in sqlite_master; a count of 0 or an empty cursor
                    // returns without writing.
                    Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                            new String[] {"table", "offlineMLHuaweiLanguageTable"});
                    if (c != null && c.moveToFirst()) {
                        int count = c.getInt(0);
                        if (count <= 0) return;
                    } else return;

                    if (manager.ttsContents.size() > 0) {
                        ArrayList<String> jsonList = new ArrayList<>();
                        synchronized (manager.ttsContents) {
                            // Old rows are deleted and each item is turned into JSON while
                            // ttsContents is locked; the inserts run after that lock is released,
                            // one row per item, so 3 items leave 3 rows.
                            db.delete("offlineMLHuaweiLanguageTable", null, null);
                            for (TextToSpeechHuaweiEngine$MlHuaweiTTSContent packageRecord
                                    : manager.ttsContents) {
                                Gson gson = new Gson();
                                String json = gson.toJson(packageRecord);
                                jsonList.add(json);
                            }
                        }

                        for (String json : jsonList) {
                            cv.clear();
                            cv.put("offlineLangContentJSON", json);
                            db.insert("offlineMLHuaweiLanguageTable", null, cv);
                        }
                    }
                }
                return;
            }
            case 20: {
                SpeakerLoader loader = (SpeakerLoader) target;
                Reference engineRef = loader.engineRef;
                if (engineRef != null && engineRef.get() != null
                        && loader.engineRef.get().ttsEngine != null
                        && loader.engineRef.get().handler != null
                        && loader.engineRef.get().ttsContents != null) {
                    boolean langFound = false;
                    synchronized (loader.engineRef.get().ttsContents) {
                        // Speakers are read while ttsContents is locked. An entry needs a
                        // non-empty language and name, and its model size goes through
                        // Integer.parseInt, which throws NumberFormatException on a non-decimal
                        // value.
                        List<MLTtsSpeaker> supportedSpeakers = loader.engineRef.get().ttsEngine.getSpeakers();
                        if (supportedSpeakers != null && supportedSpeakers.size() > 0) {
                            for (MLTtsSpeaker speaker : supportedSpeakers) {
                                if (speaker != null) {
                                    String rawSpeakerLang = speaker.getLanguage();
                                    String speakerID = speaker.getName();
                                    if (rawSpeakerLang != null && !rawSpeakerLang.equals("") && speakerID != null && !speakerID.equals("")) {
                                        TextToSpeechHuaweiEngine.addSpeaker(loader.engineRef.get(),
                                                rawSpeakerLang, speakerID, Integer.parseInt(speaker.getModelSize()));
                                    }
                                }
                            }

                            // Set whenever the speaker list is non-empty, even if every entry was
                            // skipped.
                            langFound = true;
                        }
                    }

                    // A null or empty speaker list retries this same runnable in 30 s while the
                    // engine and its handler still exist.
                    if (!langFound) {
                        Reference retryRef = loader.engineRef;
                        if (retryRef != null && retryRef.get() != null
                                && loader.engineRef.get().handler != null) {
                            loader.engineRef.get().handler.postDelayed(this, 30000L);
                        }
                    }
                }
                return;
            }
            case 21: {
                ((TranslateResultTask) target).activity.isStopping = false;
                return;
            }
            case 22: {
                TranslatorSelectionListener listener = (TranslatorSelectionListener) target;
                listener.host.activity.updateOfflineState();
                return;
            }
            case 23: {
                RefreshTask task = (RefreshTask) target;
                ((SelleRiaActivity) task.dialog).updateOcrOfflineUi();
                return;
            }
            case 24: {
                ActivityCallbackHub listener = (ActivityCallbackHub) target;
                // Refreshes the offline status. With an offline speech manager present, it then
                // applies the screen orientation, shows the first language's progress bar and
                // starts the package download for both language codes.
                listener.activity.refreshOfflineStatus();
                if (listener.activity.offlineSpeechManager != null) {
                    if (SelleRiaActivity.instance != null)
                        ActivityRegistry.applyScreenOrientation(SelleRiaActivity.instance);
                    listener.activity.lang1PackageProgress.setVisibility(View.VISIBLE);

                    SelleRiaActivity activity = listener.activity;
                    activity.offlineSpeechManager.startDownload(SelleRiaActivity.language1Code,
                            SelleRiaActivity.language2Code, activity.helpDialog);
                }
                return;
            }
            case 25: {
                if (SelleRiaActivity.instance != null) {
                    ActivityCallbackHub listener = (ActivityCallbackHub) target;
                    // Undoes kind 24's UI: restores automatic orientation, hides the progress bar
                    // with INVISIBLE so its space stays in the layout, and re-enables the second
                    // language's TTS toggle; without SelleRiaActivity.instance nothing changes.
                    ActivityRegistry.applyAutoOrientation(SelleRiaActivity.instance);
                    listener.activity.lang1PackageProgress.setVisibility(View.INVISIBLE);
                    listener.activity.lang2TtsToggle.setEnabled(true);
                }
                return;
            }
            case 26: {
                // Here target is the kind-27 TaskRunnable, and its target is the
                // OfflineSwitchListener.
                OfflineSwitchListener toggleAnimationTask = (OfflineSwitchListener) ((TaskRunnable) target).target;
                toggleAnimationTask.activity.scrollView.fullScroll(View.FOCUS_DOWN);
                return;
            }
            case 27: {
                OfflineSwitchListener toggleAnimationTask = (OfflineSwitchListener) target;
                // Posting to scrollView defers the scroll until work already queued on its thread
                // has run; the kind-26 task gets this runnable as its target.
                toggleAnimationTask.activity.scrollView.post(new TaskRunnable(this, 26));
                return;
            }
            case 28: {
                // target is an AnimationEndListener whose own target is the activity; each run
                // starts shakeAnimation on downloadToggle again.
                SelleRiaActivity activity = (SelleRiaActivity) ((AnimationEndListener) target).target;
                activity.downloadToggle.startAnimation(activity.shakeAnimation);
                return;
            }
            // Every kind above 28, and any negative kind, lands here and expects an
            // EngineResultHandler.
            default: {
                ((EngineResultHandler) target).activityHolder.activity.scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    }
}
