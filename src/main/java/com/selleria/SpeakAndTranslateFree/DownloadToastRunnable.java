/*
 * Reports the end of a download in the favorites list. Mode 0 shows a completion toast and any
 * other mode the network error string. Both modes then clear the loaded flag of the item that
 * FavoriteAdapter.getPlayingItem returns, if there is one, and refresh the list.
 */
package com.selleria.SpeakAndTranslateFree;

import android.widget.Toast;

public final class DownloadToastRunnable implements Runnable {
    public final int mode;
    public final ActivityCallback owner;

    public DownloadToastRunnable(ActivityCallback callback, int _mode) {
        mode = _mode;
        owner = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // The adapter is reached through a fixed chain of casts from the callback's
                // target; a callback wired to other types throws ClassCastException here.
                FavoriteAdapter adapter = (FavoriteAdapter) ((ActionRunnable) ((ActivityCallback) owner.target).target).owner.target;
                // Nothing is shown or changed when the list view, the context or the items are
                // null.
                if (adapter.activity.favoriteListView == null ||
                        adapter.context == null ||
                        adapter.items == null)
                    break;
                Toast.makeText(adapter.context, "Download complete!!!", Toast.LENGTH_LONG).show();
                FavoriteItemState itemState = FavoriteAdapter.getPlayingItem(adapter);
                if (itemState != null) {
                    itemState.loaded = false;
                }
                adapter.notifyDataSetChanged();
                break;
            }
            default: {
                FavoriteAdapter adapter = (FavoriteAdapter) ((ActionRunnable) ((ActivityCallback) owner.target).target).owner.target;
                if (adapter.activity.favoriteListView == null ||
                        adapter.context == null ||
                        adapter.items == null)
                    break;
                Toast.makeText(adapter.context,
                        adapter.context.getResources().getString(
                                R.string.errorResultNetworkError),
                        Toast.LENGTH_LONG)
                        .show();
                FavoriteItemState itemState = FavoriteAdapter.getPlayingItem(adapter);
                if (itemState != null) {
                    itemState.loaded = false;
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
