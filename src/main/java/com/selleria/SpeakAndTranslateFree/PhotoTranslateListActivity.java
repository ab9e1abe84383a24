/*
 * Shows the saved photo translations in a grid or list and controls when a new photo translation
 * may start. onCreate releases any loaded offline speech models and restores the language pair
 * from the intent or the saved state. It then builds the language lookup maps, wires the buttons,
 * and starts the shared history load task and native ad loading. startPhotoTranslation checks the
 * language pair, the remaining free uses and the offline package state. It then launches
 * PhotoTranslateActivity with request code 787 or a limit dialog with 785, and onActivityResult
 * handles both codes: it updates the labels, the persisted usage count and the random
 * interstitial. onStart and onStop maintain the resumed flag that onActivityResult reads.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.mobile.ads.nativeads.NativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.vosk.Model;

import evtaVio.TranslatedTextContent;

import billing.IapHelper;
import app.languages.LanguageItem;
import app.languages.TranslateManager;

public class PhotoTranslateListActivity extends AppCompatActivity
{
    public PhotoTranslateListActivity activityContext = null;
    /**
     * Static so that one history load survives activity recreation: onCreate starts it only when
     * none exists, and otherwise points its weak reference at the new instance.
     */
    public static LoadPhotoHistoryTask photoLoadTask = null;
    public TextView statusText = null;
    public ProgressBar statusProgress = null;
    public LinearLayout statusLayout = null;
    public String sourceLang = "Lang1";
    public String targetLang = "Lang2";

    public RecyclerView photoListView = null;
    public HistoryAdapter photoAdapter = null;
    public GridLayoutManager layoutManager = null;
    /**
     * Backing list given to photoAdapter; besides history rows it can hold ad objects of type
     * d4.c_2 or NativeAd, which clearPhotoItems strips out.
     */
    public volatile ArrayList photoItems;
    /**
     * Thumbnail edge in pixels, recomputed in onCreate from the screen's horizontal dpi.
     */
    public int thumbnailSize = 300;
    /**
     * Free photo translations left, persisted under LAST_SAVED_PHOTO_TRANSLATE_USAGE; this class
     * decrements it once per successful result and clamps it to 0 before storing it.
     */
    public int remainingUsage = 25;
    public volatile List adItems = new ArrayList();
    /**
     * Set before a native ad request starts so that onCreate does not issue a second request while
     * this one is pending.
     */
    public volatile boolean adLoading = false;
    public PhotoTranslateAdListener adLoadCallback = null;

    public ConnectionBus connectivityWatcher = null;
    public ToggleCallback connectivityListener = null;
    /**
     * Read by startPhotoTranslation: while false, a pair whose offline packages are downloaded
     * still goes through the online language support check.
     */
    public volatile boolean ready = false;

    public Handler handler = null;
    public FrameLayout viewTypeButton = null;
    public FloatingActionButton startCameraButton = null;
    public FrameLayout startGalleryButton = null;
    public ImageView viewTypeImage = null;
    public boolean gridView = true;
    public TextView chooseLang1Label = null;
    public TextView chooseLang2Label = null;
    public FirebaseAnalytics analytics = null;
    /**
     * Maps each language definition key to its language code, either shared from the main activity
     * or built from resources in onCreate.
     */
    public HashMap languageCodes = null;
    /**
     * Maps each language definition key to the short display name shown on the two chooser labels.
     */
    public HashMap languageNames = null;
    public ArrayList languageDefinitions = null;
    public ArrayList languageCodeList = null;

    public androidx.appcompat.view.ActionMode actionMode = null;
    public Menu optionsMenu = null;
    /**
     * Cancelled and released in onDestroy.
     */
    public SavePhotoTranslationTask pendingRequest = null;
    public volatile boolean loaded = false;
    public boolean pendingRestore = false;
    /**
     * startPhotoTranslation clears this on every path that does not launch PhotoTranslateActivity,
     * and onResume clears it again.
     */
    public boolean busy = false;
    public boolean restored = false;
    public boolean offlineModelsReady = false;
    public Runnable delayedRunnable;
    /**
     * Pending interstitial request, set by a random draw in onActivityResult and acted on only
     * while resumed is true.
     */
    public boolean showAd = false;
    /**
     * True between onStart and onStop; onActivityResult posts an interstitial only while this is
     * set.
     */
    public boolean resumed = false;
    public PhotoTranslateAdListener interstitialListener;
    public SharedPreferences prefs;

    // Sets the action mode title to the given count
    public static void updateActionModeTitle(PhotoTranslateListActivity activity, androidx.appcompat.view.ActionMode mode, int count)
    {
        if (count != 0)
        {
            mode.setTitle(String.valueOf(count));
        }
        else
        {
            mode.setTitle(String.valueOf(count));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_translate_list);
        this.activityContext = this;

        this.analytics = FirebaseAnalytics.getInstance(this);

        // Taken before the release below; a restored instance later overrides it to true.
        this.offlineModelsReady = OfflineLanguageManager.isReady();

        // Release any offline speech models that are still loaded
        OfflineLanguageManager languageManager = OfflineLanguageManager.instance;

        // Each model is closed before its reference is nulled, the recognizers are dropped, and
        // modelsLoaded is cleared last.
        if (languageManager != null && languageManager.modelsLoaded)
        {
            OfflineLanguageManager sourceManager = OfflineLanguageManager.instance;
            Model sourceModel = sourceManager.sourceModel;

            if (sourceModel != null)
            {
                sourceModel.close();
                sourceManager.sourceModel = null;
            }

            sourceManager.recognizerA = null;

            OfflineLanguageManager targetManager = OfflineLanguageManager.instance;
            Model targetModel = targetManager.targetModel;

            if (targetModel != null)
            {
                targetModel.close();
                targetManager.targetModel = null;
            }

            targetManager.recognizerB = null;
            OfflineLanguageManager.instance.modelsLoaded = false;
        }

        Intent startIntent = this.getIntent();

        this.sourceLang = startIntent.getStringExtra("INPUT_LANG1");
        this.targetLang = startIntent.getStringExtra("INPUT_LANG2");

        // Intent extras take priority, and the saved bundle only fills a code that is null or
        // empty.
        if (savedInstanceState != null)
        {
            if (this.sourceLang == null || this.sourceLang.equals(""))
                this.sourceLang = savedInstanceState.getString("sat.KEY_LANG1_CODE");

            if (this.targetLang == null || this.targetLang.equals(""))
                this.targetLang = savedInstanceState.getString("sat.KEY_LANG2_CODE");

            this.restored = true;

            // A recreated instance rebuilds the translator and language singletons with callbacks
            // bound to this activity, and treats offline models as ready.
            BatchTranslator.getInstance(this, null, new RefreshTask(this, 0), null);
            TranslateManager.getInstance(new PhotoTranslateAdListener(this));
            TranslateManager.getLanguages(true);
            this.offlineModelsReady = true;
        }

        this.handler = new Handler(Looper.getMainLooper());

        final Display display = this.getWindowManager().getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        // Scales 250 by xdpi relative to the 160 dpi baseline; at an xdpi of 320 the thumbnails
        // are 2 * 250 = 500 pixels.
        this.thumbnailSize = Math.round(((metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))  * 250);

        MaterialToolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Reuses the main activity's preferences when it holds them, and otherwise opens the
        // default shared preferences.
        this.prefs = SelleRiaActivity.preferences;

        if (this.prefs == null)
            this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

        this.gridView = this.prefs.getBoolean("IS_GRID_VIEW_IN_PHOTO_TRANSLATE_ACTIVITY_LIST", true);
        // 25 is the starting allowance when no count has been persisted yet.
        this.remainingUsage = this.prefs.getInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25);

        this.statusLayout = this.findViewById(R.id.statusLayout);
        this.statusText = this.findViewById(R.id.statusTextView);
        this.statusProgress = this.findViewById((R.id.statusLoadingProgressBar));

        this.photoItems = new ArrayList();
        this.photoListView = (RecyclerView) this.findViewById(R.id.photoListView);

        this.photoAdapter = new HistoryAdapter(this, this.photoItems);

        final PhotoSelectionListener selectionListener = new PhotoSelectionListener(this);

        this.photoAdapter.listener = selectionListener;

        this.photoAdapter.gridMode = gridView;

        this.photoListView.setAdapter(this.photoAdapter);

        // Must run before setLayoutManager because it creates layoutManager on its first call; on
        // a one-column screen it also switches gridView off and pushes that to the adapter.
        this.updateGridLayout();

        this.photoListView.setLayoutManager(this.layoutManager);

        this.viewTypeImage = this.findViewById(R.id.changeRecycleViewTypeImage);

        if (gridView)
            this.viewTypeImage.setImageResource(R.drawable.ic_baseline_format_list_bulleted_24);
        else
            this.viewTypeImage.setImageResource(R.drawable.ic_baseline_apps_32);

        this.viewTypeButton = (FrameLayout) this.findViewById(R.id.changeRecycleViewTypeBtn);

        // Each PhotoListClickListener gets the index of the control it serves: 0 view type, 1
        // camera, 2 gallery, 3 and 4 the two language choosers.
        this.viewTypeButton.setOnClickListener(new PhotoListClickListener(this, 0));
        viewTypeButton.setVisibility(View.GONE);

        this.startCameraButton = this.findViewById(R.id.startCameraFltBtn);
        this.startCameraButton.show();

        this.startCameraButton.setOnClickListener(new PhotoListClickListener(this, 1));

        // Devices without a camera feature hide the camera button even though it was shown just
        // above.
        if (!this.getPackageManager().hasSystemFeature((PackageManager.FEATURE_CAMERA)))
            this.startCameraButton.setVisibility(View.GONE);

        this.startGalleryButton = (FrameLayout) this.findViewById(R.id.startImageGalleryBtn);

        this.startGalleryButton.setOnClickListener(new PhotoListClickListener(this, 2));

        LinearLayout chooseLang1Btn = (LinearLayout) this.findViewById(R.id.chooseLang1Frame);

        chooseLang1Btn.setOnClickListener(new PhotoListClickListener(this, 3));

        LinearLayout chooseLang2Btn = (LinearLayout) this.findViewById(R.id.chooseLang2Frame);

        chooseLang2Btn.setOnClickListener(new PhotoListClickListener(this, 4));

        // Reuses the language tables held by the main activity; if any of the four is missing, all
        // four are rebuilt below from resources.
        this.languageCodes = SelleRiaActivity.languageCodeMap;
        this.languageNames = SelleRiaActivity.codeToSimpleName;
        this.languageDefinitions = SelleRiaActivity.languageCodes2;
        this.languageCodeList = SelleRiaActivity.languageCodes;

        if (this.languageNames == null || this.languageCodes == null || this.languageDefinitions == null || this.languageCodeList == null)
        {
            // The server setting chooses which set of three parallel resource arrays is loaded;
            // when the setting is absent it counts as the default value.
            boolean useMicrosoft = (this.prefs.getString("TRANSLATE_SERVER", "MICROSOFT").equals("MICROSOFT")) ? true : false;

            String[] langDefinitions = null;
            String[] langCodes = null;
            String[] langNames = null;

            if (useMicrosoft)
            {
                langDefinitions = this.getResources().getStringArray(R.array.MicrosoftLanguagesDefinition);
                langCodes = this.getResources().getStringArray(R.array.MicrosoftLanguages);
                langNames = this.getResources().getStringArray(R.array.MicrosoftSimpleLanguagesDefinition);
            }
            else
            {
                langDefinitions = this.getResources().getStringArray(R.array.GoogleLanguagesDefinition);
                langCodes = this.getResources().getStringArray(R.array.GoogleLanguages);
                langNames = this.getResources().getStringArray(R.array.GoogleSimpleLanguagesDefinition);
            }

            if (this.languageDefinitions != null)
            {
                this.languageDefinitions.clear();
                this.languageDefinitions = null;
            }

            this.languageDefinitions = new ArrayList();

            if (this.languageCodeList != null)
            {
                this.languageCodeList.clear();
                this.languageCodeList = null;
            }

            this.languageCodeList = new ArrayList();

            Collections.addAll(this.languageDefinitions, langDefinitions);
            Collections.addAll(this.languageCodeList, langCodes);

            int langicontainerSize = 110;

            // The arrays are parallel by index, so definition i maps to code i and to simple name
            // i; 110 is only the initial map capacity.
            HashMap langContainer = new HashMap(langicontainerSize);

            int i;
            for (i = 0; i < langDefinitions.length; i++)
            {
                langContainer.put(langDefinitions[i], langCodes[i]);
            }

            this.languageCodes = langContainer;

            HashMap simpleLangContainer = new HashMap(langicontainerSize);

            for (i = 0; i < langDefinitions.length; i++)
            {
                simpleLangContainer.put(langDefinitions[i], langNames[i]);
            }

            this.languageNames = simpleLangContainer;
        }

        this.chooseLang1Label = (TextView) this.findViewById(R.id.chooseLang1Tv);

        // The code is mapped back to its definition key with findKeyByValue, and that key selects
        // the short display name for the label.
        String selectedLang1Sname = SelleRiaActivity.findKeyByValue(this.languageCodes, this.sourceLang);

        String lang1Name = (String) this.languageNames.get(selectedLang1Sname);

        this.chooseLang1Label.setText(lang1Name);

        this.chooseLang2Label = (TextView) this.findViewById(R.id.chooseLang2Tv);

        String selectedLang2Sname = SelleRiaActivity.findKeyByValue(this.languageCodes, this.targetLang);
        String lang2Name = (String) this.languageNames.get(selectedLang2Sname);

        this.chooseLang2Label.setText(lang2Name);

        // Registers for connectivity changes; onDestroy unregisters this same listener instance.
        this.connectivityListener = new ToggleCallback(this, 3);
        this.connectivityWatcher = ConnectionBus.getInstance();
        this.connectivityWatcher.register(this.connectivityListener);

        // The task holds the activity only through a weak reference, so a recreation during
        // loading sends results to the new instance without keeping the old one reachable.
        if (photoLoadTask == null)
        {
            photoLoadTask = new LoadPhotoHistoryTask();

            photoLoadTask.activityRef = new WeakReference(this);
            photoLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            photoLoadTask.activityRef = new WeakReference(this);
        }

        if (!SelleRiaActivity.adsDisabled)
        {
            if ((this.adItems == null || this.adItems.size() == 0) && !this.adLoading)
            {
                this.adLoading = true;

                if (this.adLoadCallback == null)
                    this.adLoadCallback = new PhotoTranslateAdListener(this);

                AdManager.getInstance(this, true).loadNativeAds(this.adLoadCallback);
            }

            // Runs 2000 ms later whether or not the ad request has finished; mode 0 is used here,
            // and onActivityResult uses mode 1 for the interstitial.
            Runnable r = new NativeAdInsertRunnable(this, 0);

            this.handler.postDelayed(r, 2000);
        }
    }

    public final void clearPhotoItems()
    {
        boolean done = false;

        for (int i=0; i<this.photoItems.size(); ++i)
        {
            Object obj = this.photoItems.get(i);

            // Ad entries are replaced with null rather than removed, so the indices the loop walks
            // stay valid.
            if (obj instanceof d4.c_2)
            {
                this.photoItems.set(i, null);
            }
            else if (obj instanceof NativeAd)
            {
                this.photoItems.set(i, null);
            }
        }

        // Only d4.c_2 entries are destroyed, and every entry of adItems is then dropped.
        if (this.adItems != null)
        {
            for (int i=0; i<this.adItems.size(); ++i)
            {
                Object obj = this.adItems.get(i);

                if (obj instanceof d4.c_2)
                {
                    d4.c_2 item = (d4.c_2) obj;

                    item.destroy();
                }
            }

            this.adItems.clear();
        }

        // Remove every null placeholder left in place of the ads
        while(!done)
        {
            // Each remove(null) deletes one null and returns false once none is left, so nulls
            // already in the list are also removed.
            done = !this.photoItems.remove(null);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // Only non-empty codes are saved, which matches the restore in onCreate that reads these
        // keys only when the intent extra is null or empty.
        if (this.sourceLang != null && !this.sourceLang.equals(""))
        {
            savedInstanceState.putString("sat.KEY_LANG1_CODE", this.sourceLang);
        }

        if (this.targetLang != null && !this.targetLang.equals(""))
            savedInstanceState.putString("sat.KEY_LANG2_CODE", this.targetLang);
    }

    public final void updateGridLayout()
    {
        if (this.photoListView != null)
        {
            final Display display = this.activityContext.getWindowManager().getDefaultDisplay();
            final DisplayMetrics metrics = new DisplayMetrics();

            display.getMetrics(metrics);

            final float dpWidth = metrics.widthPixels / metrics.density;
            final int SIZE_EXPECTED = 220;
            // Column count is the width in dp divided by 220, truncated: 1440 px at density 2 is
            // 720 dp, giving 3 columns, while 1080 px at density 2.625 is about 411 dp, giving 1
            // column.
            int spanCount = (int) (dpWidth / SIZE_EXPECTED);

            // Only a single column forces list mode; wider screens keep whatever gridView already
            // held.
            if (spanCount == 1)
                this.gridView = false;

            if (this.layoutManager == null)
            {
                this.layoutManager = new GridLayoutManager(this, spanCount);
            }
            else
            {
                this.layoutManager.setSpanCount(spanCount);
            }

            if (this.photoAdapter != null)
            {
                this.photoAdapter.gridMode = gridView;
                // Every row is rebound so that existing items redraw with the new gridMode.
                this.photoAdapter.notifyItemRangeChanged(0, this.photoAdapter.getItemCount());
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Reset here because startPhotoTranslation leaves busy set only when it launches
        // PhotoTranslateActivity.
        this.busy = false;

        if (!this.resumed)
            this.resumed = true;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Ads are cleared first, then pending work is cancelled and the handler emptied, so
        // nothing posted earlier runs against this destroyed instance.
        this.clearPhotoItems();

        if (this.pendingRequest != null)
        {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }

        if (this.adLoadCallback != null)
        {
            AdManager.getInstance(this, true);
        }

        if (this.handler != null)
        {
            // Passing null drops every queued runnable, including the delayed ad insertion and any
            // pending PhotoTranslateStarter.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        if (this.adLoadCallback != null)
        {
            this.adLoadCallback = null;
        }

        if (this.connectivityWatcher != null)
        {
            this.connectivityWatcher.unregister(this.connectivityListener);
            this.connectivityWatcher = null;
        }

        // With activityContext null, startPhotoTranslation only clears busy and starts nothing.
        this.activityContext = null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 787 is the code startPhotoTranslation uses for PhotoTranslateActivity, and 785 the one
        // it uses for the limit dialog.
        if (requestCode == 787)
        {
            SharedPreferences prefs = this.prefs;

            // The pair stored under LANGUAGE1 and LANGUAGE2 replaces the one held here; each label
            // is refreshed only when its code differs and both lookup maps are filled.
            String lang1_initial = prefs.getString("LANGUAGE1", "ko-KR");
            String lang2_initial = prefs.getString("LANGUAGE2", "en-GB");

            if (!this.sourceLang.equals(lang1_initial))
            {
                this.sourceLang = lang1_initial;

                if (this.languageNames != null && this.languageNames.size() > 0 && this.languageCodes != null && this.languageCodes.size() > 0)
                {
                    String langKey = SelleRiaActivity.findKeyByValue(this.languageCodes, this.sourceLang);

                    String lang1Name = (String) this.languageNames.get(langKey);
                    this.chooseLang1Label.setText(lang1Name);
                }
            }

            if (!this.targetLang.equals(lang2_initial))
            {
                this.targetLang = lang2_initial;

                if (this.languageNames != null && this.languageNames.size() > 0 && this.languageCodes != null && this.languageCodes.size() > 0)
                {
                    String langKey = SelleRiaActivity.findKeyByValue(this.languageCodes, this.targetLang);

                    String lang2Name = (String) this.languageNames.get(langKey);
                    this.chooseLang2Label.setText(lang2Name);
                }
            }

            boolean newUseRecord = false;
            boolean isPhotoProcessed = false;

            if (resultCode == RESULT_OK)
            {
                if (data != null)
                {
                    // The translated content arrives as JSON, which Gson turns back into a
                    // TranslatedTextContentInf; PhotoTranslateStarter handles it 100 ms later on
                    // the main thread.
                    final String translatedContentJson = data.getStringExtra("sat.TRANSLATED_TEXT_CONTENT_INF_KEY");

                    if (translatedContentJson != null && !translatedContentJson.equals(""))
                    {
                        TranslatedTextContent.TranslatedTextContentInf translatedTextInf = new com.google.gson.Gson().fromJson(translatedContentJson, TranslatedTextContent.TranslatedTextContentInf.class);

                        if (this.handler != null)
                        {
                            this.handler.postDelayed(new PhotoTranslateStarter(this, translatedTextInf), 100);
                        }
                    }

                    // Any OK result that carries data counts as a use, even when the JSON extra is
                    // missing or empty.
                    newUseRecord = true;
                }
            }
            else
            {
                if (data != null)
                {
                    isPhotoProcessed = data.getBooleanExtra("sat.IS_PHOTO_PROCESSED_KEY", false);
                }
            }

            if (newUseRecord && !SelleRiaActivity.adsHiddenSide)
            {
                // Decrement and clamp: 1 becomes 0, while 0 becomes -1 and is stored as 0;
                // adsHiddenSide exempts the user from counting, and the value is persisted at
                // once.
                --this.remainingUsage;

                int remainCount = this.remainingUsage;

                if (remainCount < 0)
                    remainCount = this.remainingUsage = 0;

                remainCount = (remainCount < 0) ? 0 : remainCount;
                this.remainingUsage = remainCount;

                android.content.SharedPreferences.Editor editor = this.prefs.edit();

                editor.putInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", this.remainingUsage);
                editor.apply();
            }

            if (!SelleRiaActivity.adsDisabled)
            {
                if (newUseRecord)
                {
                    // showAd is set only when randomChance returns 1; a successful use passes 20
                    // and other results pass 10.
                    int chance = ActivityRegistry.randomChance(20);

                    if (chance == 1)
                        this.showAd = true;
                }
                else
                {
                    if (isPhotoProcessed)
                    {
                        int chance = ActivityRegistry.randomChance(10);

                        if (chance == 1)
                            this.showAd = true;
                    }
                    else
                    {
                        int chance = ActivityRegistry.randomChance(10);

                        if (chance == 1)
                            this.showAd = true;
                    }
                }

                // Shown only while started. If not started, showAd stays set and is acted on at a
                // later result that arrives while started.
                if (this.resumed && this.showAd)
                {
                    // Cleared before posting so that one draw triggers at most one interstitial,
                    // which is started 1000 ms later with a fresh listener.
                    this.showAd = false;

                    if (this.handler != null)
                    {
                        this.interstitialListener = new PhotoTranslateAdListener(this);

                        Runnable r = new NativeAdInsertRunnable(this, 1);

                        this.handler.postDelayed(r, 1000);
                    }
                }
            }
        }
        else if (requestCode == 785)
        {
            // The usage count is re-read from preferences before the dialog's answer is handled.
            this.remainingUsage = this.prefs.getInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25);

            if (resultCode == RESULT_OK && data != null)
            {
                // 0 starts a purchase chosen by the requested type, 1 opens the app's store
                // listing, and 2 opens SubscriptionsActivity; -1 or any other value does nothing.
                int resultCode2 = data.getIntExtra("OfflineLimitActivityResultCode", -1);

                if (resultCode2 == 0)
                {
                    int requestedType2 = data.getIntExtra("OfflineLimitActivityRequestedType", -1);

                    // Types 0 and 1 buy the product that lifts all offline limits; type 2, which
                    // startPhotoTranslation sends, buys the one that lifts the photo translation
                    // limit.
                    if (requestedType2 == 0 || requestedType2 == 1)
                    {
                        final IapHelper iapHelper = IapHelper.getInstance(this);

                        iapHelper.launchInAppPurchase(this, "disableallofflinelimitsku");
                    }
                    else if (requestedType2 == 2)
                    {
                        final IapHelper iapHelper = IapHelper.getInstance(this);

                        iapHelper.launchInAppPurchase(this, "disablephototranslationlimitsku");
                    }
                }
                else if (resultCode2 == 1)
                {
                    final String googlePlayAppName = this.getResources().getString(R.string.googlePlayAppName);

                    // The market scheme is tried first; if no activity handles it, the same
                    // listing is opened through the web store address.
                    try
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + googlePlayAppName));

                        this.startActivity(i);
                    }
                    catch (ActivityNotFoundException anfe)
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + googlePlayAppName));

                        this.startActivity(i);
                    }
                }
                else if (resultCode2 == 2)
                {
                    Intent startActivityIntent = new Intent(this, SubscriptionsActivity.class);

                    this.startActivity(startActivityIntent);
                }
            }
        }
    }

    public static void startPhotoTranslation(PhotoTranslateListActivity activity, boolean fromGallery)
    {
        // Checks run in order and the first match wins: destroyed activity, identical languages,
        // exhausted quota, missing or undownloaded offline packages, then readiness and network.
        if (activity.activityContext == null)
        {
            activity.busy = false;
        }
        else if (ActivityRegistry.sameLanguage(activity.sourceLang, activity.targetLang))
        {
            activity.busy = false;
            ActivityRegistry.showToastOnUiThread(activity.activityContext, activity.getResources().getString(R.string.sameLanguages));
        }
        else if (activity.remainingUsage <= 0 && !SelleRiaActivity.adsHiddenSide)
        {
            activity.busy = false;

            // A negative count is stored as 0 before the limit dialog opens; requested type 2
            // makes onActivityResult buy the photo translation product if the user chooses to
            // purchase.
            if (activity.remainingUsage < 0)
            {
                activity.remainingUsage = 0;

                android.content.SharedPreferences.Editor editor = activity.prefs.edit();

                editor.putInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", activity.remainingUsage);
                editor.apply();
            }

            ActivityRegistry.applyScreenOrientation(activity.activityContext);
            Intent offlineLimitDialogIntent = new Intent(activity.activityContext, OfflineLimitBypassDialogActivity.class);

            offlineLimitDialogIntent.putExtra("OfflineLimitActivityRequestedType", 2);

            activity.startActivityForResult(offlineLimitDialogIntent, 785);
        }
        else
        {
            TextTesseractOCRRecognizerWrapper$OfflineLanguageContent offLangContent1 = null;
            TextTesseractOCRRecognizerWrapper$OfflineLanguageContent offLangContent2 = null;

            // Both languages need offline content entries; if either is missing, the final branch
            // shows a download dialog with unknown sizes.
            offLangContent1 = BatchTranslator.findContentByLanguage(activity.sourceLang);
            offLangContent2 = BatchTranslator.findContentByLanguage(activity.targetLang);

            if (offLangContent1 != null && offLangContent2 != null)
            {
                if (!offLangContent1.isPackageDownloaded || !offLangContent2.isPackageDownloaded)
                {
                    // In this branch no second dialog opens while one tagged
                    // OfflineDownloadFragmentDialog already exists; busy is cleared either way.
                    OfflineDownloadDialog existingDialog = (OfflineDownloadDialog) activity.getSupportFragmentManager().findFragmentByTag("OfflineDownloadFragmentDialog");

                    activity.busy = false;

                    if (existingDialog == null) {
                        // For example, flags of 7 or less in both languages open the download
                        // dialog, while a value of 8 or more in either shows the wait toast
                        // instead.
                        int lang1Flags = SelleRiaActivity.getOfflineModelFlags(activity.sourceLang);
                        int lang2Flags = SelleRiaActivity.getOfflineModelFlags(activity.targetLang);

                        // Any flag above the lowest three bits means a model download is still running
                        if (((lang1Flags & ~7) != 0) || ((lang2Flags & ~7) != 0)) {
                            final String offlineTranslationWaitModelDownloadingWarningTitle = activity.getResources().getString(R.string.offlineTranlationWaitModelDownloadProcessWarningTitle);

                            ActivityRegistry.showToastOnUiThread(activity.activityContext, offlineTranslationWaitModelDownloadingWarningTitle);
                        } else {
                            // Mode 5 dialog filled with the real package sizes of both languages;
                            // TtsDownloadCallback receives both content entries.
                            existingDialog = OfflineDownloadDialog.newInstance(activity.activityContext, 5);
                            existingDialog.setCancelable(false);
                            existingDialog.resultListener = new TtsDownloadCallback(activity, offLangContent1, offLangContent2);
                            existingDialog.show(activity.getSupportFragmentManager(), "OfflineDownloadFragmentDialog");
                            existingDialog.lang1Code = activity.sourceLang;
                            existingDialog.lang1SizeMb = offLangContent1.packageSize;
                            existingDialog.lang2Code = activity.targetLang;
                            existingDialog.lang2SizeMb = offLangContent2.packageSize;
                        }
                    }
                }
                else if (!activity.ready || (activity.ready && !ActivityRegistry.isNetworkConnected(activity.activityContext)))
                {
                    OfflineDownloadDialog existingDialog = (OfflineDownloadDialog) activity.getSupportFragmentManager().findFragmentByTag("OfflineDownloadFragmentDialog");

                    if (existingDialog != null) {
                        activity.busy = false;

                    } else {
                        final String lang1ForTrans = TranslateManager.mapLanguage(activity.sourceLang);
                        final String lang2ForTrans = TranslateManager.mapLanguage(activity.targetLang);

                        ArrayList langs = TranslateManager.getLanguages(false);

                        boolean lang1Supported = false;
                        boolean lang2Supported = false;

                        if (langs != null) {
                            // A language counts as supported only if isSupported accepts it and
                            // its mapped code appears in the list; a null or empty list leaves
                            // both unsupported.
                            for (LanguageItem item : (ArrayList<LanguageItem>) langs) {
                                if (TranslateManager.isSupported(activity.sourceLang) && item.code.equals(lang1ForTrans)) {
                                    lang1Supported = true;
                                }

                                if (TranslateManager.isSupported(activity.targetLang) && item.code.equals(lang2ForTrans)) {
                                    lang2Supported = true;
                                }
                            }
                        }

                        boolean langSupported = lang1Supported && lang2Supported;

                        // Offline mode opens the photo screen even when the online check fails;
                        // otherwise the mode 0 download dialog is offered with both sizes marked
                        // unknown as -1.
                        if (SelleRiaActivity.isOfflineModeEnabled || langSupported) {
                        final Intent startTranslateActivityIntent = new Intent(activity.getApplicationContext(), PhotoTranslateActivity.class);

                        startTranslateActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        startTranslateActivityIntent.putExtra("INPUT_LANG1", activity.sourceLang);
                        startTranslateActivityIntent.putExtra("INPUT_LANG2", activity.targetLang);
                        // fromGallery decides which of the two direct-open extras is true, so
                        // exactly one of them is set.
                        startTranslateActivityIntent.putExtra("DIRECT_GALLERY_OPEN", fromGallery);
                        startTranslateActivityIntent.putExtra("DIRECT_CAMERA_OPEN", !fromGallery);

                        activity.startActivityForResult(startTranslateActivityIntent, 787);
                    } else {

                            activity.busy = false;

                            existingDialog = OfflineDownloadDialog.newInstance(activity.activityContext, 0);

                            existingDialog.setCancelable(false);

                            existingDialog.resultListener = new OfflineLanguageDownloadCallback(activity, langs, lang1ForTrans, lang2ForTrans, 1);
                            existingDialog.show(activity.getSupportFragmentManager(), "OfflineDownloadFragmentDialog");
                            existingDialog.lang1Code = activity.sourceLang;
                            existingDialog.lang1SizeMb = -1L;
                            existingDialog.lang2Code = activity.targetLang;
                            existingDialog.lang2SizeMb = -1L;
                        }
                    }
                }
                else
                {
                    // Ready and connected with both packages downloaded, the photo screen opens
                    // directly under request code 787.
                    int appCounter = SpeakAndTranslateApp.DEFAULT_FLAG;
                    Intent startTranslateActivityIntent = new Intent(activity.getApplicationContext(), PhotoTranslateActivity.class);

                    startTranslateActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                    startTranslateActivityIntent.putExtra("INPUT_LANG1", activity.sourceLang);
                    startTranslateActivityIntent.putExtra("INPUT_LANG2", activity.targetLang);
                    startTranslateActivityIntent.putExtra("DIRECT_GALLERY_OPEN", fromGallery);
                    startTranslateActivityIntent.putExtra("DIRECT_CAMERA_OPEN", !fromGallery);

                    activity.startActivityForResult(startTranslateActivityIntent, 787);
                }
            }
            else
            {
                activity.busy = false;

                // No offline content for at least one language: a mode 5 dialog with unknown sizes
                // is shown, and PhotoTranslateAdListener receives its result.
                final OfflineDownloadDialog fragmentDialog = OfflineDownloadDialog.newInstance(activity.activityContext, 5);

                fragmentDialog.setCancelable(false);

                fragmentDialog.resultListener = new PhotoTranslateAdListener(activity);
                fragmentDialog.show(activity.getSupportFragmentManager(), "OfflineDownloadFragmentDialog");
                fragmentDialog.lang1Code = activity.sourceLang;
                fragmentDialog.lang1SizeMb = -1L;
                fragmentDialog.lang2Code = activity.targetLang;
                fragmentDialog.lang2SizeMb = -1L;
            }
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // Set here because onActivityResult arrives after onStart and before onResume.
        this.resumed = true;
    }

    @Override
    public final void onStop()
    {
        // Cleared before super.onStop, so a result that arrives while stopped leaves showAd
        // pending instead of posting an interstitial.
        this.resumed = false;

        super.onStop();
    }
}
