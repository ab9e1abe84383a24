/*
 * Switches the activity's history list between a search copy and the full list when the search
 * menu item expands or collapses. Expanding unchecks downloadToggle, hides the save item and
 * points historyAdapter at a fresh filteredItems copy of audioChunks. Collapsing empties and drops
 * that copy, then points the adapter back at audioChunks. Both methods return true so the action
 * view opens and closes.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.MenuItem;

import java.util.ArrayList;

public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final SelleRiaActivity activity;

    public SearchExpandListener(SelleRiaActivity activity) {
    this.activity = activity;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
    if (this.activity.downloadToggle.isChecked()) {
        this.activity.downloadToggle.setChecked(false);
    }

    MenuItem saveItem = this.activity.saveMenuItem;
    if (saveItem != null) {
        saveItem.setVisible(false);
    }

    this.activity.searchQuery = "";
    // A separate list, so clear() on collapse empties only the copy and audioChunks keeps its
    // items.
    this.activity.filteredItems = new ArrayList();
    this.activity.filteredItems.addAll(this.activity.audioChunks);
    this.activity.historyAdapter.items = this.activity.filteredItems;
    this.activity.historyAdapter.notifyDataSetChanged();
    return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        SelleRiaActivity activity = this.activity;
        activity.searchQuery = "";
        if (activity.filteredItems != null) {
            activity.filteredItems.clear();
        }

        this.activity.filteredItems = null;
        if (this.activity.historyAdapter != null) {
            this.activity.historyAdapter.items = this.activity.audioChunks;
            this.activity.historyAdapter.notifyDataSetChanged();
        }

        if (this.activity.saveMenuItem != null) {
            this.activity.saveMenuItem.setVisible(true);
        }

        return true;
    }
}
