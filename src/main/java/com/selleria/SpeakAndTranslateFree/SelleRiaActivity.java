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

/**
 * Activity that also listens for SharedPreferences changes. Much of its state is static, so the
 * static helpers below work from those fields rather than from a particular instance.
 */
public class SelleRiaActivity extends AppCompatActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    public enum State {
        IDLE,
        CONNECTING,
        RECORDING,
        PROCESSING,
        TRANSLATING,
        ERROR,
        RESULT
    }

    public enum StartDetectionEngineCaller {
        USER_CALLER,
        PROGRAM_CALLER
    }

    public enum TranslateServer {
        MICROSOFT,
        GOOGLE
    }

    public static boolean isOfflineModeEnabled;
    public static boolean isTtsInitialized;
    public static boolean isSttReady;
    public static boolean isTranslationReady;
    public static boolean isNetworkAvailable = true;
    public static StartupLoadTask startupLoadTask;
    public static Thread startupThread;
    public static boolean isStartupDone;
    public static xc0 favoritesDbHelper;
    public static SpeakAndTranslateApp appInstance;
    public static boolean isHistoryCleared;
    public static boolean isOfflineAllowed = true;
    public static boolean isPlaying;
    public static String appName;
    public static EditText inputEditText;
    public static TextView sourceLanguageLabel; // Dil 1 Etiketi
    public static TextView destLanguageLabel; // Dil 2 Etiketi
    public static String language1Code;
    public static String language2Code;
    /**
     * These three maps are caches filled on first use and never rebuilt here, so they keep the
     * contents of the first load.
     */
    public static HashMap languageNamesByDefinition;
    public static HashMap globalLanguages;
    public static HashMap simpleDefinitionsByDefinition;
    /**
     * Parallel lists: index i in languageNames, languageDefinitions and simpleLanguageDefinitions
     * describes the same language, and every lookup below depends on that alignment.
     */
    public static ArrayList languageNames;
    public static ArrayList languageDefinitions;
    public static ArrayList simpleLanguageDefinitions;
    public static HuaweiTtsEngineManager huaweiTtsEngine;
    public static volatile boolean isPermissionGranted;
    public static boolean isInitializing;
    public static SharedPreferences preferences;
    public static TranslateServer translateServer;
    public static boolean isAppInForeground;
    public static boolean isDownloadInProgress;
    /**
     * currentBundleIndex picks the bundle that applyClientId reads and must stay within the bounds
     * of clientIdBundles.
     */
    public static Bundle[] clientIdBundles;
    public static int currentBundleIndex;
    public static volatile SelleRiaActivity currentActivity;
    public static volatile ArrayList favoriteEntries;
    public static volatile SelleRiaActivity activityInstance;
    /**
     * Must stay sorted in ascending String order, because isListedLanguage looks codes up with a
     * binary search.
     */
    public static String[] sortedLanguageCodes;
    public static String[] offlineLanguageCodes;
    public static String translateServerName = "MICROSOFT";
    public static volatile boolean isFavoritesLoaded = true;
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
    public Handler timerHandler;
    public SparseArray viewCache;
    public ToggleButton sourceLanguageToggle;
    public ProgressBar lang1OcrProgress;
    public Resources appResources;
    public ToggleButton destLanguageToggle;
    public ImageView lang1OcrIcon;
    public TextView lang1OcrText;
    public FrameLayout helpContainer;
    public LinearLayout historyPanel;
    public ProgressBar lang2OcrProgress;
    public byte[] audioBuffer;
    public FrameLayout adContainer;
    public LinearLayout recordingPanel;
    public MenuItem searchMenuItem;
    public ImageView lang2OcrIcon;
    public LinearLayout bottomPanel;
    public MenuItem saveMenuItem;
    public LinearLayout offlineContainer;
    public LinearLayout idlePanel;
    public TextView lang2OcrText;
    public ads.NativeAdItem nativeAdItem;
    public ImageView speakButtonImage;
    public Runnable showRunnable;
    public ImageView clearButtonImage;
    public Runnable hideRunnable;
    public TextView counterText;
    public FirebaseAnalytics firebaseAnalytics;
    public LinearLayout downloadDialogContent;
    public TextView detailText;
    public WorkerTask detectionTask;
    public TextView downloadDialogTitle;
    public TextView errorText;
    public SwitchMaterial autoDetectSwitch;
    public ArrayList resultItems;
    public SwitchMaterial offlineModeSwitch;
    public ProgressBar processingProgress;
    public FrameLayout frameContainer;
    public Handler uiHandler;
    public String[] languageCodeArray;
    public WorkerTask recognitionTask;
    public TextView language1DownloadText;
    public WorkerTask translationTask;
    public TextView language2DownloadText;
    public ProgressBar downloadProgress;
    public ImageView leftArrowImage;
    public WorkerTask speechTask;
    public FrameLayout bannerContainer;
    public ImageView rightArrowImage;
    public WorkerTask playbackTask;
    public TextView detectionTypeText;
    public Animation fadeInAnimation;
    public View dividerView;
    public Animation fadeOutAnimation;
    public TextView countryNameLang1;
    public Animation shakeAnimation;
    public LinearLayout actionPanel;
    public Animation blinkAnimation;
    public ToggleButton autoPlayToggle;
    public ImageView countryIconLang1;
    public Animation slideInAnimation;
    public ToggleButton conversationToggle;
    public String lastText;
    public ImageView countryIconLang2;
    public LinearLayout lang1SubPanel;
    public Animation slideOutAnimation;
    public ToggleButton lang1VoiceToggle;
    public String lastStatusText;
    public TextView countryNameLang2;
    public ImageView lang1TtsIcon;
    public Animation scaleUpAnimation;
    public ToggleButton lang2TtsToggle;
    public ProgressBar language1DownloadProgress;
    public TextView lang1TtsDetailText;
    public Animation scaleDownAnimation;
    public Button favoriteButton;
    public ProgressBar language2DownloadProgress;
    public ImageView lang1DownloadIcon;
    public Animation rotateAnimation;
    public Button shareButton;
    public ImageView language1StatusIcon;
    public ImageView lang2DownloadIcon;
    public Animation pulseAnimation;
    public FrameLayout adLayout;
    public TextView language1StatusText;
    public LinearLayout lang2SubPanel;
    public TextView backCountText;
    public ToggleButton downloadToggle;
    public ProgressBar language1ModelProgress;
    public ImageView lang2ModelIcon;
    public ImageView proImage;
    public TopSheetBehavior topSheetBehavior;
    public ImageView language2StatusIcon;
    public TextView lang2ModelText;
    public Animation addItemAnimation;
    public NestedScrollView scrollView;
    public ImageView historyImage;
    public Animation removeItemAnimation;
    public RecyclerView recyclerView;
    public ImageView keyboardImage;
    public Animation bounceAnimation;
    public FrameLayout speakFrame;
    public ProgressBar language2ModelProgress;
    public LinearLayout photoBanner;
    public FrameLayout licenseContainer;
    public TextView language2StatusText;
    public ProgressBar lang1PackageProgress;
    public Thread translationThread;
    public androidx.appcompat.app.k_2 messageHandler;
    public TextView lang2PackageText;
    public WorkerTask downloadTask;
    public ImageView emojiImage;
    public Handler recognitionHandler;
    public ProgressBar lang2PackageProgress;
    public int barState;
    public WorkerTask historyTask;
    public ImageView infoImage;
    public Handler backgroundHandler;
    public int displayMode;
    public Handler mainHandler;
    public WorkerTask ocrTask;
    public Vibrator vibrator;
    public ProgressBar ttsProgress;
    public ImageView ttsCallbackIcon;
    public CoordinatorLayout coordinatorView;
    public ImageView cameraImage;
    public ProgressBar ocrProgress;
    public String sourceText = null;
    public String translatedText = null;
    public String sourceLanguageCode = null;
    public String destLanguageCode = null;
    public String[] recognitionResults = null;
    public RecognitionSession recognitionSession = null;
    public int sampleRate = 16000;
    public volatile boolean isRecording = false;
    public boolean isPaused = false;
    public volatile boolean isCancelled = false;
    public boolean confirmPhrases = false;
    public boolean isAudioEnabled = true;
    public AudioRecorder audioRecorder = null;
    public volatile ArrayList audioChunks = new ArrayList<>();
    public int backPressCount = 0;
    public int recordingDuration = 0;
    public String detectionMode = "automatic";
    public State state = State.IDLE;
    public boolean isBusy = false;
    public volatile boolean isStopping = false;
    public boolean firstRun = true;
    public boolean isOnResume = false;
    public int errorIndex = 0;
    public File audioFile = null;
    public boolean isHistoryOpen = false;
    public boolean isPartialResult = false;
    public PlaybackController playbackController = null;
    public boolean isResultShown = false;
    public boolean isSourceDownloading = false;
    public boolean isOfflineReady = false;
    public boolean isKeyboardOpen = false;
    public boolean autoPlayEnabled = true;
    public int conversationMode = 1;
    public volatile boolean isTranslating = false;
    public volatile boolean isSpeaking = false;
    public boolean isOverlayShown = false;
    public MediaPlayer mediaPlayer = null;
    public volatile boolean isMediaPlaying = false;
    public String lastPhrase = "";
    public ArrayList pendingItems = null;
    public androidx.appcompat.app.a0_2 alertDialog = null;
    public boolean isDetectionSetup = false;
    public boolean isVoiceInput = false;
    public volatile boolean isConnecting = false;
    public translation.OfflineTranslationManager offlineTranslationManager = null;
    public DownloadTask language1DownloadTask = null;
    public boolean permissionsRequested = false;
    public boolean startRecording = false;
    public int sourceTextSize = 25;
    public int destTextSize = 25;
    public int historyTextSize = 25;
    public ModelDownloader modelDownloader = null;
    public DownloadTask language2DownloadTask = null;
    public DownloadTask ttsDownloadTask = null;
    public DownloadTask ocrDownloadTask = null;
    public SpeechSynthesisTask speechSynthesisTask = null;
    public TranslationRequest translationRequest = null;
    public SpeechResultTask speechResultTask = null;
    public DownloadTask packageDownloadTask = null;
    public WorkerTask statusTask = null;
    public volatile boolean isLanguage1Downloading = false;
    public volatile boolean isLanguage2Downloading = false;
    public volatile boolean isTtsDownloading = false;
    public volatile boolean isOcrDownloading = false;
    public int retryCount = 0;
    public boolean isExpanded = false;
    public boolean exitPromptDisabled = false;
    public int scrollPosition = 0;
    public boolean isScrolling = false;
    public HistoryAdapter historyAdapter = null;
    public List historyItems = null;
    public boolean isSheetOpen = false;
    public boolean isSheetAnimating = false;
    public boolean isFirstResume = true;
    public boolean isDebugMode = false;
    public boolean isRetrying = false;
    public boolean isRestarting = false;
    public WorkerTask restartTask = null;
    public boolean isRecognizerBusy = false;
    public SpeechRecognizer speechRecognizer = null;
    public int silenceCounter = 0;
    public boolean isSilenceDetected = false;
    public float minSilenceLevel = 10.0F;
    public float maxSilenceLevel = 20.0F;
    public audio.SoundLevelMeter soundLevelMeter = null;
    public boolean isLevelCalibrated = false;
    public float minVoiceLevel = 30.0F;
    public float maxVoiceLevel = 60.0F;
    public boolean isAutoStopEnabled = true;
    public OcrProcessor ocrProcessor = null;
    public VoiceActivityDetector voiceActivityDetector = null;
    public DownloadTask voiceDownloadTask = null;
    public boolean isCameraOpen = false;
    public boolean isPhotoMode = false;
    public boolean isLicenseShown = false;
    public StartDetectionEngineCaller detectionEngineCaller = StartDetectionEngineCaller.USER_CALLER;
    public boolean isAdLoaded = false;
    public boolean isAdShown = false;
    public boolean isAcceptPhraseOpen = false;
    public boolean adsAllowed = true;
    public AdController adController = null;
    public boolean isInterstitialShown = false;
    public boolean isBannerEnabled = true;
    public File cacheDirectory = null;
    public boolean isExitRequested = false;
    public boolean isRestoreNeeded = false;
    public boolean isLanguageSwapped = false;
    public boolean isTopSheetShown = false;
    public boolean isRateDialogShown = false;
    public ImageView downloadDialogIcon = null;
    public Object adHolder = null;
    public OfflineSpeechRecognizerManager offlineSpeechRecognizer = null;
    public TesseractOcrManager tesseractOcr = null;
    public int pageIndex = 1;
    public int selectedPosition = -1;

    /**
     * Pairs each definition with its simple definition by index. It needs loadLanguageNameMap to
     * have filled both lists first. Otherwise languageDefinitions is null and this throws, and a
     * shorter simple list throws IndexOutOfBoundsException.
     */
    public static HashMap buildSimpleDefinitionMap() {
        // 110 is only the initial capacity; the map grows if more languages are added.
        HashMap map = new HashMap<>(110);
        for (int index = 0; index < languageDefinitions.size(); index++) {
            map.put((String) languageDefinitions.get(index), (String) simpleLanguageDefinitions.get(index));
        }
        return map;
    }

    // Loads the language lists of the selected translate server once and maps definition -> name
    public static HashMap loadLanguageNameMap(Context context) {
        HashMap map = new HashMap<>(110);
        // The lists are read from resources only while languageNames is null. A later change of
        // translateServer is not picked up until the lists are cleared.
        if (languageNames == null) {
            languageNames = new ArrayList<>();
            languageDefinitions = new ArrayList<>();
            simpleLanguageDefinitions = new ArrayList<>();
            TranslateServer server = SelleRiaActivity.translateServer;
            // A null server falls through to the Google lists.
            if (server != null && server == TranslateServer.MICROSOFT) {
                Collections.addAll(languageNames,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.MicrosoftLanguages));
                Collections.addAll(languageDefinitions,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.MicrosoftLanguagesDefinition));
                Collections.addAll(simpleLanguageDefinitions,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.MicrosoftSimpleLanguagesDefinition));
            } else {
                Collections.addAll(languageNames,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.GoogleLanguages));
                Collections.addAll(languageDefinitions,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.GoogleLanguagesDefinition));
                Collections.addAll(simpleLanguageDefinitions,
                        context.getResources()
                        .getStringArray(com.selleria.SpeakAndTranslateFree.R.array.GoogleSimpleLanguagesDefinition));
            }
        }
        // The map is rebuilt on every call. If a definition appears twice, the name with the
        // higher index wins.
        for (int index = 0; index < languageNames.size(); index++) {
            map.put((String) languageDefinitions.get(index), (String) languageNames.get(index));
        }
        return map;
    }

    // Deletes the files directly inside the given directory
    public static void deleteDirectoryFiles(File file) {
        // Null, missing files and plain files are left untouched.
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, which is treated as an empty directory.
            File[] files = file.listFiles();
            if (files != null) {
                // Only direct children are removed. File.delete fails on a non-empty subdirectory,
                // and each result is ignored, so such folders and the directory itself remain.
                for (File child : files) {
                    if (child.exists()) {
                        child.delete();
                    }
                }
            }
        }
    }

    public static void deleteFavorite(FavoriteListInfClassV2 favorite) {
        xc0 dbHelper = favoritesDbHelper;
        if (dbHelper != null) {
            // Locks on the same helper as loadFavorites, so a delete cannot interleave with a
            // reload of the list.
            synchronized (dbHelper) {
                SQLiteDatabase writableDatabase = favoritesDbHelper.getWritableDatabase();
                if (writableDatabase != null) {
                    // Rows are matched on _id, the value loadFavorites stores in uniqId.
                    writableDatabase.delete("favListTable", "_id = " + favorite.uniqId, null);
                }
            }
        }
    }

    /**
     * Reverse lookup: returns the first key whose value equals the given one. It returns null for
     * a null map, a null value or no match.
     */
    public static Object getKeyByValue(Map map, Object value) {
        if (map != null && value != null) {
            // HashMap iteration order is unspecified, so when several keys share a value, which
            // key is returned is not fixed.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (value.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    // Bit flags of running downloads: 1 translation, 2 offline speech, 4 Huawei TTS, 8 OCR
    public static int getDownloadingFlags(String languageCode) {
        // Example: a translation download and an OCR download running for the same code give 1 | 8
        // = 9. A null or empty code gives 0.
        int flags = 0;
        if (languageCode != null && !languageCode.equals("")) {
            // Both a non-empty download id and an active download are needed for bit 1.
            if (!translation.OfflineTranslationManager.getDownloadId(languageCode).equals("")
                    && translation.OfflineTranslationManager.isDownloading(languageCode)) {
                flags = 1;
            }
            if (OfflineSpeechRecognizerManager.hasLanguage(languageCode)) {
                SpeechRecognizerOffline$OfflineLanguageContent content = OfflineSpeechRecognizerManager.getLanguageContent(languageCode);
                if (content != null && content.isModelDownloadingNow) {
                    flags |= 2;
                }
            }
            HuaweiTtsEngineManager ttsEngine = SelleRiaActivity.huaweiTtsEngine;
            // Bit 4 is checked only when the engine exists and is available, and the language is
            // in mode 1 and installed.
            if (ttsEngine != null && ttsEngine.isAvailable()
                    && SelleRiaActivity.huaweiTtsEngine.getLanguageMode(languageCode) == 1
                    && SelleRiaActivity.huaweiTtsEngine.isLanguageInstalled(languageCode)) {
                TextToSpeechHuaweiEngine$MlHuaweiTTSContent content = SelleRiaActivity.huaweiTtsEngine.getLanguageContent(languageCode);
                if (content != null && content.getSelectedPersonalModelContent().isModelDownloading()) {
                    flags |= 4;
                }
            }
            if (TesseractOcrManager.hasLanguage(languageCode)) {
                TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content = TesseractOcrManager.getLanguageContent(languageCode);
                if (content != null && content.isModelDownloadingNow) {
                    flags |= 8;
                }
            }
        }
        return flags;
    }

    /**
     * Maps a display name back to its definition, then to the simple definition. The result is
     * null when the name is unknown, because the first lookup then yields null.
     */
    public static String getSimpleLanguageDefinition(Context context, String languageName) {
        if (languageNamesByDefinition == null) {
            languageNamesByDefinition = loadLanguageNameMap(context);
        }
        if (simpleDefinitionsByDefinition == null) {
            simpleDefinitionsByDefinition = buildSimpleDefinitionMap();
        }
        return (String) simpleDefinitionsByDefinition.get(getKeyByValue(languageNamesByDefinition, languageName));
    }

    /**
     * languageCode must not be null, because equals is called on it. Each matching call loads a
     * new Typeface from assets, and any other code gets Typeface.DEFAULT.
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

    public static boolean isGlobalLanguage(String languageCode) {
        if (globalLanguages == null) {
            globalLanguages = AppUtils.getGlobalLanguages();
        }
        HashMap map = globalLanguages;
        if (map != null) {
            Language language = (Language) map.get(languageCode);
            // An entry whose string form is empty counts as absent.
            if (language != null && !language.toString().equals("")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isListedLanguage(String languageCode) {
        String[] codes = SelleRiaActivity.sortedLanguageCodes;
        // A null array gives false. Arrays.binarySearch gives undefined results if the array is
        // not sorted.
        return codes != null && Arrays.binarySearch(codes, languageCode) >= 0;
    }

    // Reloads the favorites from the database, keeping only complete entries in supported languages
    public static void loadFavorites() {
        if (favoriteEntries == null) {
            favoriteEntries = new ArrayList<>();
        }
        xc0 dbHelper = favoritesDbHelper;
        if (dbHelper != null) {
            synchronized (dbHelper) {
                SQLiteDatabase writableDatabase = favoritesDbHelper.getWritableDatabase();
                if (writableDatabase != null) {
                    Cursor cursor = writableDatabase.query("favListTable", null, null, null, null, null, null);
                    if (cursor != null) {
                        // The list is cleared only once a cursor exists. If the helper, database
                        // or cursor is null, the previous entries are kept.
                        favoriteEntries.clear();
                        if (cursor.moveToFirst()) {
                            // getColumnIndex returns -1 for a missing column, and reading that
                            // index then throws.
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
                                // The constructor takes audioSourcePhraseFileFullName before
                                // categoryIdx, so the argument order differs from the column order
                                // above.
                                favorite = new FavoriteListInfClassV2(cursor.getString(columnIndex),
                                        cursor.getString(columnIndex1), cursor.getString(columnIndex2),
                                        cursor.getString(columnIndex3), cursor.getString(columnIndex4),
                                        cursor.getString(columnIndex8), cursor.getInt(columnIndex5),
                                        cursor.getInt(columnIndex6), cursor.getInt(columnIndex7),
                                        cursor.getLong(columnIndex9));
                                // Rows are kept only if source phrase, audio file name, dest
                                // phrase and both language codes are non-empty and both languages
                                // pass isGlobalLanguage. The source-phrase audio file is optional.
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
                                                        && isGlobalLanguage(favorite.sourceLang)
                                                        && isGlobalLanguage(favorite.destLang)) {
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
                if (favoriteEntries != null && favoriteEntries.size() > 0) {
                    // Sorting happens inside the lock, so other readers synchronized on the helper
                    // never see an unsorted list.
                    favoriteEntries.sort(new FavoriteListInfClassV2.FavListByIDComparator());
                }
            }
        }
    }

    public static void applyClientId() {
        // Throws if currentBundleIndex is out of range. A null slot leaves the previously applied
        // clientId in place.
        BaseBundle bundle = clientIdBundles[currentBundleIndex];
        if (bundle != null) {
            com.google.android.gms.internal.mlkit_vision_common.b0_2.a_4 = bundle.getString("clientId");
        }
    }

    // Either lets the user confirm the phrase first or passes the result straight to the handler
    public static void handlePhraseResult(SelleRiaActivity activity, Bundle bundle) {
        // Recognition state is reset before either path, so both confirmation and direct handling
        // start from the same state.
        activity.resetRecognitionState();
        if (activity.confirmPhrases) {
            // The flag is set before launching, and the confirmation screen's result returns under
            // request code 779.
            activity.isAcceptPhraseOpen = true;
            Intent intent = new Intent(activity.getApplicationContext(), AcceptPhraseActivity.class);
            intent.putExtra("BUNDLE_IN", bundle);
            activity.startActivityForResult(intent, 779);
        } else {
            Message message = new Message();
            // The message carries the static activityInstance, not the activity parameter. what =
            // 1 selects the phrase-result case in messageHandler.
            message.obj = activityInstance;
            message.what = 1;
            message.setData(bundle);
            activity.messageHandler.sendMessage(message);
        }
    }

    public static void setLanguageLabelHighlight(SelleRiaActivity activity, int languageIndex, boolean highlighted) {
        TextView view;
        // Any index other than 1 is treated as language 2.
        if (languageIndex == 1) {
            view = sourceLanguageLabel;
        } else {
            view = destLanguageLabel;
        }
        // Highlighting one label shows its toggle at full alpha and dims the other toggle to 0.25.
        if (highlighted) {
            view.setTextColor(activity.getResources()
                    .getColor(com.selleria.SpeakAndTranslateFree.R.color.buttonsbackgroundcolor));
            if (languageIndex == 1) {
                activity.sourceLanguageToggle.setAlpha(1.0F);
                activity.destLanguageToggle.setAlpha(0.25F);
            } else {
                activity.destLanguageToggle.setAlpha(1.0F);
                activity.sourceLanguageToggle.setAlpha(0.25F);
            }
        } else {
            view.setTextColor(activity.getResources().getColor(com.selleria.SpeakAndTranslateFree.R.color.white));
            // Unhighlighting dims only this language's toggle and leaves the other one unchanged.
            if (languageIndex == 1) {
                activity.sourceLanguageToggle.setAlpha(0.25F);
            } else {
                activity.destLanguageToggle.setAlpha(0.25F);
            }
        }
    }

    public static void showLanguageSelectMessage(SelleRiaActivity activity, String languageName) {
        // The text comes from the given activity's resources but is shown on currentActivity. The
        // language name is appended with no separator.
        AppUtils.showMessage(currentActivity,
                activity.getResources().getString(com.selleria.SpeakAndTranslateFree.R.string.langSelectMessage)
                + languageName);
    }
}
