/*
 * Decides whether the offline download dialog's download button may be enabled and how its
 * download and cancel labels read, acting as the BoolCallback whose setEnabled receives a flag.
 * The flag is stored on the dialog first. It is then combined with the dialog's mode, the remote
 * paths of its two languages, the visibility of the root view's control panel and
 * ActivityRegistry.isNetworkAvailable to set the button state. Nothing changes unless the dialog
 * already holds both its warning view and its download button.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.widget.LinearLayout;

public final class DownloadButtonUpdater implements BoolCallback {
    public final OfflineDownloadDialog dialog;
    public final View rootView;

    /**
     * The flag is written to isDialogDismissed before anything else, so every later check reads
     * the new value; a false flag also makes the warning view visible.
     */
    @Override // com.selleria.SpeakAndTranslateFree.BoolCallback
    public final void setEnabled(boolean connected) {
        boolean canDownload;
        OfflineDownloadDialog offlineDownloadFragmentDialog = this.dialog;
        offlineDownloadFragmentDialog.isDialogDismissed = connected;
        View warningView = offlineDownloadFragmentDialog.warningMessageView;
        if (warningView != null && offlineDownloadFragmentDialog.downloadButton != null) {
            if (!connected) {
                warningView.setVisibility(View.VISIBLE);
            }
            // In mode 1 download starts allowed and is vetoed when either language code is
            // non-empty, passes isLanguageSupported, has content, and that content's
            // offlineLangRemotePath is null or empty. An empty, unsupported or content-less code
            // leaves the decision as it was, so lang1 with a path and lang2 with an empty path
            // gives false.
            if (offlineDownloadFragmentDialog.downloadMode == 1) {
                String lang1Code = offlineDownloadFragmentDialog.lang1Code;
                canDownload = true;
                if (lang1Code != null && !lang1Code.equals("") && OfflineLanguageManager.isLanguageSupported(offlineDownloadFragmentDialog.lang1Code)) {
                    SpeechRecognizerOffline$OfflineLanguageContent lang1Content = OfflineLanguageManager.getLanguageContent(offlineDownloadFragmentDialog.lang1Code);
                    if (lang1Content != null) {
                        String lang1RemotePath = lang1Content.offlineLangRemotePath;
                        if (lang1RemotePath == null || lang1RemotePath.equals("")) {
                            canDownload = false;
                        }
                    }
                }
                String lang2Code = offlineDownloadFragmentDialog.lang2Code;
                if (lang2Code != null && !lang2Code.equals("") && OfflineLanguageManager.isLanguageSupported(offlineDownloadFragmentDialog.lang2Code)) {
                    SpeechRecognizerOffline$OfflineLanguageContent lang2Content = OfflineLanguageManager.getLanguageContent(offlineDownloadFragmentDialog.lang2Code);
                    if (lang2Content != null) {
                        String lang2RemotePath = lang2Content.offlineLangRemotePath;
                        if (lang2RemotePath == null || lang2RemotePath.equals("")) {
                            canDownload = false;
                        }
                    }
                }
            } else {
                // Outside mode 1, only mode 2 blocks download.
                canDownload = offlineDownloadFragmentDialog.downloadMode == 2 ? false : true;
            }
            LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(R.id.controlBtnPanelLayout);
            // A control panel set to GONE blocks download whatever the mode decided.
            if (linearLayout != null && linearLayout.getVisibility() == View.GONE) {
                canDownload = false;
            }
            // The button is disabled up front so each branch only has to enable it; a true flag
            // with download not allowed leaves it disabled and the labels untouched.
            offlineDownloadFragmentDialog.downloadButton.setEnabled(false);
            if (offlineDownloadFragmentDialog.isDialogDismissed && canDownload) {
                offlineDownloadFragmentDialog.downloadButton.setText(offlineDownloadFragmentDialog.getString(R.string.downloadTitle));
                offlineDownloadFragmentDialog.cancelButton.setText(offlineDownloadFragmentDialog.getString(R.string.cancelTitle));
                // When the network check passes, the Wi-Fi checkbox is hidden and the button
                // enabled; otherwise the checkbox is shown and its checked state alone decides.
                if (ActivityRegistry.isNetworkAvailable(offlineDownloadFragmentDialog.hostActivity)) {
                    offlineDownloadFragmentDialog.wifiDisableCheckBox.setVisibility(View.GONE);
                    offlineDownloadFragmentDialog.downloadButton.setEnabled(true);
                    return;
                }
                offlineDownloadFragmentDialog.wifiDisableCheckBox.setVisibility(View.VISIBLE);
                if (offlineDownloadFragmentDialog.wifiDisableCheckBox.isChecked()) {
                    offlineDownloadFragmentDialog.downloadButton.setEnabled(true);
                }
            } else if (!offlineDownloadFragmentDialog.isDialogDismissed) {
                // A false flag gives both buttons two-line labels, and the download button stays
                // disabled from the step above.
                String format = String.format("%s\n%s", offlineDownloadFragmentDialog.getString(R.string.downloadTitle), offlineDownloadFragmentDialog.getString(R.string.noInternetConnectionDownloadTitle));
                offlineDownloadFragmentDialog.downloadButton.setText(format);
                String noInternetTitle = offlineDownloadFragmentDialog.getString(R.string.noInternetConnectionDownloadTitle);
                // Blank second line so the cancel button matches the two-line download button
                StringBuilder sb = new StringBuilder();
                // The loop bound is 1.5 times the title length compared as a double, so a
                // 10-character title gives 15 spaces and an 11-character one gives 17.
                for (int i = 0; i < noInternetTitle.length() * 1.5; i++) {
                    sb.append(" ");
                }
                String format2 = String.format("%s\n%s", offlineDownloadFragmentDialog.getString(R.string.cancelTitle), sb);
                offlineDownloadFragmentDialog.cancelButton.setText(format2);
            }
        }
    }

    public DownloadButtonUpdater(OfflineDownloadDialog offlineDownloadFragmentDialog, View view) {
        this.dialog = offlineDownloadFragmentDialog;
        this.rootView = view;
    }
}
