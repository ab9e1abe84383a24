package com.selleria.SpeakAndTranslateFree;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.LocaleList;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import billing.PurchaseManager;

import inapp_purchases_api.IAPStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;

public class SelleRiaActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public static boolean adsHiddenTop;
    public static boolean adsHiddenBottom;
    public static boolean adsHiddenSide;
    public static boolean isFavoritesLoaded;
    public static String appName;
    public static String language1Code;
    public static String language2Code;
    public static HashMap languageCodeMap;
    public static boolean isPass;
    public static SharedPreferences preferences;
    public static TranslateServer translateServer;
    public static int currentTranslateIdx;
    public static volatile SelleRiaActivity currentActivity;
    public static String translateServerName = "MICROSOFT";
    public static boolean isTtsInitialized;
    public static boolean isSttReady;
    public static boolean isOcrReady;
    public static boolean isTranslationReady;
    public static boolean adsDisabled;
    public static boolean isMenuOpen;
    public static boolean hideUsageLimit;
    public static boolean adsAllowed = true;
    public ImageView speakBtnImage;
    public LinearLayout progressLayout;
    public Handler handler;
    public LanguageHelper languageHelper1;
    public LanguageHelper languageHelper2;
    public String dialogText;
    public ToggleButton lang1TtsToggle;
    public ProgressBar progressBar;
    public ProgressBar progressBar1;
    public ImageView logo_panel;
    public ImageView noti_panel;
    public ImageView autoPlayImage;
    public int workingMode;
    public int audioQuality;
    public String lastText = null;
    public String lastRecognizedLanguage = null;
    public int sampleRate = 16000;
    public boolean useExternalMemory = false;
    public volatile boolean autoDetect = false;
    public boolean phraseAccept = false;
    public boolean displayTips = true;
    public PhraseListAdapter chatAdapter = null;
    public volatile ArrayList chunks = new ArrayList<>();
    public String autoDetectionMode = "automatic";
    public State state = State.IDLE;
    public boolean isPaused = false;
    public boolean isAudioOn = true;
    public int backPressCount = 0;
    public boolean isSaveEnabled = false;
    public boolean isSourceDownloading = false;
    public boolean isOfflineReady = false;
    public boolean isMicEnabled = true;
    public boolean enableVibration = false;
    public MediaPlayer mediaPlayer = null;
    public androidx.appcompat.app.a0_2 purchaseReceiver = null;
    public DialogManager dialogManager = null;
    public boolean licenseChecked = false;
    public boolean autoPlayEnabled = false;
    public boolean speakerOnTTS = false;
    public boolean isSaving = false;
    public boolean isUserMakeRate = false;
    public int engineVersion = 1;

    public enum TranslateServer
    {
        MICROSOFT,
        GOOGLE
    }

    public final void loadSettings() {
        Resources res = getResources();
        appName = res.getString(R.string.googlePlayAppNameFree);
        language1Code = preferences.getString("LANGUAGE1", "ko-KR");
        language2Code = preferences.getString("LANGUAGE2", "en-GB");
        isPass = LanguageUtils.checkLanguages(language1Code, language2Code);
        lastRecognizedLanguage = "NO_LANG";
        lastText = "NO_LANG";
        workingMode = preferences.getInt("WORKING_MODE_NEW", 222);
        audioQuality = Integer.valueOf(preferences.getString("AUDIO_QUALITY", "16000"));
        sampleRate = 16000;
        useExternalMemory = preferences.getBoolean("USE_EXTERNAL_MEMORY", false);
        autoDetect = preferences.getBoolean("AUTO_DETECT", true);
        autoDetectionMode = preferences.getString("MAIN_LANG_STATE_NEW", "automatic");
        if (!autoDetect && autoDetectionMode.equals("automatic")) {
            autoDetectionMode = "lang1";
        }
        preferences.getBoolean("AUTO_TRANSLATE", false);

        translateServerName = preferences.getString("TRANSLATE_SERVER", "GOOGLE");
        int variant = SpeakAndTranslateApp.variant;
        if (translateServerName.equals(TranslateServer.MICROSOFT.toString())) {
            translateServer = TranslateServer.MICROSOFT;
        } else {
            translateServer = TranslateServer.GOOGLE;
        }
        currentTranslateIdx = preferences.getInt("CURRENT_TRANSLATE_IDX", 0);
        if (currentTranslateIdx >= 0) {
            currentTranslateIdx = 0;
        }
        isAudioOn = preferences.getBoolean("SHOW_ABOUT_PRO_DIALOG", true);
        phraseAccept = preferences.getBoolean("PHRASE_ACCEPT", false);
        backPressCount = preferences.getInt("START_PROG_CNT", 0) + 1;
        displayTips = preferences.getBoolean("DISPLAY_TIPS", true);
        isSaveEnabled = preferences.getBoolean("RATE_DIALOG_SHOWED", false);
        isMicEnabled = preferences.getBoolean("SAVE_LOCAL_HISTORY", true);
        enableVibration = preferences.getBoolean("ENABLE_VIBRATION", false);
        licenseChecked = preferences.getBoolean("LICENSE_ALREADY_CHECKED", false);
        speakerOnTTS=preferences.getBoolean("PERMISSION_AUDIO_DECLINED",false);
        isSaving = preferences.getBoolean("IS_RATE_NOT_SHOW_AGAIN_FLAG", false);
        isUserMakeRate = preferences.getBoolean("IS_USER_MAKE_RATE", false);
        engineVersion = preferences.getInt("OFFLINE_TRANSLATOR_ENGINE_IDX", 0);
    }
    
    public final void resolveLanguages(){
        String id=null;
        String id2=null;
        String idAux = language1Code;
        String idAux2=language2Code;
        boolean languageChanged = false;
        boolean language2Changed = false;
        if (preferences == null) {
            language1Code = "NO_SELECT";
            language2Code = "NO_SELECT";
        } else {
            language1Code = preferences.getString("LANGUAGE1", "NO_SELECT");
            language2Code = preferences.getString("LANGUAGE2", "NO_SELECT");
        }
        String code = "";
        String[] codes = null;
        if (idAux != null && !idAux.equals("") && language1Code != null && !language1Code.equals("")) {
            if (!idAux.equals(language1Code) && !language1Code.equals("NO_SELECT")) {
                id = (String) com.selleria.SpeakAndTranslateFree.SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, language1Code);
                language1Code=idAux;
                setSourceLanguage(id,false);
                languageChanged = true;
            }
        }
        if (idAux2 != null && !idAux2.equals("") && language2Code != null && !language2Code.equals("")) {
            if (!idAux2.equals(language2Code) && !language2Code.equals("NO_SELECT")) {
                id2 = (String) com.selleria.SpeakAndTranslateFree.SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, language2Code);
                language2Code=idAux2;
                setTargetLanguage(id2,false);
                language2Changed = true;
            }
        }
        // a language that is still unselected gets a default derived from the device locale
        if ((!languageChanged && language1Code != null && language1Code.equals("NO_SELECT"))
                || (!language2Changed && language2Code != null && language2Code.equals("NO_SELECT"))) {
            LocaleList localeList= LocaleList.getDefault();
            String lngRoot=localeList.get(0).getLanguage();
            // ISO 639-1 and ISO 639-2 codes mapped to the app's language codes
            HashMap m=new HashMap(54);       
            m.put("kk","kk");//Kazakh
            m.put("ar","ar-AE");//Arabic
            m.put("bg","bg-BG");//Bulgarian
            m.put("ca","ca-ES");//Catalan
            m.put("zh","cmn-Hans-CN");//Chinese
            m.put("cs","cs-CZ");//Czech
            m.put("nl","nl-NL");//Dutch
            m.put("en","en-US");//English
            m.put("fi","fi-FI");//Finnish
            m.put("fr","fr-FR");//French
            m.put("gl","gl-ES");//Galician
            m.put("de","de-DE");//German
            m.put("iw","iw-IL");//Hebrew
            m.put("he","he-IL");//Hebrew
            m.put("hu","hu-HU");//Hungarian
            m.put("is","is-IS");//Icelandic
            m.put("in","id-ID");//Indonesian
            m.put("id","id-ID");//Indonesian
            m.put("it","it-IT");//Italian
            m.put("ja","ja-JP");//Japanese
            m.put("ko","ko-KR");//Korean
            m.put("ms","ms-MY");//Malay
            m.put("nb","nb-NO");//Norwegian
            m.put("pl","pl-PL");//Polish
            m.put("pt","pt-PT");//Portuguese
            m.put("ro","ro-RO");//Romanian
            m.put("ru","ru-RU");//Russian
            m.put("sr","sr-Cyrl-Rs");//Serbian
            m.put("sk","sk-SK");//Slovak
            m.put("es","es-ES");//Spanish
            m.put("sv","sv-SE");//Swedish
            m.put("tr","tr-TR");//Turkish
            m.put("la","la");//Latin
            m.put("eu","eu");//Basque
            m.put("el","el-GR");//Greek
            m.put("da","da-DK");//Danish
            m.put("et","et-EE");//Estonian
            m.put("fa","fa");//Persian
            m.put("ht","ht");//Haitian
            m.put("hi","hi-IN");//Hindi
            m.put("lv","lv");//Latvian
            m.put("lt","lt");//Lithuanian
            m.put("mww","mww");//Hmong
            m.put("hmn","mww");//Hmong
            m.put("hmv","mww");//Hmong
            m.put("hmz","mww");//Hmong
            m.put("hnj","mww");//Hmong
            m.put("sl","sl");//Slovenian
            m.put("th","th-TH");//Thai
            m.put("uk","uk-UA");//Ukrainian
            m.put("ur","ur-PK");//Urdu
            m.put("vi","vi-VN");//Vietnamese
            m.put("sq","sq");//Albanian
            m.put("az","az");//Azerbaijani
            m.put("bn","bn-IN");//Bengali
            m.put("be","be");//Belarusian
            m.put("hr","hr");//Croatian
            m.put("eo","eo");//Esperanto
            m.put("tl","fil-PH");//Filipino
            m.put("ka","ka");//Georgian
            m.put("gu","gu-IN");//Gujarati
            m.put("ga","ga");//Irish
            m.put("kn","kn-IN");//Kannada
            m.put("mk","mk-MK");//Macedonian
            m.put("mt","mt-MT");//Maltese
            m.put("sw","sw");//Swahili
            m.put("ta","ta-IN");//Tamil
            m.put("te","te-IN");//Telugu
            m.put("cy","cy");//Welsh
            m.put("yi","yi"); //Yiddish
            m.put("tg","tg"); //Tajik
            m.put("tt","tt"); //Tatar  
            m.put("mn","mn"); //Mongolian
            m.put("ky","ky");//Kyrgyz
            m.put("uz","uz");//Uzbek
            m.put("hy","hy");//Armenian

            m.put("kaz","kk");//Kazakh
            m.put("ara","ar-AE");//Arabic
            m.put("bul","bg-BG");//Bulgarian
            m.put("cat","ca-ES");//Catalan
            m.put("zho","cmn-Hans-CN");//Chinese
            m.put("chi","cmn-Hans-CN");//Chinese
            m.put("ces","cs-CZ");//Czech
            m.put("cze","cs-CZ");//Czech
            m.put("nld","nl-NL");//Dutch
            m.put("dut","nl-NL");//Dutch
            m.put("eng","en-US");//English
            m.put("fin","fi-FI");//Finnish
            m.put("fra","fr-FR");//French
            m.put("fre","fr-FR");//French
            m.put("glg","gl-ES");//Galician
            m.put("deu","de-DE");//German
            m.put("ger","de-DE");//German
            m.put("heb","he-IL");//Hebrew
            m.put("hun","hu-HU");//Hungarian
            m.put("isl","is-IS");//Icelandic
            m.put("ice","is-IS");//Icelandic
            m.put("ind","id-ID");//Indonesian
            m.put("ita","it-IT");//Italian
            m.put("jpn","ja-JP");//Japanese
            m.put("kor","ko-KR");//Korean
            m.put("msa","ms-MY");//Malay
            m.put("may","ms-MY");//Malay
            m.put("nob","nb-NO");//Norwegian
            m.put("pol","pl-PL");//Polish
            m.put("por","pt-PT");//Portuguese
            m.put("ron","ro-RO");//Romanian
            m.put("rum","ro-RO");//Romanian
            m.put("rus","ru-RU");//Russian
            m.put("srp","sr-Cyrl-Rs");//Serbian
            m.put("slk","sk-SK");//Slovak
            m.put("slo","sk-SK");//Slovak
            m.put("spa","es-ES"); //Spanish
            m.put("swe","sv-SE");//Swedish
            m.put("tur","tr-TR");//Turkish
            m.put("lat","la"); //Latin
            m.put("eus","eu");//Basque
            m.put("baq","eu");//Basque
            m.put("ell","el-GR"); //Greek
            m.put("gre","el-GR");//Greek
            m.put("dan","da-DK");//Danish
            m.put("est","et-EE");//Estonian
            m.put("fas","fa"); //Persian
            m.put("per","fa"); //Persian
            m.put("hat","ht");//Haitian
            m.put("hin","hi-IN");//Hindi
            m.put("lav","lv"); //Latvian
            m.put("lit","lt");//Lithuanian
            m.put("slv","sl"); //Slovenian
            m.put("tha","th-TH");//Thai
            m.put("ukr","uk-UA");//Ukrainian
            m.put("urd","ur-PK");//Urdu
            m.put("vie","vi-VN");//Vietnamese
            m.put("sqi","sq"); //Albanian
            m.put("alb","sq"); //Albanian
            m.put("aze","az");//Azerbaijani
            m.put("ben","bn-IN"); //Bengali
            m.put("bel","be");//Belarusian
            m.put("hrv","hr");//Croatian
            m.put("epo","eo");//Esperanto
            m.put("tgl","fil-PH");//Filipino
            m.put("kat","ka");//Georgian
            m.put("geo","ka");//Georgian
            m.put("guj","gu-IN");//Gujarati
            m.put("gle","ga");//Irish
            m.put("kan","kn-IN"); //Kannada
            m.put("mkd","mk-MK");//Macedonian
            m.put("mac","mk-MK");//Macedonian
            m.put("mlt","mt-MT");//Maltese
            m.put("swa","sw"); //Swahili
            m.put("tam","ta-IN"); //Tamil
            m.put("tel","te-IN");//Telugu
            m.put("cym","cy");//Welsh
            m.put("wel","cy");//Welsh
            m.put("yid","yi"); //Yiddish
            m.put("tgk","tg"); //Tajik
            m.put("tat","tt"); //Tatar  
            m.put("mon","mn"); //Mongolian
            m.put("kir","ky");//Kyrgyz
            m.put("uzb","uz");//Uzbek
            m.put("hye","hy");//Armenian
            m.put("arm","hy");//Armenian
            code = (String) m.get(lngRoot);
            codes = (translateServer == TranslateServer.MICROSOFT)
                    ? getResources().getStringArray(R.array.MicrosoftLanguages)
                    : getResources().getStringArray(R.array.GoogleLanguages);
            int variant = SpeakAndTranslateApp.variant;
        }

        if(code==null){
            language1Code="en-GB";
            language2Code="ko-KR";
            SharedPreferences.Editor edit=preferences.edit();
            edit.putString("LANGUAGE1", language1Code);
            edit.putString("LANGUAGE2", language2Code);
            edit.apply();
            if(languageCodeMap!=null){
                updateLanguageViews();
                com.selleria.SpeakAndTranslateFree.SelleRiaActivity.isPass = LanguageUtils.checkLanguages(language1Code, language2Code);
            }
        }else{
            if(!languageChanged){
                if(language1Code.equals("NO_SELECT")){
                    for(String cod:codes){
                        if(code.equals(cod)){
                            language1Code=code;
                            break;
                        }
                    }
                    if(language1Code.equals("NO_SELECT")){
                        language1Code="ko-KR";
                    }
                    int indx=language1Code.indexOf("-");
                    String lang=(indx>0)?language1Code.substring(0,indx):language1Code;
                    if(lang.equals("en")){
                        if(language2Code.equals("NO_SELECT")){
                            language2Code="ko-KR";
                        }
                    }else{
                        if(language2Code.equals("NO_SELECT")){
                            language2Code="en-GB";
                        }
                    }
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putString("LANGUAGE1", language1Code);
                    edit.putString("LANGUAGE2", language2Code);
                    edit.apply();
                    if(languageCodeMap!=null){
                        updateLanguageViews();
                        com.selleria.SpeakAndTranslateFree.SelleRiaActivity.isPass = LanguageUtils.checkLanguages(language1Code, language2Code);
                    }
                }
            } 

            if(!language2Changed){
                if(language2Code.equals("NO_SELECT")){
                    for(String cod:codes){
                        if(code.equals(cod)){
                            language2Code=code;
                            break;
                        }
                    }
                    if(language2Code.equals("NO_SELECT")){
                        language2Code="ko-KR";
                    }
                    int indx=language2Code.indexOf("-");
                    String lang=(indx>0)?language2Code.substring(0,indx):language2Code;
                    if(lang.equals("en")){
                        if(language1Code.equals("NO_SELECT")||language1Code.contains("en")){
                            language2Code="ko-KR";
                        }
                    }else{
                        if(language1Code.equals("NO_SELECT")||language1Code.contains("ko")){
                            language2Code="en-GB";
                        }
                    }
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putString("LANGUAGE2", language2Code);
                    edit.apply();
                    if(languageCodeMap!=null){
                        updateLanguageViews();
                        com.selleria.SpeakAndTranslateFree.SelleRiaActivity.isPass = LanguageUtils.checkLanguages(language1Code, language2Code);
                    }
                }
            }
            
        }
        if(!languageChanged){
            isSourceDownloading=!isOfflineLanguage(language1Code);
            if(isSourceDownloading){
                if(isOfflineReady){
                    if(speakBtnImage!=null)speakBtnImage.setImageResource(R.drawable.speak_grey);
                }
            }else{              
                if(speakBtnImage!=null){
                    speakBtnImage.setImageResource(R.drawable.start_btn_normal);
                }
            }
        }

        if(!language2Changed){
            isOfflineReady=!isOfflineLanguage(language2Code);
            if(isOfflineReady){
                if(isSourceDownloading){
                    if(speakBtnImage!=null)speakBtnImage.setImageResource(R.drawable.speak_grey);
                }
            }else{               
                if(speakBtnImage!=null)speakBtnImage.setImageResource(R.drawable.start_btn_normal);
            }
        }
    }
    
    public final void loadPurchaseState() {
        if (purchaseReceiver != null) {
            unregisterReceiver(purchaseReceiver);
            purchaseReceiver = null;
        }
        purchaseReceiver = new androidx.appcompat.app.a0_2(this, 12);
        IntentFilter intentFilter = new IntentFilter("SPEAK_AND_TRABSLATE_PURCHASED_COMPLETE");
        registerReceiver(purchaseReceiver, intentFilter);

        File extMemPath = getExternalFilesDir(null);
        File dataFolder = null;
        ObjectInputStream ois = null;
        File tmpDir;

        if (extMemPath != null) {
            tmpDir = new File(extMemPath.getAbsolutePath() + File.separator + "tempSpeakAndTranslate");
            tmpDir.mkdirs();
            dataFolder = new File(tmpDir, "filterCoef2.dat");
        } else {
            tmpDir = getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
            if (tmpDir != null) {
                dataFolder = new File(tmpDir, "filterCoef2.dat");
            }
        }
        try {
            if (dataFolder != null && dataFolder.exists()) {
                FileInputStream fis = new FileInputStream(dataFolder);
                ois = openPurchaseStateStream(fis);
                IAPStore p = (IAPStore) ois.readObject();

                isTtsInitialized = p.isAutoDetectionSpeechWordLimitDisabled;
                isSttReady = p.isAutoDetectionTextWordLimitDisabled;
                isOcrReady = p.isDialogueModeLimitDisabled;
                isTranslationReady = p.isTranslationServerLimitDisabled;
                adsDisabled = p.isAdsLimitDisabled;
                isMenuOpen = p.isBackupLimitDisabled;
                hideUsageLimit = p.isOfflineTranslationLimitDisabled;
                adsAllowed = p.isOfflineSpeechrecLimitDisabled;
                adsHiddenTop = p.isOneMonthSubscriptionEnabled;
                adsHiddenBottom = p.isOneYearSubscriptionEnabled;
                adsHiddenSide = p.isPhotoTranslationLimitDisabled;
            } else {
                isTtsInitialized = false;
                isSttReady = false;
                isOcrReady = false;
                isTranslationReady = false;
                adsDisabled = false;
                isMenuOpen = false;
                hideUsageLimit = false;
                adsAllowed = false;
                adsHiddenTop = false;
                adsHiddenBottom = false;
                adsHiddenSide = false;
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } catch (ClassNotFoundException e) {

        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {

                }
            }
        }

        if (isFavoritesLoaded) {
            isTtsInitialized = true;
            isSttReady = true;
            isOcrReady = true;
            isTranslationReady = true;
            adsDisabled = true;
            isMenuOpen = true;
            hideUsageLimit = true;
            adsAllowed = true;
            adsHiddenTop = true;
            adsHiddenBottom = true;
            adsHiddenSide = true;
        }

        if (!isTranslationReady) {
            if (translateServerName.equals(TranslateServer.GOOGLE.toString())) {
                int variant = SpeakAndTranslateApp.variant;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("TRANSLATE_SERVER", "MICROSOFT");
                editor.apply();
            }
        }

        PurchaseManager.getInstance(this).attach(this);
    }
    
    private static ObjectInputStream openPurchaseStateStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                Class<?> cls = super.resolveClass(desc);
                if (!cls.isAssignableFrom(IAPStore.class)) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in purchase state");
                }
                return cls;
            }
        };
    }

    public final void playSound(int id) {
        if (currentActivity != null) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(currentActivity, id);
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(1, 1);
                mediaPlayer.start();
            }
        }
    }
    
    public final void refreshPhraseList() {
        if (chunks != null) {
            for (int i = 0; i < chunks.size(); i++) {
                PhraseItem phraseItem = (PhraseItem) chunks.get(i);
                phraseItem.favState = PhraseDefClass$AddInFavState.FAV_IDLE;
                phraseItem.updateFavState();
            }
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }
    
}
