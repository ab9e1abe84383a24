/*
 * Updates the download state of one language in the activity's list after a download ends, then
 * refreshes the adapter and lowers the running download count. Mode 0 marks the language as
 * installed and any other mode as not installed. Neither mode leaves an update pending or a
 * download running.
 */
package com.selleria.SpeakAndTranslateFree;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class PackageStatusUpdater implements Runnable {
    public final int mode;
    public final DownloadListener owner;
    public final String languageCode;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                for (LanguageItem item : owner.activity.languageItems) {
                    if (!item.name.equals(languageCode))
                        continue;
                    item.content.isModelDownloadingNow = false;
                    item.content.isPackageDownloaded = true;
                    item.content.isUpdateAvailable = false;
                    // Mode 0 stops at the first matching name, while the other mode updates every
                    // item with that name.
                    break;
                }
                RecyclerView.Adapter adapter = owner.activity.adapter;
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                // The count is clamped at zero, so an extra end report can't make it negative: 0
                // becomes -1 and is reset to 0.
                if ((owner.activity.downloadingCount -= 1) < 0)
                    owner.activity.downloadingCount = 0;
                break;
            }
            default: {
                for (LanguageItem item : owner.activity.languageItems) {
                    if (item.name.equals(languageCode)) {
                        item.content.isModelDownloadingNow = false;
                        item.content.isPackageDownloaded = false;
                        item.content.isUpdateAvailable = false;
                    }
                }
                RecyclerView.Adapter adapter = owner.activity.adapter;
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                if ((owner.activity.downloadingCount -= 1) < 0)
                    owner.activity.downloadingCount = 0;
                break;
            }
        }
    }
    public PackageStatusUpdater(DownloadListener downloadListener, String code, int _mode) {
        mode = _mode;
        owner = downloadListener;
        languageCode = code;
    }
}
