package com.selleria.SpeakAndTranslateFree;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.internal.ads.xc0;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.selleria.SpeakAndTranslateFree.TextTesseractOCRRecognizerWrapper.OfflineLanguageContent;
import com.selleria.SpeakAndTranslateFree.TextToSpeechHuaweiEngine.MlHuaweiTTSContent;
import java.util.ArrayList;
import java.util.Iterator;
import app.languages.TranslateManager;

/**
 * Main translator screen. It also listens for shared preference changes. Language codes, offline
 * mode and the running instance are static, so other components read them without holding a
 * reference to this activity.
 */
public class SelleRiaActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public String lastText=null;
    public String currentTextValue=null;
    public SpeechSession speechSession =null;
    public TranslateManager languageDetector =null;
    public ActivityCallbackHub callbackListener =null;
    public boolean isAdLoaded =false;
    /**
     * Matches the default used when the saved photo usage preference is missing, so the counter
     * shows 25 on a fresh install either way.
     */
    public int photoTranslateLimit =25;
    public OfflineDownloadCallback languageModel =null;
    public ActivityCallbackHub helpDialog =null;
    public ActivityCallbackHub aboutDialog =null;
    public ActivityCallbackHub feedbackDialog =null;
    public OfflineLanguageCallbacks ocrListener =null;
    public RefreshTask ocrCallback =null;
    public ActivityRef ocrService =null;
    public ActivityCallbackHub downloadListener =null;
    public SelleRiaTask offlineDialog =null;
    /**
     * Set when the first-language TTS check no longer needs to run, for example after that
     * language is reported unavailable. While set, a new check starts only if the refresh is
     * forced with isTranslateAlso.
     */
    public volatile boolean engineReady =false;
    /**
     * Same role as engineReady, but for the second language.
     */
    public volatile boolean engineBusy =false;
    /**
     * True while a first-language TTS model check is in flight. It keeps a second check from
     * starting, and it keeps the spinner from being hidden before the callback arrives.
     */
    public volatile boolean isMuted =false;
    /**
     * Same role as isMuted, but for the second language.
     */
    public volatile boolean isStarted =false;

    public static String language1Code;
    public static String language2Code;
    public static boolean isOfflineModeEnabled;

    public static volatile SelleRiaActivity instance;
    public static volatile SelleRiaActivity currentActivity;

    public static boolean adsHiddenSide;
    public static SharedPreferences preferences;
    public static xc0 adRequestHelper;

    public static TtsEngineManager2 playbackController;

    public ActivityCallbackHub languageListener =null;
    public OfflineLanguageManager offlineSpeechManager =null;
    public OfflineModelManager ocrEngineManager =null;



    public TextView statusText;
    public ToggleButton conversationToggle;
    public ToggleButton autoPlayToggle;
    public ToggleButton lang2TtsToggle;
    public TextView errorText;
    public androidx.appcompat.app.k_2 alertDialog;

    public FrameLayout frameLayout;

    public LinearLayout photoBanner;
    public FrameLayout bannerContainer;
    public TextView counterText, backCountText;
    public SwitchMaterial autoDetectSwitch;
    public NestedScrollView scrollView;
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public Handler handler;
    public ArrayList pendingItems;
    public Button clearHistoryBtn;
    public ImageView clearImage;
    public Animation addItemAnimation;
    public ProgressBar downloadProgress;

    public TextView language1SpeechUpdateText;
    public ProgressBar lang1ModelProgress;
    public ProgressBar lang2ModelProgress;
    public ImageView language2SpeechOfflineImage;
    public TextView language2SpeechUpdateText;
    public ImageView language1SpeechOfflineImage;
    public ProgressBar lang1OcrProgress;
    public ImageView cameraImage;
    public ProgressBar lang2OcrProgress;
    public ImageView destFlagImage;
    public ProgressBar destProgress;
    public ImageView firstLangIcon;
    public TextView language1TtsDetailText;
    public TextView language2TtsDetailText;
    public TextView currentText;
    public ProgressBar sourceProgress;
    public ProgressBar sourceProgressBar;
    public ProgressBar ocrOfflineInitProgress;
    public ProgressBar language2TtsProgress;
    public ImageView language2TtsImage;
    public SwitchMaterial offlineModeSwitch;
    public SelleRiaTask offlineCheckRunnable;



    /**
     * Refreshes the OCR model icons and spinners for both languages. It does nothing until the
     * activity, the OCR callback and the OCR listener exist, which initOfflineViews sets up.
     */
    public final void updateOcrOfflineUi() {
        if (currentActivity == null || ocrCallback == null) {
            return;
        }
        if (ocrListener == null) {
            return;
        }
        // If any OCR model is still downloading, the screen orientation helper is applied once.
        // The loop stops at the first downloading model.
        ArrayList contants = OfflineModelManager.contentList;
        if (contants != null && contants.size() > 0) {
            for (int ind = 0; ind < contants.size(); ind++) {
                OfflineLanguageContent langContent = (OfflineLanguageContent) contants.get(ind);
                boolean isModelDownloadingNow = langContent.isModelDownloadingNow;
                if (isModelDownloadingNow) {
                    AppUtils.applyScreenOrientation(instance);
                    break;
                }
            }
        }

        // Resets to the default state: no spinners and both icons shown. The branches below then
        // override only what differs for each language.
        lang1OcrProgress.setVisibility(View.GONE);
        lang2OcrProgress.setVisibility(View.GONE);
        cameraImage.setVisibility(View.VISIBLE);
        destFlagImage.setVisibility(View.VISIBLE);
        // Icon rules: downloading shows the spinner in place of the icon. Downloaded with an
        // update available shows update, downloaded with no update shows delete, and not
        // downloaded shows download. If the language is not installed or has no content entry, it
        // shows no-photography.
        if (OfflineModelManager.isLanguageInstalled(language1Code)) {

            OfflineLanguageContent contentLang1 = OfflineModelManager.findContentByLanguage(language1Code);
            if (contentLang1 != null) {
                boolean errorListNow = contentLang1.isModelDownloadingNow;
                if (errorListNow) {
                    lang1OcrProgress.setVisibility(View.VISIBLE);
                    cameraImage.setVisibility(View.GONE);
                } else {
                    boolean allDownloadsSuccessful = contentLang1.isPackageDownloaded;
                    if (allDownloadsSuccessful) {
                        //downloaded: it can be updated or deleted
                        if (contentLang1.isUpdateAvailable) {
                            cameraImage.setImageResource(R.drawable.ic_update_white_24dp);
                        } else {
                            cameraImage.setImageResource(R.drawable.ic_delete_white_24dp);
                        }
                    } else {
                        //not downloaded, will be downloaded
                        cameraImage.setImageResource(R.drawable.ic_file_download_white_24dp);
                    }
                }
            } else {
                cameraImage.setImageResource(R.drawable.ic_baseline_no_photography_32);
            }
        } else {
            //lang unavailable
            cameraImage.setImageResource(R.drawable.ic_baseline_no_photography_32);
        }

        // Same icon rules as above, applied to the second language.
        if (OfflineModelManager.isLanguageInstalled(language2Code)) {
            OfflineLanguageContent contentLang2 = OfflineModelManager.findContentByLanguage(language2Code);
            if (contentLang2 != null) {
                boolean errorListNow = contentLang2.isModelDownloadingNow;
                if (errorListNow) {
                    lang2OcrProgress.setVisibility(View.VISIBLE);
                    destFlagImage.setVisibility(View.GONE);
                } else {
                    boolean allDownloadsSuccessful = contentLang2.isPackageDownloaded;
                    if (allDownloadsSuccessful) {
                        //downloaded: it can be updated or deleted
                        if (contentLang2.isUpdateAvailable) {
                            destFlagImage.setImageResource(R.drawable.ic_update_white_24dp);
                        } else {
                            destFlagImage.setImageResource(R.drawable.ic_delete_white_24dp);
                        }
                    } else {
                        //not downloaded, will be downloaded
                        destFlagImage.setImageResource(R.drawable.ic_file_download_white_24dp);
                    }
                }
            } else {
                destFlagImage.setImageResource(R.drawable.ic_baseline_no_photography_32);
            }
        } else {
            //lang unavailable
            destFlagImage.setImageResource(R.drawable.ic_baseline_no_photography_32);
        }


        //init progress bar ocr
        ocrOfflineInitProgress.setVisibility(View.VISIBLE);
        // The init spinner stays visible only while the OCR manager exists and is not stopped. A
        // missing manager instance counts as stopped.
        boolean isAppFinishedTemp = false;
        OfflineModelManager ocrInitializer = OfflineModelManager.instance;
        if (ocrInitializer != null) {
            isAppFinishedTemp = ocrInitializer.isStopped;
        } else {
            isAppFinishedTemp = true;
        }

        if (isAppFinishedTemp == true) {
            ocrOfflineInitProgress.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the offline speech, OCR and TTS panels and registers their callbacks.
     * offlineModeSwitch is used below without a lookup here, so it must already be assigned by the
     * time this runs.
     */
    public final void initOfflineViews() {
        initOfflineViews2();

        //language offline
        feedbackDialog = new ActivityCallbackHub(this,5);
        languageModel = new OfflineDownloadCallback(this, 1);
        helpDialog = new ActivityCallbackHub(this,6);
        aboutDialog = new ActivityCallbackHub(this,7);
        // The listener is attached after getInstance returns, so the shared manager reports to
        // this activity's current languageListener.
        offlineSpeechManager = OfflineLanguageManager.getInstance(currentActivity, feedbackDialog, aboutDialog);
        offlineSpeechManager.listener = languageListener;
        sourceProgress = (ProgressBar) findViewById(R.id.speechOfflineInitProgressBar);
        sourceProgress.setVisibility(View.INVISIBLE);
        language1SpeechUpdateText = (TextView)findViewById(R.id.language1UpdateTv);
        language1SpeechUpdateText.setVisibility(View.GONE);
        lang1ModelProgress = (ProgressBar)findViewById(R.id.progressSpeechOfflineLanguage1);
        language1SpeechOfflineImage = (ImageView)findViewById(R.id.language1SpeechOfflineImage);
        language1SpeechOfflineImage.setVisibility(View.GONE);
        lang2ModelProgress = (ProgressBar)findViewById(R.id.progressSpeechOfflineLanguage2);
        language2SpeechOfflineImage = (ImageView)findViewById(R.id.language2SpeechOfflineImage);
        language2SpeechOfflineImage.setVisibility(View.GONE);
        language2SpeechUpdateText = (TextView)findViewById(R.id.language2UpdateTv);
        language2SpeechUpdateText.setVisibility(View.GONE);

        lang1ModelProgress.setVisibility(View.VISIBLE);
        lang2ModelProgress.setVisibility(View.VISIBLE);
        language1SpeechOfflineImage.setVisibility(View.GONE);
        language2SpeechOfflineImage.setVisibility(View.GONE);

        //language camera ocr
        ocrOfflineInitProgress = (ProgressBar) findViewById(R.id.progressOcrOfflineEngineFrame);
        LinearLayout topPanel = (LinearLayout)findViewById(R.id.selectPhotoTranslationOptionsPanel);
        photoBanner = (LinearLayout)findViewById(R.id.PhotoTranslationUsageLimitLayout);
        // Falls back to 25 when nothing has been saved yet.
        photoTranslateLimit = preferences.getInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25);
        counterText = (TextView)findViewById(R.id.photoTranslationUsageTv);
        // Concatenating with "" passes a String. setText(int) would treat 25 as a string resource
        // id and fail to show the number.
        counterText.setText("" + photoTranslateLimit);
        photoBanner.setOnClickListener(new ActivityClickListener(this, 3));
        // The usage banner is hidden whenever ads are hidden.
        if (adsHiddenSide) {
            photoBanner.setVisibility(View.GONE);
        }

        ocrCallback = new RefreshTask(this,1);
        ocrListener = new OfflineLanguageCallbacks(this);
        ocrService = new ActivityRef(this);
        lang1OcrProgress = (ProgressBar)findViewById(R.id.progressOCROfflineLanguage1);
        cameraImage = (ImageView) findViewById(R.id.language1OCROfflineImage);
        cameraImage.setVisibility(View.GONE);
        lang2OcrProgress = (ProgressBar)findViewById(R.id.progressOCROfflineLanguage2);
        destFlagImage = (ImageView) findViewById(R.id.language2OCROfflineImage);
        destFlagImage.setVisibility(View.GONE);

        lang1OcrProgress.setVisibility(View.VISIBLE);
        lang2OcrProgress.setVisibility(View.VISIBLE);
        cameraImage.setVisibility(View.GONE);
        destFlagImage.setVisibility(View.GONE);
        // The OCR manager must be obtained after ocrCallback and ocrService exist, because both
        // are passed into getInstance.
        ocrEngineManager = OfflineModelManager.getInstance(currentActivity, adRequestHelper, ocrCallback, ocrService);
        ocrEngineManager.debugLogEnabled =false;

        if (ocrListener!= null) {
            // The manager is shared and may already hold this listener from an earlier call. The
            // contains check under its lock keeps the listener from being added twice. Nothing is
            // registered if the list is null.
            synchronized (ocrEngineManager.lock) {
                if (ocrEngineManager.resultListeners!=null) {
                    if (ocrEngineManager.resultListeners.contains(ocrListener)==false) ocrEngineManager.resultListeners.add(ocrListener);
                }
            }

        }




        // All four check flags are cleared before the first TTS refresh, so both languages get a
        // fresh availability check.
        engineReady =false;
        engineBusy =false;

        isMuted =false;
        isStarted =false;

        // Must be assigned before updateTtsOfflineUi runs, because that method returns early while
        // playbackController is null.
        playbackController = TtsEngineManager2.getInstance(getApplicationContext(),instance);


        // Also required before the refresh below, which returns early while downloadListener is
        // null.
        downloadListener = new ActivityCallbackHub(this,3);
        offlineDialog = new SelleRiaTask(this, 0);

        //tts language offline
        sourceProgressBar = (ProgressBar) findViewById(R.id.ttsOfflineInitProgressBar);
        language1TtsDetailText = (TextView)findViewById(R.id.language1TTSOfflineDetailTv);
        destProgress = (ProgressBar)findViewById(R.id.progressTTSOfflineLanguage1);
        firstLangIcon = (ImageView) findViewById(R.id.language1TTSOfflineImage);
        language2TtsDetailText = (TextView)findViewById(R.id.language2TTSOfflineDetailTv);
        language2TtsProgress = (ProgressBar)findViewById(R.id.progressTTSOfflineLanguage2);
        language2TtsImage = (ImageView) findViewById(R.id.language2TTSOfflineImage);

        destProgress.setVisibility(View.GONE);
        language2TtsProgress.setVisibility(View.GONE);
        firstLangIcon.setVisibility(View.VISIBLE);
        language2TtsImage.setVisibility(View.VISIBLE);
        boolean isTranslateAlso =false;
        updateTtsOfflineUi(isTranslateAlso);

        // Created only once, so removeCallbacks below can find the same runnable on later calls.
        if (offlineCheckRunnable == null) {

            offlineCheckRunnable = new SelleRiaTask(this,1);
        }

        autoDetectSwitch = (SwitchMaterial)findViewById(R.id.enableOfflineModeSwitch);
        autoDetectSwitch.setOnCheckedChangeListener(new ToggleCheckListener(this,6));

        offlineModeSwitch.setOnCheckedChangeListener(new ToggleCheckListener(this,7));

        boolean isOfflineModelDesired = preferences.getBoolean("IS_OFFLINE_MODE_ENABLED", false);



        // Removing before posting leaves at most one pending offline check, which runs 500 ms
        // later. Nothing is posted without a handler.
        if (isOfflineModelDesired) {
            if (handler!=null) {
                handler.removeCallbacks(offlineCheckRunnable);
                handler.postDelayed(offlineCheckRunnable, 500);


            }
        }
        // isAdLoaded mirrors the saved offline-mode choice, and starts false when it is off.
        isOfflineModeEnabled = isOfflineModelDesired;
        isAdLoaded = false;
        if (isOfflineModelDesired) {
            isAdLoaded = true;
        }
    }

    /**
     * Updates the offline TTS state shown for both languages.
     */
    public final void updateTtsOfflineUi(boolean isTranslateAlso) {
        if (playbackController==null) {
            return;
        }
        if (currentActivity==null) {
            return;
        }
        if (downloadListener==null) {
            return;
        }
        SharedPreferences prefsFull = preferences;
        boolean isAsync = false;
        if (prefsFull != null) {
            isAsync = prefsFull.getBoolean("isAsyncCheckOfflineSystemLanguages", false);
        }
        // When async checking is enabled, the offline system-language check is rescheduled 45 *
        // 1000 = 45000 ms ahead. The earlier post is removed first so only one stays pending.
        if (isAsync == true) {
            if (handler != null) {
                if (offlineDialog != null) {
                    handler.removeCallbacks(offlineDialog);
                    handler.postDelayed(offlineDialog, 45 * 1000);
                }
            }
        }
        boolean isSystemModelDownloading = false;
        OfflinePackageManager huaweiEngine = playbackController.getTtsEngine();
        if (huaweiEngine != null) {
            ArrayList languageContents = huaweiEngine.languageContents;
            if (languageContents != null) {
                // The engine's language list is scanned while holding its lock. If any selected
                // personal model is downloading, the orientation helper is applied once.
                synchronized (languageContents) {
                    if (huaweiEngine.languageContents.size() > 0) {
                        Iterator<MlHuaweiTTSContent> lngListIter = huaweiEngine.languageContents.iterator();
                        while (lngListIter.hasNext()) {
                            MlHuaweiTTSContent langContent = lngListIter.next();
                            if (langContent.selectedPersonalModelContent != null) {
                                if (langContent.selectedPersonalModelContent.isModelDownloadingNow == true) {
                                    isSystemModelDownloading = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (isSystemModelDownloading == true) {
            AppUtils.applyScreenOrientation(instance);
        }
        boolean isReady = playbackController.isReady();
        if (isReady) {
            // INVISIBLE rather than GONE keeps the spinner's space in the layout once the engine
            // is ready.
            sourceProgressBar.setVisibility(View.INVISIBLE);
        } else {
            sourceProgressBar.setVisibility(View.VISIBLE);
        }


        // Handles the result codes as follows. 1 means available and is checked further, 0 means
        // unavailable offline, and any other value is treated as unknown.
        int avails = playbackController.checkAvailability(language1Code);

        if (avails == 1) {
            language1TtsDetailText.setVisibility(View.VISIBLE);
            // The tag is set only in the unavailable branch and is never cleared here, so a
            // language that was marked unavailable earlier starts with its detail text hidden.
            Utils.TTS_langsOfflineStatusEnum frLangStat = (Utils.TTS_langsOfflineStatusEnum) firstLangIcon.getTag();
            if (frLangStat != null) {
                if (frLangStat == Utils.TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE) {
                    language1TtsDetailText.setVisibility(View.GONE);
                }
            }
            boolean isHuawei = playbackController.huaweiEngineAccepts(language1Code);
            if (isHuawei) {
                //Huawei Engine
                language1TtsDetailText.setVisibility(View.VISIBLE);
                MlHuaweiTTSContent huaweiLangContent = playbackController.findModelContent(language1Code);
                // While the built-in model is downloading, only the spinner is shown and no check
                // is started.
                if (huaweiLangContent.getSelectedPersonalModelContent().isModelDownloading()) {
                    //it is downloading now
                    destProgress.setVisibility(View.VISIBLE);
                    firstLangIcon.setVisibility(View.GONE);
                } else {
                    boolean isThisCallTurn = true;
                    // A check starts only when none is in flight and the language is unsettled or
                    // forced. The engine must also not be stopping. A missing engine counts as not
                    // stopping.
                    if (isMuted == false && (engineReady == false || isTranslateAlso == true)) {
                        BaseTtsEngine d = playbackController.getTtsEngine();
                        if (d != null ? !d.stopRequested : true) {
                            isThisCallTurn = true;
                        } else {
                            isThisCallTurn = false;
                        }
                    } else {
                        isThisCallTurn = false;
                    }
                    // isMuted is set before the asynchronous check starts, so a refresh that
                    // arrives before the callback takes the else branch.
                    if (isThisCallTurn == true) {
                        isMuted = true;
                        destProgress.setVisibility(View.VISIBLE);
                        firstLangIcon.setVisibility(View.GONE);
                        playbackController.checkModelExists(language1Code, new ActivityCallbackHub(this, 18));
                    } else {
                        // If a check is still in flight, the spinner is left as it is, so the
                        // callback decides the final icon.
                        if (isMuted == false) {
                            destProgress.setVisibility(View.GONE);
                            firstLangIcon.setVisibility(View.VISIBLE);
                        }
                        language1TtsDetailText.setVisibility(View.VISIBLE);
                    }
                }

                language1TtsDetailText.setText("(" + getString(R.string.appEngineExtraTitleBuiltIn) + ")");
            } else {
                //Non-Huawei Engine
                {
                    boolean isThisCallTurn = true;
                    if (isMuted == false && (engineReady == false || isTranslateAlso == true)) {
                        BaseTtsEngine d = playbackController.getOfflineEngine();
                        if (d != null ? !d.stopRequested : true) {
                            isThisCallTurn = true;
                        } else {
                            isThisCallTurn = false;
                        }
                    } else {
                        isThisCallTurn = false;
                    }
                    if (isThisCallTurn == true) {
                        isMuted = true;
                        destProgress.setVisibility(View.VISIBLE);
                        firstLangIcon.setVisibility(View.GONE);
                        //checks the offline engine's model for the language in the background
                        TtsEngineManager2 engineManager = playbackController;
                        String languageCode = language1Code;
                        ActivityCallbackHub callback = new ActivityCallbackHub(this, 0);
                        // The external engine check runs on its own thread. Its result comes back
                        // through the callback.
                        new Thread(new TtsEngineTask(1, engineManager, callback, languageCode)).start();
                    } else {
                        if (isMuted == false) {
                            destProgress.setVisibility(View.GONE);
                            firstLangIcon.setVisibility(View.VISIBLE);
                        }
                        language1TtsDetailText.setVisibility(View.VISIBLE);
                    }
                }
                language1TtsDetailText.setText("(" + getString(R.string.appEngineExtraTitleExternal) + ")");
            }
        } else if (avails == 0) {
            //gray out lang 1, set icon with uncheck
            destProgress.setVisibility(View.GONE);
            firstLangIcon.setVisibility(View.VISIBLE);
            language1TtsDetailText.setVisibility(View.GONE);
            // A language that is unavailable is marked as settled, so later refreshes skip
            // checking it unless forced. The tag records the state for the next pass.
            engineReady = true;
            firstLangIcon.setImageResource(R.drawable.listen_off);
            firstLangIcon.setTag(Utils.TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE);

        } else {
            // The unknown state sets neither the settled flag nor the tag, so the next refresh
            // checks this language again.
            language1TtsDetailText.setVisibility(View.GONE);
            destProgress.setVisibility(View.GONE);
            firstLangIcon.setVisibility(View.VISIBLE);
            //unknown state, gray out lang 1
            firstLangIcon.setImageResource(R.drawable.listen_off);

        }

        // The second language follows the same rules, using isStarted and engineBusy in place of
        // isMuted and engineReady.
        avails = playbackController.checkAvailability(language2Code);

        if (avails == 1) {
            language2TtsDetailText.setVisibility(View.VISIBLE);
            Utils.TTS_langsOfflineStatusEnum frLangStat = (Utils.TTS_langsOfflineStatusEnum) language2TtsImage.getTag();
            if (frLangStat != null) {
                if (frLangStat == Utils.TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE) {
                    language2TtsDetailText.setVisibility(View.GONE);
                }
            }
            boolean isHuawei = playbackController.huaweiEngineAccepts(language2Code);
            if (isHuawei) {
                //Huawei Engine
                MlHuaweiTTSContent huaweiLangContent = playbackController.findModelContent(language2Code);
                if (huaweiLangContent.getSelectedPersonalModelContent().isModelDownloading()) {
                    //it is downloading now
                    language2TtsProgress.setVisibility(View.VISIBLE);
                    language2TtsImage.setVisibility(View.GONE);
                } else {
                    boolean isThisCallTurn = true;
                    if (isStarted == false && (engineBusy == false || isTranslateAlso == true)) {
                        BaseTtsEngine d = playbackController.getTtsEngine();
                        if (d != null ? !d.stopRequested : true) {
                            isThisCallTurn = true;
                        } else {
                            isThisCallTurn = false;
                        }
                    } else {
                        isThisCallTurn = false;
                    }
                    if (isThisCallTurn == true) {
                        // isStarted is set before the asynchronous check starts, so an overlapping
                        // refresh does not start a second check.
                        isStarted = true;
                        language2TtsProgress.setVisibility(View.VISIBLE);
                        language2TtsImage.setVisibility(View.GONE);
                        playbackController.checkModelExists(language2Code, new ActivityCallbackHub(this, 1));
                    } else {
                        if (isStarted == false) {
                            language2TtsProgress.setVisibility(View.GONE);
                            language2TtsImage.setVisibility(View.VISIBLE);
                        }
                        language2TtsDetailText.setVisibility(View.VISIBLE);
                    }
                }
                language2TtsDetailText.setText("(" + getString(R.string.appEngineExtraTitleBuiltIn) + ")");
            } else {
                //Non-Huawei Engine
                {
                    boolean isThisCallTurn = true;
                    if (isStarted == false && (engineBusy == false || isTranslateAlso == true)) {
                        BaseTtsEngine d = playbackController.getOfflineEngine();
                        if (d != null ? !d.stopRequested : true) {
                            isThisCallTurn = true;
                        } else {
                            isThisCallTurn = false;
                        }
                    } else {
                        isThisCallTurn = false;
                    }
                    if (isThisCallTurn == true) {
                        isStarted = true;
                        language2TtsProgress.setVisibility(View.VISIBLE);
                        language2TtsImage.setVisibility(View.GONE);
                        //checks the offline engine's model for the language in the background
                        TtsEngineManager2 engineManager = playbackController;
                        String languageCode = language2Code;
                        ActivityCallbackHub callback = new ActivityCallbackHub(this, 2);
                        new Thread(new TtsEngineTask(1, engineManager, callback, languageCode)).start();
                    } else {
                        if (isStarted == false) {
                            language2TtsProgress.setVisibility(View.GONE);
                            language2TtsImage.setVisibility(View.VISIBLE);
                        }
                        language2TtsDetailText.setVisibility(View.VISIBLE);
                    }
                }
                language2TtsDetailText.setText("(" + getString(R.string.appEngineExtraTitleExternal) + ")");
            }
        } else if (avails == 0) {
            //gray out lang 2, set icon with uncheck
            language2TtsProgress.setVisibility(View.GONE);
            language2TtsImage.setVisibility(View.VISIBLE);
            language2TtsDetailText.setVisibility(View.GONE);
            // Marks the second language as settled, so later refreshes skip checking it unless
            // forced.
            engineBusy = true;
            language2TtsImage.setImageResource(R.drawable.listen_off);
            language2TtsImage.setTag(Utils.TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE);

        } else {
            //unknown state, gray out lang 2
            language2TtsProgress.setVisibility(View.GONE);
            language2TtsImage.setVisibility(View.VISIBLE);
            language2TtsDetailText.setVisibility(View.GONE);
            language2TtsImage.setImageResource(R.drawable.listen_off);

        }

    }



}
