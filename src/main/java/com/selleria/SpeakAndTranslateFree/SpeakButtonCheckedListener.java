/*
 * Decides what a change of a speak toggle does: unchecking stops listening, and checking starts it
 * only after a series of checks. Guards that run before the on/off split (action panel, pending
 * download, offline engine readiness, microphone, the isPermissionGranted flag) can refuse either
 * direction, each ending with lang2TtsToggle unchecked after a toast, a permission request or a
 * call to v5_2.v. The start path then checks offline packages, TTS languages and usage limits, any
 * of which can open a dialog or an activity and clear proceed. Only a start that keeps proceed
 * true posts the listen task and a delayed SelleRiaTask on the activity's handler.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.internal.measurement.v5_2;

import util.EventBundleFactory;
import app.languages.LanguageItem;
import app.languages.TranslateManager;

import java.util.ArrayList;

public final class SpeakButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The listener keeps no state of its own; every flag it reads or writes lives on this activity
     * or in static fields of SelleRiaActivity.
     */
    public final SelleRiaActivity activity;

    public SpeakButtonCheckedListener(SelleRiaActivity activity) {
        this.activity = activity;
    }

    /**
     * Several guards run before the isChecked split, so they can block stopping as well as
     * starting; their order matters because each one may return early.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Set true only by the download-in-progress checks or by verifyOfflineTranslation; every
        // later check can only clear it again.
        boolean proceed = false;
        // While the action panel is visible the change is ignored outright, and no toggle is
        // reset.
        if (this.activity.actionPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        // Any change that gets past the panel check unchecks downloadToggle, even one that a later
        // guard refuses.
        if (this.activity.downloadToggle.isChecked()) {
            this.activity.downloadToggle.setChecked(false);
        }
        SelleRiaActivity selleRiaActivity = this.activity;
        // Needs both the instance flag and the static isDownloadInProgress; this is the only
        // refusal that runs before externalRecording is recomputed, so that field keeps its
        // previous value.
        if (selleRiaActivity.isDownloadPending && SelleRiaActivity.isDownloadInProgress) {
            ActivityRegistry.showToastOnUiThread(SelleRiaActivity.instance, "License not verified yet. Please wait!");
            this.activity.lang2TtsToggle.setChecked(false);
            return;
        }
        // externalRecording is recomputed on each pass and can become true only when neither
        // isDownloadInProgress nor isOfflineModeEnabled is set.
        selleRiaActivity.externalRecording = false;
        boolean offlineTranslationAvailable;
        if (SelleRiaActivity.isDownloadInProgress) {
            int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
            offlineTranslationAvailable = false;
        } else {
            if (!SelleRiaActivity.isOfflineModeEnabled) {
                SpeechRecognizerOffline$OfflineLanguageContent content1 = OfflineLanguageManager.getLanguageContent(SelleRiaActivity.language1Code);
                SpeechRecognizerOffline$OfflineLanguageContent content2 = OfflineLanguageManager.getLanguageContent(SelleRiaActivity.language2Code);
                // Example: detectionMode lang1 with language 1 downloaded sets it; automatic needs
                // both languages downloaded, or one downloaded while the other has no content at
                // all.
                if (content1 != null && content1.isPackageDownloaded && this.activity.detectionMode.equals("lang1")) {
                    this.activity.externalRecording = true;
                } else if (content2 != null && content2.isPackageDownloaded && this.activity.detectionMode.equals("lang2")) {
                    this.activity.externalRecording = true;
                } else if (content1 != null && content2 != null && content1.isPackageDownloaded && content2.isPackageDownloaded) {
                    this.activity.externalRecording = true;
                } else if (content1 == null && content2 != null && content2.isPackageDownloaded) {
                    this.activity.externalRecording = true;
                } else if (content2 == null && content1 != null && content1.isPackageDownloaded) {
                    this.activity.externalRecording = true;
                }
            }
            if (!SelleRiaActivity.isOfflineModeEnabled) {
                // offlineTranslationAvailable ends true only when both raw codes pass isSupported
                // and both mapped codes appear in the language list; a null list leaves both found
                // flags false.
                String mapLanguage = TranslateManager.mapLanguage(SelleRiaActivity.language1Code);
                String mapLanguage2 = TranslateManager.mapLanguage(SelleRiaActivity.language2Code);
                ArrayList<LanguageItem> languageList = TranslateManager.getLanguages(false);
                boolean lang1Found = false;
                boolean lang2Found = false;
                if (languageList != null) {
                    for (LanguageItem languageItem : languageList) {
                        if (TranslateManager.isSupported(SelleRiaActivity.language1Code) && languageItem.code.equals(mapLanguage)) {
                            lang1Found = true;
                        }
                        if (TranslateManager.isSupported(SelleRiaActivity.language2Code) && languageItem.code.equals(mapLanguage2)) {
                            lang2Found = true;
                        }
                    }
                }
                offlineTranslationAvailable = lang1Found && lang2Found;
            } else {
                offlineTranslationAvailable = false;
            }
        }
        // Without a partial result, offline mode or externalRecording requires that consent is not
        // shown, offlineSpeechManager is non-null and OfflineLanguageManager is ready; this guard
        // also applies to unchecking, so an unready offline engine blocks the stop path too.
        if (!this.activity.isPartialResult) {
            if (!SelleRiaActivity.isOfflineModeEnabled && !this.activity.externalRecording) {
                int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
            } else if (this.activity.isConsentShown || this.activity.offlineSpeechManager == null || !OfflineLanguageManager.isReady()) {
                v5_2.v(this.activity, R.string.offlineSpeechRecognitionWarningTitle1, SelleRiaActivity.instance);
                this.activity.lang2TtsToggle.setChecked(false);
                return;
            }
        }
        // Requests RECORD_AUDIO with request code 100 and refuses; like the guards above it runs
        // for both directions, but is skipped while a partial result is showing.
        if (!SelleRiaActivity.isMicrophoneReady && !this.activity.isPartialResult) {
            ActivityCompat.requestPermissions(SelleRiaActivity.instance, new String[]{"android.permission.RECORD_AUDIO"}, 100);
            this.activity.lang2TtsToggle.setChecked(false);
            return;
        }
        // While isInitializing is set, history playback is stopped and the list redrawn before any
        // further check, even if a later check refuses.
        if (SelleRiaActivity.isInitializing) {
            PhraseListAdapter historyAdapter = this.activity.historyAdapter;
            if (historyAdapter != null) {
                historyAdapter.stopPlayback();
                this.activity.historyAdapter.notifyDataSetChanged();
            }
        }
        // A set isPermissionGranted passes the sameLanguages string to v5_2.v and refuses both
        // starting and stopping.
        if (SelleRiaActivity.isPermissionGranted) {
            v5_2.v(this.activity, R.string.sameLanguages, SelleRiaActivity.instance);
            this.activity.lang2TtsToggle.setChecked(false);
            return;
        }
        // Stop path: resets barState, releases the engines only if isListening was set, restores
        // the button image, then stops recording, moves state to RESULT and redraws.
        if (!isChecked) {
            this.activity.barState = 0;
            if (this.activity.isListening) {
                this.activity.isListening = false;
                SelleRiaActivity.adManager.releaseEngines();
            }
            this.activity.isCancelled = false;
            SelleRiaActivity stoppedActivity = this.activity;
            // Image rule: speak_grey when the source is downloading and offline is ready; in
            // automatic mode start_btn_normal only if the partial-result, downloading,
            // offline-ready or shown-result flag is set, otherwise the image is left as it is; any
            // other mode always gets start_btn_normal.
            if (stoppedActivity.isSourceDownloading && stoppedActivity.isOfflineReady) {
                stoppedActivity.speakBtnImage.setImageResource(R.drawable.speak_grey);
            } else if (stoppedActivity.detectionMode.equals("automatic")) {
                if (this.activity.isPartialResult || this.activity.isSourceDownloading || this.activity.isOfflineReady || this.activity.isResultShown) {
                    this.activity.speakBtnImage.setImageResource(R.drawable.start_btn_normal);
                }
            } else {
                this.activity.speakBtnImage.setImageResource(R.drawable.start_btn_normal);
            }
            SelleRiaActivity current = this.activity;
            // downloadToggle is re-enabled on every stop, whether or not the stop animation runs.
            current.downloadToggle.setEnabled(true);
            // The stop animation runs only with no partial or shown result. isStopping is set
            // afterwards, so the next stop takes the stop animation delayed by 850 ms plus the
            // 1700 ms task instead of the immediate animation plus the 850 ms task.
            if (!current.isPartialResult && !current.isResultShown) {
                if (current.isStopping) {
                    current.handler.postDelayed(new AnimationStateRunnable(current, SelleRiaActivity.AnimationState.STOP_SPEECH), 850L);
                    current.handler.postDelayed(new SelleRiaTask(current, 5), 1700L);
                } else {
                    SelleRiaActivity.AnimationState animationState = SelleRiaActivity.AnimationState.STOP_SPEECH;
                    current.runOnUiThread(new AnimationStateRunnable(current, animationState));
                    current.handler.postDelayed(new SelleRiaTask(current, 6), 850L);
                }
                current.isStopping = true;
            }
            // The result flags are cleared only after the animation check has read them, so their
            // old values decide whether the stop animation is scheduled.
            current.isPartialResult = false;
            current.isResultShown = false;
            current.stopRecording();
            current.state = SelleRiaActivity.State.RESULT;
            current.updateUi();
            return;
        }
        if (!SelleRiaActivity.isMicrophoneReady && !this.activity.isPartialResult) {
            ActivityRegistry.showToastOnUiThread(SelleRiaActivity.instance, "Access to audio declined");
            this.activity.lang2TtsToggle.setChecked(false);
            return;
        }
        // Start path: isCancelled is set true here and each refusal below sets it back to false; a
        // partial result or a missing handler leaves it true.
        this.activity.isCancelled = true;
        this.activity.downloadToggle.setChecked(false);
        // With a partial result showing, checking only swaps in stop_btn_normal and returns
        // without starting listening or running any later check.
        if (this.activity.isPartialResult) {
            this.activity.speakBtnImage.setImageResource(R.drawable.stop_btn_normal);
            return;
        }
        // Source downloading with offline ready refuses the start and keeps the grey speak image.
        if (this.activity.isSourceDownloading && this.activity.isOfflineReady) {
            this.activity.isCancelled = false;
            this.activity.speakBtnImage.setImageResource(R.drawable.speak_grey);
            this.activity.lang2TtsToggle.setChecked(false);
            return;
        }
        // Download-in-progress path: only modes 111 and 333 look for missing offline packages;
        // every other mode, and a case with nothing missing, proceeds directly.
        if (SelleRiaActivity.isDownloadInProgress) {
            int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
            if (SelleRiaActivity.isDownloadInProgress) {
                int mode = this.activity.modeSelection;
                if (mode == 111 || mode == 333) {
                    // Offline packages that are still missing for either language
                    TextToSpeechHuaweiEngine offlinePackageManager;
                    boolean needsLang1;
                    // needsLang1 is true only when the language has offline support, the TTS
                    // engine is non-null and its package is not installed; a null engine counts as
                    // nothing missing.
                    if (SelleRiaActivity.adManager.hasOfflineSupport(SelleRiaActivity.language1Code)
                            && (offlinePackageManager = SelleRiaActivity.adManager.getTtsEngine()) != null) {
                        needsLang1 = !offlinePackageManager.isPackageInstalled(SelleRiaActivity.language1Code);
                    } else {
                        needsLang1 = false;
                    }
                    TextToSpeechHuaweiEngine offlinePackageManager2;
                    boolean needsLang2;
                    if (SelleRiaActivity.adManager.hasOfflineSupport(SelleRiaActivity.language2Code)
                            && (offlinePackageManager2 = SelleRiaActivity.adManager.getTtsEngine()) != null) {
                        needsLang2 = !offlinePackageManager2.isPackageInstalled(SelleRiaActivity.language2Code);
                    } else {
                        needsLang2 = false;
                    }
                    if (needsLang1 || needsLang2) {
                        OfflineDownloadDialog dialog = OfflineDownloadDialog.newInstance(SelleRiaActivity.instance, 4);
                        // With a single language missing, its code always goes into the lang1
                        // slot, so a lone missing language 2 is sent as lang1Code; each filled
                        // slot gets size -1.
                        if (needsLang1 && needsLang2) {
                            dialog.lang1Code = SelleRiaActivity.language1Code;
                            dialog.lang1SizeMb = -1L;
                            dialog.lang2Code = SelleRiaActivity.language2Code;
                            dialog.lang2SizeMb = -1L;
                        } else if (needsLang1) {
                            dialog.lang1Code = SelleRiaActivity.language1Code;
                            dialog.lang1SizeMb = -1L;
                        } else if (needsLang2) {
                            dialog.lang1Code = SelleRiaActivity.language2Code;
                            dialog.lang1SizeMb = -1L;
                        }
                        dialog.setCancelable(false);
                        // The handler is told which languages were missing. It is attached after
                        // setCancelable and before show.
                        dialog.resultListener = new EngineResultHandler(this, needsLang1, needsLang2);
                        dialog.show(this.activity.getSupportFragmentManager(), "OfflineDownloadFragmentDialog");
                        // Showing the dialog refuses this start, and the reset of isCancelled and
                        // lang2TtsToggle happens inline because this path skips the shared reset
                        // further down.
                        this.activity.isCancelled = false;
                        this.activity.lang2TtsToggle.setChecked(false);
                    } else {
                        proceed = true;
                    }
                } else {
                    proceed = true;
                }
            } else {
                proceed = true;
            }
        } else {
            // Not-downloading path: if neither language passes isLanguageSupported,
            // offlineWarningMessageTitle2 goes to v5_2.v; if both pass
            // TranslateManager.isSupported, verifyOfflineTranslation decides proceed; any other
            // mix sends offlineWarningMessageTitle3 and proceed stays false.
            if (!OfflineLanguageManager.isLanguageSupported(SelleRiaActivity.language1Code) && !OfflineLanguageManager.isLanguageSupported(SelleRiaActivity.language2Code)) {
                v5_2.v(this.activity, R.string.offlineWarningMessageTitle2, SelleRiaActivity.instance);
            } else if (TranslateManager.isSupported(SelleRiaActivity.language1Code) && TranslateManager.isSupported(SelleRiaActivity.language2Code)) {
                proceed = SelleRiaActivity.verifyOfflineTranslation(this.activity, 7);
            } else {
                v5_2.v(this.activity, R.string.offlineWarningMessageTitle3, SelleRiaActivity.instance);
            }
            if (proceed) {
                int mode = this.activity.modeSelection;
                if (mode == 111 || mode == 333) {
                    // In modes 111 and 333 each failing TTS result forces text-only mode and
                    // clears proceed. A result passes if detectionMode never needs that language,
                    // or if conversationToggle or instance is null.
                    Utils$TTS_langsCheckResultEnum ttsResult = this.activity.checkTtsLanguages();
                    // NO_TTS_ENGINE_IN_SYSTEM refuses whatever detectionMode is, unlike the
                    // single-language results below.
                    if (ttsResult == Utils$TTS_langsCheckResultEnum.NO_TTS_ENGINE_IN_SYSTEM) {
                        if (this.activity.conversationToggle != null && SelleRiaActivity.instance != null) {
                            DownloadTtsDialog.newInstance().show(this.activity.getSupportFragmentManager(), "DownloadGoogleTTSFragmentDialog");
                            this.activity.conversationToggle.setChecked(true);
                            proceed = false;
                        }
                    } else {
                        Utils$TTS_langsCheckResultEnum bothUnavailable = Utils$TTS_langsCheckResultEnum.BOTH_LANGS_UNAVAILABLE;
                        String empty = "";
                        // The toast text is built by passing both label messages, separated by a
                        // newline, to EventBundleFactory.concat; each message is built from the
                        // label text, a space and noOfflineForLangErrorStr, or is empty when that
                        // label is null.
                        if (ttsResult == bothUnavailable) {
                            if (this.activity.conversationToggle != null && SelleRiaActivity.instance != null) {
                                this.activity.conversationToggle.setChecked(true);
                                TextView label1 = SelleRiaActivity.sourceLanguageLabel;
                                String message1 = label1 != null
                                        ? v5_2.f(label1.getText().toString()).append(" ")
                                        .append(this.activity.getString(R.string.noOfflineForLangErrorStr)).toString() : "";
                                TextView label2 = SelleRiaActivity.destLanguageLabel;
                                String message = EventBundleFactory.concat(message1, "\n",
                                        label2 != null
                                        ? v5_2.f(label2.getText().toString()).append(" ")
                                        .append(this.activity.getString(R.string.noOfflineForLangErrorStr)).toString() : empty);
                                ActivityRegistry.showToastOnUiThread(SelleRiaActivity.instance, message);
                                proceed = false;
                            }
                        } else if (ttsResult == Utils$TTS_langsCheckResultEnum.LANG1_UNAVAILABLE) {
                            // Example: LANG1_UNAVAILABLE with detectionMode lang1 leaves proceed
                            // true, while with lang2 or automatic it goes on to the
                            // conversationToggle check and refuses.
                            if ((this.activity.detectionMode.equals("lang2") || this.activity.detectionMode.equals("automatic")) && this.activity.conversationToggle != null
                                    && SelleRiaActivity.instance != null) {
                                this.activity.conversationToggle.setChecked(true);
                                TextView label1 = SelleRiaActivity.sourceLanguageLabel;
                                String message = label1 != null
                                        ? v5_2.f(label1.getText().toString()).append(" ")
                                        .append(this.activity.getString(R.string.noOfflineForLangErrorStr)).toString() : empty;
                                ActivityRegistry.showToastOnUiThread(SelleRiaActivity.instance, message);
                                proceed = false;
                            }
                        } else if (ttsResult == Utils$TTS_langsCheckResultEnum.LANG2_UNAVAILABLE) {
                            if ((this.activity.detectionMode.equals("lang1") || this.activity.detectionMode.equals("automatic")) && this.activity.conversationToggle != null
                                    && SelleRiaActivity.instance != null) {
                                this.activity.conversationToggle.setChecked(true);
                                String message = SelleRiaActivity.sourceLanguageLabel != null
                                        ? v5_2.f(SelleRiaActivity.destLanguageLabel.getText().toString()).append(" ")
                                        .append(this.activity.getString(R.string.noOfflineForLangErrorStr)).toString() : empty;
                                ActivityRegistry.showToastOnUiThread(SelleRiaActivity.instance, message);
                                proceed = false;
                            }
                        } else {
                            Utils$TTS_langsCheckResultEnum bothUnavailableOffline = Utils$TTS_langsCheckResultEnum.BOTH_LANGS_UNAVAILABLE_OFFLINE;
                            // Because && binds before ||, this reads:
                            // BOTH_LANGS_UNAVAILABLE_OFFLINE, or LANG1_HAS_NOT_OFFLINE_PACKAGE
                            // with detectionMode lang2 or automatic, or
                            // LANG2_HAS_NOT_OFFLINE_PACKAGE with detectionMode lang1 or automatic.
                            if (ttsResult == bothUnavailableOffline || ttsResult
                                    == Utils$TTS_langsCheckResultEnum.LANG1_HAS_NOT_OFFLINE_PACKAGE
                                    && (this.activity.detectionMode.equals("lang2") || this.activity.detectionMode.equals("automatic")) || ttsResult
                                    == Utils$TTS_langsCheckResultEnum.LANG2_HAS_NOT_OFFLINE_PACKAGE
                                    && (this.activity.detectionMode.equals("lang1") || this.activity.detectionMode.equals("automatic"))) {
                                // With isVoiceInput set, a non-cancelable offline download dialog
                                // gets the missing codes (a lone language 2 again in the lang1
                                // slot) and an ActivityCallback built with 21; otherwise the TTS
                                // download dialog is shown if instance is non-null. proceed is
                                // cleared either way.
                                if (this.activity.isVoiceInput) {
                                    OfflineDownloadDialog dialog = OfflineDownloadDialog.newInstance(SelleRiaActivity.instance, 4);
                                    if (ttsResult == bothUnavailableOffline) {
                                        dialog.lang1Code = SelleRiaActivity.language1Code;
                                        dialog.lang1SizeMb = -1L;
                                        dialog.lang2Code = SelleRiaActivity.language2Code;
                                        dialog.lang2SizeMb = -1L;
                                    } else if (ttsResult == Utils$TTS_langsCheckResultEnum.LANG1_HAS_NOT_OFFLINE_PACKAGE) {
                                        dialog.lang1Code = SelleRiaActivity.language1Code;
                                        dialog.lang1SizeMb = -1L;
                                    } else if (ttsResult == Utils$TTS_langsCheckResultEnum.LANG2_HAS_NOT_OFFLINE_PACKAGE) {
                                        dialog.lang1Code = SelleRiaActivity.language2Code;
                                        dialog.lang1SizeMb = -1L;
                                    }
                                    dialog.setCancelable(false);
                                    dialog.resultListener = new ActivityCallback(this, 21);
                                    dialog.show(this.activity.getSupportFragmentManager(), "OfflineDownloadFragmentDialog");
                                } else if (SelleRiaActivity.instance != null) {
                                    DownloadTtsDialog.newInstance().show(this.activity.getSupportFragmentManager(),
                                            "DownloadGoogleTTSFragmentDialog");
                                }
                                proceed = false;
                            }
                        }
                    }
                }
            }
            // Shared reset for every refusal on the not-downloading path, including a false result
            // from verifyOfflineTranslation.
            if (!proceed) {
                this.activity.isCancelled = false;
                this.activity.lang2TtsToggle.setChecked(false);
            }
        }
        // A start that passed the checks above can still be refused by the two usage limits below,
        // each of which opens OfflineLimitBypassDialogActivity for a result with request code 785.
        if (proceed) {
            // Offline usage limits: type 0 for translation, type 1 for recognition
            if (!SelleRiaActivity.isOfflineModeEnabled && !offlineTranslationAvailable) {
                int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
            } else if (!SelleRiaActivity.hideUsageLimit) {
                if (!this.activity.isPartialResult && this.activity.offlineTranslationLimit <= 0) {
                    ActivityRegistry.applyScreenOrientation(SelleRiaActivity.instance);
                    Intent intent = new Intent(SelleRiaActivity.currentActivity, OfflineLimitBypassDialogActivity.class);
                    proceed = false;
                    intent.putExtra("OfflineLimitActivityRequestedType", 0);
                    this.activity.startActivityForResult(intent, 785);
                    this.activity.isCancelled = false;
                    this.activity.lang2TtsToggle.setChecked(false);
                }
            }
            // The recognition limit is skipped while isDownloadInProgress; otherwise it applies
            // when offline mode or externalRecording holds and adsAllowed is unset, with the same
            // partial-result and zero-or-below test on offlineSpeechLimit.
            if (!SelleRiaActivity.isDownloadInProgress) {
                if (!SelleRiaActivity.isOfflineModeEnabled && !this.activity.externalRecording) {
                    int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
                } else if (!SelleRiaActivity.adsAllowed) {
                    if (!this.activity.isPartialResult && this.activity.offlineSpeechLimit <= 0) {
                        ActivityRegistry.applyScreenOrientation(SelleRiaActivity.instance);
                        Intent intent = new Intent(SelleRiaActivity.currentActivity,
                                OfflineLimitBypassDialogActivity.class);
                        intent.putExtra("OfflineLimitActivityRequestedType", 1);
                        this.activity.startActivityForResult(intent, 785);
                        proceed = false;
                        this.activity.isCancelled = false;
                        this.activity.lang2TtsToggle.setChecked(false);
                    }
                }
            }
            // Starting also needs a non-null handler; without one nothing is posted, no toggle is
            // reset and isCancelled stays true.
            if (proceed) {
                SelleRiaActivity current = this.activity;
                Handler handler = current.handler;
                if (handler != null) {
                    // isStopping makes a later stop use the delayed path. hideMessageTask (the
                    // listen task) is posted at once, and isStopping is cleared 2000 ms later.
                    current.detectionCaller = SelleRiaActivity.StartDetectionEngineCaller.USER_CALLER;
                    current.isStopping = true;
                    handler.postDelayed(new SelleRiaTask(this.activity, 5), 2000L);
                    this.activity.barState = 0;
                    this.activity.handler.post(this.activity.hideMessageTask);
                }
            }
        }
    }
}
