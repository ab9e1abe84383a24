/*
 * Handles clicks for many of SelleRiaActivity's controls, one instance per control, with action
 * picking the case in onClick. Most cases first test the offline model flags of both languages and
 * whether OfflineLanguageManager is ready, reading static fields of SelleRiaActivity, and on
 * failure pass a string resource to v5_2.v. Otherwise they show a dialog whose buttons go to other
 * listeners, start an activity for a result, forward the click with performClick, or, for action
 * 7, start a TranslationCheckTask on the input text. State is shared through SelleRiaActivity's
 * static fields and the activity's own fields.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.internal.measurement.v5_2;

import app.languages.LanguageItem;
import app.languages.ModelManager;
import app.languages.TranslateManager;
import speech.SpeechAutoRecognizer;
import util.EventBundleFactory;

import java.util.ArrayList;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick: values 0 to 9 each have a case, and any other value opens the
     * app's store page. It is fixed at construction.
     */
    public final int action;
    public final SelleRiaActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // In case 0 any nonzero flag on either language refuses the removal dialog.
                // Example: flags 2 and 0 block here, while case 1, which tests only the lowest
                // bit, would let them through.
                int lang1Flags = SelleRiaActivity.getOfflineModelFlags(SelleRiaActivity.language1Code);
                int lang2Flags = SelleRiaActivity.getOfflineModelFlags(SelleRiaActivity.language2Code);
                if (lang1Flags != 0 || lang2Flags != 0) {
                    v5_2.v(this.activity, R.string.offlineTranlationWaitModelDownloadProcessWarningTitle, SelleRiaActivity.instance);
                    return;
                }
                if (OfflineLanguageManager.isReady()) {
                    // When checkPermissions returns false the click ends without any message.
                    if (SelleRiaActivity.checkPermissions(this.activity, 31)) {
                        // Each display name comes from a reverse lookup: findKeyByValue finds the
                        // key in languageCodeMap whose value is the language code, and that key
                        // indexes codeToSimpleName. Both names go with " + " to
                        // EventBundleFactory.concat to form the title.
                        String lang1Name = SelleRiaActivity.codeToSimpleName.get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, SelleRiaActivity.language1Code));
                        String lang2Name = SelleRiaActivity.codeToSimpleName.get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, SelleRiaActivity.language2Code));
                        String m = EventBundleFactory.concat("", lang1Name, " + ", lang2Name);
                        AlertDialog.Builder builder = new AlertDialog.Builder(SelleRiaActivity.currentActivity);
                        builder.setIcon(R.drawable.ic_delete_black_24dp);
                        builder.setTitle(m);
                        builder.setMessage(SelleRiaActivity.currentActivity.getResources().getString(R.string.offlineRemovePackagesTitle2));
                        // OK hands both display names to OfflinePackageRemoveListener. Cancel is
                        // handled by ActionClickListener with kind 8.
                        builder.setPositiveButton(SelleRiaActivity.currentActivity.getResources().getString(R.string.okTitle), new OfflinePackageRemoveListener(this, lang1Name, lang2Name));
                        builder.setNegativeButton(SelleRiaActivity.currentActivity.getResources().getString(R.string.cancelTitle), new ActionClickListener(this, 8));
                        builder.show();
                        return;
                    }
                    return;
                }
                v5_2.v(this.activity, R.string.offlineSpeechRecognitionWarningTitle1, SelleRiaActivity.instance);
                return;
            }
            case 1: {
                // Clicks are ignored while firstRun is set.
                if (this.activity.firstRun) {
                    return;
                }
                int lang1Flags = SelleRiaActivity.getOfflineModelFlags(SelleRiaActivity.language1Code);
                int lang2Flags = SelleRiaActivity.getOfflineModelFlags(SelleRiaActivity.language2Code);
                // Only the lowest flag bit blocks here; if either language has it, the wait string
                // goes to v5_2.v.
                if ((lang1Flags & 1) != 1 && (lang2Flags & 1) != 1) {
                    if (this.activity.isOfflineEngineLoaded) {
                        int state = TranslateManager.state;
                        ModelManager modelManager;
                        int modelState;
                        // modelState stays 0 unless TranslateManager.state is exactly 1 and
                        // ModelManager.instance exists, and the engine dialog needs it to be 2.
                        if (state != 0 && state == 1 && (modelManager = ModelManager.instance) != null) {
                            modelState = modelManager.state;
                        } else {
                            modelState = 0;
                        }
                        // Besides modelState 2, neither language may be downloading in
                        // TranslateManager. Otherwise the wait string is passed on, but only when
                        // SelleRiaActivity.instance is set.
                        if (modelState == 2 && !TranslateManager.isDownloading(SelleRiaActivity.language1Code) && !TranslateManager.isDownloading(SelleRiaActivity.language2Code)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SelleRiaActivity.currentActivity);
                            builder.setTitle(this.activity.getResources().getString(R.string.offlineTranslatorEngineIdxSelectTitle));
                            builder.setCancelable(true);
                            builder.setIcon(R.drawable.logo_mini);
                            builder.setNegativeButton(R.string.cancelTitle, new TranslatorSelectionListener(this, 0));
                            // The current engineVersion is the preselected index into
                            // translator_source_values. TranslatorSelectionListener kind 1
                            // receives the pick and kind 0 the cancel.
                            builder.setSingleChoiceItems(R.array.translator_source_values, this.activity.engineVersion, new TranslatorSelectionListener(this, 1));
                            builder.show();
                            return;
                        }
                        if (SelleRiaActivity.instance != null) {
                            v5_2.v(this.activity, R.string.offlineTranlationWaitModelDownloadProcessWarningTitle, SelleRiaActivity.instance);
                        }
                        return;
                    }
                    v5_2.v(this.activity, R.string.offlineSpeechRecognitionWarningTitle1, SelleRiaActivity.instance);
                    return;
                }
                v5_2.v(this.activity, R.string.offlineTranlationWaitModelDownloadProcessWarningTitle, SelleRiaActivity.instance);
                return;
            }
            case 2: {
                // Needs both static activity references and a finished first run, or the click
                // does nothing.
                if (SelleRiaActivity.instance == null || SelleRiaActivity.currentActivity == null || this.activity.firstRun) {
                    return;
                }
                ActivityRegistry.applyScreenOrientation(SelleRiaActivity.instance);
                Intent intent = new Intent(SelleRiaActivity.currentActivity, OfflineLimitBypassDialogActivity.class);
                intent.putExtra("OfflineLimitActivityRequestedType", 0);
                this.activity.startActivityForResult(intent, 785);
                return;
            }
            case 3: {
                ActivityRegistry.applyScreenOrientation(SelleRiaActivity.instance);
                Intent intent = new Intent(SelleRiaActivity.currentActivity, OfflineLimitBypassDialogActivity.class);
                // Same launch as case 2, with request code 785, but with type 2 and without the
                // null and firstRun guards.
                intent.putExtra("OfflineLimitActivityRequestedType", 2);
                this.activity.startActivityForResult(intent, 785);
                return;
            }
            case 4:
                // Cases 4 and 5 gate one language's panel. Only when that language has no flags
                // and OfflineLanguageManager is ready does the click pass on through performClick,
                // which runs the panel's own listener.
                if (SelleRiaActivity.getOfflineModelFlags(SelleRiaActivity.language1Code) != 0) {
                    v5_2.v(this.activity, R.string.offlineTranlationWaitModelDownloadProcessWarningTitle, SelleRiaActivity.instance);
                    return;
                } else if (OfflineLanguageManager.isReady()) {
                    this.activity.lang1SubPanel.performClick();
                    return;
                } else {
                    v5_2.v(this.activity, R.string.offlineSpeechRecognitionWarningTitle1, SelleRiaActivity.instance);
                    return;
                }
            case 5:
                if (SelleRiaActivity.getOfflineModelFlags(SelleRiaActivity.language2Code) != 0) {
                    v5_2.v(this.activity, R.string.offlineTranlationWaitModelDownloadProcessWarningTitle, SelleRiaActivity.instance);
                    return;
                } else if (OfflineLanguageManager.isReady()) {
                    this.activity.extraPanel.performClick();
                    return;
                } else {
                    v5_2.v(this.activity, R.string.offlineSpeechRecognitionWarningTitle1, SelleRiaActivity.instance);
                    return;
                }
            case 6: {
                Bundle bundle = new Bundle();
                bundle.putString("fb_event_field", "fb_click_events");
                bundle.putString("fb_market_type_field", "GOOGLE");
                this.activity.analytics.logEvent(bundle, "EVENT_CLEAR_TEXT_CLICKED");
                SelleRiaActivity.inputEditText.setMaxLines(2);
                SelleRiaActivity.inputEditText.setText("");
                return;
            }
            case 7: {
                // The toggle is unchecked and the keyboard hidden before the text is read, so this
                // happens even for empty input.
                if (this.activity.downloadToggle.isChecked()) {
                    this.activity.downloadToggle.setChecked(false);
                }
                ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(SelleRiaActivity.inputEditText.getWindowToken(), 0);
                SelleRiaActivity.inputEditText.setMaxLines(2);
                String obj = SelleRiaActivity.inputEditText.getText().toString();
                // Empty input ends here, and a lone newline is cleared rather than translated.
                if (obj != null && obj.length() > 0) {
                    if (obj.equals("\n")) {
                        SelleRiaActivity.inputEditText.setText("");
                        return;
                    } else if (SelleRiaActivity.isInitializing) {
                        return;
                    } else {
                        if (SelleRiaActivity.isPermissionGranted) {
                            v5_2.v(this.activity, R.string.sameLanguages, SelleRiaActivity.instance);
                            return;
                        } else if (SelleRiaActivity.isDownloadInProgress || (TranslateManager.isSupported(SelleRiaActivity.language1Code) && TranslateManager.isSupported(SelleRiaActivity.language2Code))) {
                            this.activity.isEditMode = false;
                            if (SelleRiaActivity.isDownloadInProgress) {
                                int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
                            } else if (!SelleRiaActivity.isOfflineModeEnabled) {
                                String mapLanguage = TranslateManager.mapLanguage(SelleRiaActivity.language1Code);
                                String mapLanguage2 = TranslateManager.mapLanguage(SelleRiaActivity.language2Code);
                                boolean lang1Downloaded = false;
                                boolean lang2Downloaded = false;
                                ArrayList languages = TranslateManager.getLanguages(false);
                                if (languages != null) {
                                    for (LanguageItem languageItem : (ArrayList<LanguageItem>) languages) {
                                        if (TranslateManager.isSupported(SelleRiaActivity.language1Code) && languageItem.code.equals(mapLanguage)) {
                                            lang1Downloaded = true;
                                        }
                                        if (TranslateManager.isSupported(SelleRiaActivity.language2Code) && languageItem.code.equals(mapLanguage2)) {
                                            lang2Downloaded = true;
                                        }
                                    }
                                }
                                if (!lang1Downloaded || !lang2Downloaded) {
                                    // The user cannot dismiss this dialog.
                                    // OfflineLanguageDownloadCallback gets the list and both
                                    // mapped codes, and the dialog is given the raw codes with
                                    // sizes of -1.
                                    OfflineDownloadDialog newInstance = OfflineDownloadDialog.newInstance(SelleRiaActivity.instance, 0);
                                    newInstance.setCancelable(false);
                                    newInstance.resultListener = new OfflineLanguageDownloadCallback(this, languages, mapLanguage, mapLanguage2, 2);
                                    newInstance.show(this.activity.getSupportFragmentManager(), "OfflineDownloadFragmentDialog");
                                    newInstance.lang1Code = SelleRiaActivity.language1Code;
                                    newInstance.lang1SizeMb = -1L;
                                    newInstance.lang2Code = SelleRiaActivity.language2Code;
                                    newInstance.lang2SizeMb = -1L;
                                    return;
                                }
                                // Reached only when both models are listed. Setting isEditMode
                                // here sends the click through the usage-limit check below.
                                this.activity.isEditMode = true;
                            }
                            if (!SelleRiaActivity.isOfflineModeEnabled && !this.activity.isEditMode) {
                                int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
                            } else if (!SelleRiaActivity.hideUsageLimit && this.activity.offlineTranslationLimit <= 0) {
                                ActivityRegistry.applyScreenOrientation(SelleRiaActivity.instance);
                                Intent intent = new Intent(SelleRiaActivity.currentActivity, OfflineLimitBypassDialogActivity.class);
                                intent.putExtra("OfflineLimitActivityRequestedType", 0);
                                this.activity.startActivityForResult(intent, 785);
                                return;
                            }
                            // "YES" marks automatic language detection
                            String autoDetect = "NO";
                            String sourceLang;
                            String targetLang;
                            // A detectionMode of "lang2" swaps the direction to language2 into
                            // language1. "lang1" and any other value keep language1 into
                            // language2, and any other value also sets autoDetect.
                            if (this.activity.detectionMode.equals("lang2")) {
                                sourceLang = SelleRiaActivity.language2Code;
                                targetLang = SelleRiaActivity.language1Code;
                            } else if (this.activity.detectionMode.equals("lang1")) {
                                sourceLang = SelleRiaActivity.language1Code;
                                targetLang = SelleRiaActivity.language2Code;
                            } else {
                                sourceLang = SelleRiaActivity.language1Code;
                                targetLang = SelleRiaActivity.language2Code;
                                autoDetect = "YES";
                            }
                            this.activity.currentText = obj;
                            if (obj.length() > 0) {
                                this.activity.isPartialResult = true;
                                // At most one task runs: a RUNNING recognitionTask is cancelled
                                // and replaced before the new one starts on the thread pool.
                                AsyncTaskHost runningTask = this.activity.recognitionTask;
                                if (runningTask != null && runningTask.getStatus() == AsyncTaskDonovRelease$Status.RUNNING) {
                                    this.activity.recognitionTask.cancel(true);
                                }
                                this.activity.recognitionTask = null;
                                this.activity.recognitionTask = new TranslationCheckTask(this);
                                // The parameter order is text, source, target, then the autoDetect
                                // flag. TranslationCheckTask relies on it.
                                this.activity.recognitionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{obj, sourceLang, targetLang, autoDetect});
                            }
                            return;
                        } else {
                            v5_2.v(this.activity, R.string.offlineWarningMessageTitle3, SelleRiaActivity.instance);
                            return;
                        }
                    }
                }
                return;
            }
            case 8:
                // The buttons do nothing while actionPanel is showing.
                if (this.activity.actionPanel.getVisibility() != View.VISIBLE) {
                    if (this.activity.downloadToggle.isChecked()) {
                        this.activity.downloadToggle.setChecked(false);
                    }
                    // isCancelled decides what this button does. When it is set, the button pauses
                    // the active recognizer; when it is clear, it opens FavoriteActivity.
                    if (this.activity.isCancelled) {
                        boolean pauseAccepted = true;
                        // Without offline mode or external recording, only "automatic" detection
                        // with an autoRecognitionHelper does anything. In that case the recorder
                        // is asked to stop, provided it is neither finished nor cancelled.
                        if (!SelleRiaActivity.isOfflineModeEnabled && !this.activity.externalRecording) {
                            int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
                            if (this.activity.detectionMode.equals("automatic")) {
                                SpeechAutoRecognizer speechAutoRecognizer = this.activity.autoRecognitionHelper;
                                if (speechAutoRecognizer != null) {
                                    if (speechAutoRecognizer.debugLog) {
                                        ActivityRegistry.logServerMessage(speechAutoRecognizer.context, "AutorecognitionLogDir", "SpeechAutoRecognizer externalPause called");
                                    }
                                    audio.AudioChunk2 recorder = speechAutoRecognizer.recorder;
                                    if (recorder != null && !recorder.finished && !recorder.cancelled) {
                                        recorder.stopRequested = true;
                                    } else {
                                        pauseAccepted = false;
                                    }
                                    // A pause that could not be requested unchecks lang2TtsToggle.
                                    if (!pauseAccepted) {
                                        this.activity.lang2TtsToggle.setChecked(false);
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                        // Offline mode or external recording use offlineSpeechManager's session
                        // instead. pauseRequested is set only while the session is listening, and
                        // a null manager leaves everything unchanged.
                        OfflineLanguageManager activityPresenter = this.activity.offlineSpeechManager;
                        if (activityPresenter != null) {
                            audio.RecognitionSession session = activityPresenter.session;
                            if (session != null && session.isListening) {
                                session.pauseRequested = true;
                            } else {
                                pauseAccepted = false;
                            }
                            if (!pauseAccepted) {
                                this.activity.lang2TtsToggle.setChecked(false);
                            }
                        }
                    } else if (!this.activity.isCancelled) {
                        // favoriteBtn is disabled before FavoriteActivity starts with request code
                        // 780.
                        this.activity.favoriteBtn.setEnabled(false);
                        Intent intent = new Intent(this.activity.getApplicationContext(), FavoriteActivity.class);
                        intent.addFlags(131072);
                        this.activity.startActivityForResult(intent, 780);
                    }
                }
                return;
            case 9:
                if (this.activity.actionPanel.getVisibility() != View.VISIBLE) {
                    if (this.activity.downloadToggle.isChecked()) {
                        this.activity.downloadToggle.setChecked(false);
                    }
                    // While cancelled and not stopping, this button only unchecks lang2TtsToggle.
                    // While cancelled and stopping, it does nothing.
                    if (this.activity.isCancelled && !this.activity.isStopping) {
                        this.activity.lang2TtsToggle.setChecked(false);
                        return;
                    }
                    if (!this.activity.isCancelled) {
                        if (!OfflineLanguageManager.isReady()) {
                            v5_2.v(this.activity, R.string.offlineSpeechRecognitionWarningTitle1, SelleRiaActivity.instance);
                            return;
                        }
                        // Reached only when not cancelled and OfflineLanguageManager is ready.
                        // clearHistoryBtn is disabled, then PhotoTranslateListActivity opens with
                        // both language codes and request code 788.
                        this.activity.clearHistoryBtn.setEnabled(false);
                        Intent intent = new Intent(this.activity.getApplicationContext(), PhotoTranslateListActivity.class);
                        intent.putExtra("INPUT_LANG1", SelleRiaActivity.language1Code);
                        intent.putExtra("INPUT_LANG2", SelleRiaActivity.language2Code);
                        this.activity.startActivityForResult(intent, 788);
                    }
                }
                return;
            default: {
                SelleRiaActivity activity = this.activity;
                // Opens the store page for the id in googlePlayAppName. If no activity handles the
                // market scheme, the ActivityNotFoundException sends the same id to the web store
                // address instead.
                String string = activity.getResources().getString(R.string.googlePlayAppName);
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + string)));
                    return;
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + string)));
                    return;
                }
            }
        }
    }

    /**
     * Each control gets its own instance with a fixed action.
     */
    public ActivityClickListener(SelleRiaActivity selleRiaActivity, int i) {
        this.action = i;
        this.activity = selleRiaActivity;
    }
}
