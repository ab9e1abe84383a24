/*
 * Routes callbacks from model downloads, translation, the drawer menu, the search box, ad views,
 * rewards and dialogs into updates of one SelleRiaActivity, with mode choosing which branch
 * onResult and onDialogResult run. Model download callbacks do no work inline: they either move to
 * the UI thread through ActivityStatusRunnable or post a StopListeningRunnable on the activity's
 * handler after 100 ms, and most of them return early while the static SelleRiaActivity.instance
 * is null. State is shared through the activity's fields and through static SelleRiaActivity
 * members such as instance, adManager, adsDisabled and preferences. The ad methods either move one
 * shared adHolder view into adLayout or show proImage in its place.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.languages.TranslateListener;

import com.google.android.gms.internal.ads.bo;
import com.google.android.gms.internal.ads.fo;
import com.yandex.mobile.ads.rewarded.Reward;

public final class ActivityCallbackHub implements ResultListener2, ModelDownloadCallback2,
        TranslateListener, com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener,
        TransferListener, RateDismissListener, androidx.appcompat.widget.SearchView.OnQueryTextListener,
        AdEventListener, DialogResultListener {

    // Selects which callback variant this instance serves in onResult and onDialogResult.
    public final int mode;
    public final SelleRiaActivity activity;

    public ActivityCallbackHub(SelleRiaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Defaults mode to 10, which matches no numbered case, so onResult and onDialogResult take
     * their default branches.
     */
    public ActivityCallbackHub(SelleRiaActivity activity) {
        this(activity, 10);
    }

    @Override
    public void onModelReady(String lang) {
        // Needs both the static ad manager and the activity instance. Status code 0 marks a ready
        // model, while onModelMissing passes 1 to the same runnable.
        if (!(SelleRiaActivity.adManager != null && SelleRiaActivity.instance != null)) return;
        SelleRiaActivity.instance.runOnUiThread(new ActivityStatusRunnable(this, lang, 0));
    }

    @Override
    public void onDownloaded(String lang) {
        if (!(SelleRiaActivity.instance != null)) return;
        if (!(activity.handler != null)) return;
        // Posts variant 0 of StopListeningRunnable after 100 ms, while onError posts variant 1 and
        // onModelsLoaded posts variant 2. Without a handler, nothing follows.
        activity.handler.postDelayed(new StopListeningRunnable(this, 0), 100);
    }

    @Override
    public void onModelMissing(String lang) {
        if (!(SelleRiaActivity.instance != null)) return;
        SelleRiaActivity.instance.runOnUiThread(new ActivityStatusRunnable(this, lang, 1));
    }

    /** Drawer menu (mode 8): each entry opens its screen, then the drawer closes. */
    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        Class screen = null;
        if (id == R.id.nav_offlinespeechrec) {
            screen = OfflineSpeechPackagesDownloadActivity.class;
        } else if (id == R.id.nav_offlinetranslation) {
            screen = OfflineTranslatePackagesDownloadActivity.class;
        } else if (id == R.id.nav_offlinetts) {
            screen = OfflineTTSPackageDownloadActivity.class;
        } else if (id == R.id.nav_reservecloudsettings) {
            screen = CloudSettingsActivity.class;
        } else if (id == R.id.nav_inapppurchase) {
            screen = StartDescriptionDialogAcrivity.class;
        } else if (id == R.id.nav_subscriptions) {
            screen = SubscriptionsActivity.class;
        }
        // Unknown item ids start no screen, but the drawer still closes and the item is reported
        // as handled.
        if (screen != null) {
            activity.startActivity(new Intent(activity, screen));
        }
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawers();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // A query equal to the stored searchQuery is ignored, so repeated events for the same text
        // do not filter again. Returning false keeps the SearchView's default handling.
        if (!(!query.equals(activity.searchQuery))) return false;
        activity.searchQuery = query;
        // Non-empty text is filtered by MultiActionRunnable variant 2, posted 500 ms later. Empty
        // text restores the full list at once by copying every audioChunks entry into
        // filteredItems. For example, typing "ab" stores "ab" and schedules the filter, while
        // clearing the box shows all chunks immediately.
        if (!query.equals("")) {
            activity.handler.removeCallbacks(null);
            activity.handler.postDelayed(new MultiActionRunnable(this, 2), 500);
        } else {
            activity.filteredItems.clear();
            activity.filteredItems.addAll(activity.audioChunks);
            activity.historyAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        if (!(!text.equals(activity.searchQuery))) return false;
        activity.searchQuery = text;
        // Unlike onQueryTextChange, an empty text only updates searchQuery and leaves the filtered
        // list as it is.
        if (!text.equals("")) {
            // Filters at once instead of waiting the 500 ms used while typing.
            SelleRiaActivity.filterHistory(activity, activity.searchQuery);
        }
        return false;
    }

    @Override
    public void onError(String modelKey, String errorMessage) {
        if (!(SelleRiaActivity.instance != null)) return;
        com.google.android.gms.internal.measurement.v5_2.v(activity, R.string.nav_reserveCloudLoadActivityLoadErrorStatusTitle, SelleRiaActivity.instance);
        // Analytics is optional. Without it, the only other follow-up is the delayed
        // StopListeningRunnable variant 1, and without a handler there is not even that.
        if (activity.analytics != null) {
            Bundle params = util.EventBundleFactory.createBundle("fb_download_google_model_error", errorMessage);
            activity.analytics.logEvent(params, "EVENT_TRANSLATE_OFFLINE_DOWNLOAD_ERROR");
        }
        if (activity.handler != null) {
            activity.handler.postDelayed(new StopListeningRunnable(this, 1), 100);
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onModelsLoaded() {
        // isEngineReady makes this body run only once. The offline engine is marked loaded and
        // variant 2 is posted only if the activity is already initialized at that moment, so a
        // later call does nothing even if isInitialized becomes true afterwards.
        if (activity.isEngineReady) return;
        activity.isEngineReady = true;
        if (activity.isInitialized && !activity.isOfflineEngineLoaded) {
            activity.isOfflineEngineLoaded = true;
            if (activity.handler != null) {
                activity.handler.postDelayed(new StopListeningRunnable(this, 2), 100);
            }
        }
    }

    /**
     * Records adGroup as the shared adHolder but shows no ad. It empties adLayout and makes it
     * INVISIBLE, keeping its space, and shows proImage instead. With ads disabled, the whole
     * adMainLayout is collapsed with GONE instead.
     */
    public void showAdGroup(ViewGroup adGroup) {
        if (SelleRiaActivity.instance.adHolder != adGroup) {
            SelleRiaActivity.instance.adHolder = adGroup;
        }
        if (SelleRiaActivity.adsDisabled) {
            if (activity.adMainLayout == null) return;
            activity.adMainLayout.setVisibility(View.GONE);
            return;
        }
        if (activity.adLayout.getChildCount() > 0) {
            activity.adLayout.removeAllViews();
        }
        activity.adLayout.setVisibility(View.INVISIBLE);
        activity.proImage.setVisibility(View.VISIBLE);
    }

    /**
     * Clears adLayout only when the holder changes. A non-null adGroup is shown inside adLayout,
     * and a null adGroup falls back to proImage. Visibility is changed only when it differs from
     * the current value.
     */
    public void updateAdGroup(ViewGroup adGroup) {
        if (SelleRiaActivity.instance.adHolder != adGroup) {
            SelleRiaActivity.instance.adHolder = adGroup;
            if (activity.adLayout.getChildCount() > 0) {
                activity.adLayout.removeAllViews();
            }
        }
        if (SelleRiaActivity.adsDisabled || activity.adLayout == null || activity.proImage == null) {
            if (activity.adMainLayout == null) return;
            activity.adMainLayout.setVisibility(View.GONE);
            return;
        }
        if (adGroup != null) {
            if (activity.proImage.getVisibility() != View.INVISIBLE) {
                activity.proImage.setVisibility(View.INVISIBLE);
            }
            if (activity.adLayout.getVisibility() != View.VISIBLE) {
                activity.adLayout.setVisibility(View.VISIBLE);
            }
            if (activity.adLayout != null && activity.adLayout.getChildCount() == 0) {
                // A View can have only one parent, so the holder is detached from any earlier
                // container before addView, which would otherwise throw. The holder is added only
                // to an empty adLayout.
                if (SelleRiaActivity.instance.adHolder != null
                        && ((View) SelleRiaActivity.instance.adHolder).getParent() != null) {
                    ((ViewGroup) ((View) SelleRiaActivity.instance.adHolder).getParent()).removeView((View) SelleRiaActivity.instance.adHolder);
                }
                activity.adLayout.addView((View) SelleRiaActivity.instance.adHolder);
            }
        } else {
            if (activity.proImage.getVisibility() != View.VISIBLE) {
                activity.proImage.setVisibility(View.VISIBLE);
            }
            if (activity.adLayout != null && activity.adLayout.getVisibility() != View.INVISIBLE) {
                activity.adLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResult(Object modelState) {
        // Modes 0 and 2 only forward modelState to the UI thread, as DispatchRunnable codes 10 and
        // 11. Mode 1 refreshes the second language's TTS row, and any other mode refreshes the
        // first language's row.
        switch (mode) {
            case 0:
                if (SelleRiaActivity.instance != null && activity.handler != null) {
                    activity.runOnUiThread(new DispatchRunnable(10, this, modelState));
                }
                break;
            case 1:
                activity.isStarted = false;
                activity.engineBusy = true;
                activity.language2TtsDetailText.setVisibility(View.VISIBLE);
                activity.language2TtsProgress.setVisibility(View.GONE);
                activity.language2TtsImage.setVisibility(View.VISIBLE);
                // modelState must be a non-null Boolean here. True sets the delete icon and the
                // LANG_HAS_OFFLINE_PACKAGE tag. False sets the download icon and tag and unchecks
                // the offline switch if it is on.
                if ((Boolean) modelState) {
                    activity.language2TtsImage.setImageResource(R.drawable.ic_delete_white_24dp);
                    activity.language2TtsImage.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_HAS_OFFLINE_PACKAGE);
                } else {
                    activity.language2TtsImage.setImageResource(R.drawable.ic_file_download_white_24dp);
                    activity.language2TtsImage.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_HAS_NOT_OFFLINE_PACKAGE);
                    if (activity.offlineModeSwitch != null && activity.offlineModeSwitch.isChecked()) {
                        activity.offlineModeSwitch.setChecked(false);
                    }
                }
                break;
            case 2:
                if (SelleRiaActivity.instance != null) {
                    activity.runOnUiThread(new DispatchRunnable(11, this, modelState));
                }
                break;
            default:
                // Same update as mode 1, applied to the first language's views. It clears isMuted
                // and sets engineReady instead of setting isStarted and engineBusy.
                activity.language1TtsDetailText.setVisibility(View.VISIBLE);
                activity.destProgress.setVisibility(View.GONE);
                activity.firstLangIcon.setVisibility(View.VISIBLE);
                activity.isMuted = false;
                activity.engineReady = true;
                if ((Boolean) modelState) {
                    activity.firstLangIcon.setImageResource(R.drawable.ic_delete_white_24dp);
                    activity.firstLangIcon.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_HAS_OFFLINE_PACKAGE);
                } else {
                    activity.firstLangIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
                    activity.firstLangIcon.setTag(Utils$TTS_langsOfflineStatusEnum.LANG_HAS_NOT_OFFLINE_PACKAGE);
                    if (activity.offlineModeSwitch != null && activity.offlineModeSwitch.isChecked()) {
                        activity.offlineModeSwitch.setChecked(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onComplete(Object reward) {
        // A Reward adds its getAmount value, a bo adds the value of its a() call, and an fo adds a
        // fixed 10. Any other type adds nothing but is still shown and saved. Example: a limit of
        // 5 plus a Reward of 3 gives 8, which is shown in counterText and stored under
        // LAST_SAVED_PHOTO_TRANSLATE_USAGE.
        if (!(SelleRiaActivity.instance != null)) return;
        SelleRiaActivity.instance.getResources().getString(R.string.photoTranslateUpdateLimitTitle);
        if (reward instanceof Reward) {
            activity.photoTranslateLimit += ((Reward) reward).getAmount();
            String.valueOf(((Reward) reward).getAmount());
        } else if (reward instanceof bo) {
            activity.photoTranslateLimit += ((bo) reward).a();
            String.valueOf(((bo) reward).a());
        } else if (reward instanceof fo) {
            activity.photoTranslateLimit += 10;
            String.valueOf(10);
        }
        activity.counterText.setText(String.valueOf(activity.photoTranslateLimit));
        SharedPreferences.Editor editor = SelleRiaActivity.preferences.edit();
        editor.putInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", activity.photoTranslateLimit);
        editor.apply();
        activity.pendingSelection = 2;
    }

    @Override
    public void onDialogResult(int result) {
        // Mode 14 finishes the activity on result 1 and reapplies orientation in either case.
        // Other modes treat result 1 as accepting a TTS download and any other value as declining
        // it.
        switch (mode) {
            case 14:
                if (result == 1) {
                    activity.finish();
                }
                ActivityRegistry.applyAutoOrientation(SelleRiaActivity.instance);
                break;
            default:
                if (result == 1) {
                    if (activity.isVoiceInput) {
                        Intent intent = new Intent();
                        intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                        // The install intent starts only when some activity resolves it, which
                        // avoids ActivityNotFoundException.
                        if (activity.getPackageManager().resolveActivity(intent, 65536) != null) {
                            activity.startActivity(intent);
                        }
                    } else if (SelleRiaActivity.instance != null) {
                        DownloadTtsDialog.newInstance()
                                .show(activity.getSupportFragmentManager(), "DownloadGoogleTTSFragmentDialog");
                    }
                } else {
                    // Declining cancels the pending offline check and turns the offline switch
                    // off.
                    if (activity.handler != null && activity.offlineCheckRunnable != null) {
                        activity.handler.removeCallbacks(activity.offlineCheckRunnable);
                    }
                    if (activity.offlineModeSwitch != null) {
                        activity.offlineModeSwitch.setChecked(false);
                    }
                }
                break;
        }
    }

    @Override
    public void finishIfAlive() {
        // Skips an activity that is already destroyed or finishing, so a repeat call after finish
        // does nothing.
        if (activity.isDestroyed()) return;
        if (activity.isFinishing()) return;
        activity.isHistoryOpen = false;
        activity.finish();
    }

    public void onStop() {}

    /**
     * DelayedAdTask calls onStart on an AdManager's TransferListener; for this class, that call
     * has no effect.
     */
    @Override
    public void onStart() {}
}
