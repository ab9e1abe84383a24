/*
 * Shows two permission rows, storage and microphone, each with an accept button and a check image.
 * A row shows the image instead of the button while its static flag in SelleRiaActivity is true.
 * The buttons go through PermissionButtonClickListener, with index 0 for storage and 1 for the
 * microphone. Results come back in onRequestPermissionsResult under request codes 100 for the
 * microphone and 102 for storage; they set the shared flags and update the row. When a permission
 * is denied and the system no longer offers a rationale for it, a dialog that cannot be dismissed
 * asks the user to choose OK or Cancel. A TaskRunnable is posted to run on the main thread one
 * second after creation.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AlertDialog;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PermissionRequestActivity extends AppCompatActivity
{
    public PermissionRequestActivity activity;
    public TaskRunnable delayedTask;
    public Handler handler = null;

    public Button storageAcceptButton = null;
    public Button micAcceptButton = null;
    public ImageView storageAcceptImage = null;
    public ImageView micAcceptImage = null;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_request);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setTitle("");
        }

        activity = this;
        handler = new Handler(Looper.getMainLooper());
        // The task is posted once, 1000 ms after creation, on a handler bound to the main looper,
        // so it runs on the UI thread.
        delayedTask = new TaskRunnable(this, 12);
        handler.postDelayed(delayedTask, 1000);

        storageAcceptImage = (ImageView) findViewById(R.id.perm_storage_accept_image);
        // Both check images start hidden; the flag checks below swap button and image for any
        // permission already marked ready.
        storageAcceptImage.setVisibility(View.INVISIBLE);
        storageAcceptButton = (Button) findViewById(R.id.perm_storage_accept_btn);
        storageAcceptButton.setOnClickListener(new PermissionButtonClickListener(this, 0));

        micAcceptImage = (ImageView) findViewById(R.id.perm_mic_accept_image);
        micAcceptImage.setVisibility(View.INVISIBLE);
        micAcceptButton = (Button) findViewById(R.id.perm_mic_accept_btn);
        micAcceptButton.setOnClickListener(new PermissionButtonClickListener(this, 1));

        // The starting state comes from static flags shared with SelleRiaActivity. The
        // storage row follows isSpeechEngineAvailable.
        if (SelleRiaActivity.isMicrophoneReady)
        {
            micAcceptImage.setVisibility(View.VISIBLE);
            micAcceptButton.setVisibility(View.INVISIBLE);
        }
        if (SelleRiaActivity.isSpeechEngineAvailable)
        {
            storageAcceptImage.setVisibility(View.VISIBLE);
            storageAcceptButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onDestroy()
    {

        // The superclass runs first; afterwards the handler and task references are dropped.
        super.onDestroy();

        if (handler != null)
        {
            handler.removeCallbacks(null);
            handler = null;
        }

        if (delayedTask != null)
        {
            delayedTask = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Holds at most one entry, the first permission of a denied request, since each case
        // stores only index 0.
        Map<String,Integer> prLst = new HashMap<String,Integer>();

        // Stays true for any other request code; nothing changes in that case and no dialog
        // appears because prLst stays empty.
        boolean isGranted = true;

        switch (requestCode) {

            // An empty grantResults array counts as denied, as does any first result other than
            // PERMISSION_GRANTED.
            case 100: {
                // microphone permission request

                isGranted = grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED;

                // On denial only the flag is cleared; the row's button and image are left as they
                // were.
                if (!isGranted)
                {
                    SelleRiaActivity.isMicrophoneReady = false;

                    // The permission is recorded only when both arrays have an element, so the
                    // warning check below has a name to test.
                    if (permissions != null && permissions.length > 0 && grantResults.length > 0) {
                        prLst.put(permissions[0], grantResults[0]);
                    }
                }
                else
                {
                    SelleRiaActivity.isMicrophoneReady = true;
                    micAcceptImage.setVisibility(View.VISIBLE);
                    micAcceptButton.setVisibility(View.INVISIBLE);
                }
            }
            break;

            // Same handling as case 100, but the storage result drives isSpeechEngineAvailable and
            // the storage row.
            case 102: {
                // storage permission request

                isGranted = grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED;

                if (!isGranted)
                {
                    SelleRiaActivity.isSpeechEngineAvailable = false;

                    if (permissions != null && permissions.length > 0 && grantResults.length > 0) {
                        prLst.put(permissions[0], grantResults[0]);
                    }
                }
                else
                {
                    SelleRiaActivity.isSpeechEngineAvailable = true;
                    storageAcceptImage.setVisibility(View.VISIBLE);
                    storageAcceptButton.setVisibility(View.INVISIBLE);
                }
            }
            break;
        }

        if (prLst.size() > 0)
        {

            Iterator<Map.Entry<String,Integer>> iterator = prLst.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String,Integer> entry = iterator.next();

                String permission = entry.getKey();

                int grantRes = entry.getValue();

                // Warn the user when no rationale can be shown for the denied permission
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                    String message = getResources().getString(R.string.permission_request_user_warning_summary);


                    PermissionDialogClickListener okListener = new PermissionDialogClickListener(this, 0);
                    PermissionDialogClickListener cancelListener = new PermissionDialogClickListener(this, 1);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    // With cancelable off, the dialog closes only through OK (listener index 0) or
                    // Cancel (index 1).
                    builder.setCancelable(false);
                    builder.setTitle("");
                    builder.setMessage(message);
                    builder.setPositiveButton(getResources().getString(R.string.okTitle), okListener);
                    builder.setNegativeButton(getResources().getString(R.string.cancelTitle), cancelListener);
                    builder.create().show();
                    // The loop stops after the first dialog, so one result shows at most one
                    // dialog.
                    break;
                }
            }

        }
        // Runs for every request code, after this screen's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
