/*
 * Performs one of several jobs for the speech translation activity, picked by the task number
 * fixed at construction, so one Runnable type can be posted to the activity's handlers for
 * polling, small UI changes, error recovery and starting recognition. Cases 0, 1, 9 and 12 repost
 * themselves to form timed polling loops, and each loop ends when its conditions or a null handler
 * stop the repost. Case 16 starts listening through one of three paths: the offline language
 * manager, the platform SpeechRecognizer, or the auto-recognition helper. For the helper path it
 * posts case 7 after 400 ms, and case 7 connects the helper's engine, recorder and audio source.
 * Case 15 tears work down after a recognition error and schedules a restart, and the default case
 * moves the activity from recording to processing.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;


import util.EventBundleFactory;
import audio.AudioChunk2;
import audio.ConnectivityChecker;
import audio.RecognitionSession;
import recognition.AdRequestConfig;
import libversion.TypedDelegate;
import session.SessionListener;
import speech.AutoRecognizer;
import speech.ListenerNotifier;
import speech.SpeechAutoRecognizer;
import speech.StreamWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state beyond the activity reference and the task number, so a polling case can post the
 * same instance again. Every case reads and writes the activity's instance and static fields
 * directly, and the only locking is on the engine lock in case 7.
 */
public final class SelleRiaTask implements Runnable {
    /**
     * Source of the handlers that cases post to. Several cases check activity.handler for null
     * before posting, so clearing that field stops their loops at the next run.
     */
    public final SelleRiaActivity activity;
    /**
     * Selects the branch taken by run. Values 0 to 13, 15 and 16 have their own cases, and any
     * other value, such as 14, falls to the default case that ends recording.
     */
    public final int taskId;

    public SelleRiaTask(SelleRiaActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A polling case never throws to stop its loop; it stops by not posting itself again, and
        // the following run is a fresh pass through the same switch.
        switch (taskId) {
            case 0: {
                // Refreshes the offline text-to-speech UI only when the ad manager exists, both
                // language codes are non-null and non-empty, and the activity is idle: not
                // initializing, not listening and not cancelled.
                if (activity.handler != null && SelleRiaActivity.adManager != null &&
                        SelleRiaActivity.language1Code != null && !SelleRiaActivity.language1Code.equals("") &&
                        SelleRiaActivity.language2Code != null && !SelleRiaActivity.language2Code.equals("")) {
                    if (!SelleRiaActivity.isInitializing && !activity.isListening && !activity.isCancelled) {
                        activity.updateTtsOfflineUi(true);
                    }
                }
                // The 45 000 ms repost does not depend on the checks above, so this loop keeps
                // running every 45 s for as long as the handler is non-null.
                if (activity.handler != null) {
                    activity.handler.postDelayed(this, 45000L);
                }
                break;
            }
            case 1: {
                if (activity.handler != null) {
                    // Until firstRun is cleared this case only reposts every 2 s. After that it
                    // compares both languages' display names and offline model flags to decide
                    // whether to switch offline mode on, switch it off, or keep waiting.
                    if (!activity.firstRun) {
                        String lang1 = activity.getLanguageName(SelleRiaActivity.language1Code);
                        String lang2 = activity.getLanguageName(SelleRiaActivity.language2Code);
                        int modelCount1 = SelleRiaActivity.getOfflineModelFlags(SelleRiaActivity.language1Code);
                        int modelCount2 = SelleRiaActivity.getOfflineModelFlags(SelleRiaActivity.language2Code);
                        boolean hasOffline = SelleRiaActivity.hasOfflineSupport(activity);

                        // Turns the offline switch on only when offline mode is enabled, both
                        // switches exist, neither display name contains an uppercase N, both model
                        // flag values are zero and the device has offline support. This branch
                        // does not repost, so polling ends once it runs.
                        if (SelleRiaActivity.isOfflineModeEnabled && activity.offlineModeSwitch != null &&
                                activity.autoDetectSwitch != null && !lang1.contains("N") &&
                                !lang2.contains("N") && modelCount1 == 0 && modelCount2 == 0 && hasOffline) {
                            activity.offlineModeSwitch.setChecked(true);
                        }
                        else if (activity.isAdLoaded && hasOffline && SelleRiaActivity.isOfflineModeEnabled &&
                                (lang1.contains("N") || lang2.contains("N"))) {
                            // Reached when an ad has loaded, offline support exists and offline
                            // mode is on, but at least one name contains an uppercase N. Both
                            // flags are cleared and polling also ends here, because no repost
                            // follows.
                            activity.isAdLoaded = false;
                            SelleRiaActivity.isOfflineModeEnabled = false;
                        }
                        // Poll again in 2 s unless a language is marked "NDDDD" and rejected
                        else if (!lang1.equals("NDDDD") || SelleRiaActivity.adManager.huaweiEngineAccepts(SelleRiaActivity.language1Code)) {
                            // The second language must pass the same test as the first: a name
                            // equal to the marker string is allowed only when the ad manager
                            // accepts that language code. If either language fails, nothing is
                            // posted and the loop stops.
                            if (!lang2.equals("NDDDD") || SelleRiaActivity.adManager.huaweiEngineAccepts(SelleRiaActivity.language2Code)) {
                                activity.handler.postDelayed(this, 2000L);
                            }
                        }
                    } else {
                        activity.handler.postDelayed(this, 2000L);
                    }
                }
                break;
            }
            case 2: {
                // isHelpShown is set before setChecked, so code that reacts to the toggle's change
                // sees the flag already set. If the toggle is already checked, neither the flag
                // nor the toggle changes.
                if (!activity.downloadToggle.isChecked()) {
                    activity.isHelpShown = true;
                    activity.downloadToggle.setChecked(true);
                }
                break;
            }
            case 3: {
                if (!activity.downloadToggle.isChecked()) {
                    activity.isHelpShown = true;
                    activity.downloadToggle.setChecked(true);
                }
                break;
            }
            case 4: {
                // Scrolls fully in direction 130, which is the value of View.FOCUS_DOWN, so the
                // end of the scroll view's content comes into view.
                activity.scrollView.fullScroll(130);
                break;
            }
            case 5: {
                // Only clears isStopping. The caller that posts this task decides how long the
                // flag stays set.
                activity.isStopping = false;
                break;
            }
            case 6: {
                activity.isStopping = false;
                break;
            }
            case 7: {
                // Starts a recording session with the settings already stored on the
                // auto-recognition helper: languages, detect flag, sample rate and output path,
                // which case 16 fills in before posting this task. The steps below build the
                // engine, initialize its writers, install its config, then create the recorder and
                // the audio source and start it.
                SpeechAutoRecognizer recognizer = activity.autoRecognitionHelper;
                if (recognizer.debugLog) {
                    ActivityRegistry.logServerMessage(recognizer.context, "AutorecognitionLogDir",
                            String.format("\n\n\nSpeechAutoRecognizer startRecording with Lang1=%s, Lang2=%s, mAutodetect=%b",
                                    recognizer.language, recognizer.fallbackLanguage, recognizer.enabled));
                }
                // A new engine is built on every start and replaces the helper's reference to the
                // previous one. Everything below configures this new instance.
                recognizer.engine = new AutoRecognizer(recognizer.context, recognizer.server);
                AutoRecognizer autoRecognizer = recognizer.engine;
                autoRecognizer.logEnabled = recognizer.debugLog;

                StreamWriter primary = autoRecognizer.recognizer1;
                if (primary != null) {
                    primary.logEnabled = recognizer.debugLog;
                }

                StreamWriter secondary = autoRecognizer.recognizer2;
                if (secondary != null) {
                    secondary.logEnabled = recognizer.debugLog;
                }

                // Each writer's language is set before initRecognition runs further down, so every
                // writer starts with its own language. A null writer is skipped both here and at
                // initialization.
                autoRecognizer.firstLanguage = recognizer.language;
                primary = autoRecognizer.recognizer1;
                if (primary != null) {
                    primary.language = autoRecognizer.firstLanguage;
                }

                autoRecognizer.secondLanguage = recognizer.fallbackLanguage;
                secondary = autoRecognizer.recognizer2;
                if (secondary != null) {
                    secondary.language = autoRecognizer.secondLanguage;
                }

                autoRecognizer.enabled = recognizer.enabled;
                autoRecognizer.sampleRate = recognizer.sampleRate;
                // isFinalResponseProcessed is reset to false at each start. The flags are copied
                // from the helper rather than shared with it.
                autoRecognizer.isFinalResponseProcessed = false;

                primary = autoRecognizer.recognizer1;
                // The first writer is initialized whenever it exists. The second is initialized
                // only when detection is enabled, so with detection off only the first language's
                // writer is started.
                if (primary != null) {
                    if (autoRecognizer.logEnabled) {
                        ActivityRegistry.logServerMessage(autoRecognizer.context, "AutorecognitionLogDir",
                                String.format("AutoRecognitionModule initRecognitionProcess for server1 with lang=%s", primary.language));
                    }
                    autoRecognizer.recognizer1.initRecognition(autoRecognizer.sampleRate);
                }

                if (autoRecognizer.enabled) {
                    secondary = autoRecognizer.recognizer2;
                    if (secondary != null) {
                        if (autoRecognizer.logEnabled) {
                            ActivityRegistry.logServerMessage(autoRecognizer.context, "AutorecognitionLogDir",
                                    String.format("AutoRecognitionModule initRecognitionProcess for server2 with lang=%s", secondary.language));
                        }
                        autoRecognizer.recognizer2.initRecognition(autoRecognizer.sampleRate);
                    }
                }

                AutoRecognizer engine = recognizer.engine;
                AdRequestConfig listener = new AdRequestConfig(recognizer, 27);
                // The config reference is assigned while holding engine.lock, so code that reads
                // it under the same lock sees the new value.
                synchronized (engine.lock) {
                    engine.config = listener;
                }

                // The recorder gets the same sample rate that was passed to the writers'
                // initRecognition above.
                recognizer.recorder = new AudioChunk2(recognizer.sampleRate);
                AudioChunk2 recorder = recognizer.recorder;

                String outputPath = recognizer.languageTag;
                // languageTag is used here as a file path. When it is non-null and non-empty,
                // recorded audio is also written to that file; when it is null or empty, no file
                // is opened.
                if (outputPath != null && !outputPath.equals("")) {
                    recorder.recordWav = true;
                    recorder.wavPath = outputPath;
                    // Placeholder bytes at the start of the output file
                    byte[] header = new byte[44];
                    // Opening the stream and writing the 44 zero bytes happen in one expression.
                    // If either step throws, recordWav is turned off and the session goes on
                    // without a file.
                    try {
                        (recorder.wavStream = new FileOutputStream(recorder.wavPath)).write(header);
                    } catch (IOException e) {
                        recorder.recordWav = false;
                    }
                }

                ListenerNotifier notifier = new ListenerNotifier(recognizer);
                // The listener list is created on first use, and the helper's notifier is appended
                // to it so the recorder reports to the helper.
                if (recorder.listeners == null) {
                    recorder.listeners = new ArrayList<>();
                }
                recorder.listeners.add(notifier);

                ConnectivityChecker existing = ConnectivityChecker.instance;
                // Only one checker is kept in the static instance field. An existing one is
                // released with false and cleared before the new checker is stored, so the old one
                // is not left registered beside the new one.
                if (existing != null) {
                    existing.release(false);
                    ConnectivityChecker.instance = null;
                }

                recognizer.audioProcessor = new ConnectivityChecker();
                ConnectivityChecker.instance = recognizer.audioProcessor;
                recognizer.audioProcessor.callback = new TypedDelegate(recognizer, 29);

                // When start returns false, the failure is logged if debug logging is on, and the
                // helper's onError receives code 5. The task then ends without retrying.
                if (!recognizer.audioProcessor.start()) {
                    if (recognizer.debugLog) {
                        ActivityRegistry.logServerMessage(recognizer.context, "AutorecognitionLogDir",
                                "SpeechAutoRecognizer: cannot create AudioRecorder");
                    }
                    recognizer.onError(5);
                }
                break;
            }
            case 8: {
                // Does nothing when there are no audio chunks. Otherwise it scrolls smoothly to
                // position 0 when the first visible item is past the top or no item is completely
                // visible, which gives a negative last position. For example, first visible 3
                // triggers the scroll, while first 0 with last 2 does not.
                if (activity.audioChunks.size() > 0) {
                    int first = ((LinearLayoutManagerWithSmoothScroll) activity.recyclerView.getLayoutManager())
                            .findFirstVisibleItemPosition();
                    LinearLayoutManagerWithSmoothScroll lm = (LinearLayoutManagerWithSmoothScroll) activity.recyclerView.getLayoutManager();
                    int last = lm.findLastCompletelyVisibleItemPosition();
                    if (first > 0 || last < 0) {
                        activity.recyclerView.smoothScrollToPosition(0);
                    }
                    // Orientation is reapplied only when the static activity instance exists and
                    // there are chunks.
                    if (SelleRiaActivity.instance != null) {
                        ActivityRegistry.applyAutoOrientation(SelleRiaActivity.instance);
                    }
                }
                break;
            }
            case 9: {
                // Polls every 2 s while the handler exists. The loop waits for the ad manager to
                // be ready and then for the language availability checks to settle, and on
                // finishing it refreshes the history list and may restart listenerB.
                if (activity.handler != null) {
                    boolean shouldContinue = true;
                    if (SelleRiaActivity.adManager != null) {
                        if (SelleRiaActivity.adManager.isReady()) {
                            activity.updateTtsOfflineUi(false);
                            // Example: engineReady false, engineBusy false and a language1
                            // availability of 1 skip this block, so polling continues. When the
                            // block is entered, polling continues only if the engine is not busy
                            // and language2's availability is 1; otherwise the loop finishes
                            // below.
                            if (activity.engineReady || activity.engineBusy ||
                                    SelleRiaActivity.adManager.checkAvailability(SelleRiaActivity.language1Code) != 1) {
                                if (!activity.engineBusy && SelleRiaActivity.adManager.checkAvailability(SelleRiaActivity.language2Code) == 1) {
                                    // continue retry
                                } else {
                                    shouldContinue = false;
                                    if (activity.historyAdapter != null) {
                                        activity.historyAdapter.notifyDataSetChanged();
                                    }
                                    // The 45 s follow-up runs only when the offline engine exists,
                                    // the language check returns none of the three excluded
                                    // results, and both the handler and listenerB are non-null.
                                    if (SelleRiaActivity.adManager != null &&
                                            SelleRiaActivity.adManager.getOfflineEngine() != null) {
                                        Utils$TTS_langsCheckResultEnum checkResult = activity.checkTtsLanguages();
                                        if (checkResult != Utils$TTS_langsCheckResultEnum.NO_TTS_ENGINE_IN_SYSTEM &&
                                                checkResult != Utils$TTS_langsCheckResultEnum.BOTH_LANGS_UNAVAILABLE &&
                                                checkResult != Utils$TTS_langsCheckResultEnum.BOTH_LANGS_AVAILABLE_OFFLINE &&
                                                activity.handler != null && activity.listenerB != null) {
                                            // Removing before posting keeps at most one pending
                                            // listenerB and restarts its 45 s countdown.
                                            activity.handler.removeCallbacks(activity.listenerB);
                                            activity.handler.postDelayed(activity.listenerB, 45000L);
                                        }
                                    }
                                }
                            }
                        } else {
                            // While the ad manager is not ready, both engine flags are reset, so
                            // the next pass after readiness evaluates them from a clean state.
                            // Polling continues.
                            activity.engineReady = false;
                            activity.engineBusy = false;
                        }
                    }

                    // shouldContinue starts true, so the loop also keeps polling when the ad
                    // manager is null.
                    if (shouldContinue && activity.handler != null) {
                        activity.handler.postDelayed(this, 2000L);
                    }
                }
                break;
            }
            case 10: {
                // Unchecks at most one toggle. lang1Toggle wins when isRetrying is set, and
                // destToggle is handled only otherwise. Each flag is cleared before its toggle
                // changes, so code that reacts to the change sees the flag already cleared.
                if (activity.isRetrying) {
                    activity.isRetrying = false;
                    activity.lang1Toggle.setChecked(false);
                } else if (activity.isHidden) {
                    activity.isHidden = false;
                    activity.destToggle.setChecked(false);
                }
                break;
            }
            case 11: {
                // Acts only when isPlaying is set and the foreground flag is clear. It leaves
                // isPlaying false and the foreground flag false, the state in which a later run of
                // case 12 may start a worker again.
                if (activity.isPlaying && !SelleRiaActivity.isAppInForeground) {
                    activity.isPlaying = false;
                    SelleRiaActivity.isAppInForeground = false;
                    if (activity.workerThread != null) {
                        activity.isPlaying = false;
                        SelleRiaActivity.isAppInForeground = false;
                    }
                }
                break;
            }
            case 12: {
                // Starts the worker only while a download is in progress and the activity is idle:
                // not playing, foreground flag clear and not busy.
                if (SelleRiaActivity.isDownloadInProgress && !activity.isPlaying &&
                        !SelleRiaActivity.isAppInForeground && !activity.isBusy) {
                    // The confirm dialog is scheduled 1 200 000 ms, or 20 minutes, ahead on
                    // mainHandler.
                    activity.mainHandler.postDelayed(activity.confirmDialog, 1200000L);
                    // isPlaying is set before the thread starts, which also makes the repost check
                    // below false. Once a worker is launched, the loop stops.
                    activity.isPlaying = true;
                    SelleRiaActivity.isAppInForeground = false;
                    activity.workerThread = new ActivityInitThread(this);
                    activity.workerThread.setName("MicrosoftTokenGetThread");
                    activity.workerThread.start();
                }
                if (!activity.isPlaying && !SelleRiaActivity.isAppInForeground && !activity.isBusy) {
                    // Reposts every 3 s on messageHandler only while all three idle conditions
                    // hold. Example: with no download in progress and the flags clear, nothing
                    // starts and the task runs again after 3 s.
                    activity.messageHandler.postDelayed(this, 3000L);
                }
                break;
            }
            case 13: {
                // Saves the current translate index with commit, which writes synchronously, then
                // sets the foreground flag and clears isPlaying. With the flag set, case 12
                // neither starts a worker nor reposts.
                SharedPreferences.Editor editor = SelleRiaActivity.preferences.edit();
                editor.putInt("CURRENT_TRANSLATE_IDX", SelleRiaActivity.currentBundleIndex);
                editor.commit();
                SelleRiaActivity.isAppInForeground = true;
                activity.isPlaying = false;
                break;
            }
            case 15: {
                // Handles a recognition error. The device vibrates for 600 ms when vibration is on
                // and a vibrator exists, then the error sound plays and pending tasks are
                // cancelled before the branch on errorIdx.
                if (activity.enableVibration && activity.vibrator != null) {
                    activity.vibrator.vibrate(600L);
                }
                activity.playSound(R.raw.error);
                activity.cancelPendingTasks();
                // Indexes 3, 5 and 7 only log the same analytics event and do not cancel
                // recognizers here. Every other index cancels the helper, the platform recognizer
                // and the offline manager, drops the audio buffer and resets noMatchCount to zero.
                switch (activity.errorIdx) {
                    case 3: {
                        Bundle b3 = EventBundleFactory.createBundle2("fb_market_type_field", "GOOGLE");
                        activity.analytics.logEvent(b3, "EVENT_AUTORECOGNITION_CRUSH");
                        break;
                    }
                    case 5: {
                        Bundle b5 = EventBundleFactory.createBundle2("fb_market_type_field", "GOOGLE");
                        activity.analytics.logEvent(b5, "EVENT_AUTORECOGNITION_CRUSH");
                        break;
                    }
                    case 7: {
                        Bundle b7 = EventBundleFactory.createBundle2("fb_market_type_field", "GOOGLE");
                        activity.analytics.logEvent(b7, "EVENT_AUTORECOGNITION_CRUSH");
                        break;
                    }
                    default: {
                        if (activity.autoRecognitionHelper != null) {
                            activity.autoRecognitionHelper.cancel();
                        }
                        if (activity.speechRecognizer != null) {
                            // The listener is detached before cancel, for both the platform
                            // recognizer and the offline manager, so the activity's listener is no
                            // longer attached when cancellation happens.
                            SpeechRecognizer r = activity.speechRecognizer;
                            r.setRecognitionListener(null);
                            activity.speechRecognizer.cancel();
                        }
                        if (activity.offlineSpeechManager != null) {
                            OfflineLanguageManager m = activity.offlineSpeechManager;
                            m.listener = null;
                            m.cancel();
                        }
                        if (activity.audioBuffer != null) {
                            activity.audioBuffer = null;
                        }
                        activity.noMatchCount = 0;
                        break;
                    }
                }
                // The message shown is looked up in viewCache by the current errorIdx, after the
                // teardown above.
                activity.showError(activity.viewCache.get(activity.errorIdx));
                // The restart waits 1000 ms only when modeSelection is 111 and the error is not
                // index 3; otherwise it waits 3500 ms. Example: modeSelection 111 with errorIdx 5
                // gives 1 s, and modeSelection 111 with errorIdx 3 gives 3.5 s.
                long delay = (activity.modeSelection == 111 && activity.errorIdx != 3) ? 1000L : 3500L;
                activity.handler.postDelayed(new DetectionRestartRunnable(this), delay);
                break;
            }
            case 16: {
                // Starts listening only while isCancelled is set, and the download toggle is
                // disabled for the duration. The mode is settled first, then one of three paths
                // starts: offline manager, platform recognizer, or auto-recognition helper.
                if (activity.isCancelled) {
                    activity.downloadToggle.setEnabled(false);

                    if (SelleRiaActivity.isDownloadInProgress) {
                        int okFlag = SpeakAndTranslateApp.DEFAULT_FLAG;
                    } else if (SelleRiaActivity.isOfflineModeEnabled || activity.externalRecording) {
                        // Do nothing
                    } else {
                        // Reached only when no download is in progress and neither offline mode
                        // nor externalRecording is set. isSourceDownloading forces "lang2";
                        // otherwise isOfflineReady forces "lang1"; if neither is set, the mode is
                        // left unchanged.
                        if (activity.isSourceDownloading) {
                            activity.detectionMode = "lang2";
                        } else if (activity.isOfflineReady) {
                            activity.detectionMode = "lang1";
                        }
                        SpeechRecognizerOffline$OfflineLanguageContent source = OfflineLanguageManager.getLanguageContent(SelleRiaActivity.language1Code);
                        SpeechRecognizerOffline$OfflineLanguageContent target = OfflineLanguageManager.getLanguageContent(SelleRiaActivity.language2Code);
                        // detectionMode is dereferenced here, so it must already be non-null.
                        // externalRecording is set when the package for the single chosen language
                        // is downloaded, or when both packages are, and that routes this start
                        // through the offline branch below.
                        boolean sourceOk = source != null && source.isPackageDownloaded && activity.detectionMode.equals("lang1");
                        boolean targetOk = target != null && target.isPackageDownloaded && activity.detectionMode.equals("lang2");
                        boolean bothOk = source != null && target != null &&
                                source.isPackageDownloaded && target.isPackageDownloaded;

                        if (sourceOk || targetOk || bothOk) {
                            activity.externalRecording = true;
                        }
                    }

                    if (SelleRiaActivity.isDownloadInProgress) {
                        int okFlag = SpeakAndTranslateApp.DEFAULT_FLAG;
                    } else if (SelleRiaActivity.isOfflineModeEnabled || activity.externalRecording) {
                        // Do nothing
                    } else {
                        // On the online path in automatic mode, errorIdx is set to 4, the stop
                        // image is shown, isResultShown is set and restartTask is posted. The
                        // break leaves case 16 at once, so isResultShown stays true for the next
                        // pass.
                        boolean isAuto = activity.detectionMode.equals("automatic");
                        if (isAuto) {
                            activity.errorIdx = 4;
                            activity.speakBtnImage.setImageResource(R.drawable.stop_btn_normal);
                            activity.isResultShown = true;
                            activity.handler.post(activity.restartTask);
                            break;
                        }
                    }

                    // A true isResultShown, left by an earlier start, puts the start image back on
                    // the button before this start continues.
                    if (activity.isResultShown) {
                        activity.speakBtnImage.setImageResource(R.drawable.start_btn_normal);
                    }

                    // For online starts, the download flags also switch the matching language
                    // toggle. isKeyboardOpen is set before setChecked, so code reacting to the
                    // toggle sees it already set.
                    if (activity.isSourceDownloading && !SelleRiaActivity.isOfflineModeEnabled &&
                            !activity.externalRecording) {
                        activity.detectionMode = "lang2";
                        activity.isKeyboardOpen = true;
                        activity.destToggle.setChecked(true);
                    } else if (activity.isOfflineReady && !SelleRiaActivity.isOfflineModeEnabled &&
                            !activity.externalRecording) {
                        activity.detectionMode = "lang1";
                        activity.isKeyboardOpen = true;
                        activity.lang1Toggle.setChecked(true);
                    }

                    // The start animation runs on the UI thread when the user started detection or
                    // a result was shown.
                    if (activity.detectionCaller == SelleRiaActivity.StartDetectionEngineCaller.USER_CALLER ||
                            activity.isResultShown) {
                        activity.runOnUiThread(new AnimationStateRunnable(activity,
                                SelleRiaActivity.AnimationState.START_SPEECH));
                    }

                    // errorIdx is reset before recording begins, so case 15 sees only errors from
                    // this session.
                    activity.errorIdx = 0;

                    if (SelleRiaActivity.isOfflineModeEnabled || activity.externalRecording) {
                        SpeechRecognizerOffline$OfflineLanguageContent source = OfflineLanguageManager.getLanguageContent(SelleRiaActivity.language1Code);
                        SpeechRecognizerOffline$OfflineLanguageContent target = OfflineLanguageManager.getLanguageContent(SelleRiaActivity.language2Code);

                        // The support check comes first, so the content's fields are read only for
                        // supported codes. Example: if lang1 is unsupported, the mode becomes
                        // "lang2" and destToggle is checked. If both languages fail, both blocks
                        // run and the mode ends as "lang1".
                        if (!OfflineLanguageManager.isLanguageSupported(SelleRiaActivity.language1Code) ||
                                source.isModelDownloadingNow || !source.isPackageDownloaded) {
                            activity.detectionMode = "lang2";
                            activity.isKeyboardOpen = true;
                            activity.destToggle.setChecked(true);
                        }

                        if (!OfflineLanguageManager.isLanguageSupported(SelleRiaActivity.language2Code) ||
                                target.isModelDownloadingNow || !target.isPackageDownloaded) {
                            activity.detectionMode = "lang1";
                            activity.isKeyboardOpen = true;
                            activity.lang1Toggle.setChecked(true);
                        }

                        ActivityRegistry.applyScreenOrientation(SelleRiaActivity.instance);
                        activity.isTtsEnabled = false;
                        activity.state = SelleRiaActivity.State.RECORDING;
                        activity.updateUi();
                        activity.leftArrowImage.setImageDrawable(activity.pendingItems.get(0));
                        activity.detectionCaller = SelleRiaActivity.StartDetectionEngineCaller.USER_CALLER;

                        // The listener and the manager are created on first use and kept on the
                        // activity for later starts. The listener is reassigned to the manager on
                        // every start.
                        if (activity.languageListener == null) {
                            activity.languageListener = new ActivityCallbackHub(activity, 19);
                        }

                        if (activity.offlineSpeechManager == null) {
                            activity.offlineSpeechManager = OfflineLanguageManager.getInstance(
                                    SelleRiaActivity.currentActivity,
                                    activity.feedbackDialog,
                                    activity.aboutDialog);
                        }

                        activity.offlineSpeechManager.listener = activity.languageListener;

                        // autoDetect is true only for "automatic" mode and decides below how many
                        // recognizers the session gets.
                        if (!activity.detectionMode.equals("automatic")) {
                            if (activity.offlineSpeechManager != null) {
                                activity.offlineSpeechManager.autoDetect = false;
                            }
                        } else {
                            if (activity.offlineSpeechManager != null) {
                                activity.offlineSpeechManager.autoDetect = true;
                            }
                        }

                        String lang1 = SelleRiaActivity.language1Code;
                        String lang2 = SelleRiaActivity.language2Code;

                        // In "lang2" mode only primaryLanguage is assigned, and secondaryLanguage
                        // keeps its earlier value. In any other mode, primary is lang1 and
                        // secondary is lang2.
                        if (activity.detectionMode.equals("lang2")) {
                            activity.offlineSpeechManager.primaryLanguage = lang2;
                        } else {
                            activity.offlineSpeechManager.primaryLanguage = lang1;
                            activity.offlineSpeechManager.secondaryLanguage = lang2;
                        }

                        OfflineLanguageManager manager = activity.offlineSpeechManager;
                        CallbackWrapper cb = new CallbackWrapper(activity);
                        // The manager is reused across starts, so its text, confidence sums and
                        // error counts are reset before the new session is built.
                        manager.partialText = "";
                        manager.textBuilder = new StringBuilder();
                        manager.confidenceBuilder = new StringBuilder();
                        manager.confidenceSum = 0.0;
                        manager.confidenceMax = 0.0;
                        manager.hasResult = false;
                        manager.useSecondary = false;
                        manager.errorsA = 0;
                        manager.errorsB = 0;

                        List list = new ArrayList<>();
                        // Without auto-detect, recognizerB is used if primaryLanguage equals
                        // fallbackLanguage, otherwise recognizerA, and useSecondary is set in both
                        // cases. With auto-detect, both recognizers are passed and useSecondary
                        // stays false.
                        if (!manager.autoDetect) {
                            if (manager.primaryLanguage.equals(manager.fallbackLanguage)) {
                                list.add(manager.recognizerB);
                                manager.useSecondary = true;
                            } else {
                                list.add(manager.recognizerA);
                                manager.useSecondary = true;
                            }
                        } else {
                            list.add(manager.recognizerA);
                            list.add(manager.recognizerB);
                        }
                        // The session receives the chosen list, and its listener gets the same
                        // list plus the callback wrapping the activity.
                        manager.session = new RecognitionSession(list, new SessionListener(manager, 9, list, cb));
                    } else {
                        int okFlag = SpeakAndTranslateApp.DEFAULT_FLAG;
                        boolean useAutoRecognizer = true;
                        // autoMode is true when the mode is not "automatic". The platform
                        // recognizer is tried only in that case and only while isOverlayShown is
                        // set; otherwise the helper path below is used.
                        boolean autoMode = !activity.detectionMode.equals("automatic");
                        if (autoMode && activity.isOverlayShown) {
                            activity.isAutoScroll = false;
                            String langCode;
                            if (!activity.detectionMode.equals("lang2")) {
                                langCode = SelleRiaActivity.language1Code;
                            } else {
                                langCode = SelleRiaActivity.language2Code;
                            }

                            String matched = null;
                            // Finds a language the platform recognizer offers. The code is tried
                            // as is, then after renaming from the table below, then by its first
                            // dash-separated part. With a null or empty candidate list, matched
                            // stays null and the helper path runs.
                            if (activity.candidates != null && activity.candidates.size() > 0) {
                                if (activity.candidates.contains(langCode)) {
                                    matched = langCode;
                                } else {
                                    if (langCode.equals("euskara")) {
                                        langCode = "eu-ES";
                                    }
                                    if (langCode.equals("latin")) {
                                        langCode = "la";
                                    }
                                    if (langCode.equals("cmn-Hans-CN")) {
                                        langCode = "zh-CN";
                                    }
                                    if (langCode.equals("cmn-Hant-TW")) {
                                        langCode = "zh-TW";
                                    }
                                    if (langCode.equals("yue-Hant-HK")) {
                                        langCode = "zh-yue";
                                    }
                                    if (langCode.equals("cmn-Hans-HK")) {
                                        langCode = "zh-HK";
                                    }
                                    if (langCode.equals("sr-Cyrl-Rs")) {
                                        langCode = "sr-RS";
                                    }
                                    if (langCode.equals("iw-IL")) {
                                        langCode = "he-IL";
                                    }
                                    if (langCode.equals("tl")) {
                                        langCode = "fil-PH";
                                    }

                                    if (activity.candidates.contains(langCode)) {
                                        matched = langCode;
                                    } else {
                                        // Example: "pt-BR" with candidates "en-US" and "pt-PT"
                                        // splits to "pt", and the first candidate starting with
                                        // "pt-" or equal to "pt" is chosen, here "pt-PT".
                                        // Candidates are scanned in list order.
                                        String[] tokens = langCode.split("-");
                                        if (tokens.length > 0) {
                                            for (String candidate : activity.candidates) {
                                                String[] cTokens = candidate.split("-");
                                                if (cTokens.length > 0 && cTokens[0].equals(tokens[0])) {
                                                    matched = candidate;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (matched != null && !matched.equals("")) {
                                activity.state = SelleRiaActivity.State.RECORDING;
                                activity.updateUi();
                                activity.leftArrowImage.setImageDrawable(activity.pendingItems.get(0));
                                // The buffer holds sampleRate × 2 × 30 bytes. At 16 000 Hz that is
                                // 32 000 × 30 = 960 000 bytes, allocated again on each platform
                                // start.
                                int size = activity.sampleRate * 2;
                                activity.audioBuffer = null;
                                activity.audioBuffer = new byte[size * 30];
                                activity.noMatchCount = 0;
                                ActivityRegistry.applyScreenOrientation(SelleRiaActivity.instance);

                                // Only one result is requested, and offline recognition is
                                // preferred only while no download is in progress.
                                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                                intent.putExtra("calling_package", activity.getApplicationContext().getPackageName());
                                intent.putExtra("android.speech.extra.MAX_RESULTS", 1);
                                if (!SelleRiaActivity.isDownloadInProgress) {
                                    intent.putExtra("android.speech.extra.PREFER_OFFLINE", true);
                                }
                                intent.putExtra("android.speech.extra.LANGUAGE", matched);

                                if (activity.recognitionListener == null) {
                                    activity.recognitionListener = new SpeechRecognitionListener(activity);
                                }

                                // The recognizer and its listener are created once and reused. The
                                // listener is set again before each start, which replaces the null
                                // that case 15 may have left.
                                if (activity.speechRecognizer == null) {
                                    activity.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
                                }

                                activity.speechRecognizer.setRecognitionListener(activity.recognitionListener);

                                if (activity.handler != null) {
                                    // The intent is sent by a DispatchRunnable after 400 ms.
                                    // Clearing useAutoRecognizer stops the helper path from also
                                    // running.
                                    activity.handler.postDelayed(new DispatchRunnable(13, activity, intent), 400L);
                                }
                                useAutoRecognizer = false;
                            }
                        }

                        if (useAutoRecognizer) {
                            // Helper path, used in automatic mode, when the overlay is not shown,
                            // or when no platform language matched.
                            ActivityRegistry.applyScreenOrientation(SelleRiaActivity.instance);
                            activity.isTtsEnabled = false;
                            activity.state = SelleRiaActivity.State.RECORDING;
                            activity.updateUi();
                            activity.leftArrowImage.setImageDrawable(activity.pendingItems.get(0));
                            activity.playSound(R.raw.explore_begin);
                            activity.detectionCaller = SelleRiaActivity.StartDetectionEngineCaller.USER_CALLER;

                            if (activity.voiceController == null) {
                                activity.voiceController = new ActivityRequestListener(activity, 1);
                            }

                            // Any existing helper is released and a new one is built with the
                            // activity instance and a key string resource. Debug logging is off
                            // and voiceController is registered as its listener.
                            if (activity.autoRecognitionHelper != null) {
                                activity.autoRecognitionHelper.release();
                                activity.autoRecognitionHelper = null;
                            }

                            if (activity.autoRecognitionHelper == null) {
                                activity.autoRecognitionHelper = new SpeechAutoRecognizer(
                                        SelleRiaActivity.instance,
                                        activity.getResources().getString(R.string.googleAutorecognitionModuleKey));
                                activity.autoRecognitionHelper.debugLog = false;
                                activity.autoRecognitionHelper.addListener(activity.voiceController);
                            }

                            if (!activity.detectionMode.equals("automatic")) {
                                if (activity.autoRecognitionHelper != null) {
                                    activity.autoRecognitionHelper.enabled = false;
                                }
                            } else {
                                if (activity.autoRecognitionHelper != null) {
                                    activity.autoRecognitionHelper.enabled = true;
                                }
                            }

                            String lang1 = SelleRiaActivity.language1Code;
                            String lang2 = SelleRiaActivity.language2Code;

                            // In "lang2" mode only the main language is set, and fallbackLanguage
                            // keeps its earlier value. Otherwise lang1 is set unchanged and lang2
                            // is renamed by the table below before it becomes the fallback.
                            // Example: "nb-NO" becomes "no-NO", while an unlisted code such as
                            // "de-DE" passes through unchanged.
                            if (activity.detectionMode.equals("lang2")) {
                                activity.autoRecognitionHelper.setLanguage(lang2);
                            } else {
                                activity.autoRecognitionHelper.setLanguage(lang1);
                                if (lang2.equals("euskara")) {
                                    lang2 = "eu";
                                }
                                if (lang2.equals("latin")) {
                                    lang2 = "la";
                                }
                                if (lang2.equals("cmn-Hans-CN")) {
                                    lang2 = "zh-CN";
                                }
                                if (lang2.equals("cmn-Hant-TW")) {
                                    lang2 = "zh-TW";
                                }
                                if (lang2.equals("yue-Hant-HK")) {
                                    lang2 = "zh-yue";
                                }
                                if (lang2.equals("cmn-Hans-HK")) {
                                    lang2 = "zh-HK";
                                }
                                if (lang2.equals("ru-RU")) {
                                    lang2 = "ru";
                                }
                                if (lang2.equals("tr-TR")) {
                                    lang2 = "tr";
                                }
                                if (lang2.equals("fi-FI")) {
                                    lang2 = "fi";
                                }
                                if (lang2.equals("sr-Cyrl-Rs")) {
                                    lang2 = "sr-SP";
                                }
                                if (lang2.equals("iw-IL")) {
                                    lang2 = "he";
                                }
                                if (lang2.equals("gl-ES")) {
                                    lang2 = "gl";
                                }
                                if (lang2.equals("pl-PL")) {
                                    lang2 = "pl";
                                }
                                if (lang2.equals("nb-NO")) {
                                    lang2 = "no-NO";
                                }
                                if (lang2.equals("sk-SK")) {
                                    lang2 = "sk";
                                }
                                if (lang2.equals("ja-JP")) {
                                    lang2 = "ja";
                                }
                                if (lang2.equals("ko-KR")) {
                                    lang2 = "ko";
                                }
                                if (lang2.equals("id-ID")) {
                                    lang2 = "id";
                                }
                                if (lang2.equals("is-IS")) {
                                    lang2 = "is";
                                }
                                if (lang2.equals("hu-HU")) {
                                    lang2 = "hu";
                                }
                                if (lang2.equals("cs-CZ")) {
                                    lang2 = "cs";
                                }
                                if (lang2.equals("bg-BG")) {
                                    lang2 = "bg";
                                }
                                if (lang2.equals("ca-ES")) {
                                    lang2 = "ca";
                                }
                                if (lang2.equals("af-ZA")) {
                                    lang2 = "af";
                                }
                                activity.autoRecognitionHelper.fallbackLanguage = lang2;
                            }

                            // Case 7 reads this sample rate to size its recorder and initialize
                            // its writers, so it is stored before case 7 is posted to run 400 ms
                            // later.
                            activity.autoRecognitionHelper.sampleRate = activity.sampleRate;
                            if (activity.handler != null) {
                                activity.handler.postDelayed(new SelleRiaTask(activity, 7), 400L);
                            }
                        }
                    }
                    // Cleared at the end of every start that does not break early. The automatic
                    // online path leaves it set for the next pass.
                    activity.isResultShown = false;
                }
                break;
            }
            default: {
                // Ends a recording pass for any task number without its own case. Pending tasks
                // are cancelled, the download toggle is enabled again, the end sound plays and the
                // UI is updated for the processing state.
                String tag = SelleRiaActivity.appName;
                activity.cancelPendingTasks();
                activity.isKeyboardOpen = false;
                activity.downloadToggle.setEnabled(true);
                activity.playSound(R.raw.explore_end);
                activity.state = SelleRiaActivity.State.PROCESSING;
                activity.updateUi();
                break;
            }
        }
    }
}
