/*
 * Cloud backup settings screen: it restores switch, spinner and radio states from default shared
 * preferences, decides whether the premium backup options are unlocked, and handles Google sign-in
 * results. The unlock flag isBackupLimitDisabled comes from SelleRiaActivity.isMenuOpen on a fresh
 * start, or from an IAPStore deserialized from filterCoef2.dat when the activity is recreated.
 * While the flag is false, the premium controls are forced off and locked, and an ad is requested
 * through AdManager. Sign-in results arrive in onActivityResult and become a Task whose outcome
 * goes to SignInCallback. onResume refreshes the Dropbox token and user id for server index 0, and
 * onDestroy releases billing, the purchase receiver and any pending ad request.
 */
package com.selleria.SpeakAndTranslateFree;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import com.dropbox.core.android.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.i10;
import com.google.android.gms.internal.mlkit_vision_common.pa_2;
import com.google.android.material.switchmaterial.SwitchMaterial;

import apierrors.StatusErrors;
import billing.IapHelper;
import signininternal.SignInDefaults;
import signinresult.SignInOutcome;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import inapp_purchases_api.IAPStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class CloudSettingsActivity extends androidx.appcompat.app.AppCompatActivity
{
    public SwitchMaterial connectCloudSwitch;
    public SwitchMaterial autoSynchrSwitch;
    public SwitchMaterial autoSynchrWithoutWiFiSwitch;
    public Spinner cloudServerSpinner;
    public Button recoverRecordButton;
    public Button resetAccountsButton;

    public RadioButton replaceFavListRadioButton;
    public RadioButton renewFavListRadioButton;

    public com.google.android.gms.internal.firebase_auth_api.b7_2 signInClient;
    public CloudSettingsActivity activity;
    /**
     * Drive file-access scope that buildSignInClient adds to the sign-in options.
     */
    public final Scope driveFileScope = new Scope(1, "https://www.googleapis.com/auth/drive.file");

    public SharedPreferences preferences = null;
    /**
     * Loaded from preferences in onCreate. isCloudConnected decides whether auto-sync, the recover
     * button and the reset button are usable.
     */
    public boolean isCloudConnected = false;
    public boolean isAutoSynchrEnabled = false;
    public boolean isAutoSynchrWithoutWiFiEnabled = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; it is set to null there so a second
     * unregister is skipped.
     */
    public androidx.appcompat.app.a0_2 purchaseReceiver = null;
    public FrameLayout updateLocalListFrame;
    public ImageView updateLocalListImage;
    public FrameLayout automaticBackupFrame;
    public ImageView automaticBackupImage;
    public LinearLayout automaticBackupPanel;

    /**
     * onActivityResult handles a result only when it comes back with this request code.
     */
    private static final int RC_SIGN_IN = 100;
    /**
     * authCallback is kept so onDestroy can withdraw it from AdManager's pending requests;
     * authTask holds what getAdAndRegister returned.
     */
    public Object authTask;
    public AdTargetHolder authCallback = null;

    public CloudSettingsActivity()
    {
        new Scope(1, "email");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the sign-in code is handled; every other request code goes straight to the
        // superclass call below.
        switch (requestCode)
        {
            case RC_SIGN_IN:
                {
                    // A cancelled or empty result turns the connect switch back off, so the screen
                    // does not show a connection that was not made.
                    if ((resultCode != RESULT_OK) || (data == null))
                    {
                        connectCloudSwitch.setChecked(false);
                    }
                    else
                    {
                        i10 signInDefaults = SignInDefaults.instance;
                        Status fallbackStatus = Status.i;
                        Status signInStatus = data.getParcelableExtra("googleSignInStatus");
                        GoogleSignInAccount signInAccount = data.getParcelableExtra("googleSignInAccount");

                        SignInOutcome signInResult;
                        // With no account, the returned status describes the result, or the
                        // fallback status when none came back. With an account, a fixed status is
                        // used and any returned status is ignored.
                        if (signInAccount == null)
                        {
                            signInResult = new SignInOutcome(null, signInStatus != null ? signInStatus : fallbackStatus);
                        }
                        else
                        {
                            signInResult = new SignInOutcome(signInAccount, Status.g);
                        }

                        Status resultStatus = signInResult.status;
                        GoogleSignInAccount resultAccount;
                        Task signInTask;
                        // The account branch is taken only when B() holds on the status and the
                        // account is non-null. Otherwise the task is built from the exception that
                        // StatusErrors makes from the status.
                        if (resultStatus.B() && (resultAccount = signInResult.account) != null)
                        {
                            signInTask = com.google.android.gms.internal.mlkit_language_id_common.l8_2.l(resultAccount);
                        }
                        else
                        {
                            signInTask = com.google.android.gms.internal.mlkit_language_id_common.l8_2.k(StatusErrors.toException(resultStatus));
                        }

                        // Success is delivered on the main thread through
                        // TaskExecutors.MAIN_THREAD; the failure listener is added without an
                        // executor.
                        signInTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new SignInCallback(this, 3));
                        signInTask.addOnFailureListener(new SignInCallback(this, 2));
                    }

                    break;
                }
        }

        // The superclass is called for every request code after the sign-in case, so other result
        // handlers still run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Kept in a field so listeners and helpers can reach the activity through it.
        activity = CloudSettingsActivity.this;
        setContentView(R.layout.activity_cloud_settings);

        ActionBar bar = getSupportActionBar();
        if (bar != null)
        {
            bar.setDisplayHomeAsUpEnabled(true);
            Resources res = getResources();
            bar.setTitle(res.getString(R.string.nav_reservecloudsettings_title));
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // On a fresh launch the unlock flag is copied from SelleRiaActivity.isMenuOpen; on
        // recreation it is read from the serialized IAPStore in filterCoef2.dat.
        if(savedInstanceState == null)
        {
            isBackupLimitDisabled = SelleRiaActivity.isMenuOpen;
        }
        else
        {
            File filterCoeffFile = null;
            boolean isFileExists = false;

            // The file sits in tempSpeakAndTranslate under the external app files directory when
            // there is one, otherwise in a private app directory of that name. mkdirs creates the
            // external folder if it is missing.
            File extFilesDir = getExternalFilesDir(null);
            if (extFilesDir != null)
            {
                String filePath = extFilesDir.getAbsolutePath();
                String fullPath = filePath + File.separator + "tempSpeakAndTranslate";
                File filesDir = new File(fullPath);
                filesDir.mkdirs();

                filterCoeffFile = new File(filesDir, "filterCoef2.dat");
                isFileExists = filterCoeffFile.exists();
            }
            else
            {
                File tempDir = getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
                if(tempDir != null)
                {
                    filterCoeffFile = new File(tempDir, "filterCoef2.dat");
                    isFileExists = filterCoeffFile.exists();
                }
                else
                {
                    isFileExists = false;
                }
            }

            // With no file, the flag is false. If the file fails to open or deserialize, the flag
            // keeps its default of false, because those exceptions are caught silently.
            if(isFileExists)
            {
                if (filterCoeffFile != null)
                {
                    FileInputStream fstream = null;
                    ObjectInputStream oin = null;
                    IAPStore temporaryData = null;

                    try
                    {
                        fstream = new FileInputStream(filterCoeffFile);
                        oin = new ObjectInputStream(fstream);

                        temporaryData = (IAPStore)oin.readObject();

                        isBackupLimitDisabled = temporaryData.isBackupLimitDisabled;
                    }
                    catch (FileNotFoundException e)
                    {
                    }
                    catch (java.io.IOException e)
                    {
                    }
                    catch (java.lang.ClassNotFoundException e)
                    {
                    }
                    finally
                    {
                        // Closing the object stream also closes the file stream it wraps.
                        if(oin != null)
                        {
                            try
                            {
                                oin.close();
                            }
                            catch (java.io.IOException e1)
                            {
                            }
                        }
                    }
                }
            }
            else
            {
                isBackupLimitDisabled = false;
            }
        }


        isCloudConnected = preferences.getBoolean("IS_SELECTED_CLOUD_SERVER_CONNECTED", false);

        updateLocalListFrame = (FrameLayout)findViewById(R.id.updateLocalListFramePremium);
        updateLocalListImage = (ImageView)findViewById(R.id.updateLocalListImagePremium);
        automaticBackupFrame = (FrameLayout)findViewById(R.id.automaticBackupFramePremium);
        automaticBackupImage = (ImageView)findViewById(R.id.automaticBackupImagePremium);

        connectCloudSwitch = (SwitchMaterial)findViewById(R.id.connectCloudSwitch);
        connectCloudSwitch.setChecked(isCloudConnected);
        connectCloudSwitch.setOnCheckedChangeListener(new CloudSwitchChangeListener(this, 0));

        // The switch label names the next action: disconnect while connected, connect otherwise.
        if(isCloudConnected)
        {
            connectCloudSwitch.setText(getResources().getString(R.string.nav_disconnectTitle));
        }
        else
        {
            connectCloudSwitch.setText(getResources().getString(R.string.nav_connectTitle));
        }

        isAutoSynchrEnabled = preferences.getBoolean("IS_SELECTED_CLOUD_SERVER_AUTOSYNCHR_ENABLED", false);

        autoSynchrSwitch = (SwitchMaterial)findViewById(R.id.cloudAutoSynchrSwitch);
        autoSynchrSwitch.setChecked(isAutoSynchrEnabled);
        autoSynchrSwitch.setOnCheckedChangeListener(new CloudSwitchChangeListener(this, 1));

        isAutoSynchrWithoutWiFiEnabled = preferences.getBoolean("IS_SELECTED_CLOUD_SERVER_AUTOSYNCHR_WITHOUT_WIFI_ENABLED", false);

        autoSynchrWithoutWiFiSwitch = (SwitchMaterial)findViewById(R.id.cloudAutoSynchrWithoutWiFiSwitch);
        autoSynchrWithoutWiFiSwitch.setChecked(isAutoSynchrWithoutWiFiEnabled);
        autoSynchrWithoutWiFiSwitch.setOnCheckedChangeListener(new CloudSwitchChangeListener(this, 2));

        cloudServerSpinner = (Spinner) findViewById(R.id.cloudServerValuesSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.cloud_server_values, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        cloudServerSpinner.setAdapter(adapter);

        cloudServerSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 3));

        int spinerVal = preferences.getInt("CLOUD_SERVER_IDX_PREF", 0);
        cloudServerSpinner.setSelection(spinerVal);

        recoverRecordButton = (Button) findViewById(R.id.recoverRecordBtn);
        recoverRecordButton.setOnClickListener(new CloudSettingsClickListener(this, 2));

        resetAccountsButton = (Button) findViewById(R.id.resetAccauntsBtn);
        resetAccountsButton.setOnClickListener(new CloudSettingsClickListener(this, 3));

        resetAccountsButton.setVisibility(View.GONE);

        // Server index 0 also needs r_2.k to pass on the activity before the reset button is
        // shown. For index 1 being connected is enough, and any other index keeps the button
        // hidden.
        if(spinerVal == 0)
        {
            if(com.google.android.gms.internal.mlkit_vision_common.r_2.k(activity))
            {
                if(isCloudConnected)
                {
                    resetAccountsButton.setVisibility(View.VISIBLE);
                }
            }
        }
        else if(spinerVal == 1)
        {
            if(isCloudConnected)
            {
                resetAccountsButton.setVisibility(View.VISIBLE);
            }
        }

        // Auto-sync needs a connection, and sync without Wi-Fi needs auto-sync. With auto-sync
        // off, the Wi-Fi option is also cleared.
        autoSynchrSwitch.setEnabled(isCloudConnected);

        if(autoSynchrSwitch.isChecked())
        {
            autoSynchrWithoutWiFiSwitch.setEnabled(true);
        }
        else
        {
            autoSynchrWithoutWiFiSwitch.setEnabled(false);
            autoSynchrWithoutWiFiSwitch.setChecked(false);
        }

        recoverRecordButton.setEnabled(isCloudConnected);

        replaceFavListRadioButton = (RadioButton)findViewById(R.id.updateReplaceFavListRadioButton);
        replaceFavListRadioButton.setOnClickListener(new CloudSettingsClickListener(this, 4));

        renewFavListRadioButton = (RadioButton)findViewById(R.id.updateRenewFavListRadioButton);
        renewFavListRadioButton.setOnClickListener(new CloudSettingsClickListener(this, 5));

        // A stored 0 selects replacing the favourites list; any other value selects renewing it.
        int updateFavListPrefs = preferences.getInt("IS_UPDATE_FAV_LIST", 0);
        if(updateFavListPrefs == 0)
        {
            replaceFavListRadioButton.setChecked(true);
        }
        else
        {
            renewFavListRadioButton.setChecked(true);
        }

        automaticBackupPanel = (LinearLayout) findViewById(R.id.automaticBackupMainPanel);

        // Unlocked: the premium frames and badges are hidden, and the controls keep their stored
        // states.
        if(isBackupLimitDisabled)
        {
            updateLocalListFrame.setVisibility(View.GONE);
            updateLocalListImage.setVisibility(View.GONE);
            automaticBackupFrame.setVisibility(View.GONE);
            automaticBackupImage.setVisibility(View.GONE);
        }
        else
        {
            // Locked: the badges are shown, and auto-sync and renew are forced off and disabled.
            // Replace mode is also written back to preferences, so later reads match the screen.
            updateLocalListFrame.setVisibility(View.VISIBLE);
            updateLocalListImage.setVisibility(View.VISIBLE);
            automaticBackupFrame.setVisibility(View.VISIBLE);
            automaticBackupImage.setVisibility(View.VISIBLE);

            autoSynchrSwitch.setChecked(false);
            autoSynchrSwitch.setEnabled(false);
            autoSynchrWithoutWiFiSwitch.setChecked(false);
            autoSynchrWithoutWiFiSwitch.setEnabled(false);
            replaceFavListRadioButton.setChecked(true);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("IS_UPDATE_FAV_LIST", 0);
            editor.apply();

            renewFavListRadioButton.setEnabled(false);
            renewFavListRadioButton.setChecked(false);

            automaticBackupPanel.setEnabled(false);

            // The holder is stored as well as passed in, so onDestroy can withdraw it if the
            // screen closes before the ad arrives.
            if(!SelleRiaActivity.adsDisabled)
            {
                AdTargetHolder adClosedHandler = new AdTargetHolder(this, 0);
                authCallback = adClosedHandler;
                authTask = AdManager.getInstance(this, true).getAdAndRegister(adClosedHandler);
            }
        }

        // The premium frames get click handlers only while locked, which is the only time they are
        // visible.
        if(!isBackupLimitDisabled)
        {
            updateLocalListFrame.setOnClickListener(new CloudSettingsClickListener(this, 0));
            automaticBackupFrame.setOnClickListener(new CloudSettingsClickListener(this, 1));
        }

        // Senders of the purchase-complete broadcast have to use exactly this action string,
        // spelling included, or the receiver never fires.
        purchaseReceiver = new androidx.appcompat.app.a0_2(this, 9);
        IntentFilter filter = new IntentFilter("SPEAK_AND_TRABSLATE_PURCHASED_COMPLETE");
        registerReceiver(purchaseReceiver, filter);
    }

    /**
     * True when the premium backup options are unlocked; set in onCreate before any view code
     * reads it.
     */
    public boolean isBackupLimitDisabled;

    /**
     * Copies the default sign-in options field by field and adds driveFileScope and
     * GoogleSignInOptions.m to the scope set. It then builds the client from the rebuilt options.
     */
    public final com.google.android.gms.internal.firebase_auth_api.b7_2 buildSignInClient()
    {
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.l;
        new HashSet<>();
        new HashMap<>();
        pa_2.i(defaultOptions);
        HashSet scopeSet = new HashSet<>(defaultOptions.c);
        boolean firstOptionFlag = defaultOptions.f;
        boolean secondOptionFlag = defaultOptions.g;
        boolean addsExtraScope = defaultOptions.e;
        String firstOptionText = defaultOptions.h;
        Account account = defaultOptions.d;
        String secondOptionText = defaultOptions.i;
        HashMap optionsMap = GoogleSignInOptions.q(defaultOptions.j);
        String thirdOptionText = defaultOptions.k;
        Scope[] extraScopes = new Scope[0];

        scopeSet.add(driveFileScope);
        scopeSet.addAll(Arrays.asList(extraScopes));
        scopeSet.add(GoogleSignInOptions.m);
        // When the set holds p, o is removed from it, so the two never go into the options
        // together.
        if (scopeSet.contains(GoogleSignInOptions.p))
        {
            Scope replacedScope = GoogleSignInOptions.o;
            if (scopeSet.contains(replacedScope))
            {
                scopeSet.remove(replacedScope);
            }
        }
        // The set is never empty here, because driveFileScope was added above, so n is added
        // whenever addsExtraScope is true.
        if (addsExtraScope && (account == null || !scopeSet.isEmpty()))
        {
            scopeSet.add(GoogleSignInOptions.n);
        }

        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopeSet), account, addsExtraScope,
                firstOptionFlag, secondOptionFlag, firstOptionText, secondOptionText, optionsMap, thirdOptionText);
        // Using the application context keeps the client from holding a reference to this
        // activity.
        Context applicationContext = getApplicationContext();
        return new com.google.android.gms.internal.firebase_auth_api.b7_2(applicationContext, options);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // After dispose, the static instance is cleared, so the disposed helper is no longer
        // reachable through it.
        IapHelper coreIap = billing.IapHelper.getInstance(this);
        coreIap.dispose();

        billing.IapHelper.instance = null;

        if(purchaseReceiver != null)
        {
            unregisterReceiver(purchaseReceiver);
            purchaseReceiver = null;
        }

        // A request still pending would call back into a destroyed screen, so its holder is
        // removed from AdManager's queue.
        if(authCallback != null)
        {
            AdManager adManager = AdManager.getInstance(this, false);
            ArrayList callbackList = adManager.pendingLoadRequests;
            if (callbackList != null && callbackList.contains(authCallback))
            {
                adManager.pendingLoadRequests.remove(authCallback);
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Only server index 0 is refreshed. A stored token is kept; otherwise a token from the
        // Dropbox Auth helper is saved, but only while connected, which also shows the reset
        // button.
        int curIdx = preferences.getInt("CLOUD_SERVER_IDX_PREF", 0);
        if(curIdx == 0)
        {
            String token = preferences.getString("access-token", null);
            if (token == null)
            {
                token = Auth.getOAuth2Token();

                if(token != null)
                {
                    if(isCloudConnected)
                    {
                        preferences.edit().putString("access-token", token).apply();
                        resetAccountsButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The switch is turned on only when r_2.k passes and the stored flag says connected,
            // and turned off when r_2.k fails. setChecked fires CloudSwitchChangeListener whenever
            // the state actually changes.
            if(com.google.android.gms.internal.mlkit_vision_common.r_2.k(this))
            {
                if(isCloudConnected)
                {
                    connectCloudSwitch.setChecked(true);
                }
            }
            else
            {
                connectCloudSwitch.setChecked(false);
            }

            // The user id is written only when present and different from the stored one, so
            // unchanged ids cause no preference write.
            String uid = Auth.getUid();
            String storedUid = preferences.getString("user-id", null);
            if (uid != null && !uid.equals(storedUid))
            {
                preferences.edit().putString("user-id", uid).apply();
            }
        }
    }
}
