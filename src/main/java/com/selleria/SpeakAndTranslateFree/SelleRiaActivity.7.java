package com.selleria.SpeakAndTranslateFree;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.File;
import java.util.ArrayList;

import billing.BillingClientHelper;
import topsheet_package.TopSheetBehavior;
import util.StringBuilderHelper;

public class SelleRiaActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean adsHiddenSide;
    public static boolean adsDisabled;
    public static StartupLoadTask backgroundTask;
    public static TtsEngineManager2 ttsEngineManager;
    public static boolean isSpeechEngineAvailable = true;
    public static String language1Code;
    public static String language2Code;
    public static volatile SelleRiaActivity instance; //Makes the currently running activity global
    public static SharedPreferences preferences; //Make Shared Preferences global access
    public static volatile SelleRiaActivity currentActivity;
    public ImageView firstLangIcon, language2TtsImage, imageView;
    public Resources resources;

    public int sampleRate = 16000;

    public volatile boolean autoDetect = false;
    public boolean phraseAccept = false;
    public ProgressBar destProgress, language2TtsProgress;
    public TextView counterText, historyText, errorText2, keyboardHintText;
    public SwitchMaterial autoDetectSwitch, offlineModeSwitch;
    public androidx.appcompat.app.k_2 alertDialog;
    public ToggleButton lang1VoiceToggle, autoPlayToggle, downloadToggle, conversationToggle, lang2TtsToggle;
    public ProgressBar downloadProgress2;
    public ProgressBar lang2DownloadProgress;
    public FrameLayout adContainer;
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public PhraseListAdapter historyAdapter = null;
    public TopSheetBehavior topSheetBehavior;
    public Handler handler;
    /**
     * Holds PhraseItemState entries, newest at index 0.
     */
    public volatile ArrayList audioChunks = new ArrayList();
    public boolean isOnResume = false;
    public int backPressCount = 0;
    public File audioFile = null;
    public boolean isSaveEnabled = false, isHistoryOpen = false;
    public File outputFile = null;
    public boolean isOfflineReady = false, isKeyboardOpen = false;
    public LinearLayout offlineContainer;
    public int modeSelection;
    public int displayMode = Configuration.ORIENTATION_PORTRAIT;

    public volatile boolean licenseVerified = false;
    public boolean isSaving = false;

    /**
     * The 25 defaults match the defaults used when reading the stored counters.
     */
    public int offlineTranslationLimit = 25;
    public int offlineSpeechLimit = 25;
    public int photoTranslateLimit = 25;
    public ActivityCallbackHub downloadListener = null;
    public boolean isVoiceInput = true, isAutoPlay = true, isWaitingForAccept = false, isDownloadPending = false,
            exitPromptDisabled = false, licenseChecked = false;
    public SpeechSession downloadController = null;
    public String lastText = null;
    public boolean firstRun = true, fetchEnabled = true, isHelpShown = false,
            isRateShown = false;

    /**
     * Every view is null-checked, so this can run before the layout exists. Both description texts
     * always get the same string.
     */
    public final void updateOfflineModeUi(boolean modeChecked) {
        if (modeChecked) {
            if (keyboardHintText != null) {
                keyboardHintText.setText(getResources().getString(R.string.enableOfflineModeDescription));
            }
            if (errorText2 != null) {
                errorText2.setText(getResources().getString(R.string.enableOfflineModeDescription));
            }
            if (autoDetectSwitch != null) {
                autoDetectSwitch.setEnabled(true);
            }
            if (offlineModeSwitch != null) {
                offlineModeSwitch.setEnabled(true);
            }
            if (offlineContainer != null) {
                offlineContainer.setEnabled(true);
            }
        } else {
            if (keyboardHintText != null) {
                keyboardHintText.setText(getResources().getString(R.string.enableOfflineModeNotSupportDescription));
            }
            if (errorText2 != null) {
                errorText2.setText(getResources().getString(R.string.enableOfflineModeNotSupportDescription));
            }
            if (autoDetectSwitch != null) {
                autoDetectSwitch.setEnabled(false);
            }
            if (offlineModeSwitch != null) {
                // The switch is unchecked before it is disabled so offline mode cannot stay on
                // while locked.
                offlineModeSwitch.setChecked(false);
                offlineModeSwitch.setEnabled(false);
            }
            if (offlineContainer != null) {
                offlineContainer.setEnabled(false);
            }
        }
    }

    public final void shareApp() {
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("text/plain");
        String shareSubText = getResources().getString(R.string.sharedSubject);
        String shareBodyText = getResources().getString(R.string.sharedBody);
        myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
        // The share body is an HTML resource, flattened to plain text to match the text/plain
        // type.
        myIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareBodyText).toString());
        startActivity(Intent.createChooser(myIntent, getResources().getString(R.string.shareTitle)));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean processDone = false;
        //Returned from photo translate
        if (requestCode == 788) {
            // The counter is re-read from preferences because the called activity may have changed
            // it. 25 is the default when nothing is stored.
            if (preferences != null) {
                photoTranslateLimit = preferences.getInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25);
            }
            if (counterText != null) {
                counterText.setText(String.valueOf(photoTranslateLimit));
            }

            boolean isReturn;
            // A successful return schedules task 3 after 500 ms, except on the first run, where
            // only isRateShown is set.
            if (resultCode == RESULT_OK) {
                if (firstRun == false) {
                    if (handler != null) {
                        handler.postDelayed(new SelleRiaTask(this, 3), 500);
                    }
                } else {
                    isRateShown = true;
                }
                isReturn = false;
            } else {
                isReturn = true;
            }

            // Only a non-OK return may show an ad, and only when randomChance(10) returns 1.
            // adsHiddenSide chooses between the interstitial and the rewarded ad with callback 12.
            if (isReturn && !adsDisabled) {
                final ActivityCallbackHub activityCallbackHub = new ActivityCallbackHub(this, 12);
                if (AppUtils.randomChance(10) == 1) {
                    if (adsHiddenSide) {
                        AppUtils.showInterstitialAd(instance);
                    } else {
                        AppUtils.showRewardedAdWithCallback(instance, activityCallbackHub);
                    }
                }
            }
        }
        //Returned with a phrase
        else if (requestCode == 787) {

            // The new phrase goes to index 0, keeping the newest entry first. It is saved before
            // the adapter is refreshed. processDone is set whenever data came back, even if
            // adapter or list is null.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (historyAdapter != null && audioChunks != null) {
                        PhraseInfClass phraseInfClass = new PhraseInfClass(data.getStringExtra(
                                "sat.SOURCE_LANG_TEXT_KEY"),
                                data.getStringExtra("sat.SOURCE_LANG_KEY"),
                                data.getStringExtra(
                                        "sat.DEST_LANG_TEXT_KEY"),
                                data.getStringExtra("sat.DEST_LANG_KEY"));
                        PhraseItemState itemStateHistory = new PhraseItemState(SelleRiaActivity.currentActivity, phraseInfClass);
                        audioChunks.add(0, itemStateHistory);
                        //save history with viewholder
                        saveHistoryEntry(itemStateHistory);
                        historyAdapter.notifyDataSetChanged();
                        postDelayedUiUpdate();

                    }

                    processDone = true;
                }
            } else if (data != null) {
                processDone = data.getBooleanExtra(
                        "sat.IS_PHOTO_PROCESSED_KEY", false);
            }

            if (preferences != null) {
                photoTranslateLimit = preferences.getInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25);
            }
            if (counterText != null) {
                counterText.setText(String.valueOf(photoTranslateLimit));
            }

            // The counter was just reloaded from preferences, so the decrement applies to the
            // stored value. A stored 25 becomes 24 on screen and is saved as 24.
            if (processDone && !adsHiddenSide) {
                photoTranslateLimit--;
                counterText.setText(String.valueOf(photoTranslateLimit));
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(
                            "LAST_SAVED_PHOTO_TRANSLATE_USAGE",
                            photoTranslateLimit);
                    editor.apply();
                }
            }

            if (!adsDisabled) {

                if (processDone) {
                    AppUtils.showInterstitialAd(instance);
                } else {
                    // Same draw as elsewhere: 25 of the 101 possible values, about 24.8%. A
                    // processed result always shows the interstitial.
                    int randomValue = (int) (Math.random() * 101) + 0; // rand val between 0 and 100
                    if (randomValue < 25)
                        AppUtils.showInterstitialAd(instance);
                }
            }
        }

        if (requestCode == 786) {
            if (resultCode == RESULT_OK) {

                if (fetchEnabled) {
                    // The task is static and is created only when none exists. Otherwise the
                    // running task is re-attached so its callbacks reach this activity instance.
                    if (backgroundTask == null) {
                        backgroundTask = new StartupLoadTask();
                        backgroundTask.attachActivity(this);
                        backgroundTask.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        backgroundTask.attachActivity(this);
                    }
                }

            } else if (resultCode == RESULT_CANCELED) {
                // For 786 only a cancel closes the activity. For 789 any non-OK result does.
                finish();
            }
        }

        if (requestCode == 789) {
            if (resultCode == RESULT_OK) {

                if (fetchEnabled) {
                    if (backgroundTask == null) {
                        backgroundTask = new StartupLoadTask();
                        backgroundTask.attachActivity(this);
                        backgroundTask.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        backgroundTask.attachActivity(this);
                    }
                }

            } else {
                finish();
            }
        }

        //Returned from the offline limit page
        if (requestCode == 785) {

            // All three usage counters are reloaded because the limit page may have changed any of
            // them.
            offlineSpeechLimit = preferences.getInt(
                    "LAST_SAVED_OFFLINE_SPEECHREC_USAGE", 25);
            offlineTranslationLimit = preferences.getInt(
                    "LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 25);
            historyText.setText(String.valueOf(offlineTranslationLimit));

            photoTranslateLimit = preferences.getInt(
                    "LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25);
            counterText.setText(String.valueOf(photoTranslateLimit));

            if (resultCode == RESULT_OK && data != null) {
                int resultCode2 = data.getIntExtra(
                        "OfflineLimitActivityResultCode", -1);
                // resultCode2 selects the action: 0 buys a limit removal, 1 opens the store
                // listing, 2 opens subscriptions. Any other value does nothing.
                if (resultCode2 == 0) { //REMOVE LIMITATIONS
                    int requestedType = data.getIntExtra(
                            "OfflineLimitActivityRequestedType", -1);
                    // Types 0 and 1 both buy the combined offline limit removal, and type 2 the
                    // photo one. Other types start no purchase.
                    if (requestedType == 0 || requestedType
                            == 1) { //REMOVE limitations for both offline speech and translation enabled
                        BillingClientHelper.getInstance(this).launchPurchaseFlow(this, "disableallofflinelimitsku");
                    } else if (requestedType == 2) {
                        BillingClientHelper.getInstance(this)
                                .launchPurchaseFlow(this, "disablephototranslationlimitsku");
                    }
                } else if (resultCode2 == 1) { //OPEN PLAY STORE
                    String appPackageName
                            = getResources().getString(R.string.googlePlayAppName);
                    try {
                        // The market: scheme is tried first. If no app handles it, the web listing
                        // is opened instead.
                        Uri uri = Uri.parse("market://details?id="
                                + appPackageName);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google"
                                        + ".com/store/apps/details?id=" + appPackageName)));
                    }
                } else if (resultCode2 == 2) { //OPEN SUBSCRIPTIONS ACTIVITY
                    startActivity(new Intent(currentActivity, SubscriptionsActivity.class));

                }
            }

            // The orientation rule is reapplied on every return from the limit page, whatever the
            // result.
            AppUtils.applyAutoOrientation(instance);
        }

        //Returned from the license check
        if (RESULT_OK == resultCode && requestCode == 782) {
            // A successful check with data is persisted so it is not repeated. Without data the
            // expiry stamp is written and the second check (777) starts.
            if (data != null) {
                isDownloadPending = false;
                licenseChecked = true;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("LICENSE_ALREADY_CHECKED", licenseChecked);
                editor.apply();
                if (isAutoPlay && !licenseVerified) {
                    licenseVerified = true;
                }
            } else {
                writeExpiryStamp();
                isDownloadPending = true;
                Context context = getApplicationContext();
                final Intent intent = new Intent(context, LicenseCheckActivity.class);
                startActivityForResult(intent, 777);
            }
        } else if (RESULT_CANCELED == resultCode && requestCode == 782) {
            // Cancelling the license check stamps the expiry and closes the app.
            writeExpiryStamp();
            finish();
        }

        //Returned from the second license check
        if (RESULT_OK == resultCode && requestCode == 777) {
            // The second check passes only with OK plus data. OK without data or a cancel stamps
            // the expiry and finishes.
            if (data != null) {
                isDownloadPending = false;
            } else {
                writeExpiryStamp();
                finish();
            }
        } else if (RESULT_CANCELED == resultCode && requestCode == 777) {
            writeExpiryStamp();
            finish();
        }

        // Cancelling this request turns auto-play off.
        if (RESULT_CANCELED == resultCode && requestCode == 781) {
            isAutoPlay = false;
        }

        //Clear the saved list and the saved audio files
        if (RESULT_OK == resultCode && requestCode == 778) {
            String existMessage;
            if (isSpeechEngineAvailable) {
                existMessage = AppUtils.getStorageState();
                if (Environment.MEDIA_MOUNTED.equals(existMessage)) {
                    File fileForList = null;
                    File externalDir = this.getExternalFilesDir(null);
                    if (externalDir != null) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(externalDir.getAbsolutePath());
                        String separator = File.separator;
                        StringBuilderHelper.appendPathParts(builder, separator, "tempSpeakAndTranslate", separator, "TempForPro");
                        String currentItemListPath = StringBuilderHelper.appendAndBuild(builder, separator, "currentItemList.dat");
                        fileForList = new File(currentItemListPath);
                    }

                    File fileForListEmulatedSD = null;
                    File externalDirEmulated = this.getExternalFilesDir(null);
                    if (externalDirEmulated != null) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(externalDirEmulated.getAbsolutePath());
                        String separator = File.separator;
                        StringBuilderHelper.appendPathParts(builder, separator, "tempSpeakAndTranslate", separator, "TempForPro");
                        String currentItemListPath = StringBuilderHelper.appendAndBuild(builder, separator, "currentItemList.dat");
                        fileForListEmulatedSD = new File(currentItemListPath);
                    }

                    if (fileForList != null && fileForList.exists()) {
                        fileForList.delete();
                    }

                    if (fileForListEmulatedSD != null && fileForListEmulatedSD.exists()) {
                        fileForListEmulatedSD.delete();
                    }
                }
            } else {
                existMessage = Environment.MEDIA_UNMOUNTED;
            }

            // Each item's audio is deleted before the list is cleared. Clearing first would drop
            // the only references to those files.
            if (audioChunks != null) {
                for (int i = 0; i < audioChunks.size(); i++) {
                    // Every element of audioChunks must be a PhraseItemState, or this cast throws
                    // ClassCastException.
                    PhraseItemState itemState = (PhraseItemState) audioChunks.get(i);
                    itemState.deleteAudioFiles();
                }
            }
            audioChunks.clear();

            if (isSpeechEngineAvailable) {
                boolean mediaAvailable;
                boolean mediaReadOnly;
                if (Environment.MEDIA_MOUNTED.equals(existMessage)) {
                    mediaAvailable = true;
                    mediaReadOnly = false;
                } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(
                        existMessage)) {
                    mediaAvailable = true;
                    mediaReadOnly = true;
                } else {
                    mediaAvailable = false;
                    mediaReadOnly = true;
                }
                // Only storage mounted read-write is cleared. A read-only or missing medium is
                // left alone.
                if (mediaAvailable && !mediaReadOnly) {
                    File externalDir = this.getExternalFilesDir(null);
                    if (externalDir != null) {
                        StringBuilder builder = new StringBuilder().append(externalDir.getAbsolutePath());
                        String separator = File.separator;
                        String dirPath = com.google.android.gms.internal.measurement.v5_2.e(builder, separator,
                                "tempSpeakAndTranslate", separator, "SavedTTSAudioFilesPro");
                        // The saved-audio directory is also kept in audioFile as a side effect.
                        clearDirectory(audioFile = new File(dirPath));
                    }

                    File externalDirEmulated = this.getExternalFilesDir(null);
                    if (externalDirEmulated != null) {
                        StringBuilder builder = new StringBuilder().append(externalDirEmulated.getAbsolutePath());
                        String separator = File.separator;
                        String dirPath = com.google.android.gms.internal.measurement.v5_2.e(builder, separator,
                                "tempSpeakAndTranslate", separator, "SavedTTSAudioFilesPro");
                        clearDirectory(new File(dirPath));
                    }
                }
            }

            //Delete all files in saved TTS audio files dir
            File tempDir = this.getDir("tempSpeakAndTranslate", Context
                    .MODE_PRIVATE);
            // The private-storage audio folder is created if absent so clearDirectory always gets
            // an existing directory.
            outputFile = new File(tempDir,
                    "SavedTTSAudioFilesFree" + File.separator);
            if (!outputFile.exists()) {
                outputFile.mkdirs();
            }
            clearDirectory(outputFile);
        }

        //Returned with a bundle to pass on as a message
        if (RESULT_OK == resultCode && requestCode == 779) {
            // The wait flag is cleared on both OK and cancel. On OK, data must be non-null because
            // its bundle is read unconditionally.
            isWaitingForAccept = false;

            // The returned bundle is forwarded as message what=1 carrying currentActivity as obj.
            Bundle bundle = data.getBundleExtra("RETURNED_BUNDLE");
            Message message = new Message();
            message.obj = currentActivity;
            message.what = 1;
            message.setData(bundle);
            alertDialog.sendMessage(message);
        } else if (RESULT_CANCELED == resultCode && requestCode == 779) {
            // A cancel unchecks the second-language TTS toggle so it does not stay on without a
            // result.
            isWaitingForAccept = false;
            lang2TtsToggle.setChecked(false);
        }

        //Returned from the TTS engine page, possibly with a download request
        if (requestCode == 780) {
            String langCode;
            boolean isNotDownloadRequest;
            // The checks short-circuit, so langCode is assigned only when the result is OK, data
            // exists and the download flag is set. An empty or missing language code counts as not
            // a download request.
            if (RESULT_OK == resultCode && data != null
                    && data.getBooleanExtra("IS_REQUEST_TTS_DOWNLOADING", false)
                    && (langCode = data.getStringExtra("REQUESTED_LANGCODE_TO_DOWNLOAD")) != null
                    && !langCode.equals("")) {

                TtsEngineManager2 ttsEngineManager = SelleRiaActivity.ttsEngineManager;
                //If tts engine is set to Huawei handle downloading from here
                if (ttsEngineManager != null && downloadListener != null
                        && ttsEngineManager.huaweiEngineAccepts(langCode)) {

                    // Opening the download panel marks the help as shown. If the panel is already
                    // open and help was shown, task 4 is posted to the scroll view instead.
                    if (!(downloadToggle.isChecked())) {
                        isHelpShown = true;
                        downloadToggle.setChecked(true);
                    } else if (isHelpShown) {
                        scrollView.post(new SelleRiaTask(this, 4));
                    }

                    // A code that matches neither selected language still starts the download, but
                    // no progress spinner is shown for it.
                    if (langCode.equals(language1Code)) {
                        destProgress.setVisibility(View.VISIBLE);
                        firstLangIcon.setVisibility(View.GONE);
                    } else if (langCode.equals(language2Code)) {
                        language2TtsProgress.setVisibility(View.VISIBLE);
                        language2TtsImage.setVisibility(View.GONE);
                    }
                    SelleRiaActivity.ttsEngineManager.downloadModel(langCode,
                            getResources().getString(R.string.huawei_api_key), downloadListener);
                } else if (isVoiceInput) {
                    TtsEngineManager2 ttsEngineManager2 = SelleRiaActivity.ttsEngineManager;
                    if (ttsEngineManager2 != null && ttsEngineManager2.checkAvailability(langCode) == 1) {
                        //Ask the device to install the missing voice data
                        Intent installIntent = new Intent();
                        installIntent
                                .setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                        // The install intent is started only if some activity resolves it.
                        // Otherwise startActivity would throw ActivityNotFoundException.
                        if (getPackageManager().resolveActivity(installIntent, 65536) != null) {
                            startActivity(installIntent);
                        }
                    }
                }
                isNotDownloadRequest = false;
            } else {
                isNotDownloadRequest = true;
            }

            // (int)(Math.random() * 101) yields 0 to 100 inclusive, so values below 25 give 25
            // chances in 101, about 24.8%. An interstitial can appear only when no download was
            // requested.
            int randomValue = (int) (Math.random() * 101) + 0; // rand val between 0 and 100
            if (isNotDownloadRequest && !adsDisabled && randomValue < 25) {
                AppUtils.showInterstitialAd(SelleRiaActivity.instance);
            }
        }
    }

    @Override
    public final void onBackPressed() {

        // The back press is handled in a fixed order: first close the drawer, then the download
        // panel, then show a dialog. The default back handling runs only when there is no
        // alertDialog.
        DrawerLayout navDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // If the navigation drawer is open then close it.
        View drawerView = navDrawer.e(GravityCompat.START);
        if (drawerView != null && DrawerLayout.n(drawerView)) {
            navDrawer.c();
        } else {
            // An open download panel takes priority. Closing it consumes the back press without
            // any dialog.
            if (downloadToggle != null && downloadToggle.isChecked()) {
                downloadToggle.setChecked(false);
                return;
            }

            if (alertDialog != null) {

                // The rate dialog replaces the exit dialog only when the remainder modulo 5 is
                // zero, e.g. backPressCount 0, 5 or 10, and no save, history or first-run state is
                // active.
                if (!isSaveEnabled && !isSaving && !isHistoryOpen && !firstRun &&
                        !isFinishing() && !isDestroyed() && !exitPromptDisabled && backPressCount % 5 == 0) {

                    // Setting isHistoryOpen fails the condition above, so this branch cannot fire
                    // again until the flag is reset.
                    isHistoryOpen = true;
                    AppUtils.applyScreenOrientation(this);
                    TranslateRateDialog rateFragment_dialog = new TranslateRateDialog(this);
                    rateFragment_dialog.V(new Bundle());
                    rateFragment_dialog.c0();
                    ActivityCallbackHub activityCallbackHub = new ActivityCallbackHub(this, 13);
                    rateFragment_dialog.dismissListener = activityCallbackHub;
                    rateFragment_dialog.d0(getSupportFragmentManager(), "RateFragmentDialog");
                } else {

                    AppUtils.applyScreenOrientation(instance);
                    ExitDialogFragment exitFragment_dialog = new ExitDialogFragment(0);
                    exitFragment_dialog.V(new Bundle());
                    exitFragment_dialog.c0();
                    ActivityCallbackHub activityCallbackHub = new ActivityCallbackHub(this, 14);
                    exitFragment_dialog.listener = activityCallbackHub;
                    exitFragment_dialog.d0(getSupportFragmentManager(), "ExitFragmentDialog");
                }

            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change rebuilds the banner. Other configuration changes such as
        // keyboard or locale leave the ad untouched.
        if (displayMode != newConfig.orientation) {
            displayMode = newConfig.orientation;
            final AdManager adManager = AdManager.getInstance(this, false);
            if (adManager != null) {

                //Recreate the banner for the new orientation
                if (adManager.adSource == GlobalAdLoaderClass$AdSource.AdMob && adManager.admobAdHolder != null) {
                    // The banner view is taken out of its parent before it is destroyed and
                    // cleared. The pending request is then told with null so no stale banner is
                    // shown.
                    if (adManager.admobAdHolder.getParent() != null) {
                        ((ViewGroup) adManager.admobAdHolder.getParent()).removeView(adManager.admobAdHolder);
                    }
                    adManager.admobAdHolder.a();
                    adManager.admobAdHolder = null;
                    if (adManager.pendingRequest != null)
                        adManager.pendingRequest.showAdGroup(null);
                } else if (adManager.adSource == GlobalAdLoaderClass$AdSource.Yandex && adManager.bannerView != null) {
                    if (adManager.bannerView.getParent() != null) {
                        ((ViewGroup) adManager.bannerView.getParent()).removeView(adManager.bannerView);
                    }
                    adManager.bannerView.destroy();
                    adManager.bannerView = null;
                    if (adManager.pendingRequest != null)
                        adManager.pendingRequest.showAdGroup(null);
                }
                // The handler is created on first use on the main looper, so the delayed reload
                // always runs on the UI thread.
                if (adManager.delayedHandler == null) {
                    adManager.delayedHandler = new Handler(Looper.getMainLooper());
                }
                // Cancelling every queued callback first means rapid rotations trigger only one
                // banner reload, 1000 ms after the last orientation change, instead of one per
                // change.
                adManager.delayedHandler.removeCallbacksAndMessages(null);
                adManager.delayedHandler.postDelayed(new BannerAdLoaderRunnable(adManager), 1000);
            }
        }
    }

}
