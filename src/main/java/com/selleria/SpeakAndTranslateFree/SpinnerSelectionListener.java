/*
 * Spinner selection handler shared by the favorites screen and the cloud settings screen, with the
 * mode picking the spinner. Modes 1 and 2 map the chosen language name to a code, or to "any" for
 * the first entry, then call showFilteredFavorites with all three filters. Mode 0 rebuilds the
 * favorites list itself from the static entries using the category index. The default mode stores
 * the cloud server index and unchecks the connect switch when it changed. The favorites modes read
 * the other filters from fields on FavoriteActivity, so the three spinners share that state.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final androidx.appcompat.app.AppCompatActivity host;
    public final int mode;

    public SpinnerSelectionListener(androidx.appcompat.app.AppCompatActivity host,  int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0: {
                // A negative position, such as AdapterView.INVALID_POSITION, is ignored.
                if (position < 0) return;
                FavoriteActivity a = (FavoriteActivity) host;
                // Spinner position 0 becomes index -1, which matches every category below.
                // Position 3 filters to categoryIdx 2.
                int idx = position - 1;
                a.categoryFilterIdx = idx;
                // The old items are cleared before loading, so if loading fails the list stays
                // empty.
                a.favoriteItems.clear();
                // Favorites are loaded on demand. If they are still null after loading, an error
                // toast is shown and nothing is rebuilt.
                if (SelleRiaActivity.favoriteEntries == null) {
                    SelleRiaActivity.loadFavorites();
                    if (SelleRiaActivity.favoriteEntries == null) {
                        Toast toast = Toast.makeText(a.getApplicationContext(), a.getResources().getString(R.string.errorDisconnectUSB), Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                }
                // With zero entries the adapter is not replaced, so the view keeps its previous
                // adapter even though favoriteItems is already empty.
                if (SelleRiaActivity.favoriteEntries.size() > 0) {
                    ArrayList<FavoriteListInfClassV2> favList = new ArrayList<FavoriteListInfClassV2>();
                    FavoriteListInfClassV2 fav;
                    for (int n = 0; n < SelleRiaActivity.favoriteEntries.size(); n++) {
                        fav = (FavoriteListInfClassV2) SelleRiaActivity.favoriteEntries.get(n);
                        // The four branches cover each combination of "any" filters. The language
                        // branches compare only the part before the first hyphen, so "en-US"
                        // matches a filter of "en".
                        if (a.sourceLangFilter.equals("any") && a.destLangFilter.equals("any")) {
                            if ((fav.categoryIdx == idx) || (idx == -1)) {
                                favList.add(fav);
                            }
                        } else if (a.sourceLangFilter.equals("any")) {
                            String destLangClear = fav.destLang;
                            int i = fav.destLang.indexOf("-");
                            // i > 0 requires a non-empty prefix. A code with no "-", or one that
                            // starts with it, is compared whole.
                            if (i > 0) destLangClear = fav.destLang.substring(0, i);
                            if (!(destLangClear.equals(a.destLangFilter))) continue;
                            if ((fav.categoryIdx == idx) || (idx == -1)) {
                                favList.add(fav);
                            }
                        } else if (a.destLangFilter.equals("any")) {
                            String sourceLangClear = fav.sourceLang;
                            int i = fav.sourceLang.indexOf("-");
                            if (i > 0) sourceLangClear = fav.sourceLang.substring(0, i);
                            if (!(sourceLangClear.equals(a.sourceLangFilter))) continue;
                            if ((fav.categoryIdx == idx) || (idx == -1)) {
                                favList.add(fav);
                            }
                        } else {
                            String sourceLangClear = fav.sourceLang;
                            int i = fav.sourceLang.indexOf("-");
                            if (i > 0) sourceLangClear = fav.sourceLang.substring(0, i);
                            String destLangClear = fav.destLang;
                            i = fav.destLang.indexOf("-");
                            if (i > 0) destLangClear = fav.destLang.substring(0, i);
                            if (!(sourceLangClear.equals(a.sourceLangFilter)) ||
                                    !(destLangClear.equals(a.destLangFilter))) {
                                continue;
                            }
                            if ((fav.categoryIdx == idx) || (idx == -1)) {
                                favList.add(fav);
                            }
                        }
                    }
                    // Sorted with FavListByIDComparator before wrapping, so the adapter order
                    // follows that comparator.
                    favList.sort(new FavoriteListInfClassV2.FavListByIDComparator());
                    for (int j = 0; j < favList.size(); j++) {
                        FavoriteItemState item = new FavoriteItemState(a.activityRef,
                                favList.get(j)
                        );
                        a.favoriteItems.add(item);
                    }
                    // A new adapter and callback are built on every selection instead of updating
                    // the old ones.
                    FavoriteAdapter adapter = new FavoriteAdapter(
                            a,
                            a,
                            a.favoriteItems
                    );
                    a.favoriteAdapter = adapter;
                    a.favoriteAdapter.callback = new FavoriteCallback(a, 0);
                    a.favoriteListView.setAdapter(a.favoriteAdapter);
                    a.addPlaceholderRow();
                }
                return;
            }
            case 1: {
                if (position < 0) return;
                String selectedItem = (String) parent.getItemAtPosition(position);
                FavoriteActivity a = (FavoriteActivity) host;
                // The first spinner entry means no source filter. Any other name is turned into a
                // code through langNameToCode.
                if (selectedItem.equals(a.getResources().getString(R.string.spinners_first_str))) a.sourceLangFilter = "any";
                else a.sourceLangFilter = (String) a.langNameToCode.get(selectedItem);
                // Passes the current destination and category filters, so the three spinners
                // combine.
                FavoriteActivity.showFilteredFavorites(
                        a,
                        a.sourceLangFilter,
                        a.destLangFilter,
                        a.categoryFilterIdx
                );
                return;
            }
            case 2: {
                if (position < 0) return;
                String selectedItem = (String) parent.getItemAtPosition(position);
                FavoriteActivity a = (FavoriteActivity) host;
                // Mirrors mode 1, but for the destination language filter.
                if (    selectedItem.equals(a.getResources().getString(R.string.spinners_first_str)))
                        a.destLangFilter = "any";
                else    a.destLangFilter = (String) a.langNameToCode.get(selectedItem);
                FavoriteActivity.showFilteredFavorites(
                        a,
                        a.sourceLangFilter,
                        a.destLangFilter,
                        a.categoryFilterIdx
                );
                return;
            }
            default: {
                CloudSettingsActivity a = (CloudSettingsActivity) host;
                // The old index is read before the write so the check below can compare against
                // the previous choice.
                int oldServerIdx = a.preferences.getInt("CLOUD_SERVER_IDX_PREF", 0);
                SharedPreferences.Editor preferencesEditor = a.preferences.edit();
                preferencesEditor.putInt("CLOUD_SERVER_IDX_PREF", position);
                preferencesEditor.apply();
                // Picking the same server again keeps the switch state. A different server, such
                // as a move from 0 to 1, unchecks the connect switch.
                if (position != oldServerIdx)
                    a.connectCloudSwitch.setChecked(false);
                return;
            }
        }
    }

    /**
     * Clearing the selection leaves every filter unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
