package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.jk0;
import com.google.android.gms.internal.ads.xc0;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.huawei.hms.mlsdk.common.MLApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import compat.PermissionCompat;
import speech.SpeechAutoRecognizer;
import topsheet_package.TopSheetBehavior;

/**
 * This is the main translation screen. onCreate stores the activity and its shared state in static
 * fields for other classes to reach. These fields outlive the activity, and each new creation
 * overwrites them.
 */
public class SelleRiaActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The volatile keyword makes a reassignment by a newer activity visible to other threads.
     * Nothing here clears these fields, so they refer to the most recently created activity.
     */
    public static volatile SelleRiaActivity instance = null;
    public static volatile SelleRiaActivity currentActivity = null;
    public static StartupLoadTask backgroundTask = null;
    public static PlaybackController adManager = null;
    public static xc0 adRequestHelper = null;
    
    public static boolean isTtsInitialized = false;
    public static boolean isSttReady = false;
    public static boolean isOcrReady = false;
    public static boolean isTranslationReady = false;
    public static SharedPreferences preferences = null;

    public static boolean adsHiddenTop = false;
    public static boolean hideUsageLimit = false;
    public static boolean adsHiddenSide = false;
    public static boolean adsDisabled = false;
    public static boolean adsHiddenBottom = false;
    public static boolean adsAllowed = true;
    public static boolean isFavoritesLoaded = false;
    public static boolean isMicrophoneReady = false;

    public static HashMap languageCodeMap = null;
    public static HashMap codeToSimpleName = null;
    public static SpeakAndTranslateApp appInstance = null;
    public static String[] onlineLanguageCodes = null;
    public static String[] offlineLanguageCodes2 = null;
    public static String language1Code = null;
    public static String language2Code = null;
    public static String appName = null; 

    public static EditText inputEditText = null;
    public static TextView sourceLanguageLabel = null;
    public static TextView destLanguageLabel = null;

    public static Bundle[] clientIdBundles = null;

    public SpeechSession downloadController = null;
    public FrameLayout languageSelectFrame = null;
    public Vibrator vibrator = null;
    public ImageView proImage = null;
    public Animation shakeAnimation = null;

    public FrameLayout bannerContainer = null;
    public FrameLayout serverProcessingPanel = null;

    public FrameLayout speakFrame = null;
    public FrameLayout dialogContainer = null;

    public TextView errorText2 = null;

    public ToggleButton lang1Toggle = null;
    public ToggleButton destToggle = null;

    public Button favoriteBtn = null;
    public Button clearHistoryBtn = null;

    public ImageView pauseBtnImage = null;
    public ImageView copyImage = null;
    public ImageView clearImage = null;
    public ImageView clearBtnImage = null;

    public ImageView leftArrowImage = null;
    public ImageView rightArrowImage = null;

    public TextView backCountText = null;
    public TextView statusText = null;
    public TextView errorText = null;

    public LinearLayout idlePanel = null;
    public LinearLayout recordingPanel = null;
    public LinearLayout bottomPanel = null;
    public LinearLayout errorPanel = null;
    public LinearLayout actionPanel = null;
    public FrameLayout adLayout = null;
    public FrameLayout adMainLayout = null;
    public LinearLayout photoBanner = null;
    public LinearLayout historyPanel = null;

    public ProgressBar progressBar = null;
    public ProgressBar lang1DownloadProgress = null;
    public ProgressBar lang2DownloadProgress = null;
    public ProgressBar downloadProgress = null;

    public String lastText = null;
    public boolean phraseAccept = false;
    public volatile ArrayList audioChunks = new ArrayList<>();

    public Handler handler = null;
    public String detectionMode = "automatic";

    public SwitchMaterial offlineModeSwitch = null;
    public ImageView favBtnImage = null;

    public ImageView speakBtnImage = null;
    public ImageView stopBtnImage = null;
    public CoordinatorLayout coordinatorView = null;

    public ImageView imageView = null;
    public RecyclerView listView = null;
    public PhraseListAdapter historyAdapter = null;

    public TopSheetBehavior topSheetBehavior = null;
    public ToggleButton downloadToggle = null;
    public ToggleButton lang2TtsToggle = null;
    public ToggleButton lang1VoiceToggle = null;
    public ToggleButton autoPlayToggle = null;
    public ToggleButton conversationToggle = null;

    public Animation fadeAnim = null;
    public TextView swipeText = null;

    public Animation addItemAnimation = null;
    public androidx.appcompat.app.k_2 alertDialog = null;
    public Resources resources2 = null;

    public SparseArray viewCache = null;
    public ArrayList pendingItems = null;
    public NestedScrollView scrollView = null;

    public FirebaseAnalytics mFirebaseAnalytics = null;

    public TaskController firstTaskController = null;
    public TaskController secondTaskController = null;

    public State state = State.IDLE;
    public boolean isAutoPlayFlag = false;
    public int barState = 0;
    public int displayMode = 1;
    public int modeSelection;

    public int backPressCount = 0;
    public ActivityCallbackHub callbackListener = null;

    public LanguagePrefReceiver localeReceiver = null;

    public enum State {
        IDLE, CONNECTING, RECORDING, PROCESSING, TRANSLATING, ERROR, RESULT
    }

    public SpeechRecognizer speechRecognizer = null;

    public SpeechAutoRecognizer autoRecognitionHelper = null;
    public boolean isAutoPlay = true;

    public RecognizerListenerHolder recognitionListener = null;
    public ActivityRequestListener voiceController = null;
    public ActivityCallbackHub languageListener = null;

    public boolean isVoiceInput = true;
    public boolean isOnResume = false;
    public boolean isDownloadPending = false;
    public boolean licenseChecked = false;
    public boolean fetchEnabled = true;

    public boolean isOverlayShown = false;

    public Object adHolder = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView, because the window
        // and views are built with whatever theme is current at that point.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        appInstance = (SpeakAndTranslateApp) getApplication();
        appName = getResources().getString(R.string.googlePlayAppNameFree);
        MLApplication.initialize(getApplicationContext());
        MLApplication.getInstance().setApiKey(getResources().getString(R.string.huawei_api_key)); 
        MLApplication.getInstance().setUserRegion(1002);
        SpeechQueue.getInstance().sourceLanguage = getResources().getString(R.string.ff2);
        SpeechQueue.getInstance().targetLanguage = getResources().getString(R.string.ff4);
        SpeechQueue.getInstance().sourceText = getResources().getString(R.string.ff1);
        SpeechQueue.getInstance().outputText = getResources().getString(R.string.ff3);
        handler = new Handler(Looper.getMainLooper());
        backPressCount = 0;
        // Both statics must be set before the preference listener is registered, because the
        // registration passes the static instance rather than this. Registering earlier would pass
        // null, or an activity from an earlier creation.
        instance = this;
        currentActivity = this;
        Context applicationContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.registerOnSharedPreferenceChangeListener(instance);
        // 3 is AudioManager.STREAM_MUSIC, so the volume keys adjust media volume while this screen
        // is in front.
        setVolumeControlStream(3);
        setContentView(R.layout.main_new);
        coordinatorView = findViewById(R.id.mainParentCoordinatorView);
        LinearLayout controlPanel = findViewById(R.id.controlPanelView);
        // 128 is FLAG_KEEP_SCREEN_ON, which keeps the display awake while this window is visible.
        getWindow().addFlags(128);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        FavoriteActivity.flagForCounterShowInterstitialScreenForMobile = 0;

        setSupportActionBar((MaterialToolbar)findViewById(R.id.toolbar));

        DrawerLayout mainDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mainDrawerLayout, (MaterialToolbar) findViewById(R.id.toolbar));
        // Register the toggle as a drawer listener
        if (mainDrawerLayout.mListeners == null) {
            mainDrawerLayout.mListeners = new ArrayList<>();
        }
        // The list is created on first use, so the toggle receives the drawer's slide and
        // open/close callbacks.
        mainDrawerLayout.mListeners.add(toggle);
        // Sync the drawer indicator with the current state of the start drawer
        DrawerLayout toggleDrawerLayout = toggle.mDrawerLayout;
        // 8388611 is Gravity.START. The icon's position is 1.0 when the start drawer is open and
        // 0.0 when it is closed.
        View startDrawer = toggleDrawerLayout.findDrawerWithGravity(8388611);
        if (startDrawer != null ? DrawerLayout.isDrawerOpen(startDrawer) : false) {
            toggle.setPosition(1.0f);
        } else {
            toggle.setPosition(0.0f);
        }
        View startDrawerForDescription = toggleDrawerLayout.findDrawerWithGravity(8388611);
        // The description names the action a tap will perform: close while the drawer is open,
        // open otherwise.
        int contentDescriptionRes = (startDrawerForDescription != null ? DrawerLayout.isDrawerOpen(startDrawerForDescription) : false)
                ? toggle.mCloseDrawerContentDescRes : toggle.mOpenDrawerContentDescRes;
        boolean warnedForDisplayHomeAsUp = toggle.mWarnedForDisplayHomeAsUp;
        ActionBarDrawerToggle.Delegate activityImpl = toggle.mActivityImpl;
        // The warning is logged at most once per toggle, because the flag is set right after it.
        if (!warnedForDisplayHomeAsUp && !activityImpl.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.mWarnedForDisplayHomeAsUp = true;
        }
        activityImpl.setActionBarUpIndicator(toggle.mSlider, contentDescriptionRes);
        getSupportActionBar().setTitle(getResources().getString(R.string.program_activity_title));

        NavigationView mainNavigationView = (NavigationView) findViewById(R.id.nav_view);
        if (mainNavigationView.getHeaderCount() > 0) {
            // The switch and the description only exist in the first header view. With no header,
            // both stay null, so any later use has to check for that.
            View mainDrawerHeaderView = mainNavigationView.presenter.headerLayout.getChildAt(0);
            offlineModeSwitch = mainDrawerHeaderView.findViewById(R.id.nav_enableOfflineModeSwitch);
            errorText2 = mainDrawerHeaderView.findViewById(R.id.nav_offlineModeDescriptionTitle);
        }
        mainNavigationView.setNavigationItemSelectedListener(new ActivityCallbackHub(this, 8));
        isFavoritesLoaded = preferences.getBoolean("IS_TOTAL_FREE_ENABLED_OPTION", false);
        Menu menu = mainNavigationView.getMenu();
        if (menu != null) {
            menu.findItem(R.id.nav_offlinespeechrec).setVisible(false);
            menu.findItem(R.id.nav_offlinetranslation).setVisible(false);
            Intent intent = new Intent();
            intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY. If no activity handles the TTS data
            // install action, the offline TTS entry is hidden and isVoiceInput is false.
            ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 65536);
            MenuItem menuItem = menu.findItem(R.id.nav_offlinetts);
            MenuItem sendAutorecLogMenuItem = menu.findItem(R.id.nav_send_autorec_log);
            sendAutorecLogMenuItem.setVisible(true);
            sendAutorecLogMenuItem.setVisible(false);
            if (resolveInfo == null) {
                isVoiceInput = false;
                menuItem.setVisible(false);
            } else {
                isVoiceInput = true;
            }
        }
        if (isFavoritesLoaded && menu != null) {
            menu.findItem(R.id.nav_inapppurchase).setVisible(false);
            menu.findItem(R.id.nav_subscriptions).setVisible(false);
        }
        AppBarLayout mainAppBar = findViewById(R.id.appbar_main_activity);
        FrameLayout startAdBackground = findViewById(R.id.startAdBackgroundView);
        LinearLayout mainViewContent = findViewById(R.id.mainViewContent);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE. The start-ad background is hidden but keeps
        // its layout space, while the content and app bar are shown.
        startAdBackground.setVisibility(4);
        mainViewContent.setVisibility(0);
        mainAppBar.setVisibility(0);

        // The object is kept in a static shared by later activities, so it is built with the
        // application context. getWritableDatabase is called while holding the object's own lock.
        if (adRequestHelper == null) {
            adRequestHelper = new xc0(getApplicationContext(), "ListsDB", 2);
        }
        synchronized (adRequestHelper) {
            adRequestHelper.getWritableDatabase();
        }
        initStorage();

        setupModeButton();

        initLanguageLists();
        offlineLanguageCodes2 = getResources().getStringArray(R.array.VoiceSupportedLanguageArray);
        // Both arrays are sorted in place, so the resource order is not kept.
        Arrays.sort(offlineLanguageCodes2);
        onlineLanguageCodes = getResources().getStringArray(R.array.TTSSupportedLanguageArray);
        Arrays.sort(onlineLanguageCodes);

        // Timestamp stored in the license check file; -1 when it cannot be read
        long expiryTime = -1;
        // The stored time is only read when the storage state is "mounted" and getExternalFilesDir
        // returns a directory. Any read failure is swallowed and leaves -1, and the stream is
        // closed in finally whether or not readLong succeeded.
        if ("mounted".equals(ActivityRegistry.getStorageState())) {
            ObjectInputStream objectInputStream = null;
            File fileForLicenseChecker = getExternalFilesDir(null);
            if (fileForLicenseChecker != null) {
                File fileForLicenseCheckerDir = new File(fileForLicenseChecker.getAbsolutePath() + File.separator + getResources().getString(R.string.chDirectory));
                fileForLicenseCheckerDir.mkdirs();
                File licenseFile = new File(fileForLicenseCheckerDir, getResources().getString(R.string.chFile));
                if (licenseFile.exists()) {
                    try {
                        objectInputStream = new ObjectInputStream(new FileInputStream(licenseFile));
                        expiryTime = objectInputStream.readLong();
                    } catch (FileNotFoundException ignored) {
                    } catch (IOException ignored) {
                    } finally {
                        try {
                            if (objectInputStream != null) {
                                objectInputStream.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }

        // Once LICENSE_ALREADY_CHECKED is true, the timestamp check is skipped. If no stored time
        // could be read (expiryTime is -1), a new one is written, and the flag is stored as false
        // only if that write fails. Otherwise the elapsed time is compared with R.string.expiresIn
        // parsed as an int. For example, stored 1000000, now 1600000 and expiresIn "500000" gives
        // 600000 > 500000, so a new timestamp is written and the flag is stored as false.
        boolean isTotalFreeEnabled = preferences.getBoolean("LICENSE_ALREADY_CHECKED", false);
        licenseChecked = isTotalFreeEnabled;
        isDownloadPending = !isTotalFreeEnabled;
        if (!licenseChecked) {
            if (expiryTime < 0) {
                if (!saveTimestamp()) {
                    isDownloadPending = true;
                    licenseChecked = false;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("LICENSE_ALREADY_CHECKED", licenseChecked);
                    editor.apply();
                }
            } else if (System.currentTimeMillis() - expiryTime > Integer.parseInt(getResources().getString(R.string.expiresIn))) {
                saveTimestamp();
                isDownloadPending = true;
                licenseChecked = false;
                SharedPreferences.Editor editor2 = preferences.edit();
                editor2.putBoolean("LICENSE_ALREADY_CHECKED", licenseChecked);
                editor2.apply();
            }
        }
        isDownloadPending = false;

        clientIdBundles = new Bundle[1];
        clientIdBundles[0] = new Bundle();
        clientIdBundles[0].putString("clientId", "YOUR_CLIENT_ID");
        loadClientId();

        adMainLayout = findViewById(R.id.adMainLayout);
        adLayout = findViewById(R.id.adLayout);
        proImage = findViewById(R.id.adProImage);
        adManager = PlaybackController.getInstance(getApplicationContext(), instance);

        downloadController = new SpeechSession(this);

        // Recognition counts as available if an activity handles RECOGNIZE_SPEECH. Failing that,
        // any RecognitionService counts, and failing that, SpeechRecognizer.isRecognitionAvailable
        // decides. The recognizer, its listener and the language broadcast exist only when one of
        // these succeeds, so later code must allow speechRecognizer to be null.
        if (getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).size() > 0) {
            isOverlayShown = true;
        } else {
            List resolvedServices = getPackageManager().queryIntentServices(new Intent("android.speech.RecognitionService"), 0);
            if (!(resolvedServices == null || resolvedServices.size() == 0)) {
                isOverlayShown = true;
            }

            if (!(isOverlayShown || !SpeechRecognizer.isRecognitionAvailable(getApplicationContext()))) {
                isOverlayShown = true;
            }

        }
        if (isOverlayShown) {
            if (speechRecognizer == null) {
                // SpeechRecognizer has to be created and used on the main thread, and onCreate
                // runs on that thread.
                speechRecognizer = SpeechRecognizer.createSpeechRecognizer(currentActivity);
            }
            if (recognitionListener == null) {
                recognitionListener = new RecognizerListenerHolder(this);
            }
            speechRecognizer.setRecognitionListener(recognitionListener);
            localeReceiver = new LanguagePrefReceiver(new ActivityCallbackHub(this, 9));
            Intent languageIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
            languageIntent.setPackage("com.google.android.googlequicksearchbox"); 
            // The ordered broadcast goes only to the named package, and localeReceiver is called
            // last in every case. If nothing in that package answers, it receives the initial code
            // -1 and null extras.
            sendOrderedBroadcast(languageIntent, null, localeReceiver, null, -1, null, null);
        }

        if (autoRecognitionHelper == null) {
            autoRecognitionHelper = new SpeechAutoRecognizer(instance,
                    getResources().getString(R.string.googleAutorecognitionModuleKey));
            autoRecognitionHelper.debugLog = false; 
        }

        if (voiceController == null) {
            voiceController = new ActivityRequestListener(this, 0);
        }
        if (languageListener == null) {
            languageListener = new ActivityCallbackHub(this, 19);
        }
        autoRecognitionHelper.addListener(voiceController);

        initOfflineViews();

        speakFrame = findViewById(R.id.speakFrameLayout);
        languageSelectFrame = findViewById(R.id.SelectLanguagelinearLayout);

        lang1Toggle = findViewById(R.id.langOneCheckToggle);
        lang1Toggle.setOnCheckedChangeListener(new OfflineSwitchListener(this, 0));
        sourceLanguageLabel = findViewById(R.id.chooseLang1Tv);
        // This depends on initLanguageLists having filled languageCodeMap, codeToSimpleName and
        // the language codes. The code is mapped back to its key, and the key is then mapped to
        // its display name.
        sourceLanguageLabel.setText((CharSequence) codeToSimpleName.get(findKeyByValue(languageCodeMap, language1Code)));
        findViewById(R.id.chooseLang1Frame).setOnClickListener(new PhotoUsageClickListener(this, 4));

        destToggle = findViewById(R.id.langTwoCheckToggle);
        destToggle.setOnCheckedChangeListener(new OfflineSwitchListener(this, 1));
        destLanguageLabel = findViewById(R.id.chooseLang2Tv);
        destLanguageLabel.setText((CharSequence) codeToSimpleName.get(findKeyByValue(languageCodeMap, language2Code)));
        findViewById(R.id.chooseLang2Frame).setOnClickListener(new PhotoUsageClickListener(this, 5));

        inputEditText = findViewById(R.id.SpeakTextFieldEdit);
        inputEditText.getMaxHeight();

        // The hint is built from both label texts, so it has to come after both labels are set.
        inputEditText.setHint(getResources().getString(R.string.languageAutoRecognitionTitle, sourceLanguageLabel.getText().toString(), destLanguageLabel.getText().toString()));

        inputEditText.setMaxLines(2);
        inputEditText.setOnFocusChangeListener(new FocusExpandListener());
        inputEditText.addTextChangedListener(new InputTextWatcher(this));

        // With "lang1" or "lang2", the matching toggle is checked and its listener fires. Any
        // other mode, including the default "automatic", only sets the text size: 14sp for empty
        // input, 18sp otherwise. The unit value 2 is TypedValue.COMPLEX_UNIT_SP.
        if (detectionMode.equals("lang1")) {
            lang1Toggle.setChecked(true);
        } else {
            if (detectionMode.equals("lang2")) {
                destToggle.setChecked(true);
            } else {
                if (inputEditText.getText().toString().equals("")) {
                    inputEditText.setTextSize(2, 14.0f);
                } else {
                    inputEditText.setTextSize(2, 18.0f);
                }
            }
        }

        bindLanguageViews();

        bindLanguage2Views();

        updateLanguageViews();

        FrameLayout clearTextImage = findViewById(R.id.clear_text_btn);
        clearTextImage.setOnClickListener(new PhotoUsageClickListener(this, 6));

        progressBar = findViewById(R.id.progressBar);
        bannerContainer = findViewById(R.id.translate_btn);
        bannerContainer.setOnClickListener(new PhotoUsageClickListener(this, 7));

        pauseBtnImage = findViewById(R.id.pauseBtnImage);

        favBtnImage = findViewById(R.id.favBtnImage);
        favoriteBtn = findViewById(R.id.FavoriteBtn);
        favoriteBtn.setOnClickListener(new PhotoUsageClickListener(this, 8));
        favoriteBtn.setOnTouchListener(new TouchButtonListener(this, 0));

        View parentLayout = findViewById(R.id.selectLangsPanel);
        scrollView = findViewById(R.id.selectLangsPanelScrollContent);
        topSheetBehavior = TopSheetBehavior.from(parentLayout);
        topSheetBehavior.callback = new ActivityCallbackHub(this);

        downloadToggle = findViewById(R.id.showLangChoose);
        downloadToggle.setOnCheckedChangeListener(new OfflineSwitchListener(this, 2));

        shakeAnimation = AnimationUtils.loadAnimation(applicationContext,R.anim.shake_expand_btn);
        shakeAnimation.setAnimationListener(new AnimationEndListener(this, 0));
        downloadToggle.startAnimation(shakeAnimation);

        fadeAnim = AnimationUtils.loadAnimation(applicationContext,R.anim.swipe_btn_anim);
        fadeAnim.setAnimationListener(new AnimationEndListener(this, 1));
        swipeText = findViewById(R.id.swipeTv);
        swipeText.setVisibility(View.GONE);
        imageView = findViewById(R.id.swipeImageView);
        imageView.setVisibility(View.GONE);

        stopBtnImage = findViewById(R.id.stopBtnImage);

        clearBtnImage = findViewById(R.id.clearBtnImage);
        clearHistoryBtn = findViewById(R.id.ClearHistoryBtn);
        clearHistoryBtn.setOnClickListener(new PhotoUsageClickListener(this, 9));
        clearHistoryBtn.setOnTouchListener(new TouchButtonListener(this, 1));

        speakBtnImage = findViewById(R.id.speakBtnImage);
        lang2TtsToggle = findViewById(R.id.SpeakBtn);
        lang2TtsToggle.setTextOn("");
        lang2TtsToggle.setTextOff("");
        lang2TtsToggle.setOnCheckedChangeListener(new SpeakButtonCheckedListener(this));
        lang2TtsToggle.setOnTouchListener(new TouchButtonListener(this, 2));

        lang1VoiceToggle = findViewById(R.id.mode1Btn);
        lang1VoiceToggle.setOnCheckedChangeListener(new OfflineSwitchListener(this, 3));
        autoPlayToggle = findViewById(R.id.mode2Btn);
        autoPlayToggle.setOnCheckedChangeListener(new OfflineSwitchListener(this, 4));
        conversationToggle = findViewById(R.id.mode3Btn);
        conversationToggle.setOnCheckedChangeListener(new OfflineSwitchListener(this, 5));

        // Restore the saved mode selection
        if (modeSelection == 111) {
            isAutoPlayFlag = true;
            lang1VoiceToggle.setChecked(isAutoPlayFlag);
        } else if (modeSelection == 222) {
            isAutoPlayFlag = true;
            conversationToggle.setChecked(isAutoPlayFlag);
        } else if (modeSelection == 333) {
            isAutoPlayFlag = true;
            autoPlayToggle.setChecked(isAutoPlayFlag);
        }

        fetchEnabled = true;
        // setupModeButton runs again here, now that the mode toggles exist and fetchEnabled is
        // true.
        setupModeButton();
        alertDialog = new androidx.appcompat.app.k_2(this);
        resources2 = getResources();
        viewCache = createViewCache();
        pendingItems = new ArrayList<>();
        // There are eight drawables for levels 0 to 7, and the list index equals the level, so any
        // level used to pick from this list must stay within 0..7.
        pendingItems.add(resources2.getDrawable(R.drawable.speak_now_level_0));
        pendingItems.add(resources2.getDrawable(R.drawable.speak_now_level_1));
        pendingItems.add(resources2.getDrawable(R.drawable.speak_now_level_2));
        pendingItems.add(resources2.getDrawable(R.drawable.speak_now_level_3));
        pendingItems.add(resources2.getDrawable(R.drawable.speak_now_level_4));
        pendingItems.add(resources2.getDrawable(R.drawable.speak_now_level_5));
        pendingItems.add(resources2.getDrawable(R.drawable.speak_now_level_6));
        pendingItems.add(resources2.getDrawable(R.drawable.speak_now_level_7));

        idlePanel = findViewById(R.id.llResult);
        recordingPanel = findViewById(R.id.llRecording);
        leftArrowImage = findViewById(R.id.ivVolume);
        backCountText = findViewById(R.id.tvBackCountText);
        bottomPanel = findViewById(R.id.llProcessing);
        rightArrowImage = findViewById(R.id.ivWaveform);
        statusText = findViewById(R.id.tvProcess);
        errorPanel = findViewById(R.id.llError);
        errorText = findViewById(R.id.tvErrorMessage);
        serverProcessingPanel = findViewById(R.id.flServerProcessing);

        listView = findViewById(R.id.listDestLangDialog);
        listView.setLayoutManager(new LinearLayoutManagerWithSmoothScroll());
        // The adapter is handed the same audioChunks list object, so items added to that list show
        // up after a notify call. The volatile keyword covers only the field reference, not the
        // list's contents.
        historyAdapter = new PhraseListAdapter(currentActivity, instance, audioChunks);
        historyAdapter.itemCallback = new ActivityCallbackHub(this, 11);
        listView.setAdapter(historyAdapter); 
        
        RecyclerView.Adapter adapter = historyAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        
        // The ad branch uses this second read of the flag, not the read made before the menu
        // setup. When the flag is true, every feature-ready flag and ad-hidden flag is forced true
        // and the ads are released. The congratulation dialog is shown only while
        // isAppTurboDialogueShowed is false.
        isFavoritesLoaded = preferences.getBoolean("IS_TOTAL_FREE_ENABLED_OPTION", false);
        if (!isFavoritesLoaded) {
            loadAdPreferences();

            if (adHolder == null && !adsDisabled && !adsHiddenTop && !adsHiddenBottom) {
                adLayout.setVisibility(View.GONE);
                if (!(adLayout == null || proImage == null)) {
                    showAd();
                }

                proImage.setOnClickListener(new PhotoUsageClickListener(this, 10));
                proImage.setVisibility(View.VISIBLE);
            } else {
                // && binds tighter than ||, so this reads adsHiddenTop || adsHiddenBottom ||
                // (hideUsageLimit && adsAllowed). When the whole condition is false, a rewarded ad
                // is preloaded instead of hiding anything.
                if (adsHiddenTop || adsHiddenBottom || hideUsageLimit && adsAllowed) {
                    // adMainLayout is hidden only when it is non-null and at least one of
                    // adsHiddenTop, adsHiddenBottom or adsDisabled is true.
                    if (!(adMainLayout == null || !adsHiddenTop && !adsHiddenBottom && !adsDisabled)) {
                        adMainLayout.setVisibility(View.GONE);
                    }
                } else {
                    AdManager.getInstance(this, false).ensureRewardedLoaded();
                }
            }
            if (hideUsageLimit) {
                historyPanel.setVisibility(View.GONE);
            }

            if (adsHiddenSide) {
                photoBanner.setVisibility(View.GONE);
            }
        } else {
            isTtsInitialized = true;
            isSttReady = true;
            isOcrReady = true;
            isTranslationReady = true;
            adsDisabled = true;
            adsHiddenTop = true;
            adsHiddenBottom = true;
            adsHiddenSide = true;
            adMainLayout.setVisibility(View.GONE);
            AdManager.release();
            if (isFavoritesLoaded && !preferences.getBoolean("isAppTurboDialogueShowed", false) && fetchEnabled) {
                jk0 appTurboDialogueBuilder = new jk0(currentActivity);
                appTurboDialogueBuilder.q(R.drawable.logo);
                appTurboDialogueBuilder.u(getResources().getString(R.string.appTurboCongratulationMessage));
                appTurboDialogueBuilder.x("OK", new DialogOkListener(this, 2));
                appTurboDialogueBuilder.A();
            }
        }

        dialogContainer = findViewById(R.id.resListLayout);
        actionPanel = findViewById(R.id.statusLayout);
        addItemAnimation = AnimationUtils.loadAnimation(applicationContext,R.anim.add_new_item_btn);
        addItemAnimation.setAnimationListener(new AnimationEndListener(this, 2));
        ((ImageView) findViewById(R.id.offlineTranslationUsageBuyImage)).startAnimation(addItemAnimation);
        ((ImageView) findViewById(R.id.photoTranslationUsageBuyImage)).startAnimation(addItemAnimation);

        // Below 50 MB, autoplay is turned off and the warning activity opens on top. onCreate
        // carries on to the end either way.
        if (getAvailableMemoryMb() < 50L) {
            isAutoPlay = false;
            startActivity(new Intent(currentActivity, LowMemoryWarningActivity.class));
        } else {
            isAutoPlay = true;
        }
        refreshPermissionState();

        // 0 is PackageManager.PERMISSION_GRANTED. isMicrophoneReady is only ever set to true here,
        // and because it is static it keeps a true left by an earlier activity.
        if (PermissionCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0) {
            isMicrophoneReady = true;
        }
        // backgroundTask is a static, so the load runs once per process on the thread-pool
        // executor. An activity created later only attaches itself to the existing task instead of
        // starting another load.
        if (backgroundTask == null) {
            backgroundTask = new StartupLoadTask();
            backgroundTask.attach(this);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            backgroundTask.attach(this);
        }
        FirebaseAuth.getInstance();
        // Configuration.orientation is 1 for portrait and 2 for landscape, and it replaces the
        // initial value of 1.
        displayMode = getResources().getConfiguration().orientation;
        // The state is reset to IDLE last, after every setChecked call above has already fired its
        // listener.
        state = State.IDLE;
    }

}
