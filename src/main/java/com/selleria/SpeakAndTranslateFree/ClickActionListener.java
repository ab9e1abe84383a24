/*
 * Handles taps for several screens through one View.OnClickListener; kind picks the branch and
 * target is cast to the type that branch expects. Kind 0 applies a language choice in the language
 * dialog and records when it was used, and 1 routes a tap on an offline-language row to the
 * adapter's listener. Kind 2 toggles the favorites filter panel, 3 starts a favorites restore, 4
 * finishes the LowMemoryWarningActivity and 5 forwards the tap to a history row's detail layout.
 * Any other kind records privacy-policy acceptance.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

public final class ClickActionListener implements View.OnClickListener {

    /**
     * target must be of the class the chosen branch casts to, or onClick throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ClickActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                CountryDropdownViewHolder lockRunnable = (CountryDropdownViewHolder) target;
                SearchQueryListener listener = lockRunnable.adapter.selectListener;
                // Without a selectListener the tap does nothing and the dialog stays open.
                if (listener != null) {
                    String tappedCategoryName = lockRunnable.itemListener.path;
                    SelectLangsDialogFragment dialogFragment = listener.owner;
                    dialogFragment.selectedLangCode = tappedCategoryName;
                    // Counts taps on the item: a lastModified of 4 becomes 5, separate from the
                    // time saved to preferences below.
                    long newCategoryTimestamp = lockRunnable.itemListener.lastModified + 1;
                    lockRunnable.itemListener.lastModified = newCategoryTimestamp;

                    SharedPreferences.Editor prefsEdit = dialogFragment.prefs.edit();
                    String mapItemKey = lockRunnable.itemListener.name;
                    // The item's name is the preference key and the current time in milliseconds
                    // is its value.
                    prefsEdit.putLong(mapItemKey, System.currentTimeMillis());
                    prefsEdit.apply();

                    SearchView searchView = dialogFragment.searchView;
                    if (searchView != null) {
                        searchView.clearFocus();
                    }

                    dialogFragment.dismiss();
                }

                return;
            }
            case 1: {
                OfflineLanguageViewHolder retrievalTask = (OfflineLanguageViewHolder) target;
                LanguageItem item = retrievalTask.item;
                SpeechRecognizerOffline$OfflineLanguageContent content = item.content;
                // Outcomes: an update while downloaded or downloading calls onItemSelected;
                // downloaded, not downloading and no update calls onItemAdded; downloading without
                // an update does nothing; neither downloaded nor downloading calls onItemRemoved.
                // Each call is skipped when the adapter has no listener.
                if (content.isPackageDownloaded || content.isModelDownloadingNow) {
                    if (content.isUpdateAvailable) {
                        if (retrievalTask.adapter.listener != null)
                            retrievalTask.adapter.listener.onItemSelected(item);
                    } else {
                        if (!content.isModelDownloadingNow) {
                            if (retrievalTask.adapter.listener != null)
                                retrievalTask.adapter.listener.onItemAdded(item);
                        }
                    }
                } else {
                    if (retrievalTask.adapter.listener != null)
                        retrievalTask.adapter.listener.onItemRemoved(item);
                }

                return;
            }
            case 2: {
                FavoriteActivity activity = (FavoriteActivity) target;

                // A visible main panel means the filter is closed, so this branch opens it; the
                // else branch closes it and first resets both spinners to their first entry.
                if (activity.mainPanel.getVisibility() == View.VISIBLE) {
                    activity.mainPanel.setVisibility(View.GONE);
                    activity.searchIcon.setImageResource(R.drawable.ic_close_white_24dp);
                    activity.panelLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // panelLayoutParams is changed in place and must be set again for the new
                    // width to take effect.
                    activity.hideFavPanel.setLayoutParams(activity.panelLayoutParams);
                    activity.filterPanel.setVisibility(View.VISIBLE);
                } else {
                    activity.sourceLangSpinner.setSelection(0);
                    activity.translatedLangSpinner.setSelection(0);

                    activity.mainPanel.setVisibility(View.VISIBLE);
                    activity.searchIcon.setImageResource(R.drawable.ic_search_white_24dp);
                    activity.panelLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    activity.hideFavPanel.setLayoutParams(activity.panelLayoutParams);
                    activity.filterPanel.setVisibility(View.GONE);
                }

                // Both branches end here, so either toggle direction clears the language filters
                // to "any" and reloads the list with the current category index.
                activity.sourceLangFilter = "any";
                activity.destLangFilter = "any";
                FavoriteActivity.showFilteredFavorites(activity, "any", "any", activity.categoryFilterIdx);
                return;
            }
            case 3: {
                FavoriteRestoreActivity activity = (FavoriteRestoreActivity) target;
                // Each tap creates a new task, kept in the static restoreTask field, and runs it
                // on THREAD_POOL_EXECUTOR, in parallel with other AsyncTasks rather than on the
                // serial default executor.
                FavoriteRestoreActivity.restoreTask = new FavoriteRestoreTask(activity, activity.activity, activity.restoreItems);
                FavoriteRestoreActivity.restoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                return;
            }
            case 4: {
                LowMemoryWarningActivity activity = (LowMemoryWarningActivity) target;
                activity.finish();
                return;
            }
            case 5: {
                HistoryItemViewHolder holder = (HistoryItemViewHolder) target;

                View detailLayout = holder.detailLayout;
                // callOnClick runs the detail layout's own click listener, so this tap acts like a
                // tap on the detail; with no detail layout nothing happens.
                if (detailLayout != null) {
                    detailLayout.callOnClick();
                }
                return;
            }
            default: {
                PrivacyPolicyActivity activity = (PrivacyPolicyActivity) target;

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.activity);
                SharedPreferences.Editor editor = prefs.edit();
                // The flag is stored in default shared preferences before the activity returns
                // RESULT_OK with an empty intent.
                editor.putBoolean("IS_PRIVACY_POLICY_ACCEPTED", true);
                editor.apply();

                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
