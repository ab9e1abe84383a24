/*
 * The main screen of a speak-and-translate app. It holds the chosen language pair, the working
 * settings and nearly every view of the screen in fields, many of them static so that listeners,
 * tasks and other activities can reach them. onCreate reads preferences through loadSettings,
 * loads the language lists of the chosen server, binds the views and wires the offline
 * translation, speech, voice and OCR managers through initOfflineViews. It then either opens the
 * privacy or permission screen or starts the shared StartupLoadTask. The language setters, onStart
 * and onSharedPreferenceChanged keep the pair, its stored preferences and the offline status rows
 * in step, while onActivityResult dispatches on the request codes that child screens return.
 * updateUi turns the current State into visible panels, and onDestroy saves settings, clears
 * temporary audio and tears down the shared managers so that a new activity builds them again.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.SpeechRecognizer;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.internal.ads.xc0;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.analytics.FirebaseAnalytics;
import global_translate_language_package.Language;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import topsheet_package.TopSheetBehavior;
import java.util.Iterator;
import app.languages.TranslateManager;
import android.graphics.drawable.Drawable;
import app.languages.LanguageItem;
import java.util.Locale;
import android.content.IntentFilter;
import android.os.LocaleList;
import inapp_purchases_api.IAPStore;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import audio.AudioBuffer;
import audio.AudioChunk2;
import speech.SpeechAutoRecognizer;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ActivityNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.view.ViewGroup;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import util.FileUtils;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Menu;
import android.view.animation.AnimationUtils;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.huawei.hms.mlsdk.common.MLApplication;
import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.ViewParent;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.snackbar.Snackbar;
import billing.IapHelper;
import org.vosk.Model;
import android.app.ActivityManager;
import android.content.ContentValues;
import util.EventBundleFactory;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Activity that also listens for SharedPreferences changes. Much of its state is static, so the
 * static helpers below work from those fields rather than from a particular instance.
 * <p>
 * Main translator screen. It also listens for shared preference changes. Language codes, offline
 * mode and the running instance are static, so other components read them without holding a
 * reference to this activity.
 * <p>
 * Activity that holds the translator screen's views and settings, and switches its panels
 * according to the current State.
 * <p>
 * Activity that keeps the source/target language pair in the static fields language1Code and
 * language2Code, persists them under "LANGUAGE1" and "LANGUAGE2", and mirrors each change onto the
 * flag, label, offline-model and OCR views.
 * <p>
 * This is the main translation screen. onCreate stores the activity and its shared state in static
 * fields for other classes to reach. These fields outlive the activity, and each new creation
 * overwrites them.
 */
public class SelleRiaActivity extends AppCompatActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Phases of one speak-and-translate run, read by updateUi. IDLE and RESULT both show the idle
     * panel. CONNECTING and TRANSLATING show the progress bar with a status text. RECORDING shows
     * the level image, PROCESSING draws the recorded audio as a waveform, and ERROR shows the
     * message that viewCache holds for errorIdx.
     */
    public enum State {
        IDLE,
        CONNECTING,
        RECORDING,
        PROCESSING,
        TRANSLATING,
        ERROR,
        RESULT
    }

    /**
     * Who asked for listening to start. The field detectionCaller starts as USER_CALLER, and
     * onResultSpoken switches it to PROGRAM_CALLER when dialogue mode restarts listening by itself
     * after a spoken result.
     */
    public enum StartDetectionEngineCaller {
        USER_CALLER,
        PROGRAM_CALLER
    }

    /**
     * Translation backend. loadSettings and onSharedPreferenceChanged choose it from the
     * TRANSLATE_SERVER preference. loadLanguageLists and loadLanguageNameMap then read either the
     * Microsoft or the Google language arrays from resources, so the set of selectable languages
     * depends on this value.
     */
    public enum TranslateServer {
        MICROSOFT,
        GOOGLE
    }
    /**
     * Copied from the IS_OFFLINE_MODE_ENABLED preference by initOfflineViews. While it is true,
     * updateUi in PROCESSING takes the recorded audio from the offline speech manager's buffer
     * instead of the platform or automatic recognizer.
     */
    public static boolean isOfflineModeEnabled;
    /**
     * Set by loadPurchaseState from the stored isAutoDetectionSpeechWordLimitDisabled flag,
     * cleared when no purchase file exists, and forced true when the total-free option is on.
     */
    public static boolean isTtsInitialized;
    /**
     * Set by loadPurchaseState from the stored isAutoDetectionTextWordLimitDisabled flag, cleared
     * when no purchase file exists, and forced true with the total-free option.
     */
    public static boolean isSttReady;
    /**
     * Set from the stored isTranslationServerLimitDisabled flag. When it ends up false and the
     * server name is GOOGLE, loadPurchaseState rewrites the TRANSLATE_SERVER preference to
     * MICROSOFT.
     */
    public static boolean isTranslationReady;
    public static boolean isNetworkAvailable = true;
    public static StartupLoadTask startupLoadTask;
    public static Thread startupThread;
    public static boolean isStartupDone;
    public static xc0 favoritesDbHelper;
    /**
     * The application object, cast from getApplication() in onCreate. Each new activity overwrites
     * it.
     */
    public static SpeakAndTranslateApp appInstance;
    public static boolean isHistoryCleared;
    public static boolean isOfflineAllowed = true;
    public static boolean isPlaying;
    /**
     * Filled from the googlePlayAppNameFree string in both onCreate and loadSettings.
     */
    public static String appName;
    /**
     * The main text field. Static so that the language setters can change its hint and size: in
     * lang1 or lang2 mode the hint is that language's simple name at 18, in automatic mode it
     * names both languages at 14 while empty.
     */
    public static EditText inputEditText;
    public static TextView sourceLanguageLabel; // Dil 1 Etiketi
    public static TextView destLanguageLabel; // Dil 2 Etiketi
    /**
     * Source language code, for example "ko-KR". It is stored under LANGUAGE1 and defaults to
     * ko-KR in loadSettings. During resolveLanguages it can briefly hold "NO_SELECT" until a
     * default is chosen. It is a value of languageCodeMap, so findKeyByValue turns it back into
     * its key.
     */
    public static String language1Code;
    /**
     * Target language code, stored under LANGUAGE2 and defaulting to en-GB in loadSettings. It
     * follows the same rules as language1Code, and sameLanguage checks keep the two from naming
     * the same language.
     */
    public static String language2Code;
    public static HashMap languageNamesByDefinition;
    /**
     * Filled on first use by isLanguageSupported through ActivityRegistry.createLanguageMap. It
     * maps a language code to a Language object. History and favourite rows whose codes are
     * missing here are dropped by loadFavorites and not stored by saveHistoryEntry.
     */
    public static HashMap globalLanguages;
    public static HashMap simpleDefinitionsByDefinition;
    public static ArrayList languageNames;
    public static ArrayList languageDefinitions;
    /**
     * Simple display names, index-aligned with languageCodes2. buildSimpleDefinitionMap pairs them
     * by position, so the two resource arrays of a server must have the same length and order.
     */
    public static ArrayList simpleLanguageDefinitions;
    /**
     * Holds ActivityRegistry.sameLanguage(language1Code, language2Code). It is recomputed by
     * loadSettings, resolveLanguages and both language setters after every change of the pair.
     */
    public static volatile boolean isPermissionGranted;
    /**
     * When true, onStop stops history playback and redraws the history list.
     */
    public static volatile boolean isInitializing;
    //Make Shared Preferences global access
    public static SharedPreferences preferences;
    /**
     * The chosen backend, see TranslateServer. A null value counts as Google in
     * loadLanguageNameMap.
     */
    public static TranslateServer translateServer;
    public static boolean isAppInForeground;
    public static boolean isDownloadInProgress;
    /**
     * currentBundleIndex picks the bundle that loadClientId reads and must stay within the bounds
     * of clientIdBundles.
     */
    public static Bundle[] clientIdBundles;
    public static int currentBundleIndex;
    /**
     * The running screen. onCreate, onStart and onResume set it, and onDestroy clears it. Many
     * helpers return early while it is null, and the language setters stop there, so callbacks
     * that arrive after destruction do nothing.
     */
    public static volatile SelleRiaActivity currentActivity;
    /**
     * Favourites read from favListTable by loadFavorites, filtered and sorted by
     * FavListByIDComparator. refreshFavorites writes them all back after a restore.
     */
    public static volatile ArrayList favoriteEntries;
    public static volatile SelleRiaActivity activityInstance;
    /**
     * Must stay sorted in ascending String order, because isOfflineLanguage looks codes up with a
     * binary search.
     */
    public static String[] sortedLanguageCodes;
    /**
     * Rebuilt by loadLanguageLists from ActivityRegistry.createLanguageMap each time the lists are
     * reloaded.
     */
    public static HashMap offlineLanguageCodes;
    /**
     * String form of translateServer, compared with TranslateServer names. The field default here
     * is MICROSOFT, while loadSettings reads GOOGLE when nothing is stored.
     */
    public static String translateServerName = "MICROSOFT";
    /**
     * Mirrors the IS_TOTAL_FREE_ENABLED_OPTION preference. When true, every purchase flag is
     * forced on, the purchase menu entries are hidden and the ad area is removed.
     */
    public static boolean isFavoritesLoaded = false;
    public static boolean isSaveAllowed;
    public static boolean isAutoDetectEnabled;
    public static boolean isSpeakerEnabled;
    public static boolean isVibrationEnabled;
    public static boolean isHistoryEnabled;
    public static boolean isDarkTheme;
    public static boolean isProVersion;
    public static boolean isSoundEnabled = true;
    public ImageView sourceFlagImage;
    public ImageView lang2TtsIcon;
    public ImageView destFlagImage;
    public ProgressBar lang2TtsProgress;
    public FrameLayout languageSelectFrame;
    public TextView lang2TtsText;
    /**
     * Posts infoDialog one second after stopRecording when autoRestart is set. onDestroy clears
     * and nulls it, so stopRecording must not be reached with autoRestart after that.
     */
    public Handler timerHandler;
    // error messages by index
    public SparseArray<String> viewCache;
    public ToggleButton sourceLanguageToggle;
    public ProgressBar lang1OcrProgress;
    public Resources appResources;
    public ToggleButton destLanguageToggle;
    public ImageView lang1OcrIcon;
    public TextView lang1OcrText;
    public FrameLayout helpContainer;
    public LinearLayout historyPanel;
    public ProgressBar lang2OcrProgress;
    /**
     * Raw audio of the current take. updateUi draws it in PROCESSING when detection is not
     * automatic and the platform recognizer exists. stopRecording and resetRecognitionState drop
     * it.
     */
    public byte[] audioBuffer;
    public FrameLayout adContainer;
    public LinearLayout recordingPanel;
    /**
     * The toolbar search item. onStop collapses its action view so that the history filter is left
     * on leaving the screen.
     */
    public MenuItem searchMenuItem;
    public ImageView lang2OcrIcon;
    public LinearLayout bottomPanel;
    public MenuItem saveMenuItem;
    public LinearLayout offlineContainer;
    public LinearLayout idlePanel;
    public TextView lang2OcrText;
    public d4.c_2 nativeAdItem;
    public ImageView speakButtonImage;
    public Runnable showRunnable;
    public ImageView clearButtonImage;
    public Runnable hideRunnable;
    public TextView counterText;
    public FirebaseAnalytics firebaseAnalytics;
    public LinearLayout downloadDialogContent;
    public TextView detailText;
    public AsyncTaskHost detectionTask;
    public TextView downloadDialogTitle;
    public TextView errorText;
    /**
     * Despite its name, bound to the language panel's offline-mode switch
     * (enableOfflineModeSwitch). updateOfflineModeUi enables it only when both languages can be
     * translated on the device.
     */
    public SwitchMaterial autoDetectSwitch;
    public ArrayList resultItems;
    /**
     * The offline-mode switch in the drawer header, bound in onCreate before initOfflineViews sets
     * its listener. Several paths uncheck it when a needed model is missing or the pair has no
     * offline support.
     */
    public SwitchMaterial offlineModeSwitch;
    public ProgressBar processingProgress;
    public FrameLayout frameContainer;
    public Handler uiHandler;
    public String[] languageCodeArray;
    /**
     * Cancelled by stopRecording and onDestroy, but only while its status is RUNNING.
     */
    public AsyncTaskHost recognitionTask = null;
    public TextView language1DownloadText;
    public AsyncTaskHost translationTask;
    public TextView language2DownloadText;
    public ProgressBar downloadProgress;
    /**
     * Bound to ivVolume. In RECORDING, updateUi shows the first of the eight level drawables in
     * pendingItems on it.
     */
    public ImageView leftArrowImage;
    public AsyncTaskHost speechTask;
    public FrameLayout bannerContainer;
    /**
     * Bound to ivWaveform. drawWaveform puts the rendered bitmap on it, and the CONNECTING and
     * TRANSLATING states hide it.
     */
    public ImageView rightArrowImage;
    public AsyncTaskHost playbackTask;
    public TextView detectionTypeText;
    public Animation fadeInAnim;
    public View dividerView;
    public Animation fadeOutAnim;
    public TextView countryNameLang1;
    public Animation shakeAnimation;
    public Animation shakeAnim;
    public LinearLayout actionPanel;
    public Animation blinkAnim;
    /**
     * The mode2Btn toggle, checked in onCreate when the stored mode is 333.
     */
    public ToggleButton autoPlayToggle;
    public ImageView countryIconLang1;
    public Animation slideInAnim;
    /**
     * The mode3Btn toggle, checked in onCreate when the stored mode is 222, the default.
     */
    public ToggleButton conversationToggle;
    public String lastText;
    public ImageView countryIconLang2;
    public LinearLayout lang1SubPanel;
    public Animation slideOutAnim;
    /**
     * The mode1Btn toggle, checked for mode 111. setupModeButton tests it for null.
     * setSourceLanguage also sets its background to speak_on or speak_off.
     */
    public ToggleButton lang1VoiceToggle = null;
    public String lastStatusText;
    public TextView countryNameLang2;
    public ImageView lang1TtsIcon;
    public Animation scaleAnim;
    /**
     * The main speak button (SpeakBtn). onPause, onStop, verifyOfflineTranslation and a cancelled
     * confirmation unchecked it, and a widget request checks it after 1.5 s in onStart.
     */
    public ToggleButton lang2TtsToggle;
    public ProgressBar language1DownloadProgress;
    public TextView lang1TtsDetailText;
    public Animation scaleDownAnimation;
    public Button favoriteButton;
    public ProgressBar language2DownloadProgress;
    /**
     * Offline translation model icon of the source. It shows a download, delete or disabled image
     * depending on whether TranslateManager supports the language and whether its model is on the
     * device.
     */
    public ImageView lang1DownloadIcon;
    public Animation rotateAnim;
    public Button shareButton;
    public ImageView language1StatusIcon;
    public ImageView lang2DownloadIcon;
    public Animation pulseAnim;
    public FrameLayout adLayout;
    public TextView language1StatusText;
    public LinearLayout lang2SubPanel;
    /**
     * Hidden while recording.
     */
    public TextView backCountText;
    /**
     * The showLangChoose toggle that opens the language chooser. Back press unchecks it before
     * anything else, and request 780 opens it to show a voice download.
     */
    public ToggleButton downloadToggle;
    public ProgressBar language1ModelProgress;
    /**
     * Offline speech package icon of the target, bound to language2SpeechOfflineImage.
     */
    public ImageView lang2ModelIcon;
    public ImageView proImage;
    public TopSheetBehavior topSheetBehavior;
    public ImageView language2StatusIcon;
    public TextView lang2ModelText;
    public Animation addItemAnimation;
    public NestedScrollView scrollView;
    public Animation removeItemAnimation;
    public RecyclerView recyclerView;
    /**
     * Holds the target's flag, bound to country_icon_lang2 by bindLanguage2Views.
     */
    public ImageView keyboardImage;
    public Animation bounceAnimation;
    public FrameLayout speakFrame;
    public ProgressBar language2ModelProgress;
    /**
     * Photo translation usage banner. It is hidden when adsHiddenSide says photo limits are
     * lifted.
     */
    public LinearLayout photoBanner;
    public FrameLayout licenseContainer;
    public TextView language2StatusText;
    /**
     * The speech engine init spinner (speechOfflineInitProgressBar). It stays visible until
     * OfflineLanguageManager reports that its update check is done.
     */
    public ProgressBar lang1PackageProgress;
    public static Thread translationThread;
    public Handler messageHandler;
    public TextView lang2PackageText;
    public AsyncTaskHost downloadTask;
    /**
     * Offline speech package icon of the source (language1SpeechOfflineImage), not an emoji view.
     */
    public ImageView emojiImage;
    public Handler recognitionHandler;
    public ProgressBar lang2PackageProgress;
    public int barState;
    public AsyncTaskHost historyTask;
    /**
     * The target's flag inside the offline translation panel.
     */
    public ImageView infoImage;
    public Handler backgroundHandler;
    /**
     * Last known orientation. onConfigurationChanged rebuilds the banner only when the new
     * configuration's orientation differs from it.
     */
    public int displayMode = Configuration.ORIENTATION_PORTRAIT;
    public Handler mainHandler;
    public AsyncTaskHost ocrTask;
    public Vibrator vibrator;
    public ProgressBar ttsProgress;
    public ImageView ttsCallbackIcon;
    public CoordinatorLayout coordinatorView;
    /**
     * Offline OCR package icon of the source (language1OCROfflineImage).
     */
    public ImageView cameraImage;
    public ProgressBar ocrProgress;
    public String sourceText = null;
    public String translatedText = null;
    public String sourceLanguageCode = null;
    public String destLanguageCode = null;
    public String[] recognitionResults = null;
    /**
     * Recording rate in Hz. loadSettings fixes it at 16000, and onSharedPreferenceChanged copies
     * AUDIO_QUALITY into it except that 44100 is mapped to 16000.
     */
    public int sampleRate = 16000;
    public volatile boolean isRecording = false;
    public boolean isPaused = false;
    /**
     * Blocks clearing the history in onOptionsItemSelected while true. It must also be true for
     * onResultSpoken to restart listening in dialogue mode. verifyOfflineTranslation clears it.
     */
    public volatile boolean isCancelled = false;
    public boolean confirmPhrases = false;
    /**
     * Stored under SHOW_ABOUT_PRO_DIALOG, default true.
     */
    public boolean isAudioEnabled = true;
    /**
     * Holds PhraseItem entries, newest at index 0.
     */
    public volatile ArrayList audioChunks = new ArrayList<>();
    /**
     * Launch counter: loadSettings sets it to the stored START_PROG_CNT plus one and saveSettings
     * writes it back, so it grows by one per start. onBackPressed offers the rating dialog when it
     * is a multiple of 5, for example on the 5th and 10th start.
     */
    public int backPressCount = 0;
    public int recordingDuration = 0;
    /**
     * Which language the user speaks: "lang1", "lang2" or "automatic". It is saved as
     * MAIN_LANG_STATE_NEW, and loadSettings turns a stored "automatic" into "lang1" when
     * AUTO_DETECT is off.
     */
    public String detectionMode = "automatic";
    // State Init
    public State state = State.IDLE;
    public boolean isBusy = false;
    public volatile boolean isStopping = false;
    /**
     * True between onPause and onResume, and also before the first onResume. onOptionsItemSelected
     * ignores every item while it is set, and the rate dialog requires it false.
     */
    public boolean firstRun = true;
    /**
     * Set by setupModeButton: true until lang1VoiceToggle is bound, false afterwards.
     */
    public boolean isOnResume = false;
    public int lastErrorCode = 0;
    /**
     * Points at the last saved-audio directory that was cleared.
     */
    public File audioFile = null;
    /**
     * Set when the rate dialog is shown, so a later back press in the same activity shows the exit
     * dialog instead.
     */
    public boolean isHistoryOpen = false;
    public boolean isPartialResult = false;
    /**
     * Shared TTS hub, taken from PlaybackController.getInstance in initOfflineViews.
     * updateTtsOfflineUi returns early while it is null, and onDestroy stops its engines and drops
     * PlaybackController.instance.
     */
    public static PlaybackController playbackController;
    public boolean isResultShown = false;
    /**
     * True when the source language is missing from the offline recognition list. Together with
     * isOfflineReady it decides whether the speak button is drawn grey.
     */
    public boolean isSourceDownloading = false;
    /**
     * True when the target language is missing from the offline recognition list. The speak button
     * turns grey only when this and isSourceDownloading are both true.
     */
    public boolean isOfflineReady = false;
    public boolean isKeyboardOpen = false;
    public boolean autoPlayEnabled = false;
    public boolean isRestoringToggles = false;
    public int conversationMode = 1;
    public volatile boolean isTranslating = false;
    public volatile boolean isSpeaking = false;
    public boolean isOverlayShown = false;
    /**
     * The player used by playSound. At most one is kept, because each call releases the previous
     * one.
     */
    public MediaPlayer mediaPlayer = null;
    public volatile boolean isMediaPlaying = false;
    public String lastPhrase = "";
    /**
     * Eight level drawables, speak_now_level_0 to speak_now_level_7, filled in onCreate. updateUi
     * reads index 0 in RECORDING, so the list must be filled before any state change.
     */
    public ArrayList<Drawable> pendingItems = null;
    /**
     * Receives Messages: what 1 carries a recognised phrase bundle (from openAcceptPhrase and
     * request 779). cancelPendingTasks removes what 1, 3333 and 7777. It is created late in
     * onCreate, and onBackPressed uses the default action until then.
     */
    public androidx.appcompat.app.k_2 alertDialog = null;
    public boolean isDetectionSetup = false;
    /**
     * True when some activity handles the TTS data install action. It hides the offline voice menu
     * item when false and gates the installer in request 780.
     */
    public boolean isVoiceInput = true;
    /**
     * Stored under USE_EXTERNAL_MEMORY, read and written by loadSettings and saveSettings.
     */
    public volatile boolean isConnecting = false;
    public translation.OfflineTranslationManager offlineTranslationManager = null;
    public boolean permissionsRequested = false;
    public boolean startRecording = false;
    public int sourceTextSize = 25;
    public int destTextSize = 25;
    public int historyTextSize = 25;
    public AsyncTaskHost statusTask = null;
    public volatile boolean isLanguage1Downloading = false;
    public volatile boolean isLanguage2Downloading = false;
    public volatile boolean isTtsDownloading = false;
    public volatile boolean isOcrDownloading = false;
    public int retryCount = 0;
    public boolean isExpanded = false;
    /**
     * When true, the rating prompt is skipped on back press.
     */
    public boolean exitPromptDisabled = false;
    public int scrollPosition = 0;
    public boolean isScrolling = false;
    /**
     * Adapter of the history list over audioChunks. onDestroy nulls it, and updateFavorites,
     * filterHistory and request 778 check it first.
     */
    public PhraseListAdapter historyAdapter = null;
    public List historyItems = null;
    public boolean isSheetOpen = false;
    public boolean isSheetAnimating = false;
    public boolean isFirstResume = true;
    public boolean isDebugMode = false;
    public boolean isRetrying = false;
    public boolean isRestarting = false;
    /**
     * SelleRiaTask 15. cancelPendingTasks removes it from handler, and onDestroy drops it.
     */
    public SelleRiaTask restartTask;
    public boolean isRecognizerBusy = false;
    /**
     * Platform recognizer, created in onCreate only when isOverlayShown. stopRecording detaches
     * its listener and cancels it, and onDestroy destroys it.
     */
    public SpeechRecognizer speechRecognizer = null;
    public int silenceCounter = 0;
    public boolean isSilenceDetected = false;
    public float silenceTimeout = 10.0F;
    public float maxRecordTime = 20.0F;
    public boolean isLevelCalibrated = false;
    public float startThreshold = 30.0F;
    public float endThreshold = 60.0F;
    public boolean isAutoStopEnabled = true;
    public boolean isCameraOpen = false;
    public boolean isPhotoMode = false;
    public boolean isLicenseShown = false;
    /**
     * Read by the listening start path. onResultSpoken sets PROGRAM_CALLER before reposting
     * hideMessageTask.
     */
    public StartDetectionEngineCaller detectionCaller = StartDetectionEngineCaller.USER_CALLER;
    /**
     * Set by initOfflineViews to the stored offline-mode wish.
     */
    public boolean isAdLoaded = false;
    public boolean isAdShown = false;
    public boolean isAcceptPhraseOpen = false;
    /**
     * Mirrors the stored isOfflineSpeechrecLimitDisabled flag. The onCreate ad check combines it
     * with hideUsageLimit.
     */
    public static boolean adsAllowed = true;
    /**
     * Destroyed and nulled in onDestroy when present.
     */
    public d4.c_2 adController;
    public boolean isInterstitialShown = false;
    public boolean isBannerEnabled = true;
    public File cacheDirectory = null;
    public boolean isExitRequested = false;
    public boolean isRestoreNeeded = false;
    public boolean isLanguageSwapped = false;
    public boolean isTopSheetShown = false;
    public boolean isRateDialogShown = false;
    public ImageView downloadDialogIcon = null;
    /**
     * While still null, and no purchase removes ads, onCreate hides the banner area and asks
     * showAd for one.
     */
    public Object adHolder = null;
    public OfflineLanguageManager offlineSpeechRecognizer = null;
    public BatchTranslator tesseractOcr = null;
    public int pageIndex = 1;
    public int selectedPosition = -1;

    /**
     * Pairs each definition with its simple definition by index. It needs loadLanguageNameMap to
     * have filled both lists first. Otherwise languageCodes2 is null and this throws, and a
     * shorter simple list throws IndexOutOfBoundsException.
     */
    public static HashMap buildSimpleDefinitionMap() {
        // Works from the lists, not from languageCodeMap. Example: definitions [A, B] with simple
        // names [a, b] give {A=a, B=b}, and a definition listed twice keeps the later simple name.
        HashMap map = new HashMap<>(110);
        for (int index = 0; index < languageCodes2.size(); index++) {
            map.put((String) languageCodes2.get(index), (String) simpleLanguageDefinitions.get(index));
        }
        return map;
    }

    // Loads the language lists of the selected translate server once and maps definition -> name
    public static HashMap loadLanguageNameMap(Context context) {
        HashMap map = new HashMap<>(110);
        // The lists are read from resources only while languageCodes is null. A later change of
        // translateServer is not picked up until the lists are cleared.
        if (languageCodes == null) {
            languageCodes = new ArrayList<>();
            languageCodes2 = new ArrayList<>();
            simpleLanguageDefinitions = new ArrayList<>();
            TranslateServer server = SelleRiaActivity.translateServer;
            // Any value other than MICROSOFT, null included, falls to the Google arrays.
            if (server != null && server == TranslateServer.MICROSOFT) {
                Collections.addAll(languageCodes,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.MicrosoftLanguages));
                Collections.addAll(languageCodes2,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.MicrosoftLanguagesDefinition));
                Collections.addAll(simpleLanguageDefinitions,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.MicrosoftSimpleLanguagesDefinition));
            } else {
                Collections.addAll(languageCodes,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.GoogleLanguages));
                Collections.addAll(languageCodes2,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.GoogleLanguagesDefinition));
                Collections.addAll(simpleLanguageDefinitions,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.GoogleSimpleLanguagesDefinition));
            }
        }
        // Keys are the definitions (languageCodes2) and values are the codes (languageCodes).
        // findKeyByValue therefore turns a code back into its definition. A definition listed
        // twice keeps the later code, and a definitions list shorter than the code list throws
        // IndexOutOfBoundsException.
        for (int index = 0; index < languageCodes.size(); index++) {
            map.put((String) languageCodes2.get(index), (String) languageCodes.get(index));
        }
        return map;
    }

    // Deletes the files directly inside the given directory
    public static void clearDirectory(File file) {
        if (file == null) {
            return;
        }
        // Deletes only the direct children. File.delete removes a directory only when it is empty,
        // so a non-empty subdirectory stays. A path that is a plain file, or that does not exist,
        // is left untouched.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.exists()) {
                        child.delete();
                    }
                }
            }
        }
    }

    /**
     * Removes the favListTable row whose _id equals the favourite's uniqId. The helper's monitor
     * serialises this with loadFavorites, storeFavorite and saveHistoryEntry. A null helper makes
     * it a no-op.
     */
    public static void deleteFavorite(FavoriteListInfClassV2 favorite) {
        xc0 dbHelper = adRequestHelper;
        if (dbHelper != null) {
            synchronized (dbHelper) {
                SQLiteDatabase writableDatabase = adRequestHelper.getWritableDatabase();
                if (writableDatabase != null) {
                    writableDatabase.delete("favListTable", "_id = " + favorite.uniqId, null);
                }
            }
        }
    }

    /**
     * Linear scan that returns the first key whose value equals value. When two keys share a
     * value, HashMap iteration order decides which is returned. A null map or value, or a value
     * that is not present, gives null, and callers then pass null on to other maps.
     */
    public static <K> K findKeyByValue(Map map, Object value) {
        if (map != null && value != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (value.equals(entry.getValue())) {
                    return (K) entry.getKey();
                }
            }
        }
        return null;
    }

    // Bit flags of running downloads: 1 translation, 2 offline speech, 4 Huawei TTS, 8 OCR
    public static int getOfflineModelFlags(String languageCode) {
        int flags = 0;
        // Null or empty codes give 0. Example: a language whose translation and OCR downloads are
        // both running gives 1 | 8 = 9, and one with only an offline speech download gives 2.
        if (languageCode != null && !languageCode.equals("")) {
            // A translation download counts only when getDownloadId returns a non-empty id and
            // isDownloading also reports it running.
            if (!translation.OfflineTranslationManager.getDownloadId(languageCode).equals("")
                    && translation.OfflineTranslationManager.isDownloading(languageCode)) {
                flags = 1;
            }
            if (OfflineLanguageManager.isLanguageSupported(languageCode)) {
                SpeechRecognizerOffline$OfflineLanguageContent content = OfflineLanguageManager.getLanguageContent(languageCode);
                if (content != null && content.isModelDownloadingNow) {
                    flags |= 2;
                }
            }
            PlaybackController ttsEngine = SelleRiaActivity.playbackController;
            // Bit 4 is checked only when the TTS hub exists and its Huawei engine takes the
            // language.
            if (ttsEngine != null && ttsEngine.huaweiEngineAccepts(languageCode)) {
                TextToSpeechHuaweiEngine$MlHuaweiTTSContent content = ttsEngine.getTtsContent(languageCode);
                if (content != null && content.getSelectedPersonalModelContent().isModelDownloading()) {
                    flags |= 4;
                }
            }
            if (BatchTranslator.hasLanguage(languageCode)) {
                TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content = BatchTranslator.getLanguageContent(languageCode);
                if (content != null && content.isModelDownloadingNow) {
                    flags |= 8;
                }
            }
        }
        return flags;
    }

    /**
     * The argument is searched among languageCodeMap's values, which are codes, and the matching
     * key is translated by codeToSimpleName. Both maps are built lazily here. An unknown code
     * gives null, because HashMap accepts the null key.
     */
    public static String getLanguageLabel(Context context, String languageName) {
        if (languageCodeMap == null) {
            languageCodeMap = loadLanguageNameMap(context);
        }
        if (codeToSimpleName == null) {
            codeToSimpleName = buildSimpleDefinitionMap();
        }
        return codeToSimpleName.get(findKeyByValue(languageCodeMap, languageName));
    }

    /**
     * Only te, ta, kn, hi, gu, ka and bn get a bundled font from assets/fonts, and other codes
     * keep Typeface.DEFAULT. Each call creates a new Typeface from the asset. A null code throws
     * NullPointerException on the first equals.
     */
    public static Typeface getTypefaceForLanguage(Context context, String languageCode) {
        Typeface typeface = Typeface.DEFAULT;
        if (languageCode.equals("te")) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/telugu.ttf");
        } else if (languageCode.equals("ta")) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tamil.ttf");
        } else if (languageCode.equals("kn")) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/kannada.ttf");
        } else if (languageCode.equals("hi")) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/hindi.ttf");
        } else if (languageCode.equals("gu")) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/gujarati.ttf");
        } else if (languageCode.equals("ka")) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/georgia.ttf");
        } else if (languageCode.equals("bn")) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/bengali.ttf");
        }
        return typeface;
    }

    /**
     * globalLanguages is built on first use. A code counts as supported when it maps to a Language
     * whose toString is non-empty. The history and favourite filters use this, so their rows
     * disappear when a language leaves that map.
     */
    public static boolean isLanguageSupported(String languageCode) {
        if (globalLanguages == null) {
            globalLanguages = ActivityRegistry.createLanguageMap();
        }
        HashMap map = globalLanguages;
        if (map != null) {
            Language language = (Language) map.get(languageCode);
            if (language != null && !language.toString().equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * offlineLanguageCodes2 is filled and sorted in onCreate from VoiceSupportedLanguageArray, and
     * binarySearch is valid only on that sorted order. Before onCreate the array is null and every
     * code gives false.
     */
    public static boolean isOfflineLanguage(String languageCode) {
        String[] codes = SelleRiaActivity.offlineLanguageCodes2;
        return codes != null && Arrays.binarySearch(codes, languageCode) >= 0;
    }

    // Reloads the favorites from the database, keeping only complete entries in supported languages
    public static void loadFavorites() {
        if (favoriteEntries == null) {
            favoriteEntries = new ArrayList<>();
        }
        xc0 dbHelper = adRequestHelper;
        if (dbHelper != null) {
            // The database work runs under the helper's monitor, like every other access in this
            // class.
            synchronized (dbHelper) {
                SQLiteDatabase writableDatabase = adRequestHelper.getWritableDatabase();
                if (writableDatabase != null) {
                    Cursor cursor = writableDatabase.query("favListTable", null, null, null, null, null, null);
                    if (cursor != null) {
                        // The list is cleared only once a cursor exists, so a failed query keeps
                        // the entries of the previous load.
                        favoriteEntries.clear();
                        if (cursor.moveToFirst()) {
                            // Column indices are looked up once per query. getColumnIndex returns
                            // -1 for a missing column, and the cursor getters would then fail for
                            // every row.
                            int columnIndex = cursor.getColumnIndex("sourcePhrase");
                            int columnIndex1 = cursor.getColumnIndex("sourceLang");
                            int columnIndex2 = cursor.getColumnIndex("destPhrase");
                            int columnIndex3 = cursor.getColumnIndex("destLang");
                            int columnIndex4 = cursor.getColumnIndex("audioFileFullName");
                            int columnIndex5 = cursor.getColumnIndex("categoryIdx");
                            int columnIndex6 = cursor.getColumnIndex("loadInDropBoxCloudState");
                            int columnIndex7 = cursor.getColumnIndex("loadInGoogleDriveCloudState");
                            int columnIndex8 = cursor.getColumnIndex("audioSourcePhraseFileFullName");
                            int columnIndex9 = cursor.getColumnIndex("_id");
                            do {
                                FavoriteListInfClassV2 favorite;
                                favorite = new FavoriteListInfClassV2(cursor.getString(columnIndex),
                                        cursor.getString(columnIndex1), cursor.getString(columnIndex2),
                                        cursor.getString(columnIndex3), cursor.getString(columnIndex4),
                                        cursor.getString(columnIndex8), cursor.getInt(columnIndex5),
                                        cursor.getInt(columnIndex6), cursor.getInt(columnIndex7),
                                        cursor.getLong(columnIndex9));
                                // Rows are kept only if source phrase, audio file name, dest
                                // phrase and both language codes are non-empty and both languages
                                // pass isLanguageSupported. The source-phrase audio file is optional.
                                String sourcePhrase = favorite.sourcePhrase;
                                if (sourcePhrase != null && !sourcePhrase.equals("")) {
                                    String audioFileFullName = favorite.audioFileFullName;
                                    if (audioFileFullName != null && !audioFileFullName.equals("")) {
                                        String destPhrase = favorite.destPhrase;
                                        if (destPhrase != null && !destPhrase.equals("")) {
                                            String destLang = favorite.destLang;
                                            if (destLang != null && !destLang.equals("")) {
                                                String sourceLang = favorite.sourceLang;
                                                if (sourceLang != null && !sourceLang.equals("")
                                                        && isLanguageSupported(favorite.sourceLang)
                                                        && isLanguageSupported(favorite.destLang)) {
                                                    favoriteEntries.add(favorite);
                                                }
                                            }
                                        }
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }
                // Sorting happens after filtering and only when something was kept.
                if (favoriteEntries != null && favoriteEntries.size() > 0) {
                    favoriteEntries.sort(new FavoriteListInfClassV2.FavListByIDComparator());
                }
            }
        }
    }

    /**
     * Copies the clientId string of the selected bundle into the static field b0_2.a_4. It needs
     * clientIdBundles, which onCreate creates with one bundle, and an index inside it. Otherwise
     * it throws NullPointerException or ArrayIndexOutOfBoundsException.
     */
    public static void loadClientId() {
        BaseBundle bundle = clientIdBundles[currentBundleIndex];
        if (bundle != null) {
            com.google.android.gms.internal.mlkit_vision_common.b0_2.a_4 = bundle.getString("clientId");
        }
    }

    // Either lets the user confirm the phrase first or passes the result straight to the handler
    public static void openAcceptPhrase(SelleRiaActivity activity, Bundle bundle) {
        // Listening state and the audio buffer are cleared before either path, so a confirmation
        // screen does not keep the take.
        activity.resetRecognitionState();
        // With PHRASE_ACCEPT on, AcceptPhraseActivity gets the bundle as BUNDLE_IN. Its
        // RETURNED_BUNDLE comes back through request 779 as the same what 1 message. Meanwhile
        // isWaitingForAccept keeps onPause from unchecking the speak button.
        if (activity.phraseAccept) {
            activity.isWaitingForAccept = true;
            Intent intent = new Intent(activity.getApplicationContext(), AcceptPhraseActivity.class);
            intent.putExtra("BUNDLE_IN", bundle);
            activity.startActivityForResult(intent, 779);
        } else {
            Message message = new Message();
            // The message carries the static instance, not the activity parameter. what =
            // 1 selects the phrase-result case in alertDialog.
            message.obj = instance;
            message.what = 1;
            message.setData(bundle);
            activity.alertDialog.sendMessage(message);
        }
    }

    /**
     * Index 1 selects the source label and lang1Toggle, and any other value selects the target.
     * Highlighting colours the label and makes the chosen toggle opaque (1.0) while dimming the
     * other to 0.25. Un-highlighting whitens the label and dims only the chosen toggle.
     */
    public static void updateLanguageButtons(SelleRiaActivity activity, int languageIndex, boolean highlighted) {
        TextView view;
        if (languageIndex == 1) {
            view = sourceLanguageLabel;
        } else {
            view = destLanguageLabel;
        }
        if (highlighted) {
            view.setTextColor(activity.getResources()
                    .getColor(com.selleria.SpeakAndTranslateFree.R.color.buttonsbackgroundcolor));
            if (languageIndex == 1) {
                activity.lang1Toggle.setAlpha(1.0F);
                activity.destToggle.setAlpha(0.25F);
            } else {
                activity.destToggle.setAlpha(1.0F);
                activity.lang1Toggle.setAlpha(0.25F);
            }
        } else {
            view.setTextColor(activity.getResources().getColor(com.selleria.SpeakAndTranslateFree.R.color.white));
            if (languageIndex == 1) {
                activity.lang1Toggle.setAlpha(0.25F);
            } else {
                activity.destToggle.setAlpha(0.25F);
            }
        }
    }

    /**
     * The text is the langSelectMessage string followed directly by the name. The toast goes
     * through currentActivity, not through the activity passed in.
     */
    public static void showLanguageMessage(SelleRiaActivity activity, String languageName) {
        ActivityRegistry.showToastOnUiThread(currentActivity,
                activity.getResources().getString(com.selleria.SpeakAndTranslateFree.R.string.langSelectMessage)
                + languageName);
    }
    public String currentTextValue=null;
    public TranslateManager languageDetector = null;
    public ActivityCallbackHub callbackListener = null;
    public int photoTranslateLimit =25;
    public OfflineDownloadCallback languageModel =null;
    public ActivityCallbackHub helpDialog =null;
    public ActivityCallbackHub aboutDialog =null;
    public ActivityCallbackHub feedbackDialog =null;
    public OfflineLanguageCallbacks ocrListener =null;
    public RefreshTask ocrCallback =null;
    public ActivityRef ocrService =null;
    public ActivityCallbackHub downloadListener =null;
    public SelleRiaTask listenerB =null;
    public volatile boolean engineReady =false;
    public volatile boolean engineBusy =false;
    public volatile boolean isMuted =false;
    public volatile boolean isStarted =false;
    /**
     * Set in onResume and nulled in onDestroy. It is volatile so other threads see the latest
     * value.
     */
    //Makes the currently running activity global
    public static volatile SelleRiaActivity instance;
    public static boolean adsHiddenSide;
    public static xc0 adRequestHelper;
    public ActivityCallbackHub languageListener =null;
    public OfflineLanguageManager offlineSpeechManager =null;
    public BatchTranslator ocrEngineManager =null;
    public TextView statusText;
    public FrameLayout frameLayout;
    // Handler
    public Handler handler;
    public Button clearHistoryBtn;
    public ImageView clearImage;
    public TextView language1SpeechUpdateText;
    public ProgressBar lang1ModelProgress;
    public ProgressBar lang2ModelProgress;
    public ImageView language2SpeechOfflineImage;
    public TextView language2SpeechUpdateText;
    public ImageView language1SpeechOfflineImage;
    public ProgressBar destProgress;
    public ImageView firstLangIcon;
    public TextView language1TtsDetailText;
    public TextView language2TtsDetailText;
    public String currentText = null;
    public ProgressBar sourceProgress;
    public ProgressBar sourceProgressBar;
    public ProgressBar ocrOfflineInitProgress;
    public ProgressBar language2TtsProgress;
    public ImageView language2TtsImage;
    public SelleRiaTask offlineCheckRunnable;

    /**
     * Refreshes the OCR package icons of both languages. It returns until initOfflineViews has
     * created ocrCallback and ocrListener. For each language: not installed or without content
     * shows no-photography, downloading shows the spinner, downloaded shows update or delete, and
     * otherwise it shows download. The engine init spinner stays only while
     * BatchTranslator.instance exists and is not stopped.
     */
    public final void updateOcrOfflineUi() {
        if (currentActivity == null || ocrCallback == null) {
            return;
        }
        if (ocrListener == null) {
            return;
        }
        ArrayList contants = BatchTranslator.contentList;
        // If any OCR package is downloading, ActivityRegistry.applyScreenOrientation is called
        // once for the instance.
        if (contants != null && contants.size() > 0) {
            for (int ind = 0; ind < contants.size(); ind++) {
                TextTesseractOCRRecognizerWrapper$OfflineLanguageContent langContent = (TextTesseractOCRRecognizerWrapper$OfflineLanguageContent) contants.get(ind);
                boolean isModelDownloadingNow = langContent.isModelDownloadingNow;
                if (isModelDownloadingNow) {
                    ActivityRegistry.applyScreenOrientation(instance);
                    break;
                }
            }
        }

        // Both rows are reset to icon-visible first, and only the downloading branches below swap
        // an icon for its spinner.
        lang1OcrProgress.setVisibility(View.GONE);
        lang2OcrProgress.setVisibility(View.GONE);
        cameraImage.setVisibility(View.VISIBLE);
        destFlagImage.setVisibility(View.VISIBLE);
        if (BatchTranslator.isLanguageInstalled(language1Code)) {

            TextTesseractOCRRecognizerWrapper$OfflineLanguageContent contentLang1 = BatchTranslator.findContentByLanguage(language1Code);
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

        if (BatchTranslator.isLanguageInstalled(language2Code)) {
            TextTesseractOCRRecognizerWrapper$OfflineLanguageContent contentLang2 = BatchTranslator.findContentByLanguage(language2Code);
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
        // A missing BatchTranslator instance counts as stopped, so the spinner hides.
        boolean isAppFinishedTemp = false;
        BatchTranslator ocrInitializer = BatchTranslator.instance;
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
     * Builds the offline status panels and registers this activity with the shared offline
     * managers. It must run after loadSettings and loadLanguageLists and after offlineModeSwitch
     * is bound from the drawer header, because it reads the language codes and preferences and
     * sets that switch's listener. onCreate also creates languageListener before calling it.
     */
    public final void initOfflineViews() {
        initOfflineViews2();

        //language offline
        feedbackDialog = new ActivityCallbackHub(this,5);
        languageModel = new OfflineDownloadCallback(this, 1);
        helpDialog = new ActivityCallbackHub(this,6);
        aboutDialog = new ActivityCallbackHub(this,7);
        // The speech manager is a shared instance. This activity's languageListener replaces
        // whatever listener it had.
        offlineSpeechManager = OfflineLanguageManager.getInstance(currentActivity, feedbackDialog, aboutDialog);
        offlineSpeechManager.listener = languageListener;
        lang1PackageProgress = (ProgressBar) findViewById(R.id.speechOfflineInitProgressBar);
        lang1PackageProgress.setVisibility(View.INVISIBLE);
        language1SpeechUpdateText = (TextView)findViewById(R.id.language1UpdateTv);
        language1SpeechUpdateText.setVisibility(View.GONE);
        lang1ModelProgress = (ProgressBar)findViewById(R.id.progressSpeechOfflineLanguage1);
        emojiImage = (ImageView)findViewById(R.id.language1SpeechOfflineImage);
        emojiImage.setVisibility(View.GONE);
        downloadProgress2 = (ProgressBar)findViewById(R.id.progressSpeechOfflineLanguage2);
        lang2ModelIcon = (ImageView)findViewById(R.id.language2SpeechOfflineImage);
        lang2ModelIcon.setVisibility(View.GONE);
        language2SpeechUpdateText = (TextView)findViewById(R.id.language2UpdateTv);
        language2SpeechUpdateText.setVisibility(View.GONE);

        // Spinners show and icons hide until refreshOfflineStatus reports the package states.
        lang1ModelProgress.setVisibility(View.VISIBLE);
        downloadProgress2.setVisibility(View.VISIBLE);
        emojiImage.setVisibility(View.GONE);
        lang2ModelIcon.setVisibility(View.GONE);

        //language camera ocr
        ocrOfflineInitProgress = (ProgressBar) findViewById(R.id.progressOcrOfflineEngineFrame);
        LinearLayout topPanel = (LinearLayout)findViewById(R.id.selectPhotoTranslationOptionsPanel);
        photoBanner = (LinearLayout)findViewById(R.id.PhotoTranslationUsageLimitLayout);
        // Remaining photo translations, 25 when nothing is stored. Request 787 decrements it for
        // each processed photo.
        photoTranslateLimit = preferences.getInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25);
        counterText = (TextView)findViewById(R.id.photoTranslationUsageTv);
        counterText.setText("" + photoTranslateLimit);
        photoBanner.setOnClickListener(new ActivityClickListener(this, 3));
        if (adsHiddenSide) {
            photoBanner.setVisibility(View.GONE);
        }

        // ocrCallback and ocrListener must both be non-null for updateOcrOfflineUi and the OCR
        // part of the language setters to run.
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
        // The listener is added under the engine's lock and only if this exact object is not
        // already in resultListeners. Each call creates a new ocrListener, however, so every call
        // adds one more entry.
        ocrEngineManager = BatchTranslator.getInstance(currentActivity, adRequestHelper, ocrCallback, ocrService);
        ocrEngineManager.debugLogEnabled =false;

        if (ocrListener!= null) {
            synchronized (ocrEngineManager.lock) {
                if (ocrEngineManager.resultListeners!=null) {
                    if (ocrEngineManager.resultListeners.contains(ocrListener)==false) ocrEngineManager.resultListeners.add(ocrListener);
                }
            }

        }




        // Clearing these four flags makes updateTtsOfflineUi below start a fresh model check for
        // both languages. engineReady and isMuted belong to language 1, engineBusy and isStarted
        // to language 2.
        engineReady =false;
        engineBusy =false;

        isMuted =false;
        isStarted =false;

        // Must be assigned before updateTtsOfflineUi, which returns immediately while
        // playbackController is null.
        playbackController = PlaybackController.getInstance(getApplicationContext(),instance);


        downloadListener = new ActivityCallbackHub(this,3);
        listenerB = new SelleRiaTask(this, 0);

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

        // Created once and reused, so later removeCallbacks calls find the same runnable.
        if (offlineCheckRunnable == null) {

            offlineCheckRunnable = new SelleRiaTask(this,1);
        }

        autoDetectSwitch = (SwitchMaterial)findViewById(R.id.enableOfflineModeSwitch);
        autoDetectSwitch.setOnCheckedChangeListener(new OfflineSwitchListener(this, 6));

        offlineModeSwitch.setOnCheckedChangeListener(new OfflineSwitchListener(this, 7));

        // When offline mode was left on, offlineCheckRunnable runs after 500 ms. It is removed
        // first so that repeated calls leave a single pending run, and with handler null nothing
        // is scheduled.
        boolean isOfflineModelDesired = preferences.getBoolean("IS_OFFLINE_MODE_ENABLED", false);



        if (isOfflineModelDesired) {
            if (handler!=null) {
                handler.removeCallbacks(offlineCheckRunnable);
                handler.postDelayed(offlineCheckRunnable, 500);


            }
        }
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
        // Returns until playbackController, currentActivity and downloadListener all exist, that
        // is until initOfflineViews has run.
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
        // onResume sets this preference to true. While it is set, listenerB is rescheduled to run
        // 45 s (45 * 1000 ms) from now, and removing it first keeps a single pending run.
        if (isAsync == true) {
            if (handler != null) {
                if (listenerB != null) {
                    handler.removeCallbacks(listenerB);
                    handler.postDelayed(listenerB, 45 * 1000);
                }
            }
        }
        // Scans the Huawei engine's contents under the list's monitor and stops at the first
        // personal model that is downloading. If one is found, applyScreenOrientation is called.
        boolean isSystemModelDownloading = false;
        TextToSpeechHuaweiEngine huaweiEngine = playbackController.getTtsEngine();
        if (huaweiEngine != null) {
            ArrayList languageContents = huaweiEngine.ttsContents;
            if (languageContents != null) {
                synchronized (languageContents) {
                    if (huaweiEngine.ttsContents.size() > 0) {
                        Iterator<TextToSpeechHuaweiEngine$MlHuaweiTTSContent> lngListIter = huaweiEngine.ttsContents.iterator();
                        while (lngListIter.hasNext()) {
                            TextToSpeechHuaweiEngine$MlHuaweiTTSContent langContent = lngListIter.next();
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
            ActivityRegistry.applyScreenOrientation(instance);
        }
        boolean isReady = playbackController.isReady();
        if (isReady) {
            sourceProgressBar.setVisibility(View.INVISIBLE);
        } else {
            sourceProgressBar.setVisibility(View.VISIBLE);
        }


        // checkAvailability returns 1, 0 or another value. 1 shows the engine detail and may start
        // a model check. 0 greys the icon and tags it LANG_UNAVAILABLE_IN_OFFLINE, which later
        // calls and checkTtsLanguages read back. Any other value only greys it.
        int avails = playbackController.checkAvailability(language1Code);

        if (avails == 1) {
            language1TtsDetailText.setVisibility(View.VISIBLE);
            Utils$TTS_langsOfflineStatusEnum frLangStat = (Utils$TTS_langsOfflineStatusEnum) firstLangIcon.getTag();
            if (frLangStat != null) {
                if (frLangStat == Utils$TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE) {
                    language1TtsDetailText.setVisibility(View.GONE);
                }
            }
            // Built-in Huawei engine: while its personal model downloads only the spinner shows.
            // Otherwise a model check may run through checkModelExists with ActivityCallbackHub 18
            // as the receiver.
            boolean isHuawei = playbackController.huaweiEngineAccepts(language1Code);
            if (isHuawei) {
                //Huawei Engine
                language1TtsDetailText.setVisibility(View.VISIBLE);
                TextToSpeechHuaweiEngine$MlHuaweiTTSContent huaweiLangContent = playbackController.getTtsContent(language1Code);
                if (huaweiLangContent.getSelectedPersonalModelContent().isModelDownloading()) {
                    //it is downloading now
                    destProgress.setVisibility(View.VISIBLE);
                    firstLangIcon.setVisibility(View.GONE);
                } else {
                    // A check starts only if none is running for this language (isMuted false),
                    // the last one is not known finished (engineReady false) or isTranslateAlso
                    // forces it, and the engine is not stopping, where a null engine counts as not
                    // stopping. Example: onStart clears engineReady and passes true, so it checks.
                    // With engineReady true and false passed, the icon simply shows.
                    boolean isThisCallTurn = true;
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
                    if (isThisCallTurn == true) {
                        // isMuted is set before the check so that a second call meanwhile leaves
                        // the spinner in place instead of starting another check.
                        isMuted = true;
                        destProgress.setVisibility(View.VISIBLE);
                        firstLangIcon.setVisibility(View.GONE);
                        playbackController.checkModelExists(language1Code, new ActivityCallbackHub(this, 18));
                    } else {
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
                    // Same gating as the Huawei branch, but the check runs on a new thread through
                    // TtsTask mode 1 against the offline engine and reports to ActivityCallbackHub
                    // 0.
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
                        PlaybackController engineManager = playbackController;
                        String languageCode = language1Code;
                        ActivityCallbackHub callback = new ActivityCallbackHub(this, 0);
                        new Thread(new TtsTask(1, engineManager, callback, languageCode)).start();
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
            // engineReady true stops later calls from re-checking a language known to be
            // unavailable, until setSourceLanguage or onStart clears it.
            engineReady = true;
            firstLangIcon.setImageResource(R.drawable.listen_off);
            firstLangIcon.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE);

        } else {
            language1TtsDetailText.setVisibility(View.GONE);
            destProgress.setVisibility(View.GONE);
            firstLangIcon.setVisibility(View.VISIBLE);
            //unknown state, gray out lang 1
            firstLangIcon.setImageResource(R.drawable.listen_off);

        }

        // Language 2 repeats the same steps with isStarted in place of isMuted and engineBusy in
        // place of engineReady. Its callbacks are ActivityCallbackHub 1 for Huawei and 2 for the
        // thread check.
        avails = playbackController.checkAvailability(language2Code);

        if (avails == 1) {
            language2TtsDetailText.setVisibility(View.VISIBLE);
            Utils$TTS_langsOfflineStatusEnum frLangStat = (Utils$TTS_langsOfflineStatusEnum) language2TtsImage.getTag();
            if (frLangStat != null) {
                if (frLangStat == Utils$TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE) {
                    language2TtsDetailText.setVisibility(View.GONE);
                }
            }
            boolean isHuawei = playbackController.huaweiEngineAccepts(language2Code);
            if (isHuawei) {
                //Huawei Engine
                TextToSpeechHuaweiEngine$MlHuaweiTTSContent huaweiLangContent = playbackController.getTtsContent(language2Code);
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
                        PlaybackController engineManager = playbackController;
                        String languageCode = language2Code;
                        ActivityCallbackHub callback = new ActivityCallbackHub(this, 2);
                        new Thread(new TtsTask(1, engineManager, callback, languageCode)).start();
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
            // Marks language 2 as settled, as engineReady does for language 1, until
            // setTargetLanguage or onStart clears it.
            engineBusy = true;
            language2TtsImage.setImageResource(R.drawable.listen_off);
            language2TtsImage.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE);

        } else {
            //unknown state, gray out lang 2
            language2TtsProgress.setVisibility(View.GONE);
            language2TtsImage.setVisibility(View.VISIBLE);
            language2TtsDetailText.setVisibility(View.GONE);
            language2TtsImage.setImageResource(R.drawable.listen_off);

        }

    }
    public View selectOfflineTranslatorDivider;
    public static boolean hideUsageLimit;
    public String[] recognizedAlternatives = null;
    public ImageView closeImage;
    public ImageView imageView;
    public ImageView cancelImage;
    public ImageView favoriteImage;
    public TextView historyText;
    public LinearLayout inputFieldsLayout;
    public TextView confidenceText;
    public TextView keyboardHintText;
    public FrameLayout recordContainer;
    public FrameLayout offlineFrame;
    public LinearLayout historyLayout;
    public LinearLayout offlineOptionsPanel;
    public TextView selectOfflineTranslatorText;
    public TextView selectTranslatorSpinner;
    public TextView lang2StatusText;
    public volatile ArrayList queuedItems = new ArrayList<>();
    public int errorIdx = 0;
    public boolean isInitialized = false;
    public boolean isEngineReady = false;
    public volatile boolean isOfflineEngineLoaded = false;
    public int offlineTranslationLimit = 25;
    public static ArrayList languageCodes;
    public static ArrayList languageCodes2;
    public static HashMap<String, String> languageCodeMap;
    public static HashMap<String, String> codeToSimpleName;
    public ProgressBar loadingProgress;
    public ProgressBar lang1DownloadProgress;
    public ProgressBar lang2DownloadProgress;
    public ProgressBar downloadProgress2;
    public String[] languageOptions;
    public SelleRiaTask destDialog;
    public SelleRiaTask hideMessageTask;
    public static PlaybackController adManager = null;
    public int engineVersion = 1;

    /**
     * Sets up the offline translation panel: the TranslateManager with callbackListener, the
     * translator name, both model rows and the usage counter, then updateOfflineState. It runs
     * from initOfflineViews and again when TRANSLATE_SERVER changes, so it must tolerate being
     * called twice.
     */
    public final void initOfflineViews2() {

        // While isOfflineEngineLoaded stays false, updateOfflineState shows spinners on both rows
        // instead of model states.
        isOfflineEngineLoaded = false;
        isInitialized = true;

        isEngineReady = false;

        //-------------------------------------------------------------------------------------------
        callbackListener = new ActivityCallbackHub(this, 4);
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
            selectTranslatorSpinner.setText(languageOptions[engineVersion].toUpperCase(Locale.ROOT));
        } else {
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

        lang2DownloadIcon = findViewById(R.id.language2OfflineImage);

        lang1DownloadProgress.setVisibility(View.GONE);
        lang1DownloadIcon.setVisibility(View.VISIBLE);
        lang2DownloadProgress.setVisibility(View.GONE);
        lang2DownloadIcon.setVisibility(View.VISIBLE);

        //------------------------------------------------------------------------------------------
        historyLayout = findViewById(R.id.OfflineTranslationUsageLimitLayout);
        historyLayout.setOnClickListener(new ActivityClickListener(this, 2));

        //------------------------------------------------------------------------------------------
        historyText = findViewById(R.id.offlineTranslationUsageTv);
        // Remaining offline translations, 25 by default. Request 785 rereads it from preferences.
        offlineTranslationLimit = preferences.getInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 25);
        historyText.setText(String.valueOf(offlineTranslationLimit));

        //------------------------------------------------------------------------------------------
        if(hideUsageLimit) historyLayout.setVisibility(View.GONE);
        //------------------------------------------------------------------------------------------

        updateOfflineState();

        //------------------------------------------------------------------------------------------
    }

    /**
     * Refreshes the offline speech-recognition rows of both languages. It does nothing until
     * initOfflineViews has created its callbacks and the speech manager. For each language:
     * downloading shows the spinner, downloaded shows update (with a note) or delete, not yet
     * downloaded shows download, and unsupported shows speak_off. Until the manager's update check
     * is done, the init spinner stays and startDownload is called for the pair.
     */
    public final void refreshOfflineStatus(){

        if(!(currentActivity == null || feedbackDialog == null || languageModel == null || offlineSpeechManager == null)) {

            ArrayList contents = OfflineLanguageManager.offlineLanguages;

            if(contents != null && contents.size()>0){

                // Any speech model still downloading keeps the screen orientation applied
                for (int i = 0; i < contents.size(); i++) {
                    if (((SpeechRecognizerOffline$OfflineLanguageContent) contents.get(i)).isModelDownloadingNow) {
                        ActivityRegistry.applyScreenOrientation(instance);
                        break;
                    }
                }

            }

            // Notes and spinners are reset first, and the branches below turn them back on where
            // needed.
            language1SpeechUpdateText.setVisibility(View.GONE);
            language2SpeechUpdateText.setVisibility(View.GONE);

            lang1ModelProgress.setVisibility(View.GONE);
            downloadProgress2.setVisibility(View.GONE);

            emojiImage.setVisibility(View.VISIBLE);
            lang2ModelIcon.setVisibility(View.VISIBLE);

            // The shared manager's callback is pointed at this activity's languageModel so that it
            // refers to the current screen rather than a destroyed one.
            OfflineDownloadCallback calbri = languageModel;

            final OfflineLanguageManager offlineLanguageManager = OfflineLanguageManager.instance;

            if(offlineLanguageManager!=null) offlineLanguageManager.callback = calbri;

            if (OfflineLanguageManager.isLanguageSupported(language1Code)){

                SpeechRecognizerOffline$OfflineLanguageContent skillListContentDisplay =
                        OfflineLanguageManager.getLanguageContent(language1Code);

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

            if (OfflineLanguageManager.isLanguageSupported(language2Code))
            {
                SpeechRecognizerOffline$OfflineLanguageContent skillListContentDisplay =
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

            // The spinner shows first and is hidden only when the manager reports its update check
            // as done. Otherwise startDownload is called for both codes with helpDialog.
            lang1PackageProgress.setVisibility(View.VISIBLE);

            if (OfflineLanguageManager.isUpdateCheckDone()){

                lang1PackageProgress.setVisibility(View.GONE);

            } else {

                //----------------------------------------------------------------------------------

                offlineSpeechManager.startDownload(language1Code, language2Code, helpDialog);


                //----------------------------------------------------------------------------------
            }
        }
    }

    /**
     * Reloads the three language lists of the current server, replacing the old ones, then
     * rebuilds languageCodeMap, codeToSimpleName and offlineLanguageCodes. Because languageCodes
     * is already non-null when loadLanguageNameMap runs, that method reuses these lists instead of
     * reading resources again. onCreate calls this after loadSettings, and a server change calls
     * it again.
     */
    public final void loadLanguageLists() {
        languageCodes = new ArrayList();
        languageCodes2 = new ArrayList();
        simpleLanguageDefinitions = new ArrayList();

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

        languageCodeMap = loadLanguageNameMap(this);

        codeToSimpleName = buildSimpleDefinitionMap();

        offlineLanguageCodes = ActivityRegistry.createLanguageMap();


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

            // Example: codes [a, b, c], language2Code b, and a saved language1Code x that this
            // server lacks: x becomes a. While adManager is still null, only the field and the
            // LANGUAGE1 preference change. Otherwise setSourceLanguage also refreshes the views
            // and panels.
            for (int i=0;i<languageCodes.size();i++){
                final String lang1 = (String) languageCodes.get(i);
                if (!language2Code.equals(lang1))
                {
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
        if ((languageCodes.size() > 0) && (language2Code != null) && !(language2Code.equals("")) &&
                (!languageCodes.contains(language2Code))) {

            // The same replacement for the target, skipping whatever the source now is.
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
        // Labels come from the reverse lookup of each code in languageCodeMap. adManager must be
        // set here, since it is used without a check.
        String language1Label = (String) findKeyByValue(languageCodeMap, language1Code);
        countryNameLang1.setText(language1Label);
        // The listen icon shows whether any TTS engine accepts the code, and the speak icon
        // whether offline recognition lists it.
        if (adManager.anyEngineAccepts(language1Code)) lang1TtsIcon.setBackgroundResource(R.drawable.listen_on);
            else lang1TtsIcon.setBackgroundResource(R.drawable.listen_off);

        if (isOfflineLanguage(language1Code)) favoriteImage.setBackgroundResource(R.drawable.speak_on);
            else favoriteImage.setBackgroundResource(R.drawable.speak_off);


        // Flag drawables are named after the code: "pt-BR" becomes "pt_br". getIdentifier returns
        // 0 for a missing drawable, and getDrawable(0) then throws Resources.NotFoundException, so
        // each selectable code needs a flag.
        String language1LogoName = language1Code.replace("-", "_").toLowerCase(Locale.ENGLISH);
        int countryIconId1 = getResources().getIdentifier(language1LogoName, "drawable", getPackageName());
        // Traditional Chinese (Taiwan) has its own flag drawable
        if (language1LogoName.equals("cmn_hant_tw")) countryIconId1 = getResources().getIdentifier("cmn_hant_tw_origin", "drawable", getPackageName());
        Drawable lang1Drawable = getResources().getDrawable(countryIconId1);
        countryIconLang1.setBackground(lang1Drawable);
        cancelImage.setBackground(lang1Drawable);

        String language2Label = (String) findKeyByValue(languageCodeMap, language2Code);
        detailText.setText(language2Label);
        if (adManager.anyEngineAccepts(language2Code)) lang2TtsIcon.setBackgroundResource(R.drawable.listen_on);
        else lang2TtsIcon.setBackgroundResource(R.drawable.listen_off);

        if (isOfflineLanguage(language2Code)) closeImage.setBackgroundResource(R.drawable.speak_on);
            else closeImage.setBackgroundResource(R.drawable.speak_off);


        String language2LogoName = language2Code.replace("-", "_").toLowerCase(Locale.ENGLISH);
        int destCountryIconId = getResources().getIdentifier(language2LogoName, "drawable", getPackageName());
        if (language2LogoName.equals("cmn_hant_tw")) destCountryIconId = getResources().getIdentifier("cmn_hant_tw_origin", "drawable", getPackageName());
        Drawable lang2Drawable = getResources().getDrawable(destCountryIconId);
        keyboardImage.setBackground(lang2Drawable);
        infoImage.setBackground(lang2Drawable);

        sourceLanguageLabel.setText((CharSequence) codeToSimpleName.get(findKeyByValue(languageCodeMap, language1Code)));
        destLanguageLabel.setText((CharSequence) codeToSimpleName.get(findKeyByValue(languageCodeMap, language2Code)));
    }

    /**
     * Refreshes the offline translation panel for the current pair. The panel is enabled only when
     * TranslateManager supports both codes. Once the engine is loaded, each row shows downloading,
     * downloaded (delete), downloadable or unsupported, and the drawer switch is unchecked when a
     * model is missing and nothing is downloading. Before loading, both rows show spinners. It
     * needs initOfflineViews2's views and both language maps.
     */
    public final void updateOfflineState() {

        CharSequence source = (CharSequence) (codeToSimpleName.get(findKeyByValue(languageCodeMap, language1Code)));
        CharSequence target = (CharSequence) (codeToSimpleName.get(findKeyByValue(languageCodeMap, language2Code)));

        confidenceText.setText(source);
        lang2StatusText.setText(target);

        boolean isSourceLanguageOfflineReady = TranslateManager.isSupported(language1Code);
        boolean isTargetLanguageOfflineReady = TranslateManager.isSupported(language2Code);

        if (isSourceLanguageOfflineReady && isTargetLanguageOfflineReady)
        {
            this.updateOfflineModeUi(true);
        }
        else
            this.updateOfflineModeUi(false);

        // languageDetector is refreshed from the manager each time, in case its instance changed.
        if (callbackListener != null) languageDetector = TranslateManager.getInstance(callbackListener);

        if (this.isOfflineEngineLoaded)
        {
            downloadProgress.setVisibility(View.GONE);

            // The list of running downloads holds base codes, which is why the codes are cut below
            // before comparing. A non-empty list calls applyScreenOrientation.
            ArrayList progressLanguages = TranslateManager.getDownloadingLanguages();

            if(progressLanguages.size()>0){

                ActivityRegistry.applyScreenOrientation(instance);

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

                    ActivityRegistry.applyScreenOrientation(instance);

                    isLangTargetDownloading = true;
                    lang2DownloadProgress.setVisibility(View.VISIBLE);
                    lang2DownloadIcon.setVisibility(View.GONE);

                } else {

                    lang2DownloadProgress.setVisibility(View.GONE);
                    lang2DownloadIcon.setVisibility(View.VISIBLE);
                }

            } else{

                lang1DownloadProgress.setVisibility(View.GONE);
                lang1DownloadIcon.setVisibility(View.VISIBLE);
                lang2DownloadProgress.setVisibility(View.GONE);
                lang2DownloadIcon.setVisibility(View.VISIBLE);
            }

            boolean isLangSourceNotDownloaded = true;
            boolean isLangTargetNotDownloaded = true;

            // mapLanguage converts the app's code into the engine's code before it is compared
            // with the codes of the downloaded LanguageItems.
            if (isSourceLanguageOfflineReady) {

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
                lang2DownloadIcon.setImageResource(R.drawable.ic_file_download_white_24dp);

                if(languageItens!=null) {
                    for (LanguageItem item : languageItens) {

                        if (item.code.equals(lang2)) {
                            lang2DownloadIcon.setImageResource(R.drawable.ic_delete_white_24dp);
                            isLangTargetNotDownloaded = false;
                            break;
                        }
                    }
                }

            } else {

                lang2DownloadIcon.setImageResource(R.drawable.ic_translate_disabled_white_24dp);
            }

            // Example: source downloaded, target not, nothing running: the drawer's offline switch
            // is unchecked. While either model is downloading the switch is left as it is.
            if ((isLangSourceNotDownloaded || isLangTargetNotDownloaded) && !isLangSourceDownloading && !isLangTargetDownloading) {

                if ((offlineModeSwitch != null) && offlineModeSwitch.isChecked()) {

                    offlineModeSwitch.setChecked(false);
                }
            }
        }
        else {

            downloadProgress.setVisibility(View.VISIBLE);
            lang1DownloadProgress.setVisibility(View.VISIBLE);
            lang1DownloadIcon.setVisibility(View.GONE);
            lang2DownloadProgress.setVisibility(View.VISIBLE);
            lang2DownloadIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Registers this activity with the ad loader and hands it an ad that is already loaded.
     */
    public final void showAd(){
        if(handler != null) {
            // Skipped once onDestroy has nulled handler.
            AdManager adManager = AdManager.getInstance(this,true);
            ActivityCallbackHub adCallback = new ActivityCallbackHub(this, 17);
            // The callback is kept as pendingRequest, which onConfigurationChanged also notifies
            // when it drops the banner. A banner that is already loaded is passed over at once
            // from the holder matching adSource.
            adManager.pendingRequest = adCallback;
            if (adManager.isBannerReady) {
                GlobalAdLoaderClass$AdSource source = adManager.adSource;
                if (source == GlobalAdLoaderClass$AdSource.AdMob) {
                    adCallback.updateAdGroup(adManager.admobAdHolder);
                } else if (source == GlobalAdLoaderClass$AdSource.Yandex) {
                    adCallback.updateAdGroup(adManager.bannerView);
                }
            }
        }
    }
    /**
     * Mirrors the stored isOneMonthSubscriptionEnabled flag. With adsHiddenBottom it decides in
     * onCreate whether the whole ad area is removed.
     */
    public static boolean adsHiddenTop;
    /**
     * Mirrors the stored isOneYearSubscriptionEnabled flag.
     */
    public static boolean adsHiddenBottom;
    public static boolean isPass;
    public static int currentTranslateIdx;
    /**
     * Mirrors the stored isDialogueModeLimitDisabled flag.
     */
    public static boolean isOcrReady;
    /**
     * Mirrors the stored isAdsLimitDisabled flag. While false, onActivityResult may show
     * interstitial or rewarded ads on return from the photo, favourites and other screens.
     */
    public static boolean adsDisabled;
    /**
     * Mirrors the stored isBackupLimitDisabled flag.
     */
    public static boolean isMenuOpen;
    public ImageView speakBtnImage;
    public LinearLayout progressLayout;
    public String dialogText;
    public ToggleButton lang1TtsToggle;
    public ProgressBar progressBar;
    public ProgressBar progressBar1;
    public ImageView logo_panel;
    public ImageView noti_panel;
    public ImageView autoPlayImage;
    public int workingMode;
    /**
     * Value of the AUDIO_QUALITY preference, parsed from its string form.
     */
    public int audioQuality;
    /**
     * loadSettings starts it at "NO_LANG". The language setters clear the typed text when it is
     * null or equals the previous code.
     */
    public String lastRecognizedLanguage = null;
    public boolean useExternalMemory = false;
    // Settings
    public volatile boolean autoDetect = false;
    /**
     * PHRASE_ACCEPT: when true, openAcceptPhrase opens the confirmation screen before a phrase is
     * used.
     */
    public boolean phraseAccept = false;
    public boolean displayTips = true;
    public PhraseListAdapter chatAdapter = null;
    public volatile ArrayList chunks = new ArrayList<>();
    public String autoDetectionMode = "automatic";
    public boolean isAudioOn = true;
    public boolean isSaveEnabled = false;
    public boolean isMicEnabled = true;
    public boolean enableVibration = false;
    /**
     * Receiver for the purchase-complete broadcast. loadPurchaseState unregisters an earlier one
     * before registering anew, so a single one stays registered.
     */
    public androidx.appcompat.app.a0_2 purchaseReceiver = null;
    public boolean licenseChecked = false;
    public boolean speakerOnTTS = false;
    /**
     * Stored as IS_RATE_NOT_SHOW_AGAIN_FLAG. When true, the rate dialog is not offered.
     */
    public boolean isSaving = false;
    public boolean isUserMakeRate = false;

    /**
     * Reads the stored settings into fields. It must run before loadLanguageLists, which needs
     * translateServer and both codes, and before the mode toggles are restored from modeSelection.
     */
    public final void loadSettings() {
        Resources res = getResources();
        appName = res.getString(R.string.googlePlayAppNameFree);
        language1Code = preferences.getString("LANGUAGE1", "ko-KR");
        language2Code = preferences.getString("LANGUAGE2", "en-GB");
        isPermissionGranted = ActivityRegistry.sameLanguage(language1Code, language2Code);
        lastRecognizedLanguage = "NO_LANG";
        lastText = "NO_LANG";
        // 222 is the default mode when nothing is stored.
        modeSelection = preferences.getInt("WORKING_MODE_NEW", 222);
        // AUDIO_QUALITY is stored as a string. A non-numeric value throws NumberFormatException
        // here. sampleRate stays 16000, and later edits are handled by onSharedPreferenceChanged.
        audioQuality = Integer.valueOf(preferences.getString("AUDIO_QUALITY", "16000"));
        sampleRate = 16000;
        isConnecting = preferences.getBoolean("USE_EXTERNAL_MEMORY", false);
        autoDetect = preferences.getBoolean("AUTO_DETECT", true);
        detectionMode = preferences.getString("MAIN_LANG_STATE_NEW", "automatic");
        // With automatic detection off, a stored "automatic" mode falls back to "lang1".
        if (!autoDetect && detectionMode.equals("automatic")) {
            detectionMode = "lang1";
        }
        preferences.getBoolean("AUTO_TRANSLATE", false);

        // Any stored name other than MICROSOFT selects Google.
        translateServerName = preferences.getString("TRANSLATE_SERVER", "GOOGLE");
        int variant = SpeakAndTranslateApp.DEFAULT_FLAG;
        if (translateServerName.equals(TranslateServer.MICROSOFT.toString())) {
            translateServer = TranslateServer.MICROSOFT;
        } else {
            translateServer = TranslateServer.GOOGLE;
        }
        currentBundleIndex = preferences.getInt("CURRENT_TRANSLATE_IDX", 0);
        if (currentBundleIndex >= 0) {
            currentBundleIndex = 0;
        }
        isAudioEnabled = preferences.getBoolean("SHOW_ABOUT_PRO_DIALOG", true);
        phraseAccept = preferences.getBoolean("PHRASE_ACCEPT", false);
        // Counts starts, see backPressCount.
        backPressCount = preferences.getInt("START_PROG_CNT", 0) + 1;
        displayTips = preferences.getBoolean("DISPLAY_TIPS", true);
        isSaveEnabled = preferences.getBoolean("RATE_DIALOG_SHOWED", false);
        isMicEnabled = preferences.getBoolean("SAVE_LOCAL_HISTORY", true);
        enableVibration = preferences.getBoolean("ENABLE_VIBRATION", false);
        licenseChecked = preferences.getBoolean("LICENSE_ALREADY_CHECKED", false);
        isSpeakerOn=preferences.getBoolean("PERMISSION_AUDIO_DECLINED",false);
        isSaving = preferences.getBoolean("IS_RATE_NOT_SHOW_AGAIN_FLAG", false);
        isUserMakeRate = preferences.getBoolean("IS_USER_MAKE_RATE", false);
        engineVersion = preferences.getInt("OFFLINE_TRANSLATOR_ENGINE_IDX", 0);
    }

    /**
     * Runs from onStart while backgroundTask is null. It rereads LANGUAGE1 and LANGUAGE2. A stored
     * code that differs from the field is applied through the setters, after the field is reset so
     * that the setter sees a change. An unset language gets a default taken from the device
     * locale. Finally the speak button is drawn grey when neither language is in the offline
     * recognition list.
     */
    public final void resolveLanguages(){
        String id=null;
        String id2=null;
        String idAux = language1Code;
        String idAux2=language2Code;
        boolean languageChanged = false;
        boolean language2Changed = false;
        // Without preferences both codes become unset.
        if (preferences == null) {
            language1Code = "NO_SELECT";
            language2Code = "NO_SELECT";
        } else {
            language1Code = preferences.getString("LANGUAGE1", "NO_SELECT");
            language2Code = preferences.getString("LANGUAGE2", "NO_SELECT");
        }
        String code = "";
        String[] codes = null;
        // Example: field "ko-KR" and stored "ja-JP". The key of ja-JP is looked up, the field goes
        // back to ko-KR, and setSourceLanguage(key, false) switches to ja-JP and refreshes every
        // row. "NO_SELECT" is never applied this way.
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
            // Only the first device locale is used. Locale.getLanguage can return the older forms
            // "iw" and "in", which is why both those and the newer codes appear below.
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
            // An unmapped locale leaves code null. codes is the current server's language list,
            // used to check that the locale's code is selectable.
            code = (String) m.get(lngRoot);
            codes = (translateServer == TranslateServer.MICROSOFT)
                    ? getResources().getStringArray(R.array.MicrosoftLanguages)
                    : getResources().getStringArray(R.array.GoogleLanguages);
            int variant = SpeakAndTranslateApp.DEFAULT_FLAG;
        }

        // Reached only when a default was needed and the locale is not in the map: both codes are
        // replaced with en-GB and ko-KR and stored, even if one of them was already set.
        if(code==null){
            language1Code="en-GB";
            language2Code="ko-KR";
            SharedPreferences.Editor edit=preferences.edit();
            edit.putString("LANGUAGE1", language1Code);
            edit.putString("LANGUAGE2", language2Code);
            edit.apply();
            if(languageCodeMap!=null){
                updateLanguageViews();
                isPermissionGranted = ActivityRegistry.sameLanguage(language1Code, language2Code);
            }
        }else{
            // Example: device locale "fr" maps to "fr-FR". If the server lists it, the source
            // becomes fr-FR, otherwise ko-KR. A non-English source then gets en-GB as an unset
            // target, and an English one gets ko-KR.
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
                        isPermissionGranted = ActivityRegistry.sameLanguage(language1Code, language2Code);
                    }
                }
            } 

            // Target default: the locale's code if listed, else ko-KR. An English target becomes
            // ko-KR when the source is unset or contains "en". A non-English one becomes en-GB
            // when the source is unset or contains "ko", so the pair never starts out identical
            // for these cases.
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
                        isPermissionGranted = ActivityRegistry.sameLanguage(language1Code, language2Code);
                    }
                }
            }
            
        }
        // Recomputed only for a language that was not applied through a setter, since the setters
        // already update these flags and the icon.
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

    /**
     * Registers the purchase receiver, then reads the stored purchase flags from filterCoef2.dat
     * (external files when available, otherwise an app-private directory) into the static flags. A
     * missing file clears every flag, and the total-free option forces all of them on. Without the
     * server-limit flag, a GOOGLE choice is rewritten to MICROSOFT. Finally IapHelper starts its
     * connection.
     */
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
                // Deserialisation goes through openPurchaseStateStream, which turns away classes
                // other than IAPStore and its supertypes.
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

        // Only the preference is written. This activity is registered as the preference listener,
        // so onSharedPreferenceChanged then switches translateServer and reloads the lists.
        if (!isTranslationReady) {
            if (translateServerName.equals(TranslateServer.GOOGLE.toString())) {
                int variant = SpeakAndTranslateApp.DEFAULT_FLAG;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("TRANSLATE_SERVER", "MICROSOFT");
                editor.apply();
            }
        }

        IapHelper.getInstance(this).startConnection(this);
    }

    /**
     * resolveClass accepts a class only when IAPStore can be assigned to it, that is IAPStore
     * itself or one of its supertypes. Any other class name in the stream throws
     * InvalidClassException before an object of it is built.
     */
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

    /**
     * Plays a raw resource once. A previous player is stopped if playing and always released
     * first, so one player exists at a time. MediaPlayer.create returns null for a resource it
     * cannot prepare, and then nothing plays. Nothing happens while currentActivity is null.
     */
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

    /**
     * Each history item's favourite state is reset to FAV_IDLE and recomputed by updateFavState,
     * then the list is redrawn once.
     */
    public final void updateFavorites() {
        if (audioChunks != null) {
            for (int i = 0; i < audioChunks.size(); i++) {
                PhraseItem phraseItem = (PhraseItem) audioChunks.get(i);
                phraseItem.favState = PhraseDefClass$AddInFavState.FAV_IDLE;
                phraseItem.updateFavState();
            }
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }
    public LinearLayout	errorPanel;
    public	Resources		resources;
    public	FrameLayout 	resultPanel;
    /**
     * When true, updateUi in PROCESSING reads the offline manager's buffer even outside offline
     * mode.
     */
    public boolean externalRecording = false;
    /**
     * When set, stopRecording schedules infoDialog one second later.
     */
    public boolean autoRestart = false;
    public SelleRiaTask infoDialog = null;
    /**
     * Reset by stopRecording and resetRecognitionState. In non-automatic mode with the platform
     * recognizer, updateUi passes it to drawWaveform as the byte length, where 0 means the whole
     * buffer.
     */
    public int noMatchCount = 0;
    public boolean isAutoScroll = false;
    public SpeechAutoRecognizer autoRecognitionHelper = null;
    public boolean isTtsEnabled = false;
    /**
     * Working mode from WORKING_MODE_NEW: 111 checks mode1Btn, 222 mode3Btn and 333 mode2Btn. In
     * 111, onResultSpoken restarts listening after a spoken result.
     */
    public int modeSelection;
    /**
     * Stored under PERMISSION_AUDIO_DECLINED.
     */
    public boolean isSpeakerOn = false;

    public final void stopRecording() {
		// Pending restart work and queued alertDialog messages are dropped before the recognizers
		// are cancelled, so none of them runs after this point.
		cancelPendingTasks();

		isKeyboardOpen = false;

		AsyncTaskHost task = recognitionTask;
		if (task != null && task.getStatus() == AsyncTaskDonovRelease$Status.RUNNING) {
			recognitionTask.cancel(true);
		}

		SpeechAutoRecognizer recognizer = autoRecognitionHelper;
		if (recognizer != null) {
			recognizer.cancel();
		}

		isTtsEnabled = false;
		// The listener is detached before cancel, so the cancelled session has no listener left to
		// call back.
		SpeechRecognizer androidRecognizer = speechRecognizer;
		if (androidRecognizer != null) {
			androidRecognizer.setRecognitionListener(null);
			speechRecognizer.cancel();
		}
		// The offline manager's listener is cleared too. initOfflineViews sets it again when the
		// offline views are rebuilt.
		OfflineLanguageManager offlineManager = offlineSpeechManager;
		if (offlineManager != null) {
			offlineManager.listener = null;
			offlineManager.cancel();
		}

		if (audioBuffer != null) {
			audioBuffer = null;
		}
		noMatchCount = 0;
		isAutoScroll = false;

		// With autoRestart on, infoDialog runs after one second on timerHandler, which must still
		// exist.
		if(autoRestart){
			timerHandler.postDelayed(infoDialog, 1000L);
		}
	}

    /**
     * Writes the settings fields back under the keys loadSettings reads. onStop passes false and
     * onDestroy true, and only true also clears AUTO_TRANSLATE. TRANSLATE_SERVER and the purchase
     * flags are not written here.
     */
    public final void saveSettings(boolean isAutomatic) {
		SharedPreferences.Editor prefsEditor = preferences.edit();
		prefsEditor.putString("LANGUAGE1", language1Code);
		prefsEditor.putString("LANGUAGE2", language2Code);
		prefsEditor.putInt("WORKING_MODE_NEW", modeSelection);
		prefsEditor.putString("AUDIO_QUALITY", String.valueOf(audioQuality));
		prefsEditor.putBoolean("USE_EXTERNAL_MEMORY", isConnecting);
		prefsEditor.putBoolean("AUTO_DETECT", autoDetect);

		if(isAutomatic){
			prefsEditor.putBoolean("AUTO_TRANSLATE",false);
		}

		prefsEditor.putString("MAIN_LANG_STATE_NEW", detectionMode);
		prefsEditor.putInt("CURRENT_TRANSLATE_IDX", currentBundleIndex);

		prefsEditor.putBoolean("SHOW_ABOUT_PRO_DIALOG", isAudioEnabled);
		prefsEditor.putBoolean("PHRASE_ACCEPT", phraseAccept);
		prefsEditor.putInt("START_PROG_CNT", backPressCount);
		prefsEditor.putBoolean("DISPLAY_TIPS", displayTips);
		prefsEditor.putBoolean("RATE_DIALOG_SHOWED", isSaveEnabled);
		prefsEditor.putBoolean("SAVE_LOCAL_HISTORY", isMicEnabled);
		prefsEditor.putBoolean("ENABLE_VIBRATION", enableVibration);

		prefsEditor.putBoolean("LICENSE_ALREADY_CHECKED", licenseChecked);
		prefsEditor.putBoolean("PERMISSION_AUDIO_DECLINED", isSpeakerOn);
		prefsEditor.apply();
	}

    /**
     * SelleRiaTask 8 runs 100 ms later, after applyScreenOrientation when an instance exists. Once
     * onDestroy has nulled handler, nothing is scheduled.
     */
    public final void postDelayedUiUpdate(){

		if(handler != null){
			if(instance != null){
				ActivityRegistry.applyScreenOrientation(instance);
			}
			handler.postDelayed(new SelleRiaTask(this, 8), 100L);
		}


	}

    /**
     * Shows the panels of the current state. It touches views, so it belongs on the main thread,
     * and onCreate must have bound the panels and filled pendingItems and viewCache first.
     */
    public final void updateUi() {
		if ((state == State.IDLE) || (state == State.RESULT)) {
			showIdleState();
		} else if (state == State.TRANSLATING) {
			languageSelectFrame.setBackground(getResources().getDrawable(R.color.grey2));
			recordingPanel.setVisibility(GONE);
			errorPanel.setVisibility(GONE);
			idlePanel.setVisibility(GONE);

			rightArrowImage.setVisibility(GONE);
			resultPanel.setVisibility(GONE);

			progressBar.setVisibility(VISIBLE);
			statusText.setVisibility(VISIBLE);
			statusText.setText(getString(R.string.statusTranslating));
			bottomPanel.setVisibility(VISIBLE);

		} else if (state == State.RECORDING) {
			languageSelectFrame.setBackground(getResources().getDrawable(R.color.grey2));
			bottomPanel.setVisibility(GONE);
			errorPanel.setVisibility(GONE);
			idlePanel.setVisibility(GONE);
			backCountText.setVisibility(GONE);

			leftArrowImage.setImageDrawable(pendingItems.get(0));

			recordingPanel.setVisibility(VISIBLE);

		} else if (state == State.CONNECTING) {
			languageSelectFrame.setBackground(getResources().getDrawable(R.color.grey2));
			recordingPanel.setVisibility(GONE);
			errorPanel.setVisibility(GONE);
			idlePanel.setVisibility(GONE);

			rightArrowImage.setVisibility(GONE);
			resultPanel.setVisibility(GONE);
			statusText.setVisibility(VISIBLE);
			progressBar.setVisibility(VISIBLE);

			statusText.setText(getString(R.string.statusConnecting));
			bottomPanel.setVisibility(VISIBLE);

		} else if (state == State.PROCESSING) {
			int len = 0;
			byte[] wavBuffer = null;

			// Offline or external recording: writePos is the number of bytes written. When it
			// reaches data.length, length minus one bytes are copied. Example: data.length 1000
			// and writePos 1000 give 999 bytes, while writePos 400 gives 400.
			if (isOfflineModeEnabled || externalRecording) {
				OfflineLanguageManager offlineManager = offlineSpeechManager;
				// Without an offline manager the panels are left as they were.
				if (offlineManager != null) {
					AudioBuffer streamBuffer = offlineManager.audioBuffer;
					if (streamBuffer != null) {
						len = streamBuffer.writePos;
						if (streamBuffer.data != null) {
							if (streamBuffer.writePos >= streamBuffer.data.length) {
								len = streamBuffer.data.length - 1;
							}
							wavBuffer = new byte[len];
							System.arraycopy(streamBuffer.data, 0, wavBuffer, 0, len);
						}
					}

					if (wavBuffer != null) {
						drawWaveform(wavBuffer.length, wavBuffer);
					} else {
						showIdleState();
					}
				}
			} else {
				int appFlag = SpeakAndTranslateApp.DEFAULT_FLAG;
				// Non-automatic mode with the platform recognizer: audioBuffer is drawn with
				// noMatchCount as its length, and a null buffer falls back to the idle panel
				// inside drawWaveform.
				if (!detectionMode.equals("automatic") && isOverlayShown) {
					wavBuffer = audioBuffer;
					drawWaveform(noMatchCount, wavBuffer);
				} else {
					SpeechAutoRecognizer recognizer = autoRecognitionHelper;
					if (recognizer != null) {
						// copy the recorded audio while holding the recognizer's lock
						recognizer.lockedCount++;
						recognizer.pendingOps.add("getCompleteRecordedArray");
						// The copy is made under the recognizer's lock, so its chunk is read in
						// one consistent state. The pendingOps entry added above is popped
						// afterwards to keep the trace balanced.
						synchronized (recognizer.lock) {
							AudioChunk2 chunk = recognizer.recorder;
							if (chunk != null && chunk.speechBuffer != null) {
								len = chunk.speechBufferSize;
								wavBuffer = new byte[len];
								System.arraycopy(chunk.speechBuffer, 0, wavBuffer, 0, len);
							}
						}
						int size = recognizer.pendingOps.size();
						if (size > 0) {
							recognizer.pendingOps.remove(size - 1);
						}
						recognizer.lockedCount--;
						if (wavBuffer != null) {
							drawWaveform(wavBuffer.length, wavBuffer);
						} else {
							showIdleState();
						}
					}
				}
			}

		} else if (state == State.ERROR) {
			// viewCache has indices 0 to 9. Any other errorIdx gives null and an empty message.
			showError(viewCache.get(errorIdx));
		}
	}

    /**
     * Shows the error panel with msg and hides the recording, processing and idle panels.
     */
    public final void showError(String msg) {
		languageSelectFrame.setBackground(getResources().getDrawable(R.color.grey2));
		recordingPanel.setVisibility(GONE);
		bottomPanel.setVisibility(GONE);
		idlePanel.setVisibility(GONE);

		errorPanel.setVisibility(VISIBLE);
		errorText.setText(msg);
	}

    /**
     * Visualizes the audio recording as a waveform on the screen.
     */
    public final void drawWaveform(int length, byte [] segmentContent) {
		if (segmentContent == null) {
			showIdleState();
			return;
		}

		recordingPanel.setVisibility(GONE);
		errorPanel.setVisibility(GONE);
		idlePanel.setVisibility(GONE);

		// Create empty bitmap for waveform
		float screenDensity = resources2.getDisplayMetrics().density;
		int imageWidth = (int) (screenDensity * 250.0f + 0.5f);
		int imageHeight = (int) (imageWidth/2.5);

		statusText.setVisibility(GONE);
		resultPanel.setVisibility(VISIBLE);
		rightArrowImage.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);

		Bitmap bitmapImage = Bitmap.createBitmap(imageWidth,imageHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapImage);

		Paint point = new Paint();
		point.setColor(0xFF00BFFF);
		point.setAntiAlias(true);
		point.setStrokeWidth(0);

		Paint warningPoint = new Paint();
		warningPoint.setColor(0xFF000080);
		warningPoint.setAntiAlias(true);
		warningPoint.setStrokeWidth(0);

		int segmentOrdinal = 0;

		// The bytes are read as 16-bit little-endian samples, so length in bytes means length / 2
		// samples.
		ShortBuffer shortBuf = ByteBuffer.wrap(segmentContent).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		shortBuf.position(segmentOrdinal);

		int numOfElements = segmentContent.length / 2;

		int endPosition = length / 2 + segmentOrdinal;
		// A length of 0, or one past the end of the buffer, uses the whole buffer.
		int finalDataLength = (length == 0 || endPosition >= numOfElements) ? numOfElements : endPosition;
		finalDataLength -= segmentOrdinal;

		int step;

		// With at least 32 samples per column, step skips samples so that each column gets 32
		// points. Otherwise every sample is drawn, finalDataLength / imageWidth per column.
		// Example: 500 columns and 1,600,000 samples give step 100 and 32 points; 8,000 samples
		// give step 1 and 16 points, while fewer than 500 samples draw nothing.
		step = (finalDataLength / (imageWidth * 32)) == 0 ? 1 : finalDataLength / (imageWidth * 32);
		int loopLimit = (finalDataLength / (imageWidth * 32)) == 0 ? finalDataLength / imageWidth : 32;

		outerloop:
		for(int i = 0, pos = 0; i < imageWidth-1; i++) {
			for (int j = 0; j < loopLimit; j++) {
				try {
					short getShort = shortBuf.get(pos);
					// y = height / 2 − sample × height × 5.340576e-05, so larger samples rise.
					// Example: a sample of 8192 moves the point up by 0.4375 of the height, and
					// −8192 moves it down by the same amount.
					float y = (imageHeight / 2) - getShort * imageHeight * 5.340576e-05f;
					// samples close to full scale are drawn as clipped
					if(getShort > 32757 || getShort < -32758){
						canvas.drawPoint(i, y, warningPoint);
					}
					else {
						canvas.drawPoint(i, y, point);
					}
				} catch (IndexOutOfBoundsException e) {
					break outerloop;
				}
				pos += step;
			}
		}
		rightArrowImage.setImageBitmap(bitmapImage);
		bottomPanel.setVisibility(VISIBLE);
	}

    /**
     * Shows only the idle panel on a white background.
     */
    public final void showIdleState(){
		recordingPanel.setVisibility(GONE);
		bottomPanel.setVisibility(GONE);
		errorPanel.setVisibility(GONE);
		languageSelectFrame.setBackground(getResources().getDrawable(R.color.white));
		idlePanel.setVisibility(VISIBLE);
	}

    /**
     * Binds the source row of the chooser. Its views must be bound before updateLanguageViews,
     * which uses them without checks.
     */
    public final void bindLanguageViews() {
		lang1SubPanel = findViewById(R.id.selectLang1SubPanel_new);
		lang1SubPanel.setOnClickListener(new LanguageButtonClickListener(this));
		countryIconLang1 = findViewById(R.id.country_icon_lang1);
		countryNameLang1 = findViewById(R.id.country_name_lang1);
		// The source's offline speech icon, speak_on or speak_off.
		favoriteImage = findViewById(R.id.voiceInputView_lang1);
		lang1TtsIcon = findViewById(R.id.TTSview_lang1);

	}
    public String pendingLanguage1Code = null;
    public String pendingLanguage2Code = null;
    /**
     * Reset whenever a language setter refreshes the speech rows.
     */
    public boolean isConsentShown = false;
    public androidx.appcompat.app.k_2 proDialog;
    public Button favoriteBtn;
    public NestedScrollView nestedScrollView;
    public LinearLayout extraPanel;
    /**
     * When set, the next onResume clears it and opens SubscriptionsActivity once.
     */
    public boolean isConfirmed = false;
    public ToggleButton lang2VoiceToggle;

    /**
     * Binds the target row, like bindLanguageViews does for the source.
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
     * Switches the source to the language whose languageCodeMap key is given. z asks for the
     * pair's speech packages to be started when the new package is already downloaded. It returns
     * without change for a missing key, a language equal to the target (showing sameLanguages), or
     * the current code. It always saves LANGUAGE1 and updates the flag, label and speak button.
     * Only a change of the base language refreshes the hint, widgets and the translation, speech,
     * OCR and voice rows.
     */
    public final void setSourceLanguage(String str, boolean z) {
        String str2 = str;
        if (str2 == null || (language1Code) == null || codeToSimpleName == null || preferences == null || languageCodeMap == null) {
            return;
        }
        SharedPreferences.Editor edit = (preferences).edit();
        String str3 = codeToSimpleName.get(str2);
        String str4 = languageCodeMap.get(str2);
        if (isFinishing() || currentActivity == null) {
            return;
        }
        // The same-language check runs before the null check of the code.
        if (ActivityRegistry.sameLanguage(str4, language2Code)) {
            com.google.android.gms.internal.measurement.v5_2.v(this, R.string.sameLanguages, (instance));
            return;
        }
        if (str4 == null) {
            return;
        }
        if (str4.equals(language1Code)) {
            return;
        }
        // Clearing engineReady lets updateTtsOfflineUi re-check the new source. A region-only
        // change sets it back to true at the end.
        this.engineReady = false;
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
        String replace = (language1Code).replace("-", "_").toLowerCase(Locale.ENGLISH);
        int identifier = getResources().getIdentifier(replace, "drawable", getPackageName());
        if (replace.equals("cmn_hant_tw")) {
            identifier = getResources().getIdentifier("cmn_hant_tw_origin", "drawable", getPackageName());
        }
        Drawable drawable = getResources().getDrawable(identifier);
        View view = this.countryIconLang1;
        if (view != null) {
            view.setBackground(drawable);
        }
        View view2 = this.cancelImage;
        if (view2 != null) {
            view2.setBackground(drawable);
        }
        edit.putString("LANGUAGE1", language1Code);
        edit.apply();
        // The speak button greys only when neither language supports offline recognition.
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
        TextView textView2 = (sourceLanguageLabel);
        if (textView2 != null) {
            textView2.setText(str3);
        }
        // Example: ko-KR to ko-KP compares "ko" with "ko", so only engineReady is restored. ko-KR
        // to ja-JP compares "ko" with "ja" and refreshes every row below.
        String str7 = str5;
        int indexOf = str7.indexOf("-");
        String substring = indexOf > 0 ? str7.substring(0, indexOf) : str7;
        int indexOf2 = str4.indexOf("-");
        String str8 = substring;
        int i = 0;
        String substring2 = indexOf2 > 0 ? str4.substring(0, indexOf2) : str4;
        isPermissionGranted = ActivityRegistry.sameLanguage((language1Code), (language2Code));
        String str9 = substring2;
        if (!str9.equals(str8)) {
            String obj = inputEditText.getText().toString();
            if (this.detectionMode.equals("lang1")) {
                ((TextView) (inputEditText)).setHint(str3);
                ((TextView) (inputEditText)).setTextSize(2, 18.0f);
            }
            if (this.detectionMode.equals("automatic")) {
                ((TextView) (inputEditText)).setHint(getResources().getString(R.string.languageAutoRecognitionTitle, new Object[]{sourceLanguageLabel.getText().toString(), destLanguageLabel.getText().toString()}));
                if (((TextView) (inputEditText)).getText().toString().equals("")) {
                    ((TextView) (inputEditText)).setTextSize(2, 14.0f);
                }
            }
            // The typed text is cleared when nothing was recognised yet or the last recognised
            // language was the old source.
            if (this.lastRecognizedLanguage == null || this.lastRecognizedLanguage.equals(str7)) {
                ((TextView) (inputEditText)).setText("");
            }
            // Every home-screen widget of CatSelectWidgetProvider is redrawn with the new pair.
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
            this.lang1DownloadProgress.setVisibility(View.GONE);
            this.lang1DownloadIcon.setVisibility(View.VISIBLE);
            confidenceText.setText(codeToSimpleName.get(findKeyByValue(languageCodeMap, language1Code)));
            ArrayList downloadingLanguages = TranslateManager.getDownloadingLanguages();
            if (downloadingLanguages != null && downloadingLanguages.size() > 0 && downloadingLanguages.contains(language1Code)) {
                this.lang1DownloadProgress.setVisibility(View.VISIBLE);
                this.lang1DownloadIcon.setVisibility(View.GONE);
            }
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
                // A source whose model is not on the device unchecks the drawer's offline switch.
                if (!z2) {
                    this.offlineModeSwitch.setChecked(false);
                }
            } else {
                this.lang1DownloadIcon.setImageResource(R.drawable.ic_translate_disabled_white_24dp);
            }
            if (TranslateManager.isSupported(language1Code) && TranslateManager.isSupported(language2Code)) {
                updateOfflineModeUi(true);
            } else {
                updateOfflineModeUi(false);
            }
            if ((offlineSpeechManager) != null) {
                this.lang1ModelProgress.setVisibility(View.GONE);
                this.emojiImage.setVisibility(View.VISIBLE);
                this.isConsentShown = false;
                if (OfflineLanguageManager.isLanguageSupported(language1Code)) {
                    SpeechRecognizerOffline$OfflineLanguageContent languageContent = OfflineLanguageManager.getLanguageContent(language1Code);
                    if (languageContent.isModelDownloadingNow) {
                        // A running download gets this activity's languageModel as its callback.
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
                            this.offlineSpeechManager.startDownload(language1Code, language2Code, this.helpDialog);
                            this.emojiImage.setImageResource(R.drawable.ic_delete_white_24dp);
                        }
                    } else {
                        this.emojiImage.setImageResource(R.drawable.ic_file_download_white_24dp);
                        this.offlineModeSwitch.setChecked(false);
                    }
                } else {
                    // A source without offline recognition closes the manager's source model.
                    // Offline mode stays on only if the target still supports it.
                    OfflineLanguageManager lanMan3 = (offlineSpeechManager);
                    if ((lanMan3.sourceModel) != null) {
                        (lanMan3.sourceModel).close();
                        lanMan3.sourceModel = null;
                    }
                    lanMan3.sourceLanguageContent = null;
                    if (!OfflineLanguageManager.isLanguageSupported(language2Code)) {
                        this.offlineModeSwitch.setChecked(false);
                    }
                    this.emojiImage.setImageResource(R.drawable.speak_off);
                }
            }
            if ((ocrCallback) != null && (ocrListener) != null) {
                this.lang1OcrProgress.setVisibility(View.GONE);
                this.cameraImage.setVisibility(View.VISIBLE);
                if (BatchTranslator.isLanguageInstalled((language1Code))) {
                    TextTesseractOCRRecognizerWrapper$OfflineLanguageContent findContentByLanguage = BatchTranslator.findContentByLanguage((language1Code));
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
            // Runs after engineReady was cleared above, so the new source's voice model is
            // checked.
            updateTtsOfflineUi(false);
        } else {
            // Only the region variant changed; the base language stays the same
            this.engineReady = true;
        }
    }

    /**
     * Mirror of setSourceLanguage for the target: it uses engineBusy instead of engineReady, the
     * language 2 views, LANGUAGE2 and the manager's target model. The engine check sets only
     * lang2TtsIcon, and the speak icon is closeImage.
     */
    public final void setTargetLanguage(String str, boolean z) {
        String str2 = str;
        if (str2 == null || (language2Code) == null || codeToSimpleName == null || preferences == null || languageCodeMap == null) {
            return;
        }
        SharedPreferences.Editor edit = (preferences).edit();
        String str3 = codeToSimpleName.get(str2);
        String str4 = languageCodeMap.get(str2);
        if (isFinishing() || currentActivity == null) {
            return;
        }
        if (ActivityRegistry.sameLanguage((language1Code), str4)) {
            com.google.android.gms.internal.measurement.v5_2.v(this, R.string.sameLanguages, (instance));
            return;
        }
        if (str4 == null) {
            return;
        }
        if (str4.equals(language2Code)) {
            return;
        }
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
        // closeImage shows whether the target can be recognised offline.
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
        // The speak button greys only when both languages lack offline recognition.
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
        isPermissionGranted = ActivityRegistry.sameLanguage((language1Code), (language2Code));
        String str9 = substring2;
        // As in the source setter, only a change of the base language refreshes the rows below.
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
            this.lang2DownloadIcon.setVisibility(View.VISIBLE);
            this.lang2StatusText.setText(codeToSimpleName.get(findKeyByValue(languageCodeMap, language2Code)));
            ArrayList downloadingLanguages = TranslateManager.getDownloadingLanguages();
            if (downloadingLanguages != null && downloadingLanguages.size() > 0 && downloadingLanguages.contains(language2Code)) {
                this.lang2DownloadProgress.setVisibility(View.VISIBLE);
                this.lang2DownloadIcon.setVisibility(View.GONE);
            }
            if (TranslateManager.isSupported(language2Code)) {
                String mapLanguage = TranslateManager.mapLanguage(language2Code);
                ArrayList languages = TranslateManager.getLanguages(false);
                this.lang2DownloadIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
                boolean z2 = false;
                if (languages != null) {
                    Iterator it = languages.iterator();
                    while (it.hasNext()) {
                        if (((LanguageItem) it.next()).code.equals(mapLanguage)) {
                            this.lang2DownloadIcon.setImageResource(R.drawable.ic_delete_white_24dp);
                            z2 = true;
                        }
                    }
                }
                // A target whose model is not on the device unchecks the drawer's offline switch.
                if (!z2) {
                    this.offlineModeSwitch.setChecked(false);
                }
            } else {
                this.lang2DownloadIcon.setImageResource(R.drawable.ic_translate_disabled_white_24dp);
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
                if (OfflineLanguageManager.isLanguageSupported(language2Code)) {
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
                            // As in the source setter, z starts the pair's package work and shows
                            // the shared init spinner lang1PackageProgress.
                            this.lang1PackageProgress.setVisibility(View.VISIBLE);
                            this.offlineSpeechManager.startDownload(language1Code, language2Code, this.helpDialog);
                            this.lang2ModelIcon.setImageResource(R.drawable.ic_delete_white_24dp);
                        }
                    } else {
                        this.lang2ModelIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
                        this.offlineModeSwitch.setChecked(false);
                    }
                } else {
                    // A target without offline recognition closes the manager's target model.
                    // Offline mode stays on only if the source still supports it.
                    OfflineLanguageManager lanMan3 = (offlineSpeechManager);
                    if ((lanMan3.targetModel) != null) {
                        (lanMan3.targetModel).close();
                        lanMan3.targetModel = null;
                    }
                    lanMan3.targetLanguageContent = null;
                    if (!OfflineLanguageManager.isLanguageSupported((language1Code))) {
                        this.offlineModeSwitch.setChecked(false);
                    }
                    this.lang2ModelIcon.setImageResource(R.drawable.speak_off);
                }
            }
            if ((ocrCallback) != null && (ocrListener) != null) {
                this.lang2OcrProgress.setVisibility(View.GONE);
                this.destFlagImage.setVisibility(View.VISIBLE);
                if (BatchTranslator.isLanguageInstalled((language2Code))) {
                    TextTesseractOCRRecognizerWrapper$OfflineLanguageContent findContentByLanguage = BatchTranslator.findContentByLanguage((language2Code));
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
            // Runs after engineBusy was cleared above, so the new target's voice model is checked.
            updateTtsOfflineUi(false);
        } else {
            // Only the region variant changed; the base language stays the same
            this.engineBusy = true;
        }
    }
    /**
     * Static, so it outlives the activity. onStart and onActivityResult attach the current
     * activity to it, and onDestroy detaches it with null.
     */
    public static StartupLoadTask backgroundTask;
    public static PlaybackController ttsEngineManager;
    /**
     * Storage state from refreshPermissionState: true from Android 10 or with
     * WRITE_EXTERNAL_STORAGE. While false, onCreate opens the permission screen and request 778
     * skips the external directories.
     */
    public static boolean isSpeechEngineAvailable = true;
    /**
     * The offline description in the drawer header. updateOfflineModeUi keeps it in step with
     * keyboardHintText.
     */
    public TextView errorText2;
    public File outputFile = null;
    public volatile boolean licenseVerified = false;
    public int offlineSpeechLimit = 25;
    /**
     * Turned off on low memory and when the warning screen (request 781) is cancelled. Request 782
     * then marks the license verified only while it is on.
     */
    public boolean isAutoPlay = true;
    /**
     * True while AcceptPhraseActivity is open. It keeps onPause from unchecking the speak button.
     */
    public boolean isWaitingForAccept = false;
    public boolean isDownloadPending = false;
    /**
     * Set true in onCreate. It gates starting the startup load and the one-time congratulation
     * dialog.
     */
    public boolean fetchEnabled = true;
    /**
     * Lets request 780 scroll the chooser (SelleRiaTask 4) when it is already open.
     */
    public boolean isHelpShown = false;
    /**
     * Makes onResume post SelleRiaTask 2 after 500 ms, then clears itself.
     */
    public boolean isRateShown = false;

    /**
     * true enables both offline switches and the options panel and shows the supported
     * description. false shows the unsupported description, unchecks and disables the drawer
     * switch, and disables the rest. Each view is skipped while null, so it also works before
     * binding.
     */
    public final void updateOfflineModeUi(boolean modeChecked) {
        if (modeChecked) {
            if (keyboardHintText != null) {
                keyboardHintText.setText(getResources().getString(R.string.enableOfflineModeDescription));
            }
            if (errorText2 != null) {
                errorText2.setText(getResources().getString(R.string.enableOfflineModeDescription));
            }
            if (autoDetectSwitch != null) {
                autoDetectSwitch.setEnabled(true);
            }
            if (offlineModeSwitch != null) {
                offlineModeSwitch.setEnabled(true);
            }
            if (offlineOptionsPanel != null) {
                offlineOptionsPanel.setEnabled(true);
            }
        } else {
            if (keyboardHintText != null) {
                keyboardHintText.setText(getResources().getString(R.string.enableOfflineModeNotSupportDescription));
            }
            if (errorText2 != null) {
                errorText2.setText(getResources().getString(R.string.enableOfflineModeNotSupportDescription));
            }
            if (autoDetectSwitch != null) {
                autoDetectSwitch.setEnabled(false);
            }
            if (offlineModeSwitch != null) {
                offlineModeSwitch.setChecked(false);
                offlineModeSwitch.setEnabled(false);
            }
            if (offlineOptionsPanel != null) {
                offlineOptionsPanel.setEnabled(false);
            }
        }
    }

    /**
     * Opens a chooser to share the app. The body is converted from HTML to plain text first.
     */
    public final void shareApp() {
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("text/plain");
        String shareSubText = getResources().getString(R.string.sharedSubject);
        String shareBodyText = getResources().getString(R.string.sharedBody);
        myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
        myIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareBodyText).toString());
        startActivity(Intent.createChooser(myIntent, getResources().getString(R.string.shareTitle)));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean processDone = false;
        //Returned from photo translate
        if (requestCode == 788) {
            if (preferences != null) {
                photoTranslateLimit = preferences.getInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25);
            }
            if (counterText != null) {
                counterText.setText(String.valueOf(photoTranslateLimit));
            }

            boolean isReturn;
            // When OK and the screen has resumed before, SelleRiaTask 3 runs after 500 ms.
            // Otherwise isRateShown defers SelleRiaTask 2 to onResume.
            if (resultCode == RESULT_OK) {
                if (firstRun == false) {
                    if (handler != null) {
                        handler.postDelayed(new SelleRiaTask(this, 3), 500);
                    }
                } else {
                    isRateShown = true;
                }
                isReturn = false;
            } else {
                isReturn = true;
            }

            // A cancelled return without the ad-free flag shows an ad when randomChance(10)
            // returns 1: an interstitial when photo limits are lifted, otherwise a rewarded ad
            // with ActivityCallbackHub 12.
            if (isReturn && !adsDisabled) {
                final ActivityCallbackHub activityCallbackHub = new ActivityCallbackHub(this, 12);
                if (ActivityRegistry.randomChance(10) == 1) {
                    if (adsHiddenSide) {
                        ActivityRegistry.showInterstitialAd(instance);
                    } else {
                        ActivityRegistry.showRewardedAdWithCallback(instance, activityCallbackHub);
                    }
                }
            }
        }
        //Returned with a phrase
        else if (requestCode == 787) {

            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (historyAdapter != null && audioChunks != null) {
                        // The sat.* extras build a new history item. It is inserted at index 0,
                        // newest first, saved to the database and the list redrawn.
                        PhraseInfClass phraseInfClass = new PhraseInfClass(data.getStringExtra(
                                "sat.SOURCE_LANG_TEXT_KEY"),
                                data.getStringExtra("sat.SOURCE_LANG_KEY"),
                                data.getStringExtra(
                                        "sat.DEST_LANG_TEXT_KEY"),
                                data.getStringExtra("sat.DEST_LANG_KEY"));
                        PhraseItem itemStateHistory = new PhraseItem(SelleRiaActivity.currentActivity, phraseInfClass);
                        audioChunks.add(0, itemStateHistory);
                        //save history with viewholder
                        saveHistoryEntry(itemStateHistory);
                        historyAdapter.notifyDataSetChanged();
                        postDelayedUiUpdate();

                    }

                    processDone = true;
                }
            } else if (data != null) {
                // On other results the photo screen may still report that a photo was processed.
                processDone = data.getBooleanExtra(
                        "sat.IS_PHOTO_PROCESSED_KEY", false);
            }

            if (preferences != null) {
                photoTranslateLimit = preferences.getInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25);
            }
            if (counterText != null) {
                counterText.setText(String.valueOf(photoTranslateLimit));
            }

            // A processed photo uses one translation unless photo limits are lifted. Example: 25
            // stored becomes 24, shown and saved under LAST_SAVED_PHOTO_TRANSLATE_USAGE.
            if (processDone && !adsHiddenSide) {
                photoTranslateLimit--;
                counterText.setText(String.valueOf(photoTranslateLimit));
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(
                            "LAST_SAVED_PHOTO_TRANSLATE_USAGE",
                            photoTranslateLimit);
                    editor.apply();
                }
            }

            if (!adsDisabled) {

                if (processDone) {
                    ActivityRegistry.showInterstitialAd(instance);
                } else {
                    // Math.random() * 101 truncated gives 0 to 100. Values below 25 are 25 of the
                    // 101, about one return in four.
                    int randomValue = (int) (Math.random() * 101) + 0; // rand val between 0 and 100
                    if (randomValue < 25)
                        ActivityRegistry.showInterstitialAd(instance);
                }
            }
        }

        // Privacy policy accepted: the shared startup load starts, or the existing task is
        // reattached. Refused (RESULT_CANCELED) closes the screen.
        if (requestCode == 786) {
            if (resultCode == RESULT_OK) {

                if (fetchEnabled) {
                    if (backgroundTask == null) {
                        backgroundTask = new StartupLoadTask();
                        backgroundTask.attachActivity(this);
                        backgroundTask.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        backgroundTask.attachActivity(this);
                    }
                }

            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }

        // The permission screen closes the app on any result other than OK.
        if (requestCode == 789) {
            if (resultCode == RESULT_OK) {

                if (fetchEnabled) {
                    if (backgroundTask == null) {
                        backgroundTask = new StartupLoadTask();
                        backgroundTask.attachActivity(this);
                        backgroundTask.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        backgroundTask.attachActivity(this);
                    }
                }

            } else {
                finish();
            }
        }

        //Returned from the offline limit page
        if (requestCode == 785) {

            // The limit screen may have changed the counters, so all three are reread and shown.
            offlineSpeechLimit = preferences.getInt(
                    "LAST_SAVED_OFFLINE_SPEECHREC_USAGE", 25);
            offlineTranslationLimit = preferences.getInt(
                    "LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 25);
            historyText.setText(String.valueOf(offlineTranslationLimit));

            photoTranslateLimit = preferences.getInt(
                    "LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25);
            counterText.setText(String.valueOf(photoTranslateLimit));

            if (resultCode == RESULT_OK && data != null) {
                int resultCode2 = data.getIntExtra(
                        "OfflineLimitActivityResultCode", -1);
                // Result 0 buys the removal of a limit (types 0 and 1 share one SKU, 2 is for
                // photos), 1 opens the store page, and 2 opens the subscriptions screen.
                if (resultCode2 == 0) { //REMOVE LIMITATIONS
                    int requestedType = data.getIntExtra(
                            "OfflineLimitActivityRequestedType", -1);
                    if (requestedType == 0 || requestedType
                            == 1) { //REMOVE limitations for both offline speech and translation enabled
                        IapHelper.getInstance(this).launchInAppPurchase(this, "disableallofflinelimitsku");
                    } else if (requestedType == 2) {
                        IapHelper.getInstance(this)
                                .launchInAppPurchase(this, "disablephototranslationlimitsku");
                    }
                } else if (resultCode2 == 1) { //OPEN PLAY STORE
                    String appPackageName
                            = getResources().getString(R.string.googlePlayAppName);
                    try {
                        Uri uri = Uri.parse("market://details?id="
                                + appPackageName);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google"
                                        + ".com/store/apps/details?id=" + appPackageName)));
                    }
                } else if (resultCode2 == 2) { //OPEN SUBSCRIPTIONS ACTIVITY
                    startActivity(new Intent(currentActivity, SubscriptionsActivity.class));

                }
            }

            // applyAutoOrientation is called once the limit screen is gone.
            ActivityRegistry.applyAutoOrientation(instance);
        }

        //Returned from the license check
        if (RESULT_OK == resultCode && requestCode == 782) {
            // OK with data stores the license as checked. OK without data writes an expired stamp
            // and opens LicenseCheckActivity under 777. A cancel writes the stamp and finishes.
            if (data != null) {
                isDownloadPending = false;
                licenseChecked = true;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("LICENSE_ALREADY_CHECKED", licenseChecked);
                editor.apply();
                if (isAutoPlay && !licenseVerified) {
                    licenseVerified = true;
                }
            } else {
                // The stamp is now minus expiresIn. Example: expiresIn 1000 gives now − 1000, so
                // at the next onCreate more than 1000 ms have already passed and the check is due
                // again.
                writeExpiryStamp();
                isDownloadPending = true;
                Context context = getApplicationContext();
                final Intent intent = new Intent(context, LicenseCheckActivity.class);
                startActivityForResult(intent, 777);
            }
        } else if (RESULT_CANCELED == resultCode && requestCode == 782) {
            writeExpiryStamp();
            finish();
        }

        //Returned from the second license check
        if (RESULT_OK == resultCode && requestCode == 777) {
            if (data != null) {
                isDownloadPending = false;
            } else {
                writeExpiryStamp();
                finish();
            }
        } else if (RESULT_CANCELED == resultCode && requestCode == 777) {
            writeExpiryStamp();
            finish();
        }

        if (RESULT_CANCELED == resultCode && requestCode == 781) {
            isAutoPlay = false;
        }

        //Clear the saved list and the saved audio files
        if (RESULT_OK == resultCode && requestCode == 778) {
            String existMessage;
            if (isSpeechEngineAvailable) {
                existMessage = ActivityRegistry.getStorageState();
                if (Environment.MEDIA_MOUNTED.equals(existMessage)) {
                    File fileForList = null;
                    File externalDir = this.getExternalFilesDir(null);
                    if (externalDir != null) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(externalDir.getAbsolutePath());
                        String separator = File.separator;
                        FileUtils.appendAll(builder, separator, "tempSpeakAndTranslate", separator, "TempForPro");
                        String currentItemListPath = FileUtils.concat(builder, separator, "currentItemList.dat");
                        fileForList = new File(currentItemListPath);
                    }

                    File fileForListEmulatedSD = null;
                    File externalDirEmulated = this.getExternalFilesDir(null);
                    if (externalDirEmulated != null) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(externalDirEmulated.getAbsolutePath());
                        String separator = File.separator;
                        FileUtils.appendAll(builder, separator, "tempSpeakAndTranslate", separator, "TempForPro");
                        String currentItemListPath = FileUtils.concat(builder, separator, "currentItemList.dat");
                        fileForListEmulatedSD = new File(currentItemListPath);
                    }

                    if (fileForList != null && fileForList.exists()) {
                        fileForList.delete();
                    }

                    if (fileForListEmulatedSD != null && fileForListEmulatedSD.exists()) {
                        fileForListEmulatedSD.delete();
                    }
                }
            } else {
                existMessage = Environment.MEDIA_UNMOUNTED;
            }

            // Audio files of every item are deleted before the list is cleared.
            if (audioChunks != null) {
                for (int i = 0; i < audioChunks.size(); i++) {
                    // Every element of audioChunks must be a PhraseItem, or this cast throws
                    // ClassCastException.
                    PhraseItem itemState = (PhraseItem) audioChunks.get(i);
                    itemState.deleteAudioFiles();
                }
            }
            audioChunks.clear();
            // The stored rows go too, so the history stays empty at the next start.
            if (adRequestHelper != null) {
                synchronized (adRequestHelper) {
                    SQLiteDatabase historyDb = adRequestHelper.getWritableDatabase();
                    if (historyDb != null) {
                        historyDb.delete("localHistoryListTable", null, null);
                    }
                }
            }
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }

            // Saved voice files in external storage are cleared only when the media is mounted
            // writable. Read-only or absent media skip this step.
            if (isSpeechEngineAvailable) {
                boolean mediaAvailable;
                boolean mediaReadOnly;
                if (Environment.MEDIA_MOUNTED.equals(existMessage)) {
                    mediaAvailable = true;
                    mediaReadOnly = false;
                } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(
                        existMessage)) {
                    mediaAvailable = true;
                    mediaReadOnly = true;
                } else {
                    mediaAvailable = false;
                    mediaReadOnly = true;
                }
                if (mediaAvailable && !mediaReadOnly) {
                    File externalDir = this.getExternalFilesDir(null);
                    if (externalDir != null) {
                        StringBuilder builder = new StringBuilder().append(externalDir.getAbsolutePath());
                        String separator = File.separator;
                        String dirPath = com.google.android.gms.internal.measurement.v5_2.e(builder, separator,
                                "tempSpeakAndTranslate", separator, "SavedTTSAudioFilesPro");
                        clearDirectory(audioFile = new File(dirPath));
                    }

                    File externalDirEmulated = this.getExternalFilesDir(null);
                    if (externalDirEmulated != null) {
                        StringBuilder builder = new StringBuilder().append(externalDirEmulated.getAbsolutePath());
                        String separator = File.separator;
                        String dirPath = com.google.android.gms.internal.measurement.v5_2.e(builder, separator,
                                "tempSpeakAndTranslate", separator, "SavedTTSAudioFilesPro");
                        clearDirectory(new File(dirPath));
                    }
                }
            }

            //Delete all files in saved TTS audio files dir
            File tempDir = this.getDir("tempSpeakAndTranslate", Context
                    .MODE_PRIVATE);
            // The internal directory is created if missing, then emptied.
            outputFile = new File(tempDir,
                    "SavedTTSAudioFilesFree" + File.separator);
            if (!outputFile.exists()) {
                outputFile.mkdirs();
            }
            clearDirectory(outputFile);
        }

        //Returned with a bundle to pass on as a message
        if (RESULT_OK == resultCode && requestCode == 779) {
            isWaitingForAccept = false;

            // The bundle from AcceptPhraseActivity goes to alertDialog as what 1, as
            // openAcceptPhrase does without confirmation. A cancel instead unchecks the speak
            // button.
            Bundle bundle = data.getBundleExtra("RETURNED_BUNDLE");
            Message message = new Message();
            message.obj = currentActivity;
            message.what = 1;
            message.setData(bundle);
            alertDialog.sendMessage(message);
        } else if (RESULT_CANCELED == resultCode && requestCode == 779) {
            isWaitingForAccept = false;
            lang2TtsToggle.setChecked(false);
        }

        //Returned from the TTS engine page, possibly with a download request
        if (requestCode == 780) {
            String langCode;
            boolean isNotDownloadRequest;
            // The download language is read inside the condition. An OK result that is not a
            // download request counts as a plain return for the ad chance below.
            if (RESULT_OK == resultCode && data != null
                    && data.getBooleanExtra("IS_REQUEST_TTS_DOWNLOADING", false)
                    && (langCode = data.getStringExtra("REQUESTED_LANGCODE_TO_DOWNLOAD")) != null
                    && !langCode.equals("")) {

                PlaybackController ttsEngineManager = SelleRiaActivity.ttsEngineManager;
                //If tts engine is set to Huawei handle downloading from here
                if (ttsEngineManager != null && downloadListener != null
                        && ttsEngineManager.huaweiEngineAccepts(langCode)) {

                    // The language chooser is opened first. If it is already open and isHelpShown
                    // is set, it is scrolled instead.
                    if (!(downloadToggle.isChecked())) {
                        isHelpShown = true;
                        downloadToggle.setChecked(true);
                    } else if (isHelpShown) {
                        scrollView.post(new SelleRiaTask(this, 4));
                    }

                    if (langCode.equals(language1Code)) {
                        destProgress.setVisibility(View.VISIBLE);
                        firstLangIcon.setVisibility(View.GONE);
                    } else if (langCode.equals(language2Code)) {
                        language2TtsProgress.setVisibility(View.VISIBLE);
                        language2TtsImage.setVisibility(View.GONE);
                    }
                    // The spinner of the matching row shows while the Huawei model downloads with
                    // the app key and downloadListener.
                    SelleRiaActivity.ttsEngineManager.downloadModel(langCode,
                            getResources().getString(R.string.huawei_api_key), downloadListener);
                } else if (isVoiceInput) {
                    PlaybackController ttsEngineManager2 = SelleRiaActivity.ttsEngineManager;
                    // For other engines, an available language (1) opens the system voice data
                    // installer if one resolves.
                    if (ttsEngineManager2 != null && ttsEngineManager2.checkAvailability(langCode) == 1) {
                        //Ask the device to install the missing voice data
                        Intent installIntent = new Intent();
                        installIntent
                                .setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                        if (getPackageManager().resolveActivity(installIntent, 65536) != null) {
                            startActivity(installIntent);
                        }
                    }
                }
                isNotDownloadRequest = false;
            } else {
                isNotDownloadRequest = true;
            }

            // About one plain return in four shows an interstitial, unless ads are disabled.
            int randomValue = (int) (Math.random() * 101) + 0; // rand val between 0 and 100
            if (isNotDownloadRequest && !adsDisabled && randomValue < 25) {
                ActivityRegistry.showInterstitialAd(SelleRiaActivity.instance);
            }
        }
    }

    @Override
    public final void onBackPressed() {

        DrawerLayout navDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // If the navigation drawer is open then close it.
        if (navDrawer.isDrawerOpen(GravityCompat.START)) {
            navDrawer.closeDrawers();
        } else {
            if (downloadToggle != null && downloadToggle.isChecked()) {
                downloadToggle.setChecked(false);
                return;
            }

            if (alertDialog != null) {

                // The rate dialog needs: not rated, not declined, not yet shown here, resumed,
                // alive, prompting allowed, and backPressCount a multiple of 5. Example: the 10th
                // start qualifies, and the 11th gets the exit dialog.
                if (!isSaveEnabled && !isSaving && !isHistoryOpen && !firstRun &&
                        !isFinishing() && !isDestroyed() && !exitPromptDisabled && backPressCount % 5 == 0) {

                    isHistoryOpen = true;
                    ActivityRegistry.applyScreenOrientation(this);
                    TranslateRateDialog rateFragment_dialog = new TranslateRateDialog(this);
                    rateFragment_dialog.setArguments(new Bundle());
                    rateFragment_dialog.setCancelable(false);
                    ActivityCallbackHub activityCallbackHub = new ActivityCallbackHub(this, 13);
                    rateFragment_dialog.dismissListener = activityCallbackHub;
                    rateFragment_dialog.show(getSupportFragmentManager(), "RateFragmentDialog");
                } else {

                    ActivityRegistry.applyScreenOrientation(instance);
                    ExitDialogFragment exitFragment_dialog = new ExitDialogFragment(0);
                    exitFragment_dialog.setArguments(new Bundle());
                    exitFragment_dialog.setCancelable(false);
                    ActivityCallbackHub activityCallbackHub = new ActivityCallbackHub(this, 14);
                    exitFragment_dialog.listener = activityCallbackHub;
                    exitFragment_dialog.show(getSupportFragmentManager(), "ExitFragmentDialog");
                }

            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (displayMode != newConfig.orientation) {
            displayMode = newConfig.orientation;
            final AdManager adManager = AdManager.getInstance(this, false);
            if (adManager != null) {

                //Recreate the banner for the new orientation
                if (adManager.adSource == GlobalAdLoaderClass$AdSource.AdMob && adManager.admobAdHolder != null) {
                    if (adManager.admobAdHolder.getParent() != null) {
                        ((ViewGroup) adManager.admobAdHolder.getParent()).removeView(adManager.admobAdHolder);
                    }
                    adManager.admobAdHolder.a();
                    adManager.admobAdHolder = null;
                    if (adManager.pendingRequest != null)
                        adManager.pendingRequest.showAdGroup(null);
                } else if (adManager.adSource == GlobalAdLoaderClass$AdSource.Yandex && adManager.bannerView != null) {
                    if (adManager.bannerView.getParent() != null) {
                        ((ViewGroup) adManager.bannerView.getParent()).removeView(adManager.bannerView);
                    }
                    adManager.bannerView.destroy();
                    adManager.bannerView = null;
                    if (adManager.pendingRequest != null)
                        adManager.pendingRequest.showAdGroup(null);
                }
                if (adManager.delayedHandler == null) {
                    adManager.delayedHandler = new Handler(Looper.getMainLooper());
                }
                adManager.delayedHandler.removeCallbacksAndMessages(null);
                adManager.delayedHandler.postDelayed(new BannerAdLoaderRunnable(adManager), 1000);
            }
        }
    }
    /**
     * RECORD_AUDIO state, set in onCreate and onStart and by request 100. While false, onCreate
     * opens the permission screen.
     */
    public static boolean isMicrophoneReady = false;
    /**
     * TTSSupportedLanguageArray, sorted in onCreate.
     */
    public static String[] onlineLanguageCodes = null;
    /**
     * VoiceSupportedLanguageArray, sorted in onCreate so that isOfflineLanguage can binary-search
     * it.
     */
    public static String[] offlineLanguageCodes2 = null;
    public FrameLayout serverProcessingPanel = null;
    public FrameLayout dialogContainer = null;
    /**
     * Checked when detection mode is lang1. The automatic-detection preference unchecks it.
     */
    public ToggleButton lang1Toggle = null;
    public ToggleButton destToggle = null;
    public ImageView pauseBtnImage = null;
    public ImageView clearBtnImage = null;
    public FrameLayout adMainLayout = null;
    public ImageView favBtnImage = null;
    public ImageView stopBtnImage = null;
    public RecyclerView listView = null;
    public Animation fadeAnim = null;
    public TextView swipeText = null;
    /**
     * Resources kept for drawWaveform and the level drawables, set in onCreate.
     */
    public Resources resources2 = null;
    public FirebaseAnalytics mFirebaseAnalytics = null;
    public boolean isAutoPlayFlag = false;
    public LanguagePrefReceiver localeReceiver = null;
    public SpeechRecognitionListener recognitionListener = null;
    public ActivityRequestListener voiceController = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the inflated layout.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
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
        // loadSettings below replaces this with the start count.
        backPressCount = 0;
        // instance is set first because the preference listener is registered as instance.
        instance = this;
        currentActivity = this;
        Context applicationContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.registerOnSharedPreferenceChangeListener(instance);
        setVolumeControlStream(3);
        setContentView(R.layout.main_new);
        coordinatorView = findViewById(R.id.mainParentCoordinatorView);
        LinearLayout controlPanel = findViewById(R.id.controlPanelView);
        getWindow().addFlags(128);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // FavoriteActivity's session counter starts over with each new main screen.
        FavoriteActivity.sessionCount = 0;

        setSupportActionBar((MaterialToolbar)findViewById(R.id.toolbar));

        DrawerLayout mainDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mainDrawerLayout, (MaterialToolbar) findViewById(R.id.toolbar),
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Register the toggle as a drawer listener
        mainDrawerLayout.addDrawerListener(toggle);
        // Sync the drawer indicator with the current state of the start drawer
        toggle.syncState();
        getSupportActionBar().setTitle(getResources().getString(R.string.program_activity_title));

        // The drawer header holds the offline switch and its description. Without a header both
        // stay null.
        NavigationView mainNavigationView = (NavigationView) findViewById(R.id.nav_view);
        if (mainNavigationView.getHeaderCount() > 0) {
            View mainDrawerHeaderView = mainNavigationView.getHeaderView(0);
            offlineModeSwitch = mainDrawerHeaderView.findViewById(R.id.nav_enableOfflineModeSwitch);
            errorText2 = mainDrawerHeaderView.findViewById(R.id.nav_offlineModeDescriptionTitle);
        }
        mainNavigationView.setNavigationItemSelectedListener(new ActivityCallbackHub(this, 8));
        isFavoritesLoaded = preferences.getBoolean("IS_TOTAL_FREE_ENABLED_OPTION", false);
        Menu menu = mainNavigationView.getMenu();
        if (menu != null) {
            menu.findItem(R.id.nav_offlinespeechrec).setVisible(false);
            menu.findItem(R.id.nav_offlinetranslation).setVisible(false);
            // An activity for the voice data install action decides whether the offline voice menu
            // entry stays visible.
            Intent intent = new Intent();
            intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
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
        // With the total-free option the purchase and subscription entries are hidden.
        if (isFavoritesLoaded && menu != null) {
            menu.findItem(R.id.nav_inapppurchase).setVisible(false);
            menu.findItem(R.id.nav_subscriptions).setVisible(false);
        }
        AppBarLayout mainAppBar = findViewById(R.id.appbar_main_activity);
        FrameLayout startAdBackground = findViewById(R.id.startAdBackgroundView);
        LinearLayout mainViewContent = findViewById(R.id.mainViewContent);
        // The start-ad background is hidden but keeps its layout space, while the content and app
        // bar are shown.
        startAdBackground.setVisibility(View.INVISIBLE);
        mainViewContent.setVisibility(View.VISIBLE);
        mainAppBar.setVisibility(View.VISIBLE);

        // The database helper is static and made once per process. getWritableDatabase is called
        // once under its monitor before any other use.
        if (adRequestHelper == null) {
            adRequestHelper = new xc0(getApplicationContext(), "ListsDB", 2);
        }
        synchronized (adRequestHelper) {
            adRequestHelper.getWritableDatabase();
        }
        loadSettings();

        setupModeButton();

        loadLanguageLists();
        // Must be sorted here for isOfflineLanguage's binary search.
        offlineLanguageCodes2 = getResources().getStringArray(R.array.VoiceSupportedLanguageArray);
        Arrays.sort(offlineLanguageCodes2);
        onlineLanguageCodes = getResources().getStringArray(R.array.TTSSupportedLanguageArray);
        Arrays.sort(onlineLanguageCodes);

        // Timestamp stored in the license check file; -1 when it cannot be read
        long expiryTime = -1;
        // The stamp is read only from mounted external storage. The directory is created here, and
        // saveTimestamp relies on that.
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

        // Without LICENSE_ALREADY_CHECKED: a missing stamp (−1) writes a new one, and if that
        // fails the flag is stored false. A stamp older than expiresIn ms is renewed and the flag
        // stored false.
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

        // One bundle at index 0, which loadClientId reads with currentBundleIndex 0.
        clientIdBundles = new Bundle[1];
        clientIdBundles[0] = new Bundle();
        clientIdBundles[0].putString("clientId", "YOUR_CLIENT_ID");
        loadClientId();

        adMainLayout = findViewById(R.id.adMainLayout);
        adLayout = findViewById(R.id.adLayout);
        proImage = findViewById(R.id.adProImage);
        // adManager shares the PlaybackController instance that updateLanguageViews and the
        // setters use.
        adManager = PlaybackController.getInstance(getApplicationContext(), instance);


        // isOverlayShown becomes true when some activity or service offers speech recognition.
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
        // The recognizer is created once and given the listener. An ordered broadcast then asks
        // the search app for its recognition language details, with the reply going to
        // ActivityCallbackHub 9.
        if (isOverlayShown) {
            if (speechRecognizer == null) {
                speechRecognizer = SpeechRecognizer.createSpeechRecognizer(currentActivity);
            }
            if (recognitionListener == null) {
                recognitionListener = new SpeechRecognitionListener(this);
            }
            speechRecognizer.setRecognitionListener(recognitionListener);
            localeReceiver = new LanguagePrefReceiver(new ActivityCallbackHub(this, 9));
            Intent languageIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
            languageIntent.setPackage("com.google.android.googlequicksearchbox"); 
            sendOrderedBroadcast(languageIntent, null, localeReceiver, null, -1, null, null);
        }

        // The automatic recognizer is created once with the key from resources, and
        // voiceController is added as its listener.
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

        // Needs preferences, the language codes, adManager and languageListener, all set above.
        initOfflineViews();

        speakFrame = findViewById(R.id.speakFrameLayout);
        languageSelectFrame = findViewById(R.id.SelectLanguagelinearLayout);

        lang1Toggle = findViewById(R.id.langOneCheckToggle);
        // The listener is set before the toggle is restored below, so restoring the mode goes
        // through it.
        lang1Toggle.setOnCheckedChangeListener(new OfflineSwitchListener(this, 0));
        sourceLanguageLabel = findViewById(R.id.chooseLang1Tv);
        // This depends on loadLanguageLists having filled languageCodeMap, codeToSimpleName and
        // the language codes. The code is mapped back to its key, and the key is then mapped to
        // its display name.
        sourceLanguageLabel.setText((CharSequence) codeToSimpleName.get(findKeyByValue(languageCodeMap, language1Code)));
        findViewById(R.id.chooseLang1Frame).setOnClickListener(new ActivityClickListener(this, 4));

        destToggle = findViewById(R.id.langTwoCheckToggle);
        destToggle.setOnCheckedChangeListener(new OfflineSwitchListener(this, 1));
        destLanguageLabel = findViewById(R.id.chooseLang2Tv);
        // Needs the maps from loadLanguageLists, like the source label.
        destLanguageLabel.setText((CharSequence) codeToSimpleName.get(findKeyByValue(languageCodeMap, language2Code)));
        findViewById(R.id.chooseLang2Frame).setOnClickListener(new ActivityClickListener(this, 5));

        inputEditText = findViewById(R.id.SpeakTextFieldEdit);
        inputEditText.getMaxHeight();

        // The hint names both languages, for example "English / Korean" in the string's own
        // format.
        inputEditText.setHint(getResources().getString(R.string.languageAutoRecognitionTitle, sourceLanguageLabel.getText().toString(), destLanguageLabel.getText().toString()));

        inputEditText.setMaxLines(2);
        inputEditText.setOnFocusChangeListener(new FocusExpandListener());
        inputEditText.addTextChangedListener(new InputTextWatcher(this));

        // lang1 or lang2 checks its toggle. Automatic mode sets the text size to 14 when the field
        // is empty and 18 otherwise.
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
        clearTextImage.setOnClickListener(new ActivityClickListener(this, 6));

        progressBar = findViewById(R.id.progressBar);
        bannerContainer = findViewById(R.id.translate_btn);
        bannerContainer.setOnClickListener(new ActivityClickListener(this, 7));

        pauseBtnImage = findViewById(R.id.pauseBtnImage);

        favBtnImage = findViewById(R.id.favBtnImage);
        favoriteBtn = findViewById(R.id.FavoriteBtn);
        favoriteBtn.setOnClickListener(new ActivityClickListener(this, 8));
        favoriteBtn.setOnTouchListener(new TouchButtonListener(this, 0));

        View parentLayout = findViewById(R.id.selectLangsPanel);
        scrollView = findViewById(R.id.selectLangsPanelScrollContent);
        // The chooser panel uses TopSheetBehavior, with ActivityCallbackHub receiving its
        // callbacks.
        topSheetBehavior = TopSheetBehavior.from(parentLayout);
        topSheetBehavior.callback = new ActivityCallbackHub(this);

        downloadToggle = findViewById(R.id.showLangChoose);
        downloadToggle.setOnCheckedChangeListener(new OfflineSwitchListener(this, 2));

        // The chooser button shakes once on start.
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
        clearHistoryBtn.setOnClickListener(new ActivityClickListener(this, 9));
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
        // Now that the toggles exist, setupModeButton clears isOnResume.
        setupModeButton();
        // Created here, so openAcceptPhrase and cancelPendingTasks must not run before this point.
        alertDialog = new androidx.appcompat.app.k_2(this);
        // The handlers and the recurring tasks that the listeners and callbacks post.
        mainHandler = new Handler(Looper.getMainLooper());
        backgroundHandler = new Handler(Looper.getMainLooper());
        timerHandler = new Handler(Looper.getMainLooper());
        uiHandler = new Handler(Looper.getMainLooper());
        if (messageHandler == null) {
            messageHandler = new Handler(Looper.getMainLooper());
        }
        hideMessageTask = new SelleRiaTask(this, 16);
        destDialog = new SelleRiaTask(this, 14);
        restartTask = new SelleRiaTask(this, 15);
        alertDialog2 = new SelleRiaTask(this, 12);
        confirmDialog = new SelleRiaTask(this, 11);
        errorDialog = new SelleRiaTask(this, 13);
        // The spoken-result callback posts onResultSpoken to handler: completed and error pass
        // true, stopped passes false.
        speakCallback = new TtsCallback() {
            @Override
            public boolean onCompleted() {
                handler.post(() -> onResultSpoken(true));
                return true;
            }

            @Override
            public boolean onError() {
                handler.post(() -> onResultSpoken(true));
                return true;
            }

            @Override
            public boolean onStopped() {
                handler.post(() -> onResultSpoken(false));
                return true;
            }
        };
        resources2 = getResources();
        // Error texts by index for the ERROR state.
        viewCache = createViewCache();
        pendingItems = new ArrayList<>();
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
        resultPanel = findViewById(R.id.flServerProcessing);

        // The history list is bound to audioChunks, and ActivityCallbackHub 11 is its phrase
        // recorder.
        recyclerView = findViewById(R.id.listDestLangDialog);
        recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroll());
        historyAdapter = new PhraseListAdapter(currentActivity, instance, audioChunks);
        historyAdapter.phraseRecorder = new ActivityCallbackHub(this, 11);
        recyclerView.setAdapter(historyAdapter); 
        
        RecyclerView.Adapter adapter = historyAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        
        isFavoritesLoaded = preferences.getBoolean("IS_TOTAL_FREE_ENABLED_OPTION", false);
        // Without total-free, the purchase state is loaded before deciding which ad and limit
        // views to show.
        if (!isFavoritesLoaded) {
            loadPurchaseState();

            // No purchase that removes ads: the banner area is hidden until showAd delivers one,
            // and proImage becomes visible.
            if (adHolder == null && !adsDisabled && !adsHiddenTop && !adsHiddenBottom) {
                adLayout.setVisibility(View.GONE);
                if (!(adLayout == null || proImage == null)) {
                    showAd();
                }

                proImage.setOnClickListener(new ActivityClickListener(this, 10));
                proImage.setVisibility(View.VISIBLE);
            } else {
                // With a subscription, or both offline limits lifted, the ad area goes when a
                // subscription or ad-free flag is set. Otherwise a rewarded ad is preloaded.
                if (adsHiddenTop || adsHiddenBottom || hideUsageLimit && adsAllowed) {
                    if (!(adMainLayout == null || !adsHiddenTop && !adsHiddenBottom && !adsDisabled)) {
                        adMainLayout.setVisibility(View.GONE);
                    }
                } else {
                    AdManager.getInstance(this, false).ensureRewardedLoaded();
                }
            }
            if (hideUsageLimit) {
                historyLayout.setVisibility(View.GONE);
            }

            if (adsHiddenSide) {
                photoBanner.setVisibility(View.GONE);
            }
        } else {
            // Total-free: every flag is forced on, the ad area is removed and AdManager released.
            // A congratulation dialog appears while isAppTurboDialogueShowed is false.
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
                AlertDialog.Builder appTurboDialogueBuilder = new AlertDialog.Builder(currentActivity);
                appTurboDialogueBuilder.setIcon(R.drawable.logo);
                appTurboDialogueBuilder.setMessage(getResources().getString(R.string.appTurboCongratulationMessage));
                appTurboDialogueBuilder.setPositiveButton("OK", new DialogClickListener(this, 2));
                appTurboDialogueBuilder.show();
            }
        }

        helpContainer = findViewById(R.id.resListLayout);
        actionPanel = findViewById(R.id.statusLayout);
        addItemAnimation = AnimationUtils.loadAnimation(applicationContext,R.anim.add_new_item_btn);
        addItemAnimation.setAnimationListener(new AnimationEndListener(this, 2));
        ((ImageView) findViewById(R.id.offlineTranslationUsageBuyImage)).startAnimation(addItemAnimation);
        ((ImageView) findViewById(R.id.photoTranslationUsageBuyImage)).startAnimation(addItemAnimation);

        // Below 50 MB, autoplay is turned off and the warning activity opens on top (its close
        // button cancels request 781, which keeps autoplay off). onCreate carries on to the end
        // either way.
        if (getAvailableMemoryMb() < 50L) {
            isAutoPlay = false;
            startActivityForResult(new Intent(currentActivity, LowMemoryWarningActivity.class), 781);
        } else {
            isAutoPlay = true;
        }
        // Must run before the permission check below, which reads isSpeechEngineAvailable.
        refreshPermissionState();

        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0) {
            isMicrophoneReady = true;
        }
        // backgroundTask is a static, so the load runs once per process on the thread-pool
        // executor. An activity created later only attaches itself to the existing task instead of
        // starting another load. Until the privacy policy is accepted (result 786) and the
        // microphone and storage are allowed (result 789), those screens come first, and
        // onActivityResult starts the load once they return OK.
        if (!preferences.getBoolean("IS_PRIVACY_POLICY_ACCEPTED", false)) {
            startActivityForResult(new Intent(this, PrivacyPolicyActivity.class), 786);
        } else if (!isMicrophoneReady || !isSpeechEngineAvailable) {
            startActivityForResult(new Intent(this, PermissionRequestActivity.class), 789);
        } else if (backgroundTask == null) {
            backgroundTask = new StartupLoadTask();
            backgroundTask.attachActivity(this);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            backgroundTask.attachActivity(this);
        }
        // The network state (isDownloadInProgress) comes from the shared ConnectionBus.
        ttsCallback = ConnectionBus.getInstance();
        // ToggleCallback 4 is registered with the shared bus.
        ttsCallback.register(new ToggleCallback(this, 4));
        FirebaseAuth.getInstance();
        // Records the orientation for onConfigurationChanged.
        displayMode = getResources().getConfiguration().orientation;
        state = State.IDLE;
    }
    /**
     * When set, onPause stops history playback and redraws the list.
     */
    public static volatile boolean adapterDirty;
    public boolean isTutorialShown = false;
    public Animation bounceAnim;
    /**
     * The shared ConnectionBus. onDestroy cancels its task and drops its instance.
     */
    public ConnectionBus ttsCallback = null;
    /**
     * Storage permission result from request 201. While false, onDestroy skips the external
     * directories.
     */
    public static boolean storagePermitted = true;
    /**
     * SelleRiaTask 12, posted on messageHandler. onDestroy removes it.
     */
    public SelleRiaTask alertDialog2;
    public SelleRiaTask errorDialog;
    /**
     * Set to 0, 1 or 2 for a pending limit top-up. onResume shows a "+10" snackbar and resets it
     * to −1.
     */
    public int pendingSelection = -1;
    public String selectedLanguage;
    public String targetText = null;
    public String detectedLanguage = null;
    /**
     * While true, onPause and onStop release the TTS engines and clear it.
     */
    public volatile boolean isListening = false;
    public volatile boolean isProcessing = false;
    public boolean optionsEnabled = true;
    public androidx.appcompat.app.a0_2 receiver = null;
    public boolean isRestarted = false;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.main_toolbar_menu, menu);
        saveMenuItem = menu.findItem(R.id.action_DeleteLocalHistory);

        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setOnActionExpandListener(new SearchExpandListener(this));
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.contextmenu_SearchViewQueryHint));
        searchView.setOnQueryTextListener(new ActivityCallbackHub(this, 15));
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        saveSettings(true);

        // messageHandler must exist, since it is used without a check.
        messageHandler.removeCallbacks(alertDialog2);

        // stopRecording runs before handler and timerHandler are cleared, because it uses both.
        stopRecording();

        adLayout.removeAllViews();

        if (adController != null) {
            adController.destroy();
            adController = null;
        }

        AdManager.release();

        if (SelleRiaActivity.storagePermitted) {
            String storageState = ActivityRegistry.getStorageState();
            boolean storageAvailable;
            if ("mounted".equals(storageState)) {
                storageAvailable = true;
            } else {
                "mounted_ro".equals(storageState);
                storageAvailable = false;
            }
            if (storageAvailable) {
                File externalAppFilesDirectory = getExternalFilesDir(null);
                if (externalAppFilesDirectory != null) {
                    // Construct the path to the temporary directory
                    audioFile = new File(externalAppFilesDirectory.getAbsolutePath() + File.separator + "tempSpeakAndTranslate" + File.separator + "SavedTTSAudioFilesFree");
                    // Clear all user-generated audio files from external storage
                    clearDirectory(audioFile);
                }

                File aDir = getExternalFilesDir(null);
                if( aDir != null) {
                    File aDirForFiles = new File(aDir.getAbsolutePath() + File.separator + "tempSpeakAndTranslate" + File.separator + "SavedTTSAudioFilesFree");
                    clearDirectory(aDirForFiles);
                }
            }
        }

        // Internal storage cleanup does not depend on the storage permission
        Context context = this;
        File tempDir = context.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);

        outputFile = new File(tempDir, "SavedTTSAudioFilesFree" + File.separator);

        // Create the directory first so that clearDirectory always gets an existing path
        if (!outputFile.exists()) {
            outputFile.mkdirs();
        }

        clearDirectory(outputFile);

        if (this.recognitionTask != null) {
            // Only cancel the task while it is still running
            if (this.recognitionTask.getStatus() == AsyncTaskDonovRelease$Status.RUNNING) {
                this.recognitionTask.cancel(true);
            }
        }
        this.recognitionTask = null;

        // ConnectionBus is emptied under its lock, then its static instance is dropped.
        if(ConnectionBus.instance != null){
            synchronized (ConnectionBus.instance.lock) {
                if (ConnectionBus.instance.task != null) {
                    ConnectionBus.instance.task.cancel();
                    ConnectionBus.instance.task = null;
                }

                if (ConnectionBus.instance.pendingList != null) {
                    ConnectionBus.instance.pendingList.clear();
                    ConnectionBus.instance.pendingList = null;
                }

                if (ConnectionBus.instance.handler != null) {
                    ConnectionBus.instance.handler.removeCallbacksAndMessages(null);
                    ConnectionBus.instance.handler = null;
                }
            }
            ConnectionBus.instance = null;
        }
        ttsCallback = null;

        errorDialog = null;
        restartTask = null;

        hideMessageTask = null;
        destDialog = null;

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        // Remove all callbacks from the local timer handler
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler = null;

        infoDialog = null;
        // An empty list stays assigned. A non-empty one is cleared and dropped.
        if(audioChunks != null && audioChunks.size() > 0){
            audioChunks.clear();
            audioChunks = null;
        }

        if(autoRecognitionHelper != null){
            autoRecognitionHelper.release();
            autoRecognitionHelper = null;
        }


        if(speechRecognizer != null && isOverlayShown){
            try {
                speechRecognizer.destroy();
            } catch(IllegalArgumentException e) {
                // Ignored: the recognizer may already be destroyed
            }
            speechRecognizer = null;
        }

        if (this.offlineSpeechManager != null) {
            this.offlineSpeechManager = null;
        }

        // The timeout task is cancelled and its presenter cleared under the task's lock.
        if(OfflineLanguageManager.timeoutTask != null){
            OfflineLanguageManager.timeoutTask.cancel();
            synchronized (OfflineLanguageManager.timeoutTask.lock) {
                OfflineLanguageManager.timeoutTask.presenter = null;
            }
            OfflineLanguageManager.timeoutTask = null;
        }

        // Both speech models are closed and the manager's handler emptied before shutdown.
        if(OfflineLanguageManager.instance != null){
            if(OfflineLanguageManager.instance.loadTask != null){
                OfflineLanguageManager.instance.loadTask.target = null;
                OfflineLanguageManager.instance.loadTask = null;
            }
            if(OfflineLanguageManager.instance.sourceModel != null){
                OfflineLanguageManager.instance.sourceModel.close();
            }

            if(OfflineLanguageManager.instance.targetModel != null){
                OfflineLanguageManager.instance.targetModel.close();
            }

            OfflineLanguageManager.instance.sourceModel = null;
            OfflineLanguageManager.instance.targetModel = null;

            // Cleanup handler callbacks
            synchronized (OfflineLanguageManager.instance.handler) {
                OfflineLanguageManager.instance.handler.removeCallbacksAndMessages(null);
            }

            // Set Cancellation Flag
            OfflineLanguageManager.instance.executor.a = true;

            Context managerContext = OfflineLanguageManager.instance.context;

            // Clear the queue
            SpeechQueue.getInstance().clearQueue();
        }

        if(OfflineLanguageManager.instance != null){
            OfflineLanguageManager.instance.shutdown();
        }

        OfflineLanguageManager.instance = null;

        BatchTranslator.release();

        ocrCallback = null;
        historyAdapter = null;

        // Detaches this activity from the static task so it no longer refers to this screen.
        if(backgroundTask != null){
            backgroundTask.attachActivity(null);
        }


        // IapHelper is disposed and its instance dropped, so the next screen creates a new one.
        IapHelper.getInstance(this).dispose();
        IapHelper.instance = null;


        if(receiver != null){
            this.unregisterReceiver(receiver);

            receiver = null;
        }

        if(downloadToggle != null)
        {
            downloadToggle.clearAnimation();
        }

        languageDetector =null;

        final FragmentManager childFragmentManager = getSupportFragmentManager();

        // Skip fragment removal once the state is saved (avoids IllegalStateException)
        if (childFragmentManager != null && !childFragmentManager.isStateSaved()) {
            List<Fragment> fragments = childFragmentManager.getFragments();
            for (final Fragment childFragment : fragments) {
                if (childFragment != null) {
                    FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                    fragmentTransaction.remove(childFragment);
                    fragmentTransaction.commit();
                }
            }
        }

        showRunnable = null;
        hideRunnable = null;

        if (playbackController != null) {
            // Safely clean up the ArrayList of engines
            ArrayList engines = playbackController.engines;
            if(engines != null && engines.size() > 0)
            {
                for (BaseTtsEngine engine : (ArrayList<BaseTtsEngine>) engines) {
                    engine.stop();
                }
                engines.clear();
            }

            // Unregister the network listener
            if (playbackController.netMonitor != null && playbackController.listener != null) {
                playbackController.netMonitor.unregister(playbackController.listener);
            }

            PlaybackController.instance = null;
        }

        // Sign-out call on FirebaseAuth through b().
        FirebaseAuth.getInstance().b();
        currentActivity = null;
        instance = null;

        // The destroyed flag is set before the queue and the handler are cleared, and the static
        // instance is dropped last.
        if(SpeechQueue.instance != null){
            SpeechQueue.instance.destroyed = true;
            SpeechQueue.instance.clearQueue();
            SpeechQueue.instance.handler.removeCallbacksAndMessages(null);

            SpeechQueue.instance = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        super.onContextItemSelected(item);

        if(firstRun)
        {
            return true;
        }

        final int itemId = item.getItemId();
        if (itemId == R.id.action_DeleteLocalHistory)
        {
            if(isCancelled == true || historyAdapter.getItemCount() == 0){
                return true;
            }

            final SelleRiaActivity that = currentActivity;
            AlertDialog.Builder builder = new AlertDialog.Builder(that);
            builder.setIcon(R.drawable.logo);
            builder.setTitle(currentActivity.getResources().getString(R.string.confirmActionTitle));
            builder.setMessage(currentActivity.getResources().getString(R.string.confirmActionQuastionTitle));

            builder.setPositiveButton(currentActivity.getResources().getString(R.string.okTitle),
                    new DialogClickListener(this, 4));
            builder.setNegativeButton(currentActivity.getResources().getString(R.string.cancelTitle),
                    new DialogClickListener(this, 3));

            builder.show();
        }
        else if (itemId == R.id.menuAudioSettings)
        {
            Intent intent = new Intent(getApplicationContext(), GlobalSettingsActivity.class);
            startActivity(intent);
        }
        else if (itemId == R.id.menuMainFavorites)
        {
            Intent favoriteIntent = new Intent(currentActivity, FavoriteActivity.class);
            favoriteIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(favoriteIntent, 780);
        }
        else if (itemId == R.id.menuHelp)
        {
            Intent helpIntent = new Intent(currentActivity, HelpActivity.class);
            startActivity(helpIntent);
        }
        else if (itemId == R.id.menuRate)
        {
            try {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selleria.SpeakAndTranslateFree"));
                startActivity(viewIntent);
            } catch (ActivityNotFoundException anfe) {
                // Fall back to the web URL if the Play Store is not installed
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.selleria.SpeakAndTranslateFree"));
                startActivity(viewIntent);
            }
        }
        else if (itemId == R.id.menuShare)
        {
            shareApp();
        }

        return true;
    }

    @Override
    public final void onPause()
    {
        if(SelleRiaActivity.adapterDirty) {

            if (historyAdapter != null) {
                historyAdapter.stopPlayback();
                historyAdapter.notifyDataSetChanged();
            }
        }

        if(isListening == true)
        {
            isListening = false;

            if(playbackController != null)
            {
                playbackController.releaseEngines();
            }
        }

        if (isWaitingForAccept == false){
            if (lang2TtsToggle != null) {
                lang2TtsToggle.setChecked(false);
            }
        }

        firstRun = true;

        super.onPause();
    }

    /**
     * This method is run whenever user granted or denied permission
     *
     * @param requestCode  The request code passed in { ActivityCompat#requestPermissions(android.app.Activity, String[], int)}
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {android.content.pm.PackageManager#PERMISSION_GRANTED}
     *                     or {android.content.pm.PackageManager#PERMISSION_DENIED}.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        HashMap<String, Integer> permissionResults = new HashMap<>();
        int deniedCount = 0;

        switch(requestCode){
            // Request 100 is the microphone, and a denial is noted for the dialog below.
            case 100: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelleRiaActivity.isMicrophoneReady = true;
                } else {
                    SelleRiaActivity.isMicrophoneReady = false;
                    // Permission not granted
                    deniedCount++;

                    if (permissions != null && permissions.length > 0 && grantResults.length > 0) {
                        permissionResults.put(permissions[0], grantResults[0]);
                    }
                }
                break;
            }

            // Request 201 is storage. A grant sets storagePermitted only once isTutorialShown is
            // set. A missing READ_EXTERNAL_STORAGE is requested under 302, otherwise
            // isTutorialShown is set.
            case 201:
            {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.isDebugMode = true;

                    if(this.isTutorialShown)
                    {
                        SelleRiaActivity.storagePermitted = true;
                    }
                    else
                    {
                        SelleRiaActivity.storagePermitted = false;

                        deniedCount++;

                        if (permissions != null && permissions.length > 0 && grantResults.length > 0) {
                            permissionResults.put(permissions[0], grantResults[0]);
                        }
                    }

                    int res = ContextCompat.checkSelfPermission(SelleRiaActivity.instance, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if(res != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(SelleRiaActivity.instance, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                302);
                    }
                    else {
                        this.isTutorialShown = true;

                        if (this.isDebugMode) {
                            SelleRiaActivity.storagePermitted = true;
                        }
                    }
                }
                else {
                    SelleRiaActivity.storagePermitted = false;
                    // Permission not granted
                    deniedCount++;

                    if (permissions != null && permissions.length > 0 && grantResults.length > 0) {
                        permissionResults.put(permissions[0], grantResults[0]);
                    }
                }
                break;
            }
        }

        String neededPermission = null;

        if(deniedCount > 0){
            for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                String permName = entry.getKey();
                int permResult = entry.getValue();

                // A denied permission without rationale can only be granted from the settings
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
                    neededPermission = permName;
                    break;
                }
            }

            // The dialog's buttons are DialogClickListener 0 and 1.
            if(neededPermission != null) {
                final String message1 = getResources().getString(R.string.permission_request_user_warning_summary);

                final String postive = getResources().getString(R.string.okTitle);
                final DialogClickListener positiveCallback = new DialogClickListener(this, 0);

                final String negative = getResources().getString(R.string.cancelTitle);
                final DialogClickListener negativeCallback = new DialogClickListener(this, 1);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("");
                builder.setMessage(message1);

                builder.setPositiveButton(postive, positiveCallback);
                builder.setNegativeButton(negative, negativeCallback);

                // Show the rational dialog
                builder.create().show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        currentActivity = this;

        SelleRiaActivity.instance = this;

        clearHistoryBtn.setEnabled(true);
        favoriteBtn.setEnabled(true);

        this.firstRun = false;

        if (this.isConfirmed)
        {
            this.isConfirmed = false;
            startActivity(new Intent(currentActivity, SubscriptionsActivity.class));
        }

        final MLApplication mlApp = MLApplication.getInstance();
        if (mlApp != null && !mlApp.isSetByCP()) {
            String key = this.getResources().getString(R.string.huawei_api_key);
            mlApp.setApiKey(key);
        }

        if(isRateShown)
        {
            isRateShown = false;
            if (handler != null) {
                handler.postDelayed(new SelleRiaTask(this, 2), 500L);
            }
        }

        // Set on every resume. updateTtsOfflineUi reads it to reschedule listenerB.
        if(SelleRiaActivity.preferences != null){
            SharedPreferences.Editor editor = SelleRiaActivity.preferences.edit();
            editor.putBoolean("isAsyncCheckOfflineSystemLanguages", true);
            editor.apply();
        }

        if(pendingSelection >= 0 && coordinatorView != null) {
            final String info = getResources().getString(R.string.photoTranslateUpdateLimitTitle);
            String limit = "";

            // All three selections give the same text, "+10 " followed by the title.
            if(pendingSelection == 0)
            {
                limit = "+" + String.valueOf(10) + " " + info;
            }
            else if(pendingSelection == 1){
                limit = "+" + String.valueOf(10) + " " + info;
            }
            else if(pendingSelection == 2){
                limit = "+" + String.valueOf(10) + " " + info;
            }

            // The snackbar finds its parent from coordinatorView (a CoordinatorLayout) and shows
            // for the long duration.
            Snackbar.make(coordinatorView, limit, Snackbar.LENGTH_LONG).show();

            pendingSelection = -1;
        }
    }

    public enum AnimationState {
		START_SPEECH, STOP_SPEECH
	}

    public enum KDDIPermissionState {
		SERVER_NOT_AVAILABLE, SERVER_ACCESS_GRANTED, SERVER_ACCESS_DENIED
	}
    public ProgressBar secondProgressBar;
    public ProgressBar thirdProgressBar;
    public FrameLayout contentFrame;
    public ImageView statusImage;
    /**
     * Set in onCreate. onSharedPreferenceChanged logs preference events through it.
     */
    public FirebaseAnalytics analytics;
    public SelleRiaTask scheduledTask;
    public int counter = 0;
    /**
     * Cleared by onStart when it runs the refresh block.
     */
    public boolean beforeStart = true;

    @Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (isFinishing()) {
			return;
		}
		Bundle bundle = null;
		if (key.equals("AUDIO_QUALITY")) {
			audioQuality = Integer.valueOf(sharedPreferences.getString(key, "16000"));
			sampleRate = audioQuality;
			// 44100 is logged as 16000, and other values are used as they are. Example: 8000 gives
			// 8000.
			if (audioQuality == 44100) {
				sampleRate = 16000;
			}
			bundle = new Bundle();
			bundle.putString("fb_sample_rate_field", String.valueOf(sampleRate));
			analytics.a(bundle, "EVENT_PREFERENCE_SAMPLE_RATE_SELECT");
		} else if (key.equals("AUTO_DETECT")) {
			// Turning automatic detection on unchecks both language toggles. Turning it off with
			// neither checked selects lang1.
			autoDetect = sharedPreferences.getBoolean(key, false);
			if (autoDetect) {
				bundle = EventBundleFactory.createBundle("fb_event_field", "fb_click_events");
				analytics.a(bundle, "EVENT_AUTORECOGNITION_OPTION_CLICK_EVENT");
				ToggleButton toggleButton = lang1Toggle;
				if (toggleButton != null) {
					toggleButton.setChecked(false);
				}
				toggleButton = destToggle;
				if (toggleButton != null) {
					toggleButton.setChecked(false);
				}
				detectionMode = "automatic";
			} else if (!destToggle.isChecked() && !lang1Toggle.isChecked()) {
				detectionMode = "lang1";
				lang1Toggle.setChecked(true);
			}
		} else if (key.equals("AUTO_TRANSLATE")) {
			sharedPreferences.getBoolean(key, false);
		} else if (key.equals("TRANSLATE_SERVER")) {
			// A server change reloads the lists, refreshes the labels and rebuilds the offline
			// translation panel.
			translateServerName = sharedPreferences.getString(key, "MICROSOFT");
			if (translateServerName.equals("MICROSOFT")) {
				translateServer = TranslateServer.MICROSOFT;
			} else {
				translateServer = TranslateServer.GOOGLE;
			}
			loadLanguageLists();
			updateLanguageViews();
			initOfflineViews2();
		} else if (key.equals("PHRASE_ACCEPT")) {
			phraseAccept = sharedPreferences.getBoolean(key, false);
		} else if (key.equals("DISPLAY_TIPS")) {
			displayTips = sharedPreferences.getBoolean(key, false);
		} else if (key.equals("SAVE_LOCAL_HISTORY")) {
			isMicEnabled = sharedPreferences.getBoolean(key, true);
		} else if (key.equals("ENABLE_VIBRATION")) {
			this.enableVibration = sharedPreferences.getBoolean(key, false);
		}
	}

    @Override
	public final void onStart() {
		super.onStart();
		currentActivity = this;
		instance = this;
		if (backgroundTask == null) {
			beforeStart = false;
			resolveLanguages();
			refreshOfflineStatus();
			updateOcrOfflineUi();
			engineReady = false;
			engineBusy = false;
			updateTtsOfflineUi(true);
			Handler handler4 = this.handler;
			if (handler4 != null) {
				SelleRiaTask runnable = hideMessageTask;
				if (runnable != null) {
					handler4.removeCallbacks(runnable);
					handler.postDelayed(hideMessageTask, (long) 1000);
				}
			}
			// The model manager gets callbackListener if it holds another listener.
			// languageDetector must exist, and initOfflineViews2 sets it.
			TranslateManager languageDetector = this.languageDetector;
			ActivityCallbackHub callbackListener = this.callbackListener;
			app.languages.ModelManager listenerHolder = languageDetector.manager;
			if (listenerHolder.listener != callbackListener) {
				listenerHolder.listener = callbackListener;
			}
			updateOfflineState();
			// widget_pref: a category id above 0 opens the favourites, otherwise a
			// WIDGET_START_SPEAK request starts speaking once.
			SharedPreferences sharedPreferences = getSharedPreferences("widget_pref", 0);
			int catId = sharedPreferences.getInt("WIDGET_CAT_SELECTED", -1);
			if (catId > 0) {
				// start the favorite list
				Intent startFavIntent = new Intent(currentActivity, FavoriteActivity.class);
				startFavIntent.addFlags(131072);
				startActivity(startFavIntent);
			} else {
				boolean b = sharedPreferences.getBoolean("WIDGET_START_SPEAK", false);
				if (b) {
					// clear flag
					sharedPreferences.edit().putBoolean("WIDGET_START_SPEAK", false).apply();
					Handler handler = this.handler;
					if (handler != null) {
						// Starts listening as a tap on the speak button does.
						handler.postDelayed(() -> lang2TtsToggle.setChecked(true), 1500L);
					}
				}
			}
		}
		if (backgroundTask != null) {
			backgroundTask.attachActivity(this);
		}
		// Rechecks the microphone, which may have been granted from the settings.
		if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
			isMicrophoneReady = true;
		}
	}

    @Override
	public final void onStop() {
		saveSettings(false);

		if (isInitializing) {
			PhraseListAdapter phraseListAdapter = this.historyAdapter;
			if (phraseListAdapter != null) {
				phraseListAdapter.stopPlayback();
				this.historyAdapter.notifyDataSetChanged();
			}
		}

		if (this.isListening) {
			this.isListening = false;
			PlaybackController audioPlayback = adManager;
			if (audioPlayback != null) {
				audioPlayback.releaseEngines();
			}
		}

		if (this.lang2TtsToggle != null) {
			this.isStopping = false;
			this.lang2TtsToggle.setChecked(false);
		}

		if (this.searchMenuItem != null) {
			this.searchMenuItem.collapseActionView();
		}
		super.onStop();
	}

    /**
     * Removes restartTask from handler and drops queued alertDialog messages 3333, 1 and 7777.
     */
    public final void cancelPendingTasks() {
		SelleRiaTask runnable = this.restartTask;
		if (runnable != null) {
			Handler handler = this.handler;
			if (handler != null) {
				handler.removeCallbacks(runnable);
			}
		}
		this.alertDialog.removeMessages(3333);
		this.alertDialog.removeMessages(1);
		this.alertDialog.removeMessages(7777);
	}

    /**
     * Writes the current time into the license stamp file and returns true when written. It
     * returns false when storage is not mounted, there is no external directory, or the file
     * cannot be opened (for example, when onCreate did not create the directory).
     */
    public final boolean saveTimestamp() {
		ObjectOutputStream objectOutputStream;
		File externalFilesDir;
		boolean saved = false;
		if ("mounted".equals(ActivityRegistry.getStorageState())) {
			objectOutputStream = null;
			externalFilesDir = getExternalFilesDir(null);
			if (externalFilesDir != null) {
				File file = new File(externalFilesDir.getAbsolutePath() + File.separator + getResources()
						.getString(R.string.chDirectory) + File.separator + getResources().getString(R.string.chFile));
				try {
					objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
					objectOutputStream.writeLong(System.currentTimeMillis());
					saved = true;
				} catch (FileNotFoundException e) {
					if (objectOutputStream == null) {
						return false;
					}
				} catch (IOException e2) {
					if (objectOutputStream == null) {
						return false;
					}
				} catch (Throwable th) {
					if (objectOutputStream != null) {
						try {
							objectOutputStream.close();
						} catch (IOException e4) {
						}
					}
					throw th;
				}
				try {
					objectOutputStream.close();
				} catch (IOException e3) {
				}
				return saved;
			}
			return false;
		}
		return false;
	}

    /**
     * Writes now minus expiresIn into the stamp file, so the next start finds the period already
     * over. Errors are ignored.
     */
    public final void writeExpiryStamp() {
		ObjectOutputStream objectOutputStream;
		File externalFilesDir;
		if ("mounted".equals(ActivityRegistry.getStorageState())) {
			objectOutputStream = null;
			externalFilesDir = getExternalFilesDir(null);
			if (externalFilesDir != null) {
				File file = new File(externalFilesDir.getAbsolutePath() + File.separator + getResources()
						.getString(R.string.chDirectory) + File.separator + getResources().getString(R.string.chFile));
				try {
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					objectOutputStream = new ObjectOutputStream(fileOutputStream);
					objectOutputStream.writeLong(System.currentTimeMillis()
							- ((long) Integer.parseInt(getResources().getString(R.string.expiresIn))));
					try {
						objectOutputStream.close();
						return;
					} catch (IOException e) {
						return;
					}
				} catch (FileNotFoundException e2) {
					if (objectOutputStream == null) {
						return;
					}
				} catch (IOException e3) {
					if (objectOutputStream == null) {
						return;
					}
				} catch (Throwable th) {
					if (objectOutputStream != null) {
						try {
							objectOutputStream.close();
						} catch (IOException e4) {
						}
					}
					throw th;
				}
				try {
					objectOutputStream.close();
				} catch (IOException e5) {
				}
			}
		}
	}

    /**
     * Inserts the item into localHistoryListTable only when all four fields are non-empty and both
     * languages are supported. An item without an id (negative) gets the current time in
     * milliseconds, which is also set on the item. insert returns −1 for a duplicate _id instead
     * of throwing.
     */
    public final void saveHistoryEntry(PhraseItem phraseItem) {
		if (audioChunks != null) {
			ContentValues contentValues = new ContentValues();
			if (adRequestHelper != null) {
				synchronized (adRequestHelper) {
					SQLiteDatabase writableDatabase = adRequestHelper.getWritableDatabase();
					if (writableDatabase != null) {
						contentValues.clear();
						if (!(phraseItem.destLang == null || phraseItem.destLang.equals("")
								|| phraseItem.destPhrase == null || phraseItem.destPhrase.equals("")
								|| phraseItem.sourceLang == null || phraseItem.sourceLang.equals("")
								|| phraseItem.sourcePhrase == null || phraseItem.sourcePhrase.equals(""))) {
							if (isLanguageSupported(phraseItem.sourceLang)
									&& isLanguageSupported(phraseItem.destLang)) {
								contentValues.put("destLang", phraseItem.destLang);
								contentValues.put("destPhrase", phraseItem.destPhrase);
								contentValues.put("sourceLang", phraseItem.sourceLang);
								contentValues.put("sourcePhrase", phraseItem.sourcePhrase);
								if (phraseItem.uniqId < 0) {
									phraseItem.uniqId = System.currentTimeMillis();
								}
								contentValues.put("_id", Long.valueOf(phraseItem.uniqId));
								writableDatabase.insert("localHistoryListTable", null, contentValues);
							}
						}
					}
				}
			}
		}
	}

    /**
     * availMem is in bytes, and 1048576 is 1024 × 1024. Example: 52,428,800 bytes give 50, just
     * above the 50 MB threshold in onCreate.
     */
    public final long getAvailableMemoryMb() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		return memoryInfo.availMem / 1048576L;
	}

    @Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

    @Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

    /** Recognition languages the platform recognizer offers (LanguagePrefReceiver); null until known. */
    public List<String> candidates = null;
    /** History search: the current query and the items that match it (SearchExpandListener). */
    public String searchQuery = "";
    public ArrayList filteredItems = null;
    /** True while a translation runs on the device's own models instead of a server. */
    public boolean isEditMode = false;
    /** Like isRetrying for lang1Toggle: SelleRiaTask 10 clears it and unchecks destToggle. */
    public boolean isHidden = false;
    /** Set while the translated phrase is being spoken; speakCallback clears it. */
    public boolean isTtsPending = false;
    /** Set by the automatic recognizer once speech has begun. */
    public volatile boolean speechStarted = false;
    /** The thread that sets up the Microsoft client (SelleRiaTask 12). */
    public Thread workerThread;
    /** Time-out of that set-up (SelleRiaTask 11), posted 20 minutes after it starts. */
    public SelleRiaTask confirmDialog;
    /** Told when the translated phrase has been spoken (TranslateResultTask). */
    public TtsCallback speakCallback;

    /**
     * The spoken result is over. In dialogue mode (111) the session goes on: listening starts
     * again for the next speaker, unless the speech was stopped.
     */
    public final void onResultSpoken(boolean goOn) {
        isTtsPending = false;
        // Runs only for a finished or failed result (true), mode 111, isCancelled set and a live
        // handler. hideMessageTask is removed before posting, so the restart is not doubled.
        if (goOn && modeSelection == 111 && isCancelled && handler != null && hideMessageTask != null) {
            detectionCaller = StartDetectionEngineCaller.PROGRAM_CALLER;
            handler.removeCallbacks(hideMessageTask);
            handler.post(hideMessageTask);
        }
    }

    /** A phrase has arrived, so listening is over: its flags and audio buffer are cleared. */
    public final void resetRecognitionState() {
        isListening = false;
        isAutoScroll = false;
        audioBuffer = null;
        noMatchCount = 0;
    }

    /**
     * Until the mode toggles are bound, their first change comes from restoring the saved mode,
     * not from the user (isOnResume keeps it silent). Once they exist the flag is cleared.
     */
    public final void setupModeButton() {
        isOnResume = lang1VoiceToggle == null;
    }

    /** The message shown for each recognition error index (errorIdx). */
    public final SparseArray<String> createViewCache() {
        Resources res = getResources();
        SparseArray<String> messages = new SparseArray<>();
        // Some texts repeat, for example index 1 and indices 6 and 7 all say speech was not
        // recognised.
        messages.put(0, res.getString(R.string.error));
        messages.put(1, res.getString(R.string.speechNotRecognizedError));
        messages.put(2, res.getString(R.string.speechServiceError));
        messages.put(3, res.getString(R.string.speechAudioError));
        messages.put(4, res.getString(R.string.manualLangSelectHint));
        messages.put(5, res.getString(R.string.error));
        messages.put(6, res.getString(R.string.speechNotRecognizedError));
        messages.put(7, res.getString(R.string.speechNotRecognizedError));
        messages.put(8, res.getString(R.string.speechServiceError));
        messages.put(9, res.getString(R.string.speechPermissionError));
        return messages;
    }

    /** Storage counts as allowed where the platform no longer asks for it (Android 10 and later). */
    public final void refreshPermissionState() {
        isSpeechEngineAvailable = Build.VERSION.SDK_INT >= 29
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Storage access for the offline packages: true when it is granted (or not needed); otherwise
     * it is requested under requestCode and false is returned.
     */
    public static boolean checkPermissions(SelleRiaActivity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 29 || activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    /** Both languages can be translated on the device. */
    public static boolean hasOfflineSupport(SelleRiaActivity activity) {
        return TranslateManager.isSupported(language1Code) && TranslateManager.isSupported(language2Code);
    }

    /** True when the translation model of the language is on the device. */
    public static boolean isTranslationModelDownloaded(String code) {
        // The app code is mapped to the engine code before it is compared with the downloaded
        // models.
        String mapped = TranslateManager.mapLanguage(code);
        ArrayList languages = TranslateManager.getLanguages(false);
        if (languages != null) {
            for (Object item : languages) {
                if (((LanguageItem) item).code.equals(mapped)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Offline translation needs the models of both languages on the device. When one is missing,
     * the translator package dialog opens for the pair (its answer starts the missing downloads,
     * as for the main screen's action) and false is returned.
     */
    public static boolean verifyOfflineTranslation(SelleRiaActivity activity, int action) {
        if (isTranslationModelDownloaded(language1Code) && isTranslationModelDownloaded(language2Code)) {
            return true;
        }
        ArrayList languages = TranslateManager.getLanguages(false);
        OfflineDownloadDialog dialog = OfflineDownloadDialog.newInstance(instance, 0);
        dialog.lang1Code = language1Code;
        dialog.lang1SizeMb = -1L;
        dialog.lang2Code = language2Code;
        dialog.lang2SizeMb = -1L;
        dialog.setCancelable(false);
        dialog.resultListener = new OfflineLanguageDownloadCallback(new ActivityClickListener(activity, action),
                languages != null ? languages : new ArrayList(), TranslateManager.mapLanguage(language1Code),
                TranslateManager.mapLanguage(language2Code), 2);
        dialog.show(activity.getSupportFragmentManager(), "OfflineDownloadFragmentDialog");
        // Clearing isCancelled keeps onResultSpoken from restarting listening while the dialog is
        // open. The speak button is unchecked as well.
        activity.isCancelled = false;
        activity.lang2TtsToggle.setChecked(false);
        return false;
    }

    /**
     * Offline readiness of one language as five letters, 'D' (on the device) or 'N' (not): offline
     * voice, translation model, speech recognition package, OCR package, and whether the language
     * can be recognised offline at all. "NDDDD" means that only the voice is missing.
     */
    public final String getLanguageName(String code) {
        StringBuilder status = new StringBuilder(5);
        status.append(adManager != null && adManager.checkAvailability(code) == 1 ? 'D' : 'N');
        status.append(isTranslationModelDownloaded(code) ? 'D' : 'N');
        SpeechRecognizerOffline$OfflineLanguageContent speech = OfflineLanguageManager.isLanguageSupported(code)
                ? OfflineLanguageManager.getLanguageContent(code) : null;
        status.append(speech != null && speech.isPackageDownloaded ? 'D' : 'N');
        TextTesseractOCRRecognizerWrapper$OfflineLanguageContent ocr = BatchTranslator.isLanguageInstalled(code)
                ? BatchTranslator.findContentByLanguage(code) : null;
        status.append(ocr != null && ocr.isPackageDownloaded ? 'D' : 'N');
        status.append(isOfflineLanguage(code) ? 'D' : 'N');
        return status.toString();
    }

    /**
     * Offline voices of the pair, read from the status the TTS checks left on the two language
     * icons (a language not checked yet counts as available).
     */
    public final Utils$TTS_langsCheckResultEnum checkTtsLanguages() {
        if (adManager == null || adManager.getOfflineEngine() == null) {
            return Utils$TTS_langsCheckResultEnum.NO_TTS_ENGINE_IN_SYSTEM;
        }
        Object status1 = firstLangIcon != null ? firstLangIcon.getTag() : null;
        Object status2 = language2TtsImage != null ? language2TtsImage.getTag() : null;
        boolean unavailable1 = status1 == Utils$TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE;
        boolean unavailable2 = status2 == Utils$TTS_langsOfflineStatusEnum.LANG_UNAVAILABLE_IN_OFFLINE;
        boolean noPackage1 = status1 == Utils$TTS_langsOfflineStatusEnum.LANG_HAS_NOT_OFFLINE_PACKAGE;
        boolean noPackage2 = status2 == Utils$TTS_langsOfflineStatusEnum.LANG_HAS_NOT_OFFLINE_PACKAGE;
        // Unavailable outranks a missing package. Example: language 1 unavailable and language 2
        // without a package gives LANG1_UNAVAILABLE.
        if (unavailable1 && unavailable2) {
            return Utils$TTS_langsCheckResultEnum.BOTH_LANGS_UNAVAILABLE;
        } else if (unavailable1) {
            return Utils$TTS_langsCheckResultEnum.LANG1_UNAVAILABLE;
        } else if (unavailable2) {
            return Utils$TTS_langsCheckResultEnum.LANG2_UNAVAILABLE;
        } else if (noPackage1 && noPackage2) {
            return Utils$TTS_langsCheckResultEnum.BOTH_LANGS_UNAVAILABLE_OFFLINE;
        } else if (noPackage1) {
            return Utils$TTS_langsCheckResultEnum.LANG1_HAS_NOT_OFFLINE_PACKAGE;
        } else if (noPackage2) {
            return Utils$TTS_langsCheckResultEnum.LANG2_HAS_NOT_OFFLINE_PACKAGE;
        }
        return Utils$TTS_langsCheckResultEnum.BOTH_LANGS_AVAILABLE_OFFLINE;
    }

    /** Tells the user that either language of the pair may be spoken (automatic detection). */
    public static void showTips(SelleRiaActivity activity) {
        if (sourceLanguageLabel == null || destLanguageLabel == null) {
            return;
        }
        ActivityRegistry.showToastOnUiThread(activity, activity.getResources().getString(
                R.string.languageAutoRecognitionTitle, sourceLanguageLabel.getText().toString(),
                destLanguageLabel.getText().toString()));
    }

    /**
     * Shows only the history items whose source or translated phrase contains the query (case
     * ignored). SearchExpandListener has pointed the adapter at filteredItems.
     */
    public static void filterHistory(SelleRiaActivity activity, String query) {
        if (activity.filteredItems == null || activity.audioChunks == null) {
            return;
        }
        // A null or empty query keeps every item.
        String needle = query == null ? "" : query.toLowerCase(Locale.getDefault());
        activity.filteredItems.clear();
        for (Object item : activity.audioChunks) {
            PhraseItem phrase = (PhraseItem) item;
            if (needle.equals("")
                    || (phrase.sourcePhrase != null && phrase.sourcePhrase.toLowerCase(Locale.getDefault()).contains(needle))
                    || (phrase.destPhrase != null && phrase.destPhrase.toLowerCase(Locale.getDefault()).contains(needle))) {
                activity.filteredItems.add(phrase);
            }
        }
        if (activity.historyAdapter != null) {
            activity.historyAdapter.notifyDataSetChanged();
        }
    }

    /** Writes the favourite into favListTable; a row with the same _id is replaced. */
    public static void storeFavorite(FavoriteListInfClassV2 favorite) {
        xc0 dbHelper = adRequestHelper;
        if (dbHelper == null || favorite == null) {
            return;
        }
        // Same monitor as the other database accesses.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("_id", favorite.uniqId);
            values.put("sourcePhrase", favorite.sourcePhrase);
            values.put("sourceLang", favorite.sourceLang);
            values.put("destPhrase", favorite.destPhrase);
            values.put("destLang", favorite.destLang);
            values.put("audioFileFullName", favorite.audioFileFullName);
            values.put("audioSourcePhraseFileFullName", favorite.audioSourcePhraseFileFullName);
            values.put("categoryIdx", favorite.categoryIdx);
            values.put("loadInDropBoxCloudState", favorite.loadInDropBoxCloudState);
            values.put("loadInGoogleDriveCloudState", favorite.loadInGoogleDriveCloudState);
            db.insertWithOnConflict("favListTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** After a restore, every entry of favoriteEntries is written back into favListTable. */
    public static void refreshFavorites(FavoriteRestoreActivity activity) {
        if (favoriteEntries == null) {
            return;
        }
        // Iterates over a copy, so changes to favoriteEntries during the writes do not disturb the
        // loop.
        for (Object entry : new ArrayList(favoriteEntries)) {
            storeFavorite((FavoriteListInfClassV2) entry);
        }
    }

    /** Runs on the set-up thread: applies the current client id to the Microsoft client. */
    public static void initialize(SelleRiaActivity activity) {
        loadClientId();
    }
}
