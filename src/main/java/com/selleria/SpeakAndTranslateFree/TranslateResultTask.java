/*
 * Finishes a translation by updating SelleRiaActivity. It decides whether the result counts
 * against the offline translation allowance, advances the speaking mode, and on success records
 * the phrase in history and asks the shared PlaybackController to speak it. The Boolean result is
 * treated as an error flag: true shows translateError and skips history and speech. Nothing
 * happens if this task was cancelled or the activity's isCancelled flag is false.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.SharedPreferences;
import android.os.Handler;

import app.languages.LanguageItem;
import app.languages.TranslateManager;

import java.util.ArrayList;
import java.util.Arrays;

public final class TranslateResultTask extends TranslateTask {
    public final SelleRiaActivity activity;

    public TranslateResultTask(SelleRiaActivity mParentActivity) {
        super(mParentActivity);
        this.activity = mParentActivity;
    }

    @Override
    public void onPostExecute(Object obj) {
        boolean shouldCount;
        Boolean bool = (Boolean) obj;
        if (!isCancelled() && this.activity.isCancelled) {
            // isEditMode starts false and becomes true only online, when both languages pass the
            // check below. Together with offline mode, it then decides whether usage is counted.
            this.activity.isEditMode = false;
            // While a download is in progress the language check is skipped, so isEditMode stays
            // false.
            if (SelleRiaActivity.isDownloadInProgress) {
                int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
            } else if (!SelleRiaActivity.isOfflineModeEnabled) {
                String sourceCode = TranslateManager.mapLanguage(SelleRiaActivity.language1Code);
                String mapLanguage = TranslateManager.mapLanguage(SelleRiaActivity.language2Code);
                ArrayList languages = TranslateManager.getLanguages(false);
                boolean sourceFound = false;
                boolean destFound = false;
                if (languages != null) {
                    // Each side needs its original code to pass isSupported and its mapped code to
                    // appear in the list. A null list leaves both false.
                    for (LanguageItem languageItem : (ArrayList<LanguageItem>) languages) {
                        if (TranslateManager.isSupported(SelleRiaActivity.language1Code) && languageItem.code.equals(sourceCode)) {
                            sourceFound = true;
                        }
                        if (TranslateManager.isSupported(SelleRiaActivity.language2Code) && languageItem.code.equals(mapLanguage)) {
                            destFound = true;
                        }
                    }
                }
                if (sourceFound && destFound) {
                    this.activity.isEditMode = true;
                }
            }
            if (SelleRiaActivity.isOfflineModeEnabled || this.activity.isEditMode) {
                if (!SelleRiaActivity.hideUsageLimit) {
                    // Outside mode 111 every result counts; in mode 111 a result counts only while
                    // barState is 0. Example: with barState 0 the result counts and barState
                    // becomes 1 further down, so the next result, with barState 1, is not counted.
                    shouldCount = this.activity.modeSelection != 111 || (this.activity.modeSelection == 111 && this.activity.barState == 0);
                    if (shouldCount) {
                        SelleRiaActivity selleRiaActivity = this.activity;
                        selleRiaActivity.offlineTranslationLimit--;
                        // Clamped at zero: a limit of 0 goes to -1 and back to 0, so the stored
                        // value is never negative.
                        if (this.activity.offlineTranslationLimit < 0) {
                            this.activity.offlineTranslationLimit = 0;
                        }

                        this.activity.historyText.setText(String.valueOf(this.activity.offlineTranslationLimit));
                        // Saved under the preference key so the remaining count survives a
                        // restart; apply writes asynchronously.
                        SharedPreferences.Editor edit = SelleRiaActivity.preferences.edit();
                        edit.putInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", this.activity.offlineTranslationLimit);
                        edit.apply();
                    }
                }
            }
            // Mode 111 moves the bar state forward, stops recording and shows the RESULT state;
            // other modes just uncheck the TTS toggle.
            if (this.activity.modeSelection != 111) {
                    this.activity.lang2TtsToggle.setChecked(false);
                } else {
                    this.activity.barState++;
                    this.activity.isPartialResult = false;
                    this.activity.stopRecording();

                    this.activity.state = SelleRiaActivity.State.RESULT;
                    this.activity.updateUi();
                }

                // A true result is an error: the message is shown, auto orientation is reapplied,
                // and the phrase is neither stored nor spoken.
                if (bool.booleanValue()) {
                    com.google.android.gms.internal.measurement.v5_2.v(this.activity, R.string.translateError, SelleRiaActivity.instance);
                    ActivityRegistry.applyAutoOrientation(SelleRiaActivity.instance);
                } else {
                    if (this.activity.autoDetect) {
                        if (this.activity.detectionMode != "automatic") {
                            // The switch to automatic mode happens once. Both toggles are cleared,
                            // tips may appear, and the input gains focus with a hint naming both
                            // language labels.
                            this.activity.detectionMode = ("automatic");
                            this.activity.isKeyboardOpen = true;
                            this.activity.lang1Toggle.setChecked(false);
                            this.activity.destToggle.setChecked(false);
                            if (this.activity.displayTips) {
                                SelleRiaActivity.showTips(this.activity);
                            }
                            if (SelleRiaActivity.inputEditText != null) {
                                SelleRiaActivity.inputEditText.requestFocus();
                                SelleRiaActivity.inputEditText.setHint(this.activity.getResources().getString(R.string.languageAutoRecognitionTitle, new Object[]{SelleRiaActivity.sourceLanguageLabel.getText().toString(), SelleRiaActivity.destLanguageLabel.getText().toString()}));
                                if (SelleRiaActivity.inputEditText.getText().toString().equals("")) {
                                    // Unit 2 is scaled pixels, so an empty input shows its hint at
                                    // 14sp.
                                    SelleRiaActivity.inputEditText.setTextSize(2, 14.0f);
                                }
                            }
                            // This runs only in mode 111 with no source download and no offline
                            // readiness. The speak button resets, TaskRunnable action 21 follows
                            // after 2000 ms, and the START_SPEECH animation runs on the UI thread.
                            if (this.activity.modeSelection == 111 && !this.activity.isSourceDownloading && !this.activity.isOfflineReady) {
                                this.activity.speakBtnImage.setImageResource(R.drawable.start_btn_normal);
                                this.activity.isStopping = true;
                                this.activity.handler.postDelayed(new TaskRunnable(this, 21), 2000);
                                this.activity.runOnUiThread(new AnimationStateRunnable(this.activity, SelleRiaActivity.AnimationState.START_SPEECH));
                            }
                        }
                    } else if (this.activity.modeSelection == 111) {
                        if (this.activity.detectionMode.equals("lang1")) {
                            // autoPlayEnabled is true only while the toggles flip toward the other
                            // language, and false again afterwards.
                            this.activity.isKeyboardOpen = true;
                            this.activity.autoPlayEnabled = true;
                            this.activity.lang1Toggle.setChecked(false);
                            this.activity.destToggle.setChecked(true);
                            this.activity.autoPlayEnabled = false;
                        } else {
                            this.activity.isKeyboardOpen = true;
                            this.activity.autoPlayEnabled = true;
                            this.activity.destToggle.setChecked(false);
                            this.activity.lang1Toggle.setChecked(true);
                            this.activity.autoPlayEnabled = false;
                        }
                    }
                    this.activity.lastPhrase = this.resultText;
                    // Inserted at index 0 so the newest phrase comes first; it is then saved and
                    // the history adapter is refreshed.
                    PhraseItem phraseItem = new PhraseItem(SelleRiaActivity.currentActivity, new PhraseInfClass(this.activity.currentText, this.activity.lastRecognizedLanguage, this.activity.lastPhrase, this.activity.lastText));
                    this.activity.audioChunks.add(0, phraseItem);

                    this.activity.saveHistoryEntry(phraseItem);
                    this.activity.historyAdapter.notifyDataSetChanged();

                    this.activity.postDelayedUiUpdate();

                    // Speech is attempted only outside mode 222, and only when both the translated
                    // text and the target language are set.
                    if (this.activity.modeSelection != 222 && this.activity.lastPhrase != null && this.activity.lastText != null) {
                        androidx.appcompat.app.AppCompatActivity currentActivity = SelleRiaActivity.currentActivity;
                        String destLang = this.activity.lastText;
                        // The supported language list is loaded once and kept sorted for binary search
                        if (SelleRiaActivity.onlineLanguageCodes == null) {
                            Arrays.sort(SelleRiaActivity.onlineLanguageCodes = currentActivity.getResources().getStringArray(R.array.TTSSupportedLanguageArray));
                        }
                        String[] supportedLanguages = SelleRiaActivity.onlineLanguageCodes;
                        // binarySearch returns a negative value for a code missing from the sorted
                        // array; in that case notSupportLanguage is shown instead of speaking.
                        if (supportedLanguages == null || Arrays.binarySearch(supportedLanguages, destLang) < 0) {
                            if (SelleRiaActivity.instance != null) {
                                com.google.android.gms.internal.measurement.v5_2.v(this.activity, R.string.notSupportLanguage, SelleRiaActivity.instance);
                            }
                            if (this.activity.modeSelection == 111 && this.activity.isCancelled) {
                                Handler handler = this.activity.handler;
                                if (handler != null) {
                                    // In mode 111 with isCancelled set, the detection caller
                                    // becomes the program and hideMessageTask is reposted, after
                                    // any queued copy is removed.
                                    this.activity.detectionCaller = SelleRiaActivity.StartDetectionEngineCaller.PROGRAM_CALLER;
                                    handler.removeCallbacks(this.activity.hideMessageTask);
                                    this.activity.handler.post(this.activity.hideMessageTask);
                                }
                            }
                        } else {
                            // isTtsPending is raised before speak is called, and the activity's
                            // speakCallback is passed along.
                            this.activity.isTtsPending = true;
                            PlaybackController ttsController = SelleRiaActivity.adManager;
                            ttsController.speak(this.activity.lastPhrase, this.activity.lastText, "", true, this.activity.speakCallback);
                        }
                    }
                }

        }
    }
}
