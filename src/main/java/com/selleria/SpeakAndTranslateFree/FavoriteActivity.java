/*
 * Shows the saved favorite phrases in a RecyclerView, filtered by source language, target language
 * and category, and offers menu actions to delete them all, restore them, or send them to the
 * chosen cloud service. onCreate builds the spinners and an empty adapter, registers a connection
 * listener and rebinds any running CloudRestoreTask to this instance. onStart then either takes a
 * category passed through the "widget_pref" preferences or resets the filters and calls
 * reloadFavorites. reloadFavorites and showFilteredFavorites both read the static
 * SelleRiaActivity.favoriteEntries, keep matching entries sorted by descending uniqId, wrap them
 * in FavoriteItemState and install a new FavoriteAdapter. addPlaceholderRow and fillNullSlots then
 * insert a null row and fill null rows from disposables. The static fields instance, sessionCount
 * and runningCloudTasks are shared by every instance of the activity.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity
{
    /**
     * Bound to the main looper. onDestroy drops every pending callback and message on it and then
     * sets it to null.
     */
    public Handler mainHandler;
    public Runnable pendingRunnable;
    /**
     * Entries are placed into null rows of favoriteItems by fillNullSlots. onDestroy calls
     * destroy() on each entry of type d4.c_2 and then clears the list.
     */
    public List disposables = new ArrayList();
    public RecyclerView favoriteListView;
    public FavoriteActivity activityRef = null;
    /**
     * One adapter is shared by both language spinners, so both offer the same choices.
     */
    public androidx.appcompat.app.g_2 languageAdapter = null;
    public SelleRiaActivity voiceActivity = null;
    /**
     * Holds FavoriteItemState rows plus null rows inserted by addPlaceholderRow. Each reload
     * rebuilds it.
     */
    public ArrayList favoriteItems;
    public FavoriteAdapter favoriteAdapter = null;
    public FavoriteCallback cloudCallback = null;
    /**
     * Maps each display name to the code at the same index in langCodes. It is built in onCreate.
     */
    public HashMap langNameToCode = null;
    public Spinner categorySpinner;
    public ConnectionBus connectionBus = null;
    public ToggleCallback connectionListener = null;
    /**
     * The value "any" disables this filter. Any other value is compared with the part of the
     * entry's language code before the first '-'.
     */
    public String sourceLangFilter = "any";
    public String destLangFilter = "any";
    /**
     * A value of -1 matches every category. Any other value must equal the entry's categoryIdx.
     */
    public int categoryFilterIdx = -1;
    public SharedPreferences prefs = null;
    public androidx.appcompat.app.g_2 categoryAdapter = null;
    /**
     * Declared volatile so the menu handlers read the latest value written by any thread.
     */
    public volatile boolean cloudConnected = false;
    public Spinner sourceLangSpinner;
    public Spinner translatedLangSpinner;
    public ArrayList langCodes;
    public ArrayList langNames;
    public ImageView searchIcon;
    public LinearLayout filterPanel;
    public LinearLayout mainPanel;
    public LinearLayout hideFavPanel;
    public ViewGroup.LayoutParams panelLayoutParams;

    /**
     * Static, so it outlives a single activity instance. A new task is started only when the list
     * is empty, and only index 0 is ever read here.
     */
    public static final ArrayList runningCloudTasks = new ArrayList();

    /**
     * Index 0 holds the "any" label from resources, and the remaining slots hold the language
     * names in sorted order.
     */
    public String[] spinnerLanguages;

    public static FavoriteActivity instance;
    /**
     * Incremented in each onCreate. onBackPressed resets it to 0 when it equals 5.
     */
    public static int sessionCount;

    public FavoriteActivity() {
        new ArrayList();
    }

    /**
     * For each disposables entry in order, scans favoriteItems from the start and stores the entry
     * in the first null slot. An entry with no free slot left is not placed. For example, rows [A,
     * null, B] with disposables [X, Y] become [A, X, B], and Y is dropped. Afterwards the adapter
     * is refreshed, with placeholderShown set first when cloudConnected is true.
     */
    public void fillNullSlots()
    {
        // Returns without refreshing when there is nothing to place or no rows to place it in.
        if(this.disposables == null || disposables.size() <= 0 ||
                favoriteItems == null || favoriteItems.size() <= 0)
            return;

        int n = 0;
        for(int k=0; k < disposables.size(); k++)
        {
            Object v1 = disposables.get(k);
            for (n = 0; n < favoriteItems.size(); n++) {
                Object v2 = favoriteItems.get(n);
                if(v2 == null && v2 != v1) { // place the item into the first free slot
                    favoriteItems.set(n, v1);
                    break;
                }
            }
        }

        if (favoriteAdapter != null) {
            if (cloudConnected)
                favoriteAdapter.placeholderShown = true;
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the list from SelleRiaActivity.favoriteEntries using the filters stored in
     * this activity. If entries still cannot be loaded, it shows an error toast and leaves the
     * list empty.
     */
    public void reloadFavorites()
    {
        // The list is cleared and the current adapter notified before loading, so the view does
        // not keep showing stale rows if loading fails and the method returns early.
        favoriteItems.clear();
        if (favoriteAdapter != null)
            favoriteAdapter.notifyDataSetChanged();
        if (SelleRiaActivity.favoriteEntries == null) {
            SelleRiaActivity.loadFavorites();
            if (SelleRiaActivity.favoriteEntries == null) {
                Toast ct = Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorDisconnectUSB), Toast.LENGTH_LONG);
                ct.show();
                return;
            }
        }

        // When there are no entries, no new adapter is made and no placeholder row is added, so
        // the cleared list stays in place.
        if (SelleRiaActivity.favoriteEntries.size() > 0) {
            ArrayList<FavoriteListInfClassV2> sortedElements = new ArrayList<FavoriteListInfClassV2>();

            for (int k = 0; k < SelleRiaActivity.favoriteEntries.size(); k++) {
                FavoriteListInfClassV2 elem = (FavoriteListInfClassV2) SelleRiaActivity.favoriteEntries.get(k);
                // There are four cases, depending on which language filters are "any". In every
                // case the category passes when it equals categoryFilterIdx or when the filter is
                // -1.
                if(sourceLangFilter.equals("any") && destLangFilter.equals("any")) {
                    if (elem.categoryIdx == categoryFilterIdx || categoryFilterIdx == -1) {
                        sortedElements.add(elem);
                    }
                }
                else if(sourceLangFilter.equals("any")) {
                    String dest = "";
                    // Only the prefix before the first '-' is compared, so "en-US" matches the
                    // filter "en". A code with no '-', or one starting with '-', is compared
                    // whole.
                    int idx = elem.destLang.indexOf("-");
                    if(idx > 0) {
                        dest = elem.destLang.substring(0, idx);
                    } else
                        dest = elem.destLang;
                    if (dest.equals(destLangFilter) && (elem.categoryIdx == categoryFilterIdx || categoryFilterIdx == -1)) {
                        sortedElements.add(elem);
                    }
                } else if(destLangFilter.equals("any")) {
                    String source = "";
                    int idx = elem.sourceLang.indexOf("-");
                    if(idx > 0) {
                        source = elem.sourceLang.substring(0, idx);
                    } else
                        source = elem.sourceLang;
                    if (source.equals(sourceLangFilter) && (elem.categoryIdx == categoryFilterIdx || categoryFilterIdx == -1)) {
                        sortedElements.add(elem);
                    }
                } else {
                    String source = "";
                    int idx = elem.sourceLang.indexOf("-");
                    if(idx > 0) {
                        source = elem.sourceLang.substring(0, idx);
                    } else
                        source = elem.sourceLang;
                    String dest = "";
                    idx = elem.destLang.indexOf("-");
                    if(idx > 0) {
                        dest = elem.destLang.substring(0, idx);
                    } else
                        dest = elem.destLang;
                    if (source.equals(sourceLangFilter) && dest.equals(destLangFilter) && (elem.categoryIdx == categoryFilterIdx || categoryFilterIdx == -1)) {
                        sortedElements.add(elem);
                    }
                }
            } // FOR
                /* sort vocabulary according their ID */
            FavoriteListInfClassV2.FavListByIDComparator comparator = new FavoriteListInfClassV2.FavListByIDComparator();
            // Sorted by descending uniqId, so the largest id is shown first.
            sortedElements.sort(comparator);

            for (int i = 0; i < sortedElements.size(); i++) {
                FavoriteItemState elem = new FavoriteItemState(this.activityRef, sortedElements.get(i));
                favoriteItems.add(elem);
            }

            // A new adapter with callback mode 1 replaces the previous one on every successful
            // load. The placeholder row is added after this, into the same list.
            favoriteAdapter = new FavoriteAdapter(this, this, favoriteItems);
            favoriteAdapter.callback = new FavoriteCallback(this, 1);
            favoriteListView.setAdapter(favoriteAdapter);
            addPlaceholderRow();
        }
    }

    /**
     * When the list has rows, inserts a null row at index 1: [A, B] becomes [A, null, B], and [A]
     * becomes [A, null]. Then fillNullSlots fills null rows. Each call adds one more null row.
     */
    public void addPlaceholderRow() {
        if(favoriteItems != null && favoriteItems.size() > 0) {
            int pos = favoriteItems.size() / 3;
            favoriteItems.add(1, null); // add after first element
        }
        fillNullSlots();
    }

    /**
     * Applies the same filtering, sorting and adapter setup as reloadFavorites, but takes the
     * filters as arguments instead of the activity fields and leaves those fields unchanged. The
     * new adapter uses callback mode 4, and the old adapter is not notified after the list is
     * cleared.
     */
    public static void showFilteredFavorites(FavoriteActivity act , String source, String destination, int category) {
        act.favoriteItems.clear();

        if (SelleRiaActivity.favoriteEntries == null) {
            SelleRiaActivity.loadFavorites();
            if (SelleRiaActivity.favoriteEntries == null) {
                Toast ct = Toast.makeText(act.getApplicationContext(), act.getResources().getString(R.string.errorDisconnectUSB), Toast.LENGTH_LONG);
                ct.show();
                return;
            }
        }

        if (SelleRiaActivity.favoriteEntries.size() > 0) {
            ArrayList<FavoriteListInfClassV2> sortedElements = new ArrayList<FavoriteListInfClassV2>();

            for (int k = 0; k < SelleRiaActivity.favoriteEntries.size(); k++) {
                FavoriteListInfClassV2 elem = (FavoriteListInfClassV2) SelleRiaActivity.favoriteEntries.get(k);
                // As in reloadFavorites, "any" skips a language check and -1 skips the category
                // check.
                if(source.equals("any") && destination.equals("any")) {
                    if (elem.categoryIdx == category || category == -1) {
                        sortedElements.add(elem);
                    }
                }
                else if(source.equals("any")) {
                    String dest = "";
                    int idx = elem.destLang.indexOf("-");
                    if(idx > 0) {
                        dest = elem.destLang.substring(0, idx);
                    } else
                        dest = elem.destLang;
                    if (dest.equals(destination) && (elem.categoryIdx == category || category == -1)) {
                        sortedElements.add(elem);
                    }
                } else if(destination.equals("any")) {
                    String src = "";
                    int idx = elem.sourceLang.indexOf("-");
                    if(idx > 0) {
                        src = elem.sourceLang.substring(0, idx);
                    } else
                        src = elem.sourceLang;
                    if (src.equals(source) && (elem.categoryIdx == category || category == -1)) {
                        sortedElements.add(elem);
                    }
                } else {
                    String src = "";
                    int idx = elem.sourceLang.indexOf("-");
                    if(idx > 0) {
                        src = elem.sourceLang.substring(0, idx);
                    } else
                        src = elem.sourceLang;
                    String dest = "";
                    idx = elem.destLang.indexOf("-");
                    if(idx > 0) {
                        dest = elem.destLang.substring(0, idx);
                    } else
                        dest = elem.destLang;
                    if (src.equals(source) && dest.equals(destination) && (elem.categoryIdx == category || category == -1)) {
                        sortedElements.add(elem);
                    }
                }
            }

            /* sort vocabulary according their ID */
            FavoriteListInfClassV2.FavListByIDComparator comparator = new FavoriteListInfClassV2.FavListByIDComparator();
            // The order is the same as in reloadFavorites: descending uniqId.
            sortedElements.sort(comparator);

            for (int i = 0; i < sortedElements.size(); i++) {
                FavoriteItemState elem = new FavoriteItemState(act.activityRef, sortedElements.get(i));
                act.favoriteItems.add(elem);
            }

            act.favoriteAdapter = new FavoriteAdapter(act, act, act.favoriteItems);
            act.favoriteAdapter.callback = new FavoriteCallback(act, 4);
            act.favoriteListView.setAdapter(act.favoriteAdapter);
            act.addPlaceholderRow();
        }
    }

    /**
     * Every path finishes the activity with RESULT_CANCELED. When sessionCount has reached 5, the
     * counter is reset to 0 first.
     */
    @Override
    public void onBackPressed() {
        if (sessionCount == 5)
        {
            sessionCount = 0;
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            return;
        } else {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
        FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.favorite_activity);
        MaterialToolbar myToolbar = (MaterialToolbar)findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The screen stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The volume keys adjust the music stream, which is the stream phrase playback is expected
        // to use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        activityRef = this;
        instance = this;
        // Counts every creation of this activity, for the check in onBackPressed.
        sessionCount+=1;

        voiceActivity = SelleRiaActivity.instance;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Registered here and unregistered in onDestroy, so the bus never keeps a listener that
        // points to a destroyed activity.
        connectionListener = new ToggleCallback(this, 0);
        connectionBus = ConnectionBus.getInstance();
        connectionBus.register(connectionListener);

        // Adapter for spinner of categories
        categoryAdapter = new androidx.appcompat.app.g_2(this, getResources().getStringArray(R.array.CategoryTypeArrayForFavList));
        categoryAdapter.setDropDownViewResource(R.layout.filt_spinner_item_text_dropdown);
        categorySpinner = (Spinner)findViewById(R.id.catSelectSpin);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setPrompt(getResources().getString(R.string.categoryFiltTitle));
        categorySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));

        hideFavPanel = (LinearLayout)findViewById(R.id.hideFavPanelNew);
        panelLayoutParams = hideFavPanel.getLayoutParams();
        panelLayoutParams.width = panelLayoutParams.WRAP_CONTENT;
        hideFavPanel.setLayoutParams(panelLayoutParams);
        filterPanel = (LinearLayout)findViewById(R.id.selectFilterPanel);
        filterPanel.setVisibility(View.GONE);

        mainPanel = (LinearLayout)findViewById(R.id.mainFavPanel);
        searchIcon = (ImageView) findViewById(R.id.chooseFilterImage2);
        searchIcon.setImageResource(R.drawable.ic_search_white_24dp);
        Button applyButton = (Button) findViewById(R.id.chooseFilterBtn);
        applyButton.setOnClickListener(new ClickActionListener(this, 2));

        langCodes = new ArrayList();
        langNames = new ArrayList();
        // Any server name other than "MICROSOFT" falls through to the Google arrays.
        if(SelleRiaActivity.translateServerName.equals("MICROSOFT")) {
            Collections.addAll(langCodes, this.getResources().getStringArray(R.array.MicrosoftCuttedLanguagesCodes));
            Collections.addAll(langNames, this.getResources().getStringArray(R.array.MicrosoftCuttedSimpleLanguagesDefinition));
        } else { // GOOGLE
            Collections.addAll(langCodes, this.getResources().getStringArray(R.array.GoogleCuttedLanguagesCodes));
            Collections.addAll(langNames, this.getResources().getStringArray(R.array.GoogleCuttedSimpleLanguagesDefinition));
        }

        // Names and codes are paired by index. A codes array shorter than the names array would
        // make langCodes.get throw here.
        HashMap langHashMap = new HashMap(80);
        for(int i=0; i < langNames.size(); i++)
            langHashMap.put((String)langNames.get(i), (String)langCodes.get(i));
        langNameToCode = langHashMap;

        // One extra slot holds the leading "any" entry.
        spinnerLanguages = new String[langNames.size() + 1/*for any*/];

        String[] Arr = new String[langNames.size()];
        for(int i=0; i < langNames.size(); i++)
            Arr[i] = (String)langNames.get(i);
        // A copy is sorted, so the index pairing between langNames and langCodes used by
        // langNameToCode stays intact.
        Arrays.sort(Arr);
        spinnerLanguages[0] = getResources().getString(R.string.spinners_first_str);
        for(int i=0; i < langNames.size(); i++)
            spinnerLanguages[i + 1/*for any*/] = Arr[i];

        // Adapter for spinner of languages
        languageAdapter = new androidx.appcompat.app.g_2(this, spinnerLanguages);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sourceLangSpinner = (Spinner)findViewById(R.id.sourceLangSelectSpin);
        sourceLangSpinner.setAdapter(languageAdapter);
        sourceLangSpinner.setPrompt(getResources().getString(R.string.translatedFromTitle));
        sourceLangSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
        // Position 0 is the "any" entry, so no source-language filter is set at start.
        sourceLangSpinner.setSelection(0);

        translatedLangSpinner = (Spinner)findViewById(R.id.translatedLangSelectSpin);
        translatedLangSpinner.setAdapter(languageAdapter);
        translatedLangSpinner.setPrompt(getResources().getString(R.string.translatedToTitle));
        translatedLangSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 2));
        translatedLangSpinner.setSelection(0);

        favoriteListView = (RecyclerView) findViewById(R.id.favoriteListView);
        favoriteListView.setLayoutManager(new LinearLayoutManagerWithSmoothScroll());
        // An empty list and an adapter with callback mode 3 are in place before onStart fills the
        // list.
        favoriteItems = new ArrayList();
        favoriteAdapter = new FavoriteAdapter(this, this, favoriteItems);
        favoriteAdapter.callback = new FavoriteCallback(this, 3);
        favoriteListView.setAdapter(favoriteAdapter);

        TextView catTVText = (TextView)findViewById(R.id.categoryTitle);
        catTVText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic.TTF"));
        TextView lang1TVText = (TextView)findViewById(R.id.lang1SelectTV);
        lang1TVText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic.TTF"));
        TextView lang2TVText = (TextView)findViewById(R.id.lang2SelectTV);
        lang2TVText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic.TTF"));

        if (SelleRiaActivity.adsDisabled == false) {
            // The callback is created only once, so later calls reuse it.
            if (cloudCallback == null)
                cloudCallback = new FavoriteCallback(this, 2);
            AdManager.getInstance(this, true).loadNativeAds(cloudCallback);
        }

        // attach this activity to an already running cloud task
        if (runningCloudTasks.size() > 0) {
            // Only the first task is rebound, so its results go to this new instance rather than
            // to an earlier one.
            CloudRestoreTask obj = (CloudRestoreTask) runningCloudTasks.get(0);
            obj.activity = this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is set to null only when it has rows. An empty list is kept as it is.
        if (this.favoriteItems != null && this.favoriteItems.size() > 0) {
            this.favoriteItems.clear();
            this.favoriteItems = null;
        }
        if (this.disposables != null) {
            for (int i = 0; i < disposables.size(); i++)
            {
                Object obj = disposables.get(i);
                if (obj instanceof d4.c_2) {
                    // Call the destroy method.
                    ((d4.c_2) obj).destroy();
                }
            }
            this.disposables.clear();
        }

        if (mainHandler != null) {
            // Passing null removes every callback and message, so no posted work runs after
            // destroy.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (cloudCallback != null)
            cloudCallback = null;

        if (connectionBus != null) {
            connectionBus.unregister(connectionListener);
            connectionBus = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.favorite_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The parent's context-item handler is called, not onOptionsItemSelected.
        super.onContextItemSelected(menuItem);

        int item_id = menuItem.getItemId();
        switch (item_id) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case  R.id.menuFavDeleteAll: {
                // create remove question dialog
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
                alertDlg.setIcon(R.drawable.ic_star_favorite_30dp);
                alertDlg.setTitle(getResources().getString(R.string.deleteAllTitle));
                alertDlg.setMessage(getResources().getString(R.string.deleteAllMessage));
                // The same listener class handles both buttons: mode 1 for OK and mode 0 for
                // cancel.
                alertDlg.setPositiveButton(getResources().getString(R.string.okTitle), new ClearFavoritesListener(this, 1));
                alertDlg.setNegativeButton(getResources().getString(R.string.cancelTitle), new ClearFavoritesListener(this, 0));
                alertDlg.show();
                return true;
            }

            case  R.id.menuFavLoadFromReserve: {
                // Two conditions must hold: cloudConnected, and the stored flag saying a cloud
                // server is connected. Without the first, a network-error toast is shown; without
                // the second, the user is sent to CloudSettingsActivity.
                if (cloudConnected == true) {
                    boolean isCloudConnected = prefs.getBoolean("IS_SELECTED_CLOUD_SERVER_CONNECTED", false);
                    if (isCloudConnected) {
                        Intent intent = new Intent(this, FavoriteRestoreActivity.class);
                        this.startActivity(intent);
                    } else {
                        Toast ct = Toast.makeText(this, getResources().getString(R.string.nav_connectToReserveToastTitle), Toast.LENGTH_LONG);
                        ct.show();
                        Intent intent = new Intent(this, CloudSettingsActivity.class);
                        this.startActivity(intent);
                    }
                } else {
                    Toast ct = Toast.makeText(this, getResources().getString(R.string.errorResultNetworkError), Toast.LENGTH_LONG);
                    ct.show();
                }
               return true;
            }

            case  R.id.menuFavLoadInReserve: {
                if (cloudConnected == true) {
                    boolean isCloudConnected = prefs.getBoolean("IS_SELECTED_CLOUD_SERVER_CONNECTED", false);
                    if (isCloudConnected) {
                        ArrayList currentPositionList = this.favoriteItems;

                        ArrayList<FavoriteListInfClassV2> restorePositionarray = new ArrayList<FavoriteListInfClassV2>();
                        // Walks the rows backwards and keeps only FavoriteItemState rows, so null
                        // placeholders and disposables are skipped. For example, rows [A, null, X,
                        // B] give [B, A].
                        for (int i = currentPositionList.size() - 1; i >= 0; i--) {
                            Object obj = currentPositionList.get(i);
                            if (obj instanceof FavoriteItemState) {
                                FavoriteListInfClassV2 item = ((FavoriteItemState) obj).info; // add favorite phrase
                                restorePositionarray.add(item);
                            }
                        }

                        if (runningCloudTasks.size() == 0) {
                            // Defaults to 0 when the preference is unset. Any index other than 0
                            // or 1 never sets is_need, so no task is started.
                            int cloudServerIdx = prefs.getInt("CLOUD_SERVER_IDX_PREF", 0);
                            boolean is_need = false;
                            for (FavoriteListInfClassV2 item : restorePositionarray)
                            {
                                if (cloudServerIdx == 0) { // Dropbox
                                    // States 0 and 1 mark a phrase still to be uploaded. New
                                    // entries start at 0.
                                    if (item.loadInDropBoxCloudState == 0 ||
                                            item.loadInDropBoxCloudState == 1)
                                        is_need = true;
                                } else if (cloudServerIdx == 1) { // Google Drive
                                    if (item.loadInGoogleDriveCloudState == 0 ||
                                            item.loadInGoogleDriveCloudState == 1)
                                        is_need = true;
                                }
                            }

                            // start the cloud task only if some phrase still has to be loaded
                            if (is_need) {
                                CloudRestoreTask task = new CloudRestoreTask(this, this.getApplicationContext(), restorePositionarray);
                                // Runs on the shared thread pool, and is recorded in the static
                                // list so later instances can rebind to it.
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                runningCloudTasks.add(task);
                            }
                        } else { // if task is running
                            CloudRestoreTask obj = (CloudRestoreTask) runningCloudTasks.get(0);
                            obj.activity = this;
                        }
                    } else {
                        Toast ct = Toast.makeText(this, getResources().getString(R.string.nav_connectToReserveToastTitle), Toast.LENGTH_LONG);
                        ct.show();
                        Intent intent = new Intent(this, CloudSettingsActivity.class);
                        this.startActivity(intent);
                    }
                } else {
                    Toast ct = Toast.makeText(this, getResources().getString(R.string.errorResultNetworkError), Toast.LENGTH_LONG);
                    ct.show();
                }
                return true;
            }

            default:
                // Other menu ids are also reported as handled.
                return true;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        SharedPreferences settings = this.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        // A value above 0 means a category was picked outside this activity. It is reset to 0
        // below, so it is applied only once.
        int widgetClick = settings.getInt("WIDGET_CAT_SELECTED", -1);
        if (widgetClick > 0) {
            categoryFilterIdx = settings.getInt("WIDGET_CURRENT_CAT_IDX", -1);
            settings.edit().putInt("WIDGET_CAT_SELECTED", 0).apply();
            if (categoryFilterIdx >= 0) {
                // The spinner position is the category index plus one. The list itself is not
                // reloaded in this branch.
                categorySpinner.setSelection(categoryFilterIdx + 1);
            }
        } else {
            // This reset leaves categoryFilterIdx unchanged; only the spinner is set back to
            // position 0 below.
            sourceLangFilter = "any";
            destLangFilter = "any";
            mainPanel.setVisibility(View.VISIBLE);
            searchIcon.setImageResource(R.drawable.ic_search_white_24dp);
            panelLayoutParams.width = panelLayoutParams.WRAP_CONTENT;
            hideFavPanel.setLayoutParams(panelLayoutParams);
            filterPanel.setVisibility(View.GONE);
            categorySpinner.setSelection(0);
            reloadFavorites();
        }
    }

    @Override
    public void onPause()
    {
        // Playback is stopped only while SelleRiaActivity.isInitializing is true.
        if (SelleRiaActivity.isInitializing == true && favoriteAdapter != null) {
            favoriteAdapter.stopPlaying();
            favoriteAdapter.notifyDataSetChanged();
        }
        super.onPause();
    }

    @Override
    public void onStop()
    {
        // Same condition as in onPause, so playback also stops here when the activity is stopped
        // without a pause having stopped it.
        if (SelleRiaActivity.isInitializing == true && favoriteAdapter != null) {
            favoriteAdapter.stopPlaying();
            favoriteAdapter.notifyDataSetChanged();
        }
        super.onStop();
    }
}
