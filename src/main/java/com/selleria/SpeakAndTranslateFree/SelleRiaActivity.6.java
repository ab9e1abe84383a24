package com.selleria.SpeakAndTranslateFree;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import app.languages.LanguageItem;
import app.languages.TranslateManager;
import com.google.android.material.switchmaterial.SwitchMaterial;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import topsheet_package.TopSheetBehavior;

/**
 * Activity that keeps the source/target language pair in the static fields language1Code and
 * language2Code, persists them under "LANGUAGE1" and "LANGUAGE2", and mirrors each change onto the
 * flag, label, offline-model and OCR views.
 */
public class SelleRiaActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    public TextView countryNameLang1;
    public ImageView lang1TtsIcon;
    public ImageView lang1VoiceToggle;
    public TextView detailText;
    public ProgressBar downloadProgress2;
    public ProgressBar lang2DownloadProgress;
    public String lastRecognizedLanguage = null;
    public String pendingLanguage1Code = null;
    public String pendingLanguage2Code = null;
    public ImageView speakBtnImage;
    public TextView confidenceText;
    public boolean isSourceDownloading = false;
    public boolean isOfflineReady = false;
    public boolean isConsentShown = false;
    public static boolean isPermissionGranted;
    public androidx.appcompat.app.k_2 proDialog;
    public static HashMap languageCodeMap;
    public ImageView lang1DownloadIcon;
    public SwitchMaterial offlineModeSwitch;
    public Button clearHistoryBtn;
    public static HashMap codeToSimpleName;
    public static TextView destLanguageLabel;
    public static volatile SelleRiaActivity currentActivity;
    public ProgressBar lang1PackageProgress;
    public static TtsEngineManager2 adManager;
    public ReviewHelper adView;
    public TextView lang2StatusText;
    public Button favoriteBtn;
    public ProgressBar lang1DownloadProgress;
    public static EditText inputEditText;
    public static volatile SelleRiaActivity instance;
    public LinearLayout bottomPanel;
    public int audioQuality;
    public LinearLayout recordingPanel;
    public ImageView cameraImage;
    public static String language1Code;
    public static String language2Code;
    public ProgressBar lang1ModelProgress;
    public ImageView lang2TtsIcon;
    public static TextView sourceLanguageLabel;
    public ProgressBar lang1OcrProgress;
    public TextView statusText;
    public TopSheetBehavior topSheetBehavior;
    public NestedScrollView nestedScrollView;
    public RecyclerView recyclerView;
    public ProgressBar lang2OcrProgress;
    public LinearLayout extraPanel;
    public FrameLayout frameContainer;
    public ImageView lang2ModelIcon;
    public ImageView destFlagImage;
    public SpeechSession downloadController = null;
    public String detectionMode = "automatic";
    public OfflineDownloadCallback languageModel = null;
    public ActivityCallbackHub helpDialog = null;
    public OfflineLanguageCallbacks ocrListener = null;
    public RefreshTask ocrCallback = null;
    public volatile boolean engineReady = false;
    public volatile boolean engineBusy = false;
    public boolean isConfirmed = false;
    public ImageView countryIconLang1;
    public ImageView cancelImage;
    public ImageView keyboardImage;
    public ImageView closeImage;
    public ImageView historyImage;
    public ToggleButton autoPlayToggle;
    public ToggleButton lang1TtsToggle;
    public ToggleButton lang2VoiceToggle;
    public boolean autoPlayEnabled = false;
    public static boolean isTtsInitialized;
    public ImageView emojiImage;
    public static SharedPreferences preferences;
    public ToggleButton lang2TtsToggle;
    public ImageView infoImage;
    public OfflineLanguageManager offlineSpeechManager = null;

    /**
     * Binds the target-language panel views. setTargetLanguage uses lang2TtsIcon without a null
     * check whenever adManager is set, so this must run before any target change.
     */
    public final void bindLanguage2Views() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.selectLang2SubPanel_new);
        this.extraPanel = linearLayout;
        linearLayout.setOnClickListener(new LangSelectClickListener(this));
        this.keyboardImage = findViewById(R.id.country_icon_lang2);
        this.detailText = findViewById(R.id.country_name_lang2);
        this.closeImage = findViewById(R.id.voiceInputView_lang2);
        this.lang2TtsIcon = findViewById(R.id.TTSview_lang2);
    }

    /**
     * Switches the source language. str is a key into codeToSimpleName and languageCodeMap, not a
     * language code. z controls whether an already downloaded offline speech package is loaded
     * straight away.
     */
    public final void setSourceLanguage(String str, boolean z) {
        String str2 = str;
        // Any missing static state makes the call a silent no-op, leaving language1Code unchanged.
        if (str2 == null || (language1Code) == null || codeToSimpleName == null || preferences == null || languageCodeMap == null) {
            return;
        }
        SharedPreferences.Editor edit = (preferences).edit();
        String str3 = (String) codeToSimpleName.get(str2);
        String str4 = (String) languageCodeMap.get(str2);
        if (isFinishing() || currentActivity == null) {
            return;
        }
        // A choice that matches the target is rejected with a message before any field, view or
        // preference changes.
        if (AppUtils.sameLanguage(str4, language2Code)) {
            com.google.android.gms.internal.measurement.v5_2.v(this, R.string.sameLanguages, (instance));
            return;
        }
        if (str4 == null) {
            return;
        }
        if (str4.equals(language1Code)) {
            return;
        }
        // Cleared here and set back to true only on the region-only branch at the end. After a
        // base-language change it stays false.
        this.engineReady = false;
        // The previous code is kept for the base-language comparison and for deciding whether to
        // clear the input text.
        String str5 = language1Code;
        language1Code = str4;
        String str6 = (String) findKeyByValue(languageCodeMap, str4);
        TextView textView = this.countryNameLang1;
        if (textView != null) {
            textView.setText(str6);
        }
        if ((adManager) != null) {
            if ((adManager).anyEngineAccepts(language1Code)) {
                this.lang1TtsIcon.setBackgroundResource(R.drawable.listen_on);
                this.lang1VoiceToggle.setBackgroundResource(R.drawable.speak_on);
            } else {
                this.lang1TtsIcon.setBackgroundResource(R.drawable.listen_off);
                this.lang1VoiceToggle.setBackgroundResource(R.drawable.speak_off);
            }
        }
        // The flag drawable name is derived from the code, e.g. "cmn-Hant-TW" becomes
        // "cmn_hant_tw", which is redirected to "cmn_hant_tw_origin".
        String replace = (language1Code).replace("-", "_").toLowerCase(Locale.ENGLISH);
        int identifier = getResources().getIdentifier(replace, "drawable", getPackageName());
        if (replace.equals("cmn_hant_tw")) {
            identifier = getResources().getIdentifier("cmn_hant_tw_origin", "drawable", getPackageName());
        }
        // Every selectable code needs a matching drawable. getIdentifier returns 0 when none
        // exists, and getDrawable(0) throws Resources.NotFoundException.
        Drawable drawable = getResources().getDrawable(identifier);
        View view = this.countryIconLang1;
        if (view != null) {
            view.setBackground(drawable);
        }
        View view2 = this.cancelImage;
        if (view2 != null) {
            view2.setBackground(drawable);
        }
        // Saved before the base-language comparison, so a region-only change is persisted too.
        edit.putString("LANGUAGE1", language1Code);
        edit.apply();
        // The speak button turns grey only when the target has already set isOfflineReady, meaning
        // neither language passed isOfflineLanguage. Otherwise it shows the normal start image.
        if (isOfflineLanguage(str4)) {
            this.isSourceDownloading = false;
            ImageView imageView = this.speakBtnImage;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.start_btn_normal);
            }
        } else {
            this.isSourceDownloading = true;
            if (this.isOfflineReady) {
                ImageView imageView2 = this.speakBtnImage;
                if (imageView2 != null) {
                    imageView2.setImageResource(R.drawable.speak_grey);
                }
            }
        }
        // The label must be updated before the automatic-mode hint below, which reads its text.
        TextView textView2 = (sourceLanguageLabel);
        if (textView2 != null) {
            textView2.setText(str3);
        }
        String str7 = str5;
        int indexOf = str7.indexOf("-");
        // Base language is the part before the first '-', e.g. "en-US" gives "en". A code with no
        // '-' or a leading '-' is compared whole.
        String substring = indexOf > 0 ? str7.substring(0, indexOf) : str7;
        int indexOf2 = str4.indexOf("-");
        String str8 = substring;
        int i = 0;
        String substring2 = indexOf2 > 0 ? str4.substring(0, indexOf2) : str4;
        // Records whether the pair counts as the same language, by the same rule as the checks
        // above.
        isPermissionGranted = AppUtils.sameLanguage((language1Code), (language2Code));
        String str9 = substring2;
        // The refresh below runs only when the base language differs, e.g. "en-US" to "fr-FR". A
        // change from "en-US" to "en-GB" skips it.
        if (!str9.equals(str8)) {
            String obj = inputEditText.getText().toString();
            // Size unit 2 is TypedValue.COMPLEX_UNIT_SP.
            if (this.detectionMode.equals("lang1")) {
                ((TextView) (inputEditText)).setHint(str3);
                ((TextView) (inputEditText)).setTextSize(2, 18.0f);
            }
            // The automatic hint names both languages. It dereferences destLanguageLabel, so that
            // view must already be set. The smaller 14sp size is applied only while the field is
            // empty.
            if (this.detectionMode.equals("automatic")) {
                ((TextView) (inputEditText)).setHint(getResources().getString(R.string.languageAutoRecognitionTitle, new Object[]{sourceLanguageLabel.getText().toString(), destLanguageLabel.getText().toString()}));
                if (((TextView) (inputEditText)).getText().toString().equals("")) {
                    ((TextView) (inputEditText)).setTextSize(2, 14.0f);
                }
            }
            // Input text is kept when it was last recognized in a language other than the previous
            // source, and cleared otherwise.
            if (this.lastRecognizedLanguage == null || this.lastRecognizedLanguage.equals(str7)) {
                ((TextView) (inputEditText)).setText("");
            }
            // Every placed CatSelectWidgetProvider widget is redrawn so it shows the new pair.
            AppWidgetManager instance2 = AppWidgetManager.getInstance(this);
            ComponentName componentName = new ComponentName((currentActivity), CatSelectWidgetProvider.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(currentActivity).getAppWidgetIds(componentName);
            if (appWidgetIds != null) {
                while (true) {
                    int i2 = i;
                    if (i2 >= (appWidgetIds).length) {
                        break;
                    }
                    CatSelectWidgetProvider.updateWidget(getApplicationContext(), instance2, (appWidgetIds)[i2]);
                    i = i2 + 1;
                }
            }
            // The progress bar is reset first and shown again only if this code is in the active
            // translation-download list.
            this.lang1DownloadProgress.setVisibility(View.GONE);
            this.lang1DownloadIcon.setVisibility(View.VISIBLE);
            ((TextView) (confidenceText)).setText((String) codeToSimpleName.get(findKeyByValue(languageCodeMap, language1Code)));
            ArrayList downloadingLanguages = TranslateManager.getDownloadingLanguages();
            if (downloadingLanguages != null && downloadingLanguages.size() > 0 && downloadingLanguages.contains(language1Code)) {
                this.lang1DownloadProgress.setVisibility(View.VISIBLE);
                this.lang1DownloadIcon.setVisibility(View.GONE);
            }
            // The icon defaults to download and becomes delete when a downloaded LanguageItem
            // matches the mapped code. The loop does not stop at the first match.
            if (TranslateManager.isSupported(language1Code)) {
                String mapLanguage = TranslateManager.mapLanguage(language1Code);
                ArrayList languages = TranslateManager.getLanguages(false);
                this.lang1DownloadIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
                boolean z2 = false;
                if (languages != null) {
                    Iterator it = languages.iterator();
                    while (it.hasNext()) {
                        if (((LanguageItem) it.next()).code.equals(mapLanguage)) {
                            this.lang1DownloadIcon.setImageResource(R.drawable.ic_delete_white_24dp);
                            z2 = true;
                        }
                    }
                }
                // Offline mode cannot stay on without the source translation model.
                if (!z2) {
                    this.offlineModeSwitch.setChecked(false);
                }
            } else {
                this.lang1DownloadIcon.setImageResource(R.drawable.ic_translate_disabled_white_24dp);
            }
            // Offline mode UI is enabled only when both languages are supported by
            // TranslateManager.
            if (TranslateManager.isSupported(language1Code) && TranslateManager.isSupported(language2Code)) {
                updateOfflineModeUi(true);
            } else {
                updateOfflineModeUi(false);
            }
            if ((offlineSpeechManager) != null) {
                this.lang1ModelProgress.setVisibility(View.GONE);
                this.emojiImage.setVisibility(View.VISIBLE);
                // isConsentShown is reset on every base-language change.
                this.isConsentShown = false;
                if (OfflineLanguageManager.isLanguageAvailable(language1Code)) {
                    SpeechRecognizerOffline$OfflineLanguageContent languageContent = OfflineLanguageManager.getLanguageContent(language1Code);
                    // A download still running is re-pointed at this activity's callback so its
                    // progress updates these views.
                    if (languageContent.isModelDownloadingNow) {
                        OfflineDownloadCallback offlineDownloadCallback = this.languageModel;
                        OfflineLanguageManager lanMan = OfflineLanguageManager.instance;
                        if (lanMan != null) {
                            lanMan.callback = offlineDownloadCallback;
                        }
                        this.lang1ModelProgress.setVisibility(View.VISIBLE);
                        this.emojiImage.setVisibility(View.GONE);
                    } else if (languageContent.isPackageDownloaded) {
                        if (languageContent.isUpdateAvailable) {
                            this.emojiImage.setImageResource(R.drawable.ic_update_white_24dp);
                        } else if (z) {
                            this.lang1PackageProgress.setVisibility(View.VISIBLE);
                            this.offlineSpeechManager.loadLanguagePair(language1Code, language2Code, this.helpDialog);
                            this.emojiImage.setImageResource(R.drawable.ic_delete_white_24dp);
                        }
                    } else {
                        this.emojiImage.setImageResource(R.drawable.ic_file_download_white_24dp);
                        this.offlineModeSwitch.setChecked(false);
                    }
                } else {
                    // Without an offline speech model for the new source, the old source model is
                    // closed and forgotten. The switch is turned off only if the target has no
                    // model either.
                    OfflineLanguageManager lanMan3 = (offlineSpeechManager);
                    if ((lanMan3.model1) != null) {
                        (lanMan3.model1).close();
                        lanMan3.model1 = null;
                    }
                    lanMan3.lang1Code = null;
                    if (!OfflineLanguageManager.isLanguageAvailable(language2Code)) {
                        this.offlineModeSwitch.setChecked(false);
                    }
                    this.emojiImage.setImageResource(R.drawable.speak_off);
                }
            }
            // OCR state is refreshed only when both OCR callbacks exist. A null content entry is
            // treated the same as an uninstalled language.
            if ((ocrCallback) != null && (ocrListener) != null) {
                this.lang1OcrProgress.setVisibility(View.GONE);
                this.cameraImage.setVisibility(View.VISIBLE);
                if (OfflineModelManager.isLanguageInstalled((language1Code))) {
                    TextTesseractOCRRecognizerWrapper$OfflineLanguageContent findContentByLanguage = OfflineModelManager.findContentByLanguage((language1Code));
                    if (findContentByLanguage == null) {
                        this.cameraImage.setImageResource(R.drawable.ic_baseline_no_photography_32);
                    } else if (findContentByLanguage.isModelDownloadingNow) {
                        this.lang1OcrProgress.setVisibility(View.VISIBLE);
                        this.cameraImage.setVisibility(View.GONE);
                    } else if (findContentByLanguage.isPackageDownloaded) {
                        if (findContentByLanguage.isUpdateAvailable) {
                            this.cameraImage.setImageResource(R.drawable.ic_update_white_24dp);
                        } else {
                            this.cameraImage.setImageResource(R.drawable.ic_delete_white_24dp);
                        }
                    } else {
                        this.cameraImage.setImageResource(R.drawable.ic_file_download_white_24dp);
                    }
                } else {
                    this.cameraImage.setImageResource(R.drawable.ic_baseline_no_photography_32);
                }
            }
            // Shared follow-up for a base-language change. The region-only branch skips it.
            updateLanguageState(false);
        } else {
            // Only the region variant changed; the base language stays the same
            this.engineReady = true;
        }
    }

    /**
     * Mirror of setSourceLanguage for the target. engineBusy plays the role of engineReady, the
     * target label and icons are used, and the preference key is "LANGUAGE2".
     */
    public final void setTargetLanguage(String str, boolean z) {
        String str2 = str;
        if (str2 == null || (language2Code) == null || codeToSimpleName == null || preferences == null || languageCodeMap == null) {
            return;
        }
        SharedPreferences.Editor edit = (preferences).edit();
        String str3 = (String) codeToSimpleName.get(str2);
        String str4 = (String) languageCodeMap.get(str2);
        if (isFinishing() || currentActivity == null) {
            return;
        }
        // A choice that matches the source is rejected with a message before anything changes.
        if (AppUtils.sameLanguage((language1Code), str4)) {
            com.google.android.gms.internal.measurement.v5_2.v(this, R.string.sameLanguages, (instance));
            return;
        }
        if (str4 == null) {
            return;
        }
        if (str4.equals(language2Code)) {
            return;
        }
        // Cleared here and restored to true only when just the region changes.
        this.engineBusy = false;
        String str5 = language2Code;
        language2Code = str4;
        String str6 = (String) findKeyByValue(languageCodeMap, str4);
        TextView textView = this.detailText;
        if (textView != null) {
            textView.setText(str6);
        }
        if ((adManager) != null) {
            if ((adManager).anyEngineAccepts(language2Code)) {
                this.lang2TtsIcon.setBackgroundResource(R.drawable.listen_on);
            } else {
                this.lang2TtsIcon.setBackgroundResource(R.drawable.listen_off);
            }
        }
        // The target's voice icon follows isOfflineLanguage rather than the TTS engines.
        Boolean valueOf = Boolean.valueOf(isOfflineLanguage((language2Code)));
        if (valueOf != null) {
            if (valueOf.booleanValue()) {
                View view = this.closeImage;
                if (view != null) {
                    view.setBackgroundResource(R.drawable.speak_on);
                }
            } else {
                View view2 = this.closeImage;
                if (view2 != null) {
                    view2.setBackgroundResource(R.drawable.speak_off);
                }
            }
        }
        // The same drawable naming rule applies, e.g. "cmn-Hant-TW" becomes "cmn_hant_tw" and is
        // redirected to "cmn_hant_tw_origin". A code without a drawable makes getDrawable throw.
        String replace = (language2Code).replace("-", "_").toLowerCase(Locale.ENGLISH);
        int identifier = getResources().getIdentifier(replace, "drawable", getPackageName());
        if (replace.equals("cmn_hant_tw")) {
            identifier = getResources().getIdentifier("cmn_hant_tw_origin", "drawable", getPackageName());
        }
        Drawable drawable = getResources().getDrawable(identifier);
        View view3 = this.keyboardImage;
        if (view3 != null) {
            view3.setBackground(drawable);
        }
        View view4 = this.infoImage;
        if (view4 != null) {
            view4.setBackground(drawable);
        }
        edit.putString("LANGUAGE2", language2Code);
        edit.apply();
        // isOfflineReady is set when the target is not an offline language. The button goes grey
        // only if the source has already set isSourceDownloading.
        if (isOfflineLanguage(str4)) {
            this.isOfflineReady = false;
            ImageView imageView = this.speakBtnImage;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.start_btn_normal);
            }
        } else {
            this.isOfflineReady = true;
            if (this.isSourceDownloading) {
                ImageView imageView2 = this.speakBtnImage;
                if (imageView2 != null) {
                    imageView2.setImageResource(R.drawable.speak_grey);
                }
            }
        }
        TextView textView2 = (destLanguageLabel);
        if (textView2 != null) {
            textView2.setText(str3);
        }
        String str7 = str5;
        int indexOf = str7.indexOf("-");
        String substring = indexOf > 0 ? str7.substring(0, indexOf) : str7;
        int indexOf2 = str4.indexOf("-");
        String str8 = substring;
        int i = 0;
        String substring2 = indexOf2 > 0 ? str4.substring(0, indexOf2) : str4;
        isPermissionGranted = AppUtils.sameLanguage((language1Code), (language2Code));
        String str9 = substring2;
        // Same base comparison as the source, e.g. "pt-BR" to "pt-PT" only sets engineBusy.
        if (!str9.equals(str8)) {
            String obj = inputEditText.getText().toString();
            if (this.detectionMode.equals("lang2")) {
                ((TextView) (inputEditText)).setHint(str3);
                ((TextView) (inputEditText)).setTextSize(2, 18.0f);
            }
            if (this.detectionMode.equals("automatic")) {
                ((TextView) (inputEditText)).setHint(getResources().getString(R.string.languageAutoRecognitionTitle, new Object[]{sourceLanguageLabel.getText().toString(), destLanguageLabel.getText().toString()}));
                if (((TextView) (inputEditText)).getText().toString().equals("")) {
                    ((TextView) (inputEditText)).setTextSize(2, 14.0f);
                }
            }
            // Text is cleared unless it was last recognized in a language other than the previous
            // target.
            if (this.lastRecognizedLanguage == null || this.lastRecognizedLanguage.equals(str7)) {
                ((TextView) (inputEditText)).setText("");
            }
            AppWidgetManager instance2 = AppWidgetManager.getInstance(this);
            ComponentName componentName = new ComponentName((currentActivity), CatSelectWidgetProvider.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(currentActivity).getAppWidgetIds(componentName);
            if (appWidgetIds != null) {
                while (true) {
                    int i2 = i;
                    if (i2 >= (appWidgetIds).length) {
                        break;
                    }
                    CatSelectWidgetProvider.updateWidget(getApplicationContext(), instance2, (appWidgetIds)[i2]);
                    i = i2 + 1;
                }
            }
            this.lang2DownloadProgress.setVisibility(View.GONE);
            this.historyImage.setVisibility(View.VISIBLE);
            this.lang2StatusText.setText((String) codeToSimpleName.get(findKeyByValue(languageCodeMap, language2Code)));
            ArrayList downloadingLanguages = TranslateManager.getDownloadingLanguages();
            if (downloadingLanguages != null && downloadingLanguages.size() > 0 && downloadingLanguages.contains(language2Code)) {
                this.lang2DownloadProgress.setVisibility(View.VISIBLE);
                this.historyImage.setVisibility(View.GONE);
            }
            if (TranslateManager.isSupported(language2Code)) {
                String mapLanguage = TranslateManager.mapLanguage(language2Code);
                ArrayList languages = TranslateManager.getLanguages(false);
                this.historyImage.setImageResource(R.drawable.ic_file_download_white_24dp);
                boolean z2 = false;
                if (languages != null) {
                    Iterator it = languages.iterator();
                    while (it.hasNext()) {
                        if (((LanguageItem) it.next()).code.equals(mapLanguage)) {
                            this.historyImage.setImageResource(R.drawable.ic_delete_white_24dp);
                            z2 = true;
                        }
                    }
                }
                // Offline mode is turned off when the target translation model is not downloaded.
                if (!z2) {
                    this.offlineModeSwitch.setChecked(false);
                }
            } else {
                this.historyImage.setImageResource(R.drawable.ic_translate_disabled_white_24dp);
            }
            if (TranslateManager.isSupported(language1Code) && TranslateManager.isSupported(language2Code)) {
                updateOfflineModeUi(true);
            } else {
                updateOfflineModeUi(false);
            }
            if ((offlineSpeechManager) != null) {
                this.downloadProgress2.setVisibility(View.GONE);
                this.lang2ModelIcon.setVisibility(View.VISIBLE);
                this.isConsentShown = false;
                if (OfflineLanguageManager.isLanguageAvailable(language2Code)) {
                    SpeechRecognizerOffline$OfflineLanguageContent languageContent = OfflineLanguageManager.getLanguageContent(language2Code);
                    if (languageContent.isModelDownloadingNow) {
                        OfflineDownloadCallback offlineDownloadCallback = this.languageModel;
                        OfflineLanguageManager lanMan = OfflineLanguageManager.instance;
                        if (lanMan != null) {
                            lanMan.callback = offlineDownloadCallback;
                        }
                        this.downloadProgress2.setVisibility(View.VISIBLE);
                        this.lang2ModelIcon.setVisibility(View.GONE);
                    } else if (languageContent.isPackageDownloaded) {
                        if (languageContent.isUpdateAvailable) {
                            this.lang2ModelIcon.setImageResource(R.drawable.ic_update_white_24dp);
                        } else if (z) {
                            this.lang1PackageProgress.setVisibility(View.VISIBLE);
                            this.offlineSpeechManager.loadLanguagePair(language1Code, language2Code, this.helpDialog);
                            this.lang2ModelIcon.setImageResource(R.drawable.ic_delete_white_24dp);
                        }
                    } else {
                        this.lang2ModelIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
                        this.offlineModeSwitch.setChecked(false);
                    }
                } else {
                    // Without an offline speech model for the new target, model2 is closed and
                    // lang2Code cleared. The switch is turned off only if the source has no model
                    // either.
                    OfflineLanguageManager lanMan3 = (offlineSpeechManager);
                    if ((lanMan3.model2) != null) {
                        (lanMan3.model2).close();
                        lanMan3.model2 = null;
                    }
                    lanMan3.lang2Code = null;
                    if (!OfflineLanguageManager.isLanguageAvailable((language1Code))) {
                        this.offlineModeSwitch.setChecked(false);
                    }
                    this.lang2ModelIcon.setImageResource(R.drawable.speak_off);
                }
            }
            if ((ocrCallback) != null && (ocrListener) != null) {
                this.lang2OcrProgress.setVisibility(View.GONE);
                this.destFlagImage.setVisibility(View.VISIBLE);
                if (OfflineModelManager.isLanguageInstalled((language2Code))) {
                    TextTesseractOCRRecognizerWrapper$OfflineLanguageContent findContentByLanguage = OfflineModelManager.findContentByLanguage((language2Code));
                    if (findContentByLanguage == null) {
                        this.destFlagImage.setImageResource(R.drawable.ic_baseline_no_photography_32);
                    } else if (findContentByLanguage.isModelDownloadingNow) {
                        this.lang2OcrProgress.setVisibility(View.VISIBLE);
                        this.destFlagImage.setVisibility(View.GONE);
                    } else if (findContentByLanguage.isPackageDownloaded) {
                        if (findContentByLanguage.isUpdateAvailable) {
                            this.destFlagImage.setImageResource(R.drawable.ic_update_white_24dp);
                        } else {
                            this.destFlagImage.setImageResource(R.drawable.ic_delete_white_24dp);
                        }
                    } else {
                        this.destFlagImage.setImageResource(R.drawable.ic_file_download_white_24dp);
                    }
                } else {
                    this.destFlagImage.setImageResource(R.drawable.ic_baseline_no_photography_32);
                }
            }
            // Skipped when only the target's region changed.
            updateLanguageState(false);
        } else {
            // Only the region variant changed; the base language stays the same
            this.engineBusy = true;
        }
    }
}
