/*
 * Handles a button on the permission dialog of PermissionRequestActivity: variant 0 dismisses the
 * dialog and opens the system app-details settings screen for this package, any other variant only
 * dismisses it, and both then finish the activity.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    // 0 opens the app's settings page, any other value only closes the activity
    public final int variant;
    public final PermissionRequestActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.variant) {
            case 0:
                PermissionRequestActivity permissionRequestActivity = this.activity;
                dialogInterface.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", permissionRequestActivity.getPackageName(), null));
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, so the settings screen starts in
                // its own task.
                intent.addFlags(0x10000000);
                permissionRequestActivity.startActivity(intent);
                permissionRequestActivity.finish();
                return;
            default:
                PermissionRequestActivity permissionRequestActivity2 = this.activity;
                dialogInterface.dismiss();
                permissionRequestActivity2.finish();
                return;
        }
    }

    /**
     * The activity comes first and the variant second.
     */
    public PermissionDialogClickListener(PermissionRequestActivity permissionRequestActivity, int i) {
        this.variant = i;
        this.activity = permissionRequestActivity;
    }
}
