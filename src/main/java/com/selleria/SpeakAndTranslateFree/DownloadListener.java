/*
 * Reacts to events from the offline translate package list of
 * OfflineTranslatePackagesDownloadActivity. onItemAdded asks the user to confirm removing a
 * package. onItemRemoved starts a download through OfflineDownloadDialog after a network check and
 * a limit check. onDownloaded and onError post a PackageStatusUpdater to the UI thread, with mode
 * 0 or mode 1; the other callbacks are empty. All of this work goes through the activity's
 * context, its activity field and its downloadingCount.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.languages.TranslateListener;
import util.EventBundleFactory;

public final class DownloadListener implements TranslateListener, LanguageListListener {
    public final OfflineTranslatePackagesDownloadActivity activity;

    public DownloadListener(OfflineTranslatePackagesDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onModelsLoaded() {
    }

    @Override
    public final void onItemAdded(LanguageItem item) {
        // The title comes from a reverse lookup of item.code in languageCodeMap; the key found
        // there is then mapped to a simple display name.
        String title = SelleRiaActivity.codeToSimpleName.get(
                SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, item.code));
        title = EventBundleFactory.concat(title, " (~45MB)");
        OfflineTranslatePackagesDownloadActivity downloadActivity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(downloadActivity.context);
        builder.setIcon(R.drawable.ic_delete_black_24dp);
        builder.setTitle(title);
        builder.setMessage(downloadActivity.context.getResources().getString(R.string.offlineRemovePackagesTitle));
        // OK hands the item to PackageDeleteDialogListener with mode 1; Cancel goes to
        // ActionClickListener with mode 7.
        builder.setPositiveButton(downloadActivity.context.getResources().getString(R.string.okTitle), new PackageDeleteDialogListener(this, item, 1));
        builder.setNegativeButton(downloadActivity.context.getResources().getString(R.string.cancelTitle), new ActionClickListener(this, 7));
        builder.show();
    }

    @Override
    public final void onItemRemoved(LanguageItem item) {
        OfflineTranslatePackagesDownloadActivity downloadActivity = this.activity;
        // The network check comes first, so a tap while offline gets the network error even when
        // the download limit is also reached.
        boolean isConnected = ActivityRegistry.isNetworkConnected(downloadActivity.context);
        if (!isConnected) {
            if (downloadActivity.activity != null) {
                ActivityRegistry.showToastOnUiThread(downloadActivity.activity, downloadActivity.getResources().getString(R.string.errorResultNetworkError));
            }
        } else if (downloadActivity.downloadingCount >= 2) {
            if (downloadActivity.activity != null) {
                ActivityRegistry.showToastOnUiThread(downloadActivity.activity, downloadActivity.getResources().getString(R.string.downloadOfflinePackageLimitWarning));
            }
        } else {
            ActivityRegistry.applyScreenOrientation(downloadActivity.activity);
            OfflineDownloadDialog dialog = OfflineDownloadDialog.newInstance(downloadActivity.activity, 0);
            dialog.lang1Code = item.code;
            dialog.lang1SizeMb = -1L;
            // The dialog cannot be dismissed with back or an outside tap, and its result reaches a
            // ResultPresenter built from this listener and the item.
            dialog.setCancelable(false);
            dialog.resultListener = new ResultPresenter(0, this, item);
            dialog.show(downloadActivity.getSupportFragmentManager(), "OfflineDownloadFragmentDialog");
        }
    }

    @Override
    public final void onItemSelected(LanguageItem item) {
    }

    @Override
    public final void onDownloaded(String langCode) {
        Activity current = this.activity.activity;
        // A null activity field drops the event without updating the row.
        if (current != null) {
            current.runOnUiThread(new PackageStatusUpdater(this, langCode, 0));
        }
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onError(String langCode, String errorMessage) {
        OfflineTranslatePackagesDownloadActivity downloadActivity = this.activity;
        OfflineTranslatePackagesDownloadActivity current = downloadActivity.activity;
        // The error toast is shown first, then the row update is posted with mode 1.
        if (current != null) {
            ActivityRegistry.showToastOnUiThread(current, downloadActivity.getResources().getString(R.string.nav_reserveCloudLoadActivityLoadErrorStatusTitle));
            downloadActivity.activity.runOnUiThread(new PackageStatusUpdater(this, langCode, 1));
        }
    }
}
