/*
 * Shows a searchable language picker and hands the chosen language back to the screen that opened
 * it. onCreateView builds FileEntry rows from the parallel langCodes and langNames lists. Up to
 * five rows whose code has a positive value saved in sat_shared_preference come first (count 1),
 * followed by one row for each language (count 0). filteredItems, the list the adapter draws,
 * starts as a copy of all of them, search narrows it through filterLanguages, and onDismiss routes
 * selectedLangCode through dismissListener. Callers create it with the context and lists, set
 * langSlot before the view is built and set dismissListener before the dialog closes.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import comparators.LanguageComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class SelectLangsDialogFragment extends DialogFragment {

    /**
     * Set only by the three-argument constructor; while it is null, onCreateView builds no list
     * and posts TaskRunnable mode 13 instead.
     */
    public Context context = null;
    /**
     * Asked, for each language, whether any engine accepts it; it stays null if
     * PlaybackController.getInstance threw.
     */
    public PlaybackController languageDb = null;
    /**
     * Parallel to langNames: index i of each list describes one language, and the loop reads
     * langNames at every index of langCodes, so langNames must be at least as long.
     */
    public ArrayList langCodes = null;
    public ArrayList langNames = null;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public CountryListAdapter adapter;
    /**
     * Recent rows (count 1) followed by every language (count 0); the fixed source that each
     * search filters.
     */
    public ArrayList allItems;
    /**
     * The same list object the adapter holds, so filterLanguages refills it in place rather than
     * replacing it.
     */
    public ArrayList filteredItems;
    public String searchQuery = "";
    public TextView noRecordsView;
    public Marker dismissListener = null;
    public SharedPreferences prefs;
    public Handler handler;
    /**
     * Empty until a selection is stored here; onDismiss treats an empty value as no choice.
     */
    public String selectedLangCode = "";
    /**
     * 1 selects the first-language title in onCreateView; any other value selects the
     * second-language title.
     */
    public int langSlot = 1;

    public SelectLangsDialogFragment() {
    }

    /**
     * Refills filteredItems with the count-0 rows whose path (the language name) contains text,
     * ignoring case, then switches between the list and the no-records view. It walks allItems
     * backwards and inserts each match at index 0, which keeps the original order. For example,
     * with German, French, Frisian and the text "FR", Frisian goes in first and French lands
     * before it. Recent rows are never included, so even an empty query hides them, and nothing
     * changes when allItems is null or empty.
     */
    public static void filterLanguages(SelectLangsDialogFragment selectLangsDialogFragment, String text) {
        boolean found;
        ArrayList arrayList = selectLangsDialogFragment.allItems;
        if (arrayList != null && arrayList.size() > 0) {
            selectLangsDialogFragment.filteredItems.clear();
            for (int i = selectLangsDialogFragment.allItems.size() - 1; i >= 0; i--) {
                FileEntry fileEntry = (FileEntry) selectLangsDialogFragment.allItems.get(i);
                if (fileEntry.count == 0 && fileEntry.path.toLowerCase().contains(text.toLowerCase())) {
                    Iterator iterator = selectLangsDialogFragment.filteredItems.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            if (((FileEntry) iterator.next()) == fileEntry) {
                                found = true;
                                break;
                            }
                        } else {
                            found = false;
                            break;
                        }
                    }
                    if (found == false)
                        selectLangsDialogFragment.filteredItems.add(0, fileEntry);
                }
            }
            selectLangsDialogFragment.adapter.notifyDataSetChanged();
            if (selectLangsDialogFragment.filteredItems.size() == 0) {
                selectLangsDialogFragment.noRecordsView.setVisibility(View.VISIBLE);
                selectLangsDialogFragment.recyclerView.setVisibility(View.GONE);
            } else {
                selectLangsDialogFragment.noRecordsView.setVisibility(View.GONE);
                selectLangsDialogFragment.recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Attaches an empty argument Bundle; the context and lists reach the fragment only through the
     * constructor's fields.
     */
    public static SelectLangsDialogFragment newInstance(Context context, ArrayList langCodes, ArrayList langNames) {
        SelectLangsDialogFragment dialog = new SelectLangsDialogFragment(context, langCodes, langNames);
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Ignores the passed tag and always adds the fragment under SelectLangsFragmentDialog.
     * commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws after
     * the host has saved its state.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, "SelectLangsFragmentDialog");
        transaction.commitAllowingStateLoss();

    }

    /**
     * Keeps the caller's context and lists as given; if PlaybackController.getInstance throws, the
     * exception is swallowed and languageDb stays null.
     */
    public SelectLangsDialogFragment(Context context, ArrayList langCodes, ArrayList langNames) {
        super();
        this.context = context;
        this.langCodes = langCodes;
        this.langNames = langNames;
        try {
            languageDb = PlaybackController.getInstance(context, null);
        } catch (Exception exc) {
            // the dialog still opens without the engine manager
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Routes the selection by relay.kind, then clears search focus and lets DialogFragment finish
     * the dismissal. dismissListener must be an ActivityCallback whose target matches the kind:
     * PhotoListClickListener for 16 and 17, LanguageButtonClickListener for 22 and
     * LangSelectClickListener for any other kind.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            String langCode = selectedLangCode;
            ActivityCallback relay = (ActivityCallback) dismissListener;
            // 16 and 17 are the photo list's language slots, 22 and the rest the main screen's
            switch (relay.kind) {
                case 16: {
                    PhotoListClickListener selector = (PhotoListClickListener) relay.target;
                    if (selector.activity.activityContext != null) {
                        if (!langCode.equals("")) {
                            // On the photo screen the stored value is a key into languageCodes;
                            // the mapped code is what gets compared, shown and saved.
                            String code = (String) selector.activity.languageCodes.get(langCode);
                            if (code != null && !code.equals("")) {
                                // If the pick equals the language already set on the other side,
                                // only the sameLanguages toast appears, and sourceLang, the label
                                // and LANGUAGE1 stay unchanged.
                                if (ActivityRegistry.sameLanguage(code, selector.activity.targetLang)) {
                                    PhotoTranslateListActivity activity = selector.activity;
                                    ActivityRegistry.showToastOnUiThread(activity.activityContext,
                                            activity.getResources().getString(R.string.sameLanguages));
                                } else {
                                    PhotoTranslateListActivity activity = selector.activity;
                                    activity.sourceLang = code;
                                    // The label comes from mapping the code back to its key in
                                    // languageCodes and then looking that key up in languageNames.
                                    activity.chooseLang1Label.setText((CharSequence) activity.languageNames
                                            .get(SelleRiaActivity.findKeyByValue(activity.languageCodes, code)));
                                    SharedPreferences activityPrefs = selector.activity.prefs;
                                    if (activityPrefs != null) {
                                        SharedPreferences.Editor editor = activityPrefs.edit();
                                        editor.putString("LANGUAGE1", code);
                                        editor.apply();
                                    }
                                }
                            }
                        }
                        // The keyboard is hidden even when nothing was chosen or the pick was
                        // refused.
                        ActivityRegistry.hideKeyboard(selector.activity.activityContext);
                    }
                    break;
                }
                case 17: {
                    PhotoListClickListener selector = (PhotoListClickListener) relay.target;
                    if (selector.activity.activityContext != null) {
                        if (!langCode.equals("")) {
                            String code = (String) selector.activity.languageCodes.get(langCode);
                            if (code != null && !code.equals("")) {
                                // Same steps as kind 16 for the target side: the pick is checked
                                // against sourceLang and saved as LANGUAGE2.
                                if (ActivityRegistry.sameLanguage(code, selector.activity.sourceLang)) {
                                    PhotoTranslateListActivity activity = selector.activity;
                                    ActivityRegistry.showToastOnUiThread(activity.activityContext,
                                            activity.getResources().getString(R.string.sameLanguages));
                                } else {
                                    PhotoTranslateListActivity activity = selector.activity;
                                    activity.targetLang = code;
                                    activity.chooseLang2Label.setText((CharSequence) activity.languageNames
                                            .get(SelleRiaActivity.findKeyByValue(activity.languageCodes, code)));
                                    SharedPreferences activityPrefs = selector.activity.prefs;
                                    if (activityPrefs != null) {
                                        SharedPreferences.Editor editor = activityPrefs.edit();
                                        editor.putString("LANGUAGE2", code);
                                        editor.apply();
                                    }
                                }
                            }
                        }
                        ActivityRegistry.hideKeyboard(selector.activity.activityContext);
                    }
                    break;
                }
                case 22:
                    // On the main screen the stored value is passed as-is, with true as the second
                    // argument.
                    if (!langCode.equals("")) {
                        SelleRiaActivity activity = ((LanguageButtonClickListener) relay.target).activity;
                        activity.setSourceLanguage(langCode, true);
                    }
                    ActivityRegistry.hideKeyboard(SelleRiaActivity.currentActivity);
                    break;
                default:
                    if (!langCode.equals("")) {
                        SelleRiaActivity activity = ((LangSelectClickListener) relay.target).activity;
                        activity.setTargetLanguage(langCode, true);
                    }
                    ActivityRegistry.hideKeyboard(SelleRiaActivity.currentActivity);
                    break;
            }
        }
        // Clears focus from the search field whether or not a listener was set.
        if (searchView != null)
            searchView.clearFocus();
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the platform dialog title, since the inflated layout has its own title view.
        TextView dialogTitle = (TextView) getDialog().findViewById(android.R.id.title);
        if (dialogTitle != null) {
            dialogTitle.setSingleLine(false);
            dialogTitle.setVisibility(View.GONE);
        }
        View view = inflater.inflate(R.layout.selectlang_fragment_dialog, null);
        TextView fragmentTitle = view.findViewById(R.id.selectDialogeTitle);
        if (langSlot == 1) {
            fragmentTitle.setText(getResources().getString(R.string.select_Lang1_summary));
        } else {
            fragmentTitle.setText(getResources().getString(R.string.select_Lang2_summary));
        }
        // Context is null, for example, after the system recreates the fragment through the
        // no-argument constructor; no list is built in that case.
        if (context != null) {
            prefs = context.getSharedPreferences("sat_shared_preference",
                    Context.MODE_PRIVATE);
            handler = new Handler(Looper.getMainLooper());
            searchView = view.findViewById(R.id.searchLanguageSearchView);
            searchView.setQueryHint(getResources().getString(R.string.selectLangsQueryTint));
            // SearchClearListener mode 0 handles a tap on the search icon and mode 1 the cancel
            // button. One SearchQueryListener receives the query text, and a second one becomes
            // the adapter's selectListener.
            searchView.setOnSearchClickListener(new SearchClearListener(this, 0));
            searchView.setOnQueryTextListener(new SearchQueryListener(this));

            Button cancelBtn = view.findViewById(R.id.cancelBtn);
            cancelBtn.setOnClickListener(new SearchClearListener(this, 1));
            noRecordsView = view.findViewById(R.id.norecordsFoundTv);
            noRecordsView.setVisibility(View.GONE);
            recyclerView = view.findViewById(R.id.searchLanguageRecyclerList);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroll());
            allItems = new ArrayList<>();

            // Makes one count-0 row for each language. A language whose saved long is positive
            // also gets a count-1 copy for the recent list: a code saved with 42 yields both rows,
            // while one saved with -1 or never saved yields only the first.
            boolean selected = false;
            boolean pending = false;
            long modified = -1L;
            ArrayList arrayList = new ArrayList<>();
            ArrayList arrayList2 = new ArrayList<>();
            for (int count = 0; count < langCodes.size(); ++count) {
                String langCode = (String) langCodes.get(count);
                String langName = (String) langNames.get(count);
                // Reads anyEngineAccepts and isOfflineLanguage for each language into selected and
                // pending, so every row carries its own flags.
                selected = languageDb.anyEngineAccepts(langCode);
                pending = SelleRiaActivity.isOfflineLanguage(langCode);
                modified = prefs.getLong(langCode, -1L);
                FileEntry grammarRuleEntry = new FileEntry();
                grammarRuleEntry.lastModified = modified;
                grammarRuleEntry.name = langCode;
                grammarRuleEntry.path = langName;
                grammarRuleEntry.selected = selected;
                grammarRuleEntry.pending = pending;
                grammarRuleEntry.count = 0;
                arrayList.add(grammarRuleEntry);
                if (modified > 0L) {
                    grammarRuleEntry = new FileEntry();
                    grammarRuleEntry.lastModified = modified;
                    grammarRuleEntry.name = langCode;
                    grammarRuleEntry.path = langName;
                    grammarRuleEntry.selected = selected;
                    grammarRuleEntry.pending = pending;
                    grammarRuleEntry.count = 1;
                    arrayList2.add(grammarRuleEntry);
                }
            }
            // The two lists use LanguageComparator modes 6 and 7; sorting the recent list before
            // trimming decides which five entries survive.
            Collections.sort(arrayList, new LanguageComparator(6));
            Collections.sort(arrayList2, new LanguageComparator(7));
            // Removing index 5 repeatedly trims the list to five rows; for example, eight recent
            // rows lose their last three.
            if (arrayList2.size() > 5) {
                while (arrayList2.size() > 5) {
                    arrayList2.remove(5);
                }
            }
            // Recent rows go first so they sit above the full list; a recent language therefore
            // appears twice until a search runs.
            allItems.addAll(arrayList2);
            allItems.addAll(arrayList);

            filteredItems = new ArrayList<>();
            filteredItems.addAll(allItems);
            // The adapter receives filteredItems itself, which filterLanguages later changes in
            // place.
            adapter = new CountryListAdapter(context, filteredItems);
            adapter.selectListener = new SearchQueryListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            // Clears dismissListener so the coming dismissal routes nothing, then posts
            // TaskRunnable mode 13 to the main thread.
            dismissListener = null;
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 13));
        }
        return view;
    }
}
