package com.selleria.SpeakAndTranslateFree;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.ads.jk0;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.huawei.hms.mlsdk.common.MLApplication;

import accessibility.AccessibilityTimeouts;
import ads.NativeAdItem;
import billing.IapHelper;
import checks.PermissionCheck;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.languages.TranslateManager;
import org.vosk.Model;

import permissions.PermissionHelper;
import permissions.PermissionRationale;
import snackbar.Snackbar;
import snackbar.SnackbarCallback;
import snackbar.SnackbarManager;
import snackbar.SnackbarRecord;
import speech.SpeechAutoRecognizer;
import topsheet_package.TopSheetBehavior;

public class SelleRiaActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onResume and nulled in onDestroy. It is volatile so other threads see the latest
     * value.
     */
    public static volatile SelleRiaActivity instance;
    public static volatile boolean adapterDirty;
    public static PlaybackController playbackController;
    public static StartupLoadTask backgroundTask;

    public static volatile SelleRiaActivity currentActivity;

    public Resources resources;
    public static SharedPreferences preferences;

    public FrameLayout bannerContainer;

    public FrameLayout adLayout;

    public NativeAdItem adController;

    public CoordinatorLayout coordinatorView;
    public ProgressBar lang1DownloadProgress;
    public ProgressBar lang2DownloadProgress;
    public ImageView infoImage;
    public ToggleButton downloadToggle;
    public LinearLayout recordingPanel;
    public LinearLayout errorPanel;
    public PhraseStorage downloadController = null;
    public boolean firstRun = true;

    public PhraseListAdapter historyAdapter = null;

    public ImageView keyboardImage;
    public ImageView cancelImage;

    public Button clearHistoryBtn;
    public Button favoriteBtn;
    public boolean isTutorialShown = false;
    public boolean isDebugMode = false;
    public ToggleButton lang1VoiceToggle;
    public ToggleButton lang2TtsToggle;
    public TextView confidenceText;
    public ToggleButton conversationToggle;
    public ToggleButton autoPlayToggle;

    public TopSheetBehavior topSheetBehavior;

    public Runnable showRunnable;
    public Runnable hideRunnable;
    public Animation bounceAnim;

    public OcrCallback ocrCallback = null;
    public TranslationSession translationSession = null;

    public TranslateManager languageDetector = null;
    public SelleRiaTask destDialog;

    public MenuItem saveMenuItem;
    public MenuItem searchMenuItem;
    public Handler timerHandler;

    public File audioFile = null;

    public ConnectionBus ttsCallback = null;

    public static boolean isMicrophoneReady;
    /**
     * Starts true. It is set false when request 201 is denied, and onDestroy touches external
     * storage only while it is true.
     */
    public static boolean storagePermitted = true;
    public File outputFile = null;

    public Handler handler;
    public Handler messageHandler;
    public SelleRiaTask alertDialog2;
    public SelleRiaTask errorDialog;
    public SelleRiaTask restartTask;
    public SelleRiaTask hideMessageTask;
    public SelleRiaTask infoDialog = null;

    public OfflineLanguageManager offlineSpeechManager = null;

    /**
     * -1 means nothing is pending. onResume shows a snackbar for any value of 0 or more and then
     * resets it to -1.
     */
    public int pendingSelection = -1;

    public String selectedLanguage;
    public String sourceText = null;
    public String targetText = null;
    public String detectedLanguage = null;
    public String[] languageCodes = null;
    public volatile boolean isListening = false;
    public boolean isBusy = false;
    public volatile boolean isProcessing = false;
    public volatile ArrayList audioChunks = new ArrayList<>();
    public volatile boolean isCancelled = false;
    public boolean optionsEnabled = true;
    public TranslationTask recognitionTask = null;
    public boolean isInitialized = false;
    public androidx.appcompat.app.a0_2 receiver = null;
    public boolean isRestarted = false;
    public boolean isConfirmed = false;
    public boolean isRateShown = false;
    public boolean isOverlayShown = false;
    public SpeechRecognizer speechRecognizer = null;
    public SpeechAutoRecognizer autoRecognitionHelper = null;
    public boolean isWaitingForAccept = false;

    /**
     * The search item's action view must be a SearchView, or the cast fails.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.main_toolbar_menu, menu);
        saveMenuItem = menu.findItem(R.id.action_DeleteLocalHistory);

        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setOnActionExpandListener(new SearchExpandListener(this));
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.contextmenu_SearchViewQueryHint));
        searchView.setOnQueryTextListener(new SearchListener(this, 15));
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        saveSettings(true);

        // messageHandler and timerHandler are dereferenced without a null check, so both must be
        // set before the activity is destroyed.
        messageHandler.removeCallbacks(alertDialog2);

        stopRecording();

        adLayout.removeAllViews();

        if (adController != null) {
            adController.release();
            adController = null;
        }

        AdManager.release();

        // External files are cleared only when storagePermitted is true and the state is exactly
        // "mounted". Every other state, read-only included, skips this block.
        if (SelleRiaActivity.storagePermitted) {
            String storageState = AppUtils.getExternalStorageState();
            boolean storageAvailable;
            if ("mounted".equals(storageState)) {
                storageAvailable = true;
            } else {
                "mounted_ro".equals(storageState);
                storageAvailable = false;
            }
            if (storageAvailable) {
                // getExternalFilesDir returns null when external storage is not available, so each
                // path is built only after a null check.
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
        // Context.getDir prefixes the name with "app_" and creates the directory in private
        // internal storage.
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

        // Every ConnectionBus field is cancelled, cleared and nulled while holding its lock, and
        // the static instance is dropped only after the lock is released.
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
        // The list is cleared and nulled only when it holds items. An empty list keeps its
        // reference.
        if(audioChunks != null && audioChunks.size() > 0){
            audioChunks.clear();
            audioChunks = null;
        }

        if(autoRecognitionHelper != null){
            autoRecognitionHelper.release();
            autoRecognitionHelper = null;
        }


        // The recognizer is destroyed only while isOverlayShown is true. Otherwise the reference
        // is left as it is.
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

        // The task is cancelled first, and then its callback is cleared while holding the task's
        // own lock.
        if(OfflineLanguageManager.timeoutTask != null){
            OfflineLanguageManager.timeoutTask.cancel();
            synchronized (OfflineLanguageManager.timeoutTask.lock) {
                OfflineLanguageManager.timeoutTask.callback = null;
            }
            OfflineLanguageManager.timeoutTask = null;
        }

        // Order here: detach and drop the load task, close both models, null them, clear the
        // handler under its own monitor, set the stop flag, and clear the speech queue. shutdown()
        // runs afterwards, when both model fields are already null.
        if(OfflineLanguageManager.instance != null){
            if(OfflineLanguageManager.instance.loadTask != null){
                OfflineLanguageManager.instance.loadTask.target = null;
                OfflineLanguageManager.instance.loadTask = null;
            }
            if(OfflineLanguageManager.instance.speechModel != null){
                OfflineLanguageManager.instance.speechModel.close();
            }

            if(OfflineLanguageManager.instance.ttsModel != null){
                OfflineLanguageManager.instance.ttsModel.close();
            }

            OfflineLanguageManager.instance.speechModel = null;
            OfflineLanguageManager.instance.ttsModel = null;

            // Cleanup handler callbacks
            synchronized (OfflineLanguageManager.instance.handler) {
                OfflineLanguageManager.instance.handler.removeCallbacksAndMessages(null);
            }

            // Set Cancellation Flag
            OfflineLanguageManager.instance.stopFlag.cancelled = true;

            Context managerContext = OfflineLanguageManager.instance.context;

            // Clear the queue
            SpeechQueue.getInstance().clearQueue();
        }

        if(OfflineLanguageManager.instance != null){
            OfflineLanguageManager.instance.shutdown();
        }

        OfflineLanguageManager.instance = null;

        OfflineModelManager.release();

        translationSession = null;
        ocrCallback = null;
        historyAdapter = null;

        // backgroundTask is static and outlives this activity. It is detached here, not cancelled.
        if(backgroundTask != null){
            backgroundTask.attachActivity(null);
        }


        IapHelper.getInstance(this).dispose();
        IapHelper.instance = null;


        // The receiver is unregistered only when it is set, and it is nulled straight after.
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
        if (childFragmentManager != null && !childFragmentManager.C) {
            List<Fragment> fragments = (List<Fragment>) childFragmentManager.c.f();
            for (final Fragment childFragment : fragments) {
                if (childFragment != null) {
                    BackStackRecord fragmentTransaction = new BackStackRecord(childFragmentManager);
                    fragmentTransaction.i(childFragment);
                    fragmentTransaction.d(false);
                }
            }
        }

        showRunnable = null;
        hideRunnable = null;

        // Every engine is stopped before the list is cleared. The network listener is removed only
        // when both the monitor and the listener exist.
        if (playbackController != null) {
            // Safely clean up the ArrayList of engines
            ArrayList engines = playbackController.engines;
            if(engines != null && engines.size() > 0)
            {
                for (SpeechEngine engine : (ArrayList<SpeechEngine>) engines) {
                    engine.stop();
                }
                engines.clear();
            }

            // Unregister the network listener
            if (playbackController.netMonitor != null && playbackController.listener != null) {
                playbackController.netMonitor.removeListener(playbackController.listener);
            }

            PlaybackController.instance = null;
        }

        FirebaseAuth.getInstance().b();
        currentActivity = null;
        instance = null;

        // The cancelled flag is set before the queue and the handler are cleared, and the static
        // instance is dropped last.
        if(SpeechQueue.instance != null){
            SpeechQueue.instance.cancelled = true;
            SpeechQueue.instance.clearQueue();
            SpeechQueue.instance.handler.removeCallbacksAndMessages(null);

            SpeechQueue.instance = null;
        }
    }

    /**
     * firstRun is true before the first onResume and again after every onPause, so every menu
     * action is ignored while the activity is not resumed. Every item, known or not, is reported
     * as handled.
     */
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
            // historyAdapter must be non-null here. Deletion is offered only when not cancelled
            // and the history has at least one item.
            if(isCancelled == true || historyAdapter.getItemCount() == 0){
                return true;
            }

            final SelleRiaActivity that = currentActivity;
            jk0 builder = new jk0(that);
            builder.q(R.drawable.logo);
            builder.z(currentActivity.getResources().getString(R.string.confirmActionTitle));
            builder.u(currentActivity.getResources().getString(R.string.confirmActionQuastionTitle));

            builder.x(currentActivity.getResources().getString(R.string.okTitle),
                    new DialogClickListener(this, 4));
            builder.w(currentActivity.getResources().getString(R.string.cancelTitle),
                    new DialogClickListener(this, 3));

            builder.A();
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
            // The result comes back under request code 780.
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

    /**
     * Playback in the history list is stopped and the list refreshed only when adapterDirty is
     * set. Listening ends and engines are released only if a session was active.
     */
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

        // The TTS toggle is left as it is only while isWaitingForAccept is true.
        if (isWaitingForAccept == false){
            if (lang2TtsToggle != null) {
                lang2TtsToggle.setChecked(false);
            }
        }

        // Blocks menu actions until the next onResume sets this back to false.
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
            case 100: {
                // An empty grantResults counts as a denial but records nothing in
                // permissionResults, so no settings dialog follows. This happens when the request
                // is interrupted.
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

                        // With isTutorialShown false, a grant is still recorded here and counted
                        // in deniedCount. So it can reach the rationale check below even though
                        // the result is PERMISSION_GRANTED.
                        if (permissions != null && permissions.length > 0 && grantResults.length > 0) {
                            permissionResults.put(permissions[0], grantResults[0]);
                        }
                    }

                    // storagePermitted ends true on this path only when READ_EXTERNAL_STORAGE is
                    // already granted and isDebugMode, set just above, is true. Otherwise a second
                    // request goes out with code 302.
                    int res = PermissionCheck.check(SelleRiaActivity.instance, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if(res != PackageManager.PERMISSION_GRANTED){
                        PermissionHelper.request(SelleRiaActivity.instance, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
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

        // Each case records at most one entry, so the unordered HashMap walk sees one permission
        // at most. The dialog shows only when that permission returns no rationale.
        if(deniedCount > 0){
            for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                String permName = entry.getKey();
                int permResult = entry.getValue();
                int requestCode1 = PermissionHelper.requestCode;

                // A denied permission without rationale can only be granted from the settings
                if (!PermissionRationale.shouldShow(this, permName)) {
                    neededPermission = permName;
                    break;
                }
            }

            if(neededPermission != null) {
                final String message1 = getResources().getString(R.string.permission_request_user_warning_summary);

                final String postive = getResources().getString(R.string.okTitle);
                final DialogClickListener positiveCallback = new DialogClickListener(this, 0);

                final String negative = getResources().getString(R.string.cancelTitle);
                final DialogClickListener negativeCallback = new DialogClickListener(this, 1);

                jk0 builder = new jk0(this);
                ((androidx.appcompat.app.j_2) builder.d).l = false;
                builder.z("");
                builder.u(message1);

                builder.x(postive, positiveCallback);
                builder.w(negative, negativeCallback);

                // Show the rational dialog
                builder.l().show();
            }
        }

        // super is called last, after any dialog has been shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * currentActivity and instance are set first, because menu handlers and permission checks read
     * them.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        currentActivity = this;

        SelleRiaActivity.instance = this;

        // Both buttons must already be bound, since they are used without a null check.
        clearHistoryBtn.setEnabled(true);
        favoriteBtn.setEnabled(true);

        this.firstRun = false;

        // isConfirmed is a one-shot flag. It is cleared before the subscriptions screen opens, so
        // that screen opens once.
        if (this.isConfirmed)
        {
            this.isConfirmed = false;
            startActivity(new Intent(currentActivity, SubscriptionsActivity.class));
        }

        final MLApplication mlApp = MLApplication.getInstance();
        // The API key is set only when one is not already set by CP.
        if (mlApp != null && !mlApp.isSetByCP()) {
            String key = this.getResources().getString(R.string.huawei_api_key);
            mlApp.setApiKey(key);
        }

        // The flag is cleared even when handler is null, and then the delayed task is dropped.
        if(isRateShown)
        {
            isRateShown = false;
            if (handler != null) {
                handler.postDelayed(new SelleRiaTask(this, 2), 500L);
            }
        }

        if(SelleRiaActivity.preferences != null){
            SharedPreferences.Editor editor = SelleRiaActivity.preferences.edit();
            // This flag is written as true on every resume.
            editor.putBoolean("isAsyncCheckOfflineSystemLanguages", true);
            editor.apply();
        }

        if(pendingSelection >= 0 && coordinatorView != null) {
            final String info = getResources().getString(R.string.photoTranslateUpdateLimitTitle);
            String limit = "";

            // Selections 0, 1 and 2 all give the same text. For example, 1 gives "+10 " followed
            // by the limit title. Any higher value leaves the message empty.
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

            // Find the parent for the snackbar: a CoordinatorLayout, the content view or the topmost FrameLayout
            View view = coordinatorView;
            int[] styleAttrs = Snackbar.SNACKBAR_CONTENT_STYLE_ATTRS;
            ViewGroup parentGroup = null;
            // coordinatorView is a CoordinatorLayout and is checked non-null above, so the first
            // pass always takes it and breaks. The rest of the walk and the exception only matter
            // if the start view is changed. Otherwise a content FrameLayout wins at once, and any
            // other FrameLayout is kept while the walk goes on, so the last one seen, nearest the
            // root, is used.
            do {
                if (view instanceof CoordinatorLayout) {
                    parentGroup = (ViewGroup) view;
                    break;
                }
                if (view instanceof FrameLayout) {
                    if (view.getId() == android.R.id.content) {
                        parentGroup = (ViewGroup) view;
                        break;
                    }
                    parentGroup = (ViewGroup) view;
                }
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof View) {
                        view = (View) parent;
                    } else {
                        view = null;
                    }
                }
            } while (view != null);
            if (parentGroup == null) {
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }

            Context context = parentGroup.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            TypedArray array = context.obtainStyledAttributes(Snackbar.SNACKBAR_CONTENT_STYLE_ATTRS);
            int actionStyleId = array.getResourceId(0, -1);
            int textStyleId = array.getResourceId(1, -1);
            array.recycle();
            // The mtrl layout is used only when both style attributes resolve. -1 marks an
            // unresolved attribute.
            SnackbarContentLayout contentLayout = (SnackbarContentLayout) layoutInflater.inflate(
                    actionStyleId != -1 && textStyleId != -1
                            ? R.layout.mtrl_layout_snackbar_include
                            : R.layout.design_layout_snackbar_include, parentGroup, false);
            Snackbar limitSnackbar = new Snackbar(context, parentGroup, contentLayout, contentLayout);
            ((SnackbarContentLayout) limitSnackbar.view.getChildAt(0)).getMessageView().setText(limit);
            limitSnackbar.duration = 0;

            // Show the snackbar through the snackbar manager
            SnackbarManager manager = SnackbarManager.getInstance();
            int duration = limitSnackbar.duration;
            int timeout = -2;
            // -2 is passed through unchanged. Any other duration, here 0, goes through
            // getRecommendedTimeout on API 29 and above, and is used as is on older versions.
            if (duration != -2) {
                timeout = Build.VERSION.SDK_INT >= 29
                        ? AccessibilityTimeouts.getRecommendedTimeout(limitSnackbar.accessibilityManager, duration)
                        : duration;
            }
            SnackbarCallback callback = limitSnackbar.managerCallback;
            // Under the manager lock: if this snackbar is already current, its duration is
            // replaced and its timeout rescheduled. Otherwise it becomes, or updates, the next
            // record. The next one is shown at once when there is no current snackbar or
            // cancelling the current one returns false.
            synchronized (manager.lock) {
                if (manager.isCurrentSnackbarLocked(callback)) {
                    SnackbarRecord current = manager.currentSnackbar;
                    current.duration = timeout;
                    manager.handler.removeCallbacksAndMessages(current);
                    manager.scheduleTimeoutLocked(manager.currentSnackbar);
                } else {
                    SnackbarRecord next = manager.nextSnackbar;
                    if (next != null && callback != null && next.callback.get() == callback) {
                        manager.nextSnackbar.duration = timeout;
                    } else {
                        manager.nextSnackbar = new SnackbarRecord(timeout, callback);
                    }
                    SnackbarRecord current = manager.currentSnackbar;
                    if (current == null || !manager.cancelSnackbarLocked(current, 4)) {
                        manager.currentSnackbar = null;
                        manager.showNextSnackbarLocked();
                    }
                }
            }

            // Reset to -1 so the snackbar shows once per pending selection, not on every resume.
            pendingSelection = -1;
        }
    }

}
