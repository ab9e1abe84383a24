package com.selleria.SpeakAndTranslateFree;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.languages.LanguageItem;
import app.languages.TranslateManager;
import com.google.android.material.switchmaterial.SwitchMaterial;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class SelleRiaActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public static volatile SelleRiaActivity currentActivity;
    public View selectOfflineTranslatorDivider;
    public static boolean hideUsageLimit;
    public String[] recognizedAlternatives = null;
    public ServerPackage PacoteServer = null;
    public static String language1Code;
    public static String language2Code;
    public ImageView emojiImage;
    public ImageView closeImage;
    public ImageView clearImage;
    public ImageView imageView;
    public ImageView cancelImage;
    public ImageView infoImage;
    public ImageView favoriteImage;
    public ImageView lang1TtsIcon;
    public ImageView lang2ModelIcon;
    public ImageView lang1DownloadIcon;
    public ImageView historyImage;
    public ImageView keyboardImage;
    public TextView historyText;
    public LinearLayout inputFieldsLayout;
    public TextView confidenceText;
    public TextView detailText;
    public TextView countryNameLang1;
    public TextView keyboardHintText;
    public FrameLayout recordContainer;
    public FrameLayout offlineFrame;
    public LinearLayout historyLayout;
    public LinearLayout offlineOptionsPanel;
    public TextView selectOfflineTranslatorText;
    public TextView selectTranslatorSpinner;
    public ImageView countryIconLang1;
    public TextView lang2StatusText;
    public static SharedPreferences preferences;
    public volatile ArrayList queuedItems = new ArrayList<>();
    public static TranslateServer translateServer;
    public Handler handler;
    public int errorIdx = 0;
    public static TextView sourceLanguageLabel;
    public boolean isSourceDownloading = false;
    public boolean isOfflineReady = false;
    public boolean isInitialized = false;
    public boolean isEngineReady = false;
    public volatile boolean isOfflineEngineLoaded = false;
    public TranslateManager languageDetector = null;
    public ActivityCallbackHub callbackListener = null;
    /**
     * This matches the default used when the saved usage count is read.
     */
    public int offlineTranslationLimit = 25;
    public static ArrayList languageCodes, languageCodes2, simpleLanguageDefinitions;
    public static HashMap languageCodeMap, offlineLanguageCodes, codeToSimpleName;
    public ProgressBar loadingProgress;
    public ProgressBar downloadProgress;
    public ProgressBar lang1DownloadProgress;
    public ProgressBar lang2DownloadProgress;
    public ProgressBar lang1ModelProgress;
    public ProgressBar downloadProgress2;
    public ProgressBar lang1PackageProgress;
    public String[] languageOptions;
    public SparseArray viewCache;
    public TextView language1SpeechUpdateText;
    public TextView language2SpeechUpdateText;
    public SwitchMaterial offlineModeSwitch;
    public static TextView destLanguageLabel;
    public ArrayList pendingItems;
    public OfflineDownloadCallback languageModel = null;
    public ActivityCallbackHub helpDialog = null;
    public ActivityCallbackHub feedbackDialog = null;
    public OfflineLanguageManager offlineSpeechManager = null;
    public SelleRiaTask destDialog;
    public SelleRiaTask hideMessageTask;
    public static PlaybackController adManager;

    public int engineVersion = 1;

    public enum TranslateServer { MICROSOFT, GOOGLE }
    public static volatile SelleRiaActivity instance;
    public final void initOfflineViews2() {

        // The engine is marked not loaded here, so updateOfflineState at the end of this method
        // shows spinners on every offline control until the engine reports back.
        isOfflineEngineLoaded = false;
        isInitialized = true;

        isEngineReady = false;

        //-------------------------------------------------------------------------------------------
        callbackListener = new ActivityCallbackHub(this, 4);
        // The callback hub is created first so that the TranslateManager instance reports to this
        // activity. state is set before getLanguages(true) is called.
        languageDetector = TranslateManager.getInstance(callbackListener);
        TranslateManager.state = 1;
        TranslateManager.getLanguages(true);
        //--------------------------------------------------------------------------------------------

        //---------------------------------------------------------
        languageOptions = getResources().getStringArray(R.array.translator_source_values);
        //---------------------------------------------------------

        downloadProgress = findViewById(R.id.progressTranslateOfflineEngineFrame);
        keyboardHintText = findViewById(R.id.offlineModeDescriptionTitle);
        offlineFrame = findViewById(R.id.selectTranslatorLayout);

        selectOfflineTranslatorText = findViewById(R.id.selectOfflineTranslatorTV);
        selectOfflineTranslatorDivider = findViewById(R.id.selectOfflineTranslatorDivider);

        selectTranslatorSpinner = findViewById(R.id.selectTranslatorSpinner);

        //------------------------------------------------------------------------------------------

        offlineOptionsPanel = findViewById(R.id.selectOfflineOptionsPanel);
        offlineOptionsPanel.setOnClickListener(new ActivityClickListener(this, 0));

        //------------------------------------------------------------------------------------------

        cancelImage = findViewById(R.id.country_translateicon_lang1);

        infoImage = findViewById(R.id.country_translateicon_lang2);

        //------------------------------------------------------------------------------------------

        if (languageOptions.length > 0 && engineVersion >= 0 && engineVersion < languageOptions.length) {
            // engineVersion indexes translator_source_values. With the default of 1, the second
            // entry is shown upper-cased.
            selectTranslatorSpinner.setText(languageOptions[engineVersion].toUpperCase(Locale.ROOT));
        } else {
            // Reached when engineVersion is outside the array. The first entry is shown
            // lower-cased.
            selectTranslatorSpinner.setText(languageOptions[0].toLowerCase(Locale.ROOT));
        }
        //------------------------------------------------------------------------------------------

        selectOfflineTranslatorText.setVisibility(View.GONE);
        selectOfflineTranslatorDivider.setVisibility(View.GONE);
        offlineFrame.setVisibility(View.GONE);

        offlineFrame.setOnClickListener(new ActivityClickListener(this, 1));

        //------------------------------------------------------------------------------------------

        confidenceText = findViewById(R.id.language1OfflineTv);

        lang1DownloadProgress = findViewById(R.id.progressOfflineLanguage1);

        lang1DownloadIcon = findViewById(R.id.language1OfflineImage);

        lang2StatusText = findViewById(R.id.language2OfflineTv);

        lang2DownloadProgress = findViewById(R.id.progressOfflineLanguage2);

        historyImage = findViewById(R.id.language2OfflineImage);

        lang1DownloadProgress.setVisibility(View.GONE);
        lang1DownloadIcon.setVisibility(View.VISIBLE);
        lang2DownloadProgress.setVisibility(View.GONE);
        historyImage.setVisibility(View.VISIBLE);

        //------------------------------------------------------------------------------------------
        historyLayout = findViewById(R.id.OfflineTranslationUsageLimitLayout);
        historyLayout.setOnClickListener(new ActivityClickListener(this, 2));

        //------------------------------------------------------------------------------------------
        historyText = findViewById(R.id.offlineTranslationUsageTv);
        // The saved usage count falls back to 25, the same as the field's default.
        offlineTranslationLimit = preferences.getInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 25);
        historyText.setText(String.valueOf(offlineTranslationLimit));

        //------------------------------------------------------------------------------------------
        if(hideUsageLimit) historyLayout.setVisibility(View.GONE);
        //------------------------------------------------------------------------------------------

        updateOfflineState();

        //------------------------------------------------------------------------------------------
    }


    public final void refreshOfflineStatus(){

        // Does nothing unless currentActivity, feedbackDialog, languageModel and
        // offlineSpeechManager are all set.
        if(!(currentActivity == null || feedbackDialog == null || languageModel == null || offlineSpeechManager == null)) {

            ArrayList contents = OfflineLanguageManager.languageContents;

            if(contents != null && contents.size()>0){

                // Any speech model still downloading keeps the screen orientation applied
                for (int i = 0; i < contents.size(); i++) {
                    // The loop stops at the first downloading model, so the orientation is applied
                    // once per call.
                    if (((SpeechRecognizerOffline.OfflineLanguageContent) contents.get(i)).isModelDownloadingNow) {
                        AppUtils.applyScreenOrientation(instance);
                        break;
                    }
                }

            }

            // Every label, spinner and icon is reset to its idle state first, so an update label
            // or spinner from an earlier call cannot linger when the state has changed.
            language1SpeechUpdateText.setVisibility(View.GONE);
            language2SpeechUpdateText.setVisibility(View.GONE);

            lang1ModelProgress.setVisibility(View.GONE);
            downloadProgress2.setVisibility(View.GONE);

            emojiImage.setVisibility(View.VISIBLE);
            lang2ModelIcon.setVisibility(View.VISIBLE);

            OfflineDownloadCallback calbri = languageModel;

            final OfflineLanguageManager offlineLanguageManager = OfflineLanguageManager.instance;

            // Points the shared manager's download callback at this activity's languageModel, so
            // progress reports reach the current screen.
            if(offlineLanguageManager!=null) offlineLanguageManager.downloadCallback = calbri;

            // Icon states: spinner while downloading, update icon and label when an update exists,
            // delete icon when installed, download icon when not installed, speak_off when the
            // language has no offline speech support.
            if (OfflineLanguageManager.hasLanguage(language1Code)){

                SpeechRecognizerOffline.OfflineLanguageContent skillListContentDisplay =
                        OfflineLanguageManager.getLanguageContent(language1Code);

                // The downloading state is checked first, so a package that is downloading again
                // shows the spinner even if an older copy is installed.
                if (skillListContentDisplay.isModelDownloadingNow)
                {
                    lang1ModelProgress.setVisibility(View.VISIBLE);
                    emojiImage.setVisibility(View.GONE);
                }
                else if (skillListContentDisplay.isPackageDownloaded)
                {
                    if (skillListContentDisplay.isUpdateAvailable)
                    {
                        emojiImage.setImageResource(R.drawable.ic_update_white_24dp);
                        language1SpeechUpdateText.setVisibility(View.VISIBLE);
                        language1SpeechUpdateText.setText("("+getString(R.string.offlineUpdateAvailablePackagesTitle)+")");
                    }
                    else emojiImage.setImageResource(R.drawable.ic_delete_white_24dp);

                }
                else emojiImage.setImageResource(R.drawable.ic_file_download_white_24dp);

            }
            else {
                emojiImage.setImageResource(R.drawable.speak_off);
            }

            ///////////////////////////////////////////////////////////////////////////////////////////////

            if (OfflineLanguageManager.hasLanguage(language2Code))
            {
                SpeechRecognizerOffline.OfflineLanguageContent skillListContentDisplay =
                        OfflineLanguageManager.getLanguageContent(language2Code);

                if (skillListContentDisplay.isModelDownloadingNow)
                {
                    downloadProgress2.setVisibility(View.VISIBLE);
                    lang2ModelIcon.setVisibility(View.GONE);
                }
                else if (skillListContentDisplay.isPackageDownloaded)
                {
                    if (skillListContentDisplay.isUpdateAvailable)
                    {
                        lang2ModelIcon.setImageResource(R.drawable.ic_update_white_24dp);
                        language2SpeechUpdateText.setVisibility(View.VISIBLE);
                        language2SpeechUpdateText.setText("("+getString(R.string.offlineUpdateAvailablePackagesTitle)+")");
                    }
                    else lang2ModelIcon.setImageResource(R.drawable.ic_delete_white_24dp);

                }
                else lang2ModelIcon.setImageResource(R.drawable.ic_file_download_white_24dp);

            }
            else
                lang2ModelIcon.setImageResource(R.drawable.speak_off);

            // The spinner stays visible until the update check has finished. Until then each call
            // asks offlineSpeechManager to check both current languages, and helpDialog receives
            // the result.
            lang1PackageProgress.setVisibility(View.VISIBLE);

            if (OfflineLanguageManager.isUpdateCheckDone()){

                lang1PackageProgress.setVisibility(View.GONE);

            } else {

                //----------------------------------------------------------------------------------

                offlineSpeechManager.checkForUpdates(language1Code, language2Code, helpDialog);


                //----------------------------------------------------------------------------------
            }
        }
    }

    public final void loadLanguageLists() {
        // The static lists are rebuilt on every call, replacing any earlier server's entries.
        languageCodes = new ArrayList();
        languageCodes2 = new ArrayList();
        simpleLanguageDefinitions = new ArrayList();

        // Any value other than MICROSOFT, including null, loads the Google lists.
        if (translateServer == TranslateServer.MICROSOFT) {

            Collections.addAll(this.languageCodes, this.getResources().getStringArray(R.array.MicrosoftLanguages));
            Collections.addAll(this.languageCodes2, this.getResources().getStringArray(R.array.MicrosoftLanguagesDefinition));
            Collections.addAll(this.simpleLanguageDefinitions, this.getResources().getStringArray(R.array.MicrosoftSimpleLanguagesDefinition));

        } else {

            //----------------------------------------------------------------------------------
            Collections.addAll(this.languageCodes, this.getResources().getStringArray(R.array.GoogleLanguages));
            Collections.addAll(this.languageCodes2, this.getResources().getStringArray(R.array.GoogleLanguagesDefinition));
            Collections.addAll(this.simpleLanguageDefinitions, this.getResources().getStringArray(R.array.GoogleSimpleLanguagesDefinition));
            //----------------------------------------------------------------------------------
        }

        languageCodeMap = buildLanguageNameMap(this);

        codeToSimpleName = buildSimpleNameMap();

        offlineLanguageCodes = AppUtils.createLanguageMap();


        //---------------------------------------------------------------------------

        recognizedAlternatives = new String[languageCodes2.size()];

        for (int i = 0; i < languageCodes2.size(); i++)
        {
            recognizedAlternatives[i] = (String) languageCodes2.get(i);
        }

        Arrays.sort(recognizedAlternatives);

        //---------------------------------------------------------------------------
        // A saved language that the current server does not offer is replaced by the first other one
        if ((languageCodes.size() > 0) && (language1Code != null) && !(language1Code.equals("")) &&
                (!languageCodes.contains(language1Code))) {

            // Takes the first code in server order that differs from the other side, so both sides
            // never end up on the same language.
            for (int i=0;i<languageCodes.size();i++){
                final String lang1 = (String) languageCodes.get(i);
                if (!language2Code.equals(lang1))
                {
                    // Without adManager the code is only written to preferences. Otherwise it goes
                    // through setSourceLanguage, which takes the display label found by reverse
                    // lookup, not the code.
                    if (adManager == null){
                        language1Code = lang1;
                        preferences.edit().putString("LANGUAGE1", language1Code).apply();
                    } else {
                        setSourceLanguage((String) findKeyByValue(languageCodeMap, lang1), true);
                    }
                    break;
                }
            }
        }
        // This runs after the first block may already have changed language1Code, so the
        // replacement for language 2 avoids the new language 1.
        if ((languageCodes.size() > 0) && (language2Code != null) && !(language2Code.equals("")) &&
                (!languageCodes.contains(language2Code))) {

            for (int i=0;i<languageCodes.size();i++){
                final String lang2 = (String) languageCodes.get(i);
                if (!language1Code.equals(lang2))
                {
                    if (adManager == null){
                        language2Code = lang2;
                        preferences.edit().putString("LANGUAGE2", language2Code).apply();
                    } else {
                        setTargetLanguage((String) findKeyByValue(languageCodeMap, lang2), true);
                    }
                    break;
                }
            }
        }
        //---------------------------------------------------------------------------
    }

    /**
     * Update language list views
     */
    public final void updateLanguageViews()
    {
        // The label is the key in languageCodeMap whose value is language1Code.
        String language1Label = (String) findKeyByValue(languageCodeMap, language1Code);
        countryNameLang1.setText(language1Label);
        // adManager must be non-null here. loadLanguageLists allows it to be null, but this method
        // does not.
        if (adManager.anyEngineAccepts(language1Code)) lang1TtsIcon.setBackgroundResource(R.drawable.listen_on);
            else lang1TtsIcon.setBackgroundResource(R.drawable.listen_off);

        if (isOfflineLanguage(language1Code)) favoriteImage.setBackgroundResource(R.drawable.speak_on);
            else favoriteImage.setBackgroundResource(R.drawable.speak_off);


        // Resource names allow only lower case and underscores, so the code is turned into a
        // drawable name, e.g. "pt-BR" becomes "pt_br". Every language code needs a matching
        // drawable, because getIdentifier returns 0 for a missing name and getDrawable(0) throws.
        String language1LogoName = language1Code.replace("-", "_").toLowerCase(Locale.ENGLISH);
        int countryIconId1 = getResources().getIdentifier(language1LogoName, "drawable", getPackageName());
        // Traditional Chinese (Taiwan) has its own flag drawable
        if (language1LogoName.equals("cmn_hant_tw")) countryIconId1 = getResources().getIdentifier("cmn_hant_tw_origin", "drawable", getPackageName());
        Drawable lang1Drawable = getResources().getDrawable(countryIconId1);
        countryIconLang1.setBackground(lang1Drawable);
        cancelImage.setBackground(lang1Drawable);

        String language2Label = (String) findKeyByValue(languageCodeMap, language2Code);
        detailText.setText(language2Label);
        if (adManager.anyEngineAccepts(language2Code)) clearImage.setBackgroundResource(R.drawable.listen_on);
        else clearImage.setBackgroundResource(R.drawable.listen_off);

        if (isOfflineLanguage(language2Code)) closeImage.setBackgroundResource(R.drawable.speak_on);
            else closeImage.setBackgroundResource(R.drawable.speak_off);


        String language2LogoName = language2Code.replace("-", "_").toLowerCase(Locale.ENGLISH);
        int destCountryIconId = getResources().getIdentifier(language2LogoName, "drawable", getPackageName());
        if (language2LogoName.equals("cmn_hant_tw")) destCountryIconId = getResources().getIdentifier("cmn_hant_tw_origin", "drawable", getPackageName());
        Drawable lang2Drawable = getResources().getDrawable(destCountryIconId);
        keyboardImage.setBackground(lang2Drawable);
        infoImage.setBackground(lang2Drawable);

        // codeToSimpleName is keyed by display label, so the code is first turned back into its
        // label.
        sourceLanguageLabel.setText((CharSequence) codeToSimpleName.get(findKeyByValue(languageCodeMap, language1Code)));
        destLanguageLabel.setText((CharSequence) codeToSimpleName.get(findKeyByValue(languageCodeMap, language2Code)));
    }

    public final void updateOfflineState() {

        // The same two-step lookup as in updateLanguageViews: code to label, then label to short
        // name.
        CharSequence source = (CharSequence) (codeToSimpleName.get(findKeyByValue(languageCodeMap, language1Code)));
        CharSequence target = (CharSequence) (codeToSimpleName.get(findKeyByValue(languageCodeMap, language2Code)));

        confidenceText.setText(source);
        lang2StatusText.setText(target);

        boolean isSourceLanguageOfflineReady = TranslateManager.isSupported(language1Code);
        boolean isTargetLanguageOfflineReady = TranslateManager.isSupported(language2Code);

        // Offline mode is offered only when TranslateManager supports both languages.
        if (isSourceLanguageOfflineReady && isTargetLanguageOfflineReady)
        {
            this.updateOfflineModeUi(true);
        }
        else
            this.updateOfflineModeUi(false);

        // The detector is refreshed only after initOfflineViews2 has created callbackListener.
        if (callbackListener != null) languageDetector = TranslateManager.getInstance(callbackListener);

        if (this.isOfflineEngineLoaded)
        {
            downloadProgress.setVisibility(View.GONE);

            ArrayList progressLanguages = TranslateManager.getDownloadingLanguages();

            if(progressLanguages.size()>0){

                // Any active translation download applies the screen orientation, even when the
                // download is for neither current language.
                AppUtils.applyScreenOrientation(instance);

            }

            ArrayList<LanguageItem> languageItens = TranslateManager.getLanguages(false);

            boolean isLangSourceDownloading = false;
            boolean isLangTargetDownloading = false;

            //----------------------------------------------------------------------------------------------------------
            // Verifica se o idioma está na lista de downloads ativos.
            //----------------------------------------------------------------------------------------------------------

            if (progressLanguages.size() > 0){

                // Extrai o código base do idioma (ex: "pt" de "pt-BR", "ja" de "ja-JP")

                final String source2 = language1Code.split("-")[0].split("_")[0];
                // Split on "-" first, then on "_", so both "zh-TW" and "zh_TW" reduce to "zh". The
                // download list is compared by base code only, so any regional variant of a
                // downloading base language shows the spinner.
                final String target2 = language2Code.split("-")[0].split("_")[0];

                if (progressLanguages.contains(source2)) {

                    isLangSourceDownloading = true;
                    lang1DownloadProgress.setVisibility(View.VISIBLE);
                    lang1DownloadIcon.setVisibility(View.GONE);

                } else {

                    lang1DownloadProgress.setVisibility(View.GONE);
                    lang1DownloadIcon.setVisibility(View.VISIBLE);
                }

                if (progressLanguages.contains(target2)) {

                    AppUtils.applyScreenOrientation(instance);

                    isLangTargetDownloading = true;
                    lang2DownloadProgress.setVisibility(View.VISIBLE);
                    historyImage.setVisibility(View.GONE);

                } else {

                    lang2DownloadProgress.setVisibility(View.GONE);
                    historyImage.setVisibility(View.VISIBLE);
                }

            } else{

                lang1DownloadProgress.setVisibility(View.GONE);
                lang1DownloadIcon.setVisibility(View.VISIBLE);
                lang2DownloadProgress.setVisibility(View.GONE);
                historyImage.setVisibility(View.VISIBLE);
            }

            // These start true and stay true for a language TranslateManager does not support, so
            // an unsupported side always counts as not downloaded in the switch check below.
            boolean isLangSourceNotDownloaded = true;
            boolean isLangTargetNotDownloaded = true;

            if (isSourceLanguageOfflineReady) {

                // mapLanguage gives the code form used by LanguageItem. The icon starts as
                // "download" and becomes "delete" only when the installed list has an exact match.
                String lang1 = TranslateManager.mapLanguage(language1Code);
                lang1DownloadIcon.setImageResource(R.drawable.ic_file_download_white_24dp);

                if(languageItens!=null) {
                    for (LanguageItem item : languageItens) {

                        if (item.code.equals(lang1)) {
                            lang1DownloadIcon.setImageResource(R.drawable.ic_delete_white_24dp);
                            isLangSourceNotDownloaded = false;
                            break;
                        }
                    }
                }

            } else {

                lang1DownloadIcon.setImageResource(R.drawable.ic_translate_disabled_white_24dp);
            }

            if (isTargetLanguageOfflineReady) {

                String lang2 = TranslateManager.mapLanguage(language2Code);
                historyImage.setImageResource(R.drawable.ic_file_download_white_24dp);

                if(languageItens!=null) {
                    for (LanguageItem item : languageItens) {

                        if (item.code.equals(lang2)) {
                            historyImage.setImageResource(R.drawable.ic_delete_white_24dp);
                            isLangTargetNotDownloaded = false;
                            break;
                        }
                    }
                }

            } else {

                historyImage.setImageResource(R.drawable.ic_translate_disabled_white_24dp);
            }

            // The switch is forced off when either side lacks an installed model, but only while
            // neither side is downloading. During a download the user's choice is left alone, so
            // it is re-checked on a later call.
            if ((isLangSourceNotDownloaded || isLangTargetNotDownloaded) && !isLangSourceDownloading && !isLangTargetDownloading) {

                if ((offlineModeSwitch != null) && offlineModeSwitch.isChecked()) {

                    offlineModeSwitch.setChecked(false);
                }
            }
        }
        else {

            // While the engine is not loaded, both language rows show only spinners and the
            // download icons stay hidden.
            downloadProgress.setVisibility(View.VISIBLE);
            lang1DownloadProgress.setVisibility(View.VISIBLE);
            lang1DownloadIcon.setVisibility(View.GONE);
            lang2DownloadProgress.setVisibility(View.VISIBLE);
            historyImage.setVisibility(View.GONE);
        }
    }

    /**
     * Registers this activity with the ad loader and hands it an ad that is already loaded.
     */
    public final void showAd(){
        // Nothing is registered while handler is null.
        if(handler != null) {
            // This local adManager shadows the static PlaybackController field of the same name
            // inside this method.
            AdManager adManager = AdManager.getInstance(this,true);
            ActivityCallbackHub adCallback = new ActivityCallbackHub(this, 17);
            // The callback is registered before the readiness check, so an ad that finishes
            // loading later still reaches this activity. An ad that is already loaded is handed
            // over at once.
            adManager.pendingRequest = adCallback;
            if (adManager.isAdReady) {
                GlobalAdLoaderClass.AdSource source = adManager.adSource;
                // Only AdMob and Yandex ads are handed over here. For any other source the
                // registered callback waits for the loader.
                if (source == GlobalAdLoaderClass.AdSource.AdMob) {
                    adCallback.onAdLoaded(adManager.adMobAd);
                } else if (source == GlobalAdLoaderClass.AdSource.Yandex) {
                    adCallback.onAdLoaded(adManager.yandexAd);
                }
            }
        }
    }



}
