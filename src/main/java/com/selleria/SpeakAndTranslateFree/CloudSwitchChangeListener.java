/*
 * Reacts to the three switches of the cloud settings screen. Each kind stores its flag in the
 * activity field and in preferences, then enables or clears the switches that depend on it.
 * Turning the connection on also starts the sign-in for the selected server when no credentials
 * exist.
 */
package com.selleria.SpeakAndTranslateFree;

import android.widget.CompoundButton;

import com.dropbox.core.android.Auth;

/**
 * Switches of the cloud settings. Kind 0 connects the selected server (Dropbox sign-in, or Google
 * sign-in, request 100) or marks it disconnected; kind 1 turns automatic backup on or off, kind 2
 * its use without Wi-Fi.
 */
public final class CloudSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CloudSettingsActivity activity;
    public final int kind;

    public CloudSwitchChangeListener(CloudSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (this.kind == 1) {
            this.activity.isAutoSynchrEnabled = isChecked;
            this.activity.preferences.edit().putBoolean("IS_SELECTED_CLOUD_SERVER_AUTOSYNCHR_ENABLED", isChecked).apply();
            this.activity.autoSynchrWithoutWiFiSwitch.setEnabled(isChecked);
            // Turning backup off also unchecks the without-Wi-Fi switch; if that switch carries a
            // kind-2 listener, its stored flag becomes false too.
            if (!isChecked) {
                this.activity.autoSynchrWithoutWiFiSwitch.setChecked(false);
            }
            return;
        }
        if (this.kind == 2) {
            this.activity.isAutoSynchrWithoutWiFiEnabled = isChecked;
            this.activity.preferences.edit().putBoolean("IS_SELECTED_CLOUD_SERVER_AUTOSYNCHR_WITHOUT_WIFI_ENABLED", isChecked).apply();
            return;
        }
        this.activity.isCloudConnected = isChecked;
        this.activity.preferences.edit().putBoolean("IS_SELECTED_CLOUD_SERVER_CONNECTED", isChecked).apply();
        this.activity.connectCloudSwitch.setText(this.activity.getResources().getString(isChecked ? R.string.nav_disconnectTitle : R.string.nav_connectTitle));
        this.activity.recoverRecordButton.setEnabled(isChecked);
        // Automatic backup can be enabled only while connected and while isBackupLimitDisabled is
        // set.
        this.activity.autoSynchrSwitch.setEnabled(isChecked && this.activity.isBackupLimitDisabled);
        if (!isChecked) {
            // Disconnecting unchecks automatic backup, which in turn clears the switches that
            // depend on it; no credentials are removed here.
            this.activity.autoSynchrSwitch.setChecked(false);
            return;
        }
        // Index 0 is Dropbox; any other value takes the Google path.
        if (this.activity.preferences.getInt("CLOUD_SERVER_IDX_PREF", 0) == 0) {
            // The token comes back to onResume through Auth.getOAuth2Token().
            if (this.activity.preferences.getString("access-token", null) == null) {
                Auth.startOAuth2Authentication(this.activity, this.activity.getResources().getString(R.string.dropboxAppKey));
            }
        } else if (m4.j_2.a(this.activity.getApplicationContext()).b == null) {
            if (this.activity.signInClient == null) {
                this.activity.signInClient = this.activity.buildSignInClient();
            }
            // Request code 100 lets the activity's result handler recognise the sign-in answer.
            this.activity.startActivityForResult(this.activity.signInClient.getSignInIntent(), 100);
        }
    }
}
