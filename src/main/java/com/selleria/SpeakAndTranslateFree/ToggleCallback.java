/*
 * Applies one boolean from a BoolCallback to the screen or manager that mode selects, casting
 * target to that type, so target must match the mode. The list screens keep an adapter flag in
 * step with the boolean and call notifyDataSetChanged only when that flag actually flips. For the
 * main activity, true posts alertDialog2, may start a background translation thread and shows an
 * ad. False fails and clears the pending offline model downloads in OfflineLanguageManager and
 * BatchTranslator, clears the SpeechQueue and removes the ad view and its timers.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Reacts to a boolean state change; mode selects the kind of target.
 *
 * <ul>
 *   <li>mode 0: {@link FavoriteActivity}</li>
 *   <li>mode 1: {@link AdManager}</li>
 *   <li>mode 2: {@link PhotoTranslateActivity}</li>
 *   <li>mode 3: {@link PhotoTranslateListActivity}</li>
 *   <li>default: {@link SelleRiaActivity}</li>
 * </ul>
 */

public final class ToggleCallback implements BoolCallback {

    public final int mode;
    public final Object target;

    public ToggleCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void setEnabled(boolean enabled) {
        switch (mode) {
            case 0: {
                FavoriteActivity activity = (FavoriteActivity) target;
                // cloudConnected always follows the value. The placeholder turns off whenever the
                // value becomes false, and turns on only when the value becomes true and
                // disposables holds at least one entry.
                activity.cloudConnected = enabled;
                if (activity.favoriteAdapter != null) {
                    if (activity.favoriteAdapter.placeholderShown && !enabled) {
                        activity.favoriteAdapter.placeholderShown = false;
                        activity.favoriteAdapter.notifyDataSetChanged();
                    } else if (!(activity.favoriteAdapter.placeholderShown)
                            && enabled
                            && activity.disposables != null
                            && activity.disposables.size() > 0) {
                        activity.favoriteAdapter.placeholderShown = true;
                        activity.favoriteAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 1: {
                AdManager manager = (AdManager) target;
                // Stores the value. On true, it posts loadRunnable to the main handler when both
                // exist, so the load runs on the main thread.
                manager.isDestroyed = enabled;
                if (enabled
                        && manager.mainHandler != null
                        && manager.loadRunnable != null) {
                    manager.mainHandler
                            .post(manager.loadRunnable);
                }
                break;
            }
            case 2: {
                PhotoTranslateActivity activity = (PhotoTranslateActivity) target;
                activity.onlineTranslationOnly = enabled;
                break;
            }
            case 3: {
                PhotoTranslateListActivity listActivity = (PhotoTranslateListActivity) target;
                // Without a handler the whole case is skipped, so ready is not updated either.
                if (listActivity.handler != null) {
                    listActivity.ready = enabled;
                    if (listActivity.photoAdapter != null) {
                        // Turning off drops the ads flag and clears the photo items before the
                        // refresh. Turning on sets the flag only if ad items are already loaded.
                        if (listActivity.photoAdapter.adsEnabled && !enabled) {
                            listActivity.photoAdapter.adsEnabled = false;
                            listActivity.clearPhotoItems();
                            listActivity.photoAdapter.notifyDataSetChanged();
                        } else if (!(listActivity.photoAdapter.adsEnabled) && enabled
                                && listActivity.adItems != null
                                && listActivity.adItems.size() > 0) {
                            listActivity.photoAdapter.adsEnabled = true;
                            listActivity.photoAdapter.notifyDataSetChanged();
                        }
                        // Native ads load only when ads are allowed, the value is true, no ad
                        // items exist yet and no load is running. adLoading is set first, so a
                        // second true that arrives before the load ends does not start another
                        // load. The listener is created once and reused.
                        if (!(SelleRiaActivity.adsDisabled)
                                && enabled
                                && (listActivity.adItems == null || listActivity.adItems.size() == 0)
                                && !(listActivity.adLoading)) {
                            listActivity.adLoading = true;
                            if (listActivity.adLoadCallback == null) {
                                listActivity.adLoadCallback = new PhotoTranslateAdListener(listActivity);
                            }
                            AdManager manager =
                                    AdManager.getInstance(listActivity, true);
                            manager.loadNativeAds(listActivity.adLoadCallback);
                        }
                    }
                }
                break;
            }
            default: {
                // The static flag is set before anything else, and TouchButtonListener reads it to
                // decide how the speak button reacts in automatic mode.
                SelleRiaActivity.isDownloadInProgress = enabled;
                SelleRiaActivity activity = (SelleRiaActivity) target;
                // Created lazily on the main looper so that alertDialog2 runs on the UI thread.
                if (activity.messageHandler == null) {
                    activity.messageHandler = new Handler(Looper.getMainLooper());
                }
                if (SelleRiaActivity.isDownloadInProgress) {
                    if (activity.messageHandler != null) {
                        activity.messageHandler.post(activity.alertDialog2);
                    }
                    String cachedValue = com.google.android.gms.internal.mlkit_vision_common.l6_2.c;
                    // The thread starts only when the cached value is null or empty and no thread
                    // is stored yet; a stored thread blocks a second start.
                    if (cachedValue == null || cachedValue.equals("")) {
                        if (SelleRiaActivity.translationThread == null) {
                            SelleRiaActivity.translationThread =
                                    new Thread(new MultiActionRunnable(this, 3));
                            SelleRiaActivity.translationThread.start();
                        }
                    }
                    // An ad is requested only into an empty adLayout, and only while none of the
                    // three hide flags is set.
                    if (activity.adLayout != null && activity.adLayout.getChildCount() == 0) {
                        if (!(SelleRiaActivity.adsDisabled)
                                && !(SelleRiaActivity.adsHiddenTop)
                                && !(SelleRiaActivity.adsHiddenBottom)) {
                            activity.showAd();
                        }
                    }
                } else {
                    if (OfflineLanguageManager.instance != null
                            && OfflineLanguageManager.pendingModels != null) {
                        // Each pending offline speech model is marked as not downloading and
                        // reported to the callback as failed, then the list is cleared.
                        for (SpeechRecognizerOffline$OfflineLanguageContent language : OfflineLanguageManager.pendingModels) {
                            language.isModelDownloadingNow = false;
                            if (OfflineLanguageManager.instance.callback != null) {
                                OfflineLanguageManager.instance.callback.onDownloadFailed(language);
                            }
                        }
                        OfflineLanguageManager.pendingModels.clear();
                    }
                    if (OfflineLanguageManager.instance != null) {
                        Context serviceContext = OfflineLanguageManager.instance.context;
                        SpeechQueue.getInstance().clearQueue();
                    }
                    if (OfflineLanguageManager.instance != null
                            && OfflineLanguageManager.instance.callback != null) {
                        if (OfflineLanguageManager.pendingModels != null) {
                            for (SpeechRecognizerOffline$OfflineLanguageContent language : OfflineLanguageManager.pendingModels) {
                                language.isModelDownloadingNow = false;
                                OfflineLanguageManager.instance.callback.onDownloadFailed(language);
                            }
                            OfflineLanguageManager.pendingModels.clear();
                        }
                    }
                    // OCR model downloads get the same handling: one log line when debug logging
                    // is on and a context exists, then each pending download is failed and the
                    // list is cleared.
                    if (BatchTranslator.instance != null) {
                        if (BatchTranslator.instance.debugLogEnabled) {
                            Context serviceContext = BatchTranslator.instance.context;
                            if (serviceContext != null) {
                                ActivityRegistry.logServerMessage(
                                        serviceContext,
                                        "DownloadServersLogDir",
                                        "All downloads were externally interrupted!!!\n");
                            }
                        }
                        if (BatchTranslator.pendingDownloads != null) {
                            for (TextTesseractOCRRecognizerWrapper$OfflineLanguageContent language : BatchTranslator.pendingDownloads) {
                                language.isModelDownloadingNow = false;
                                BatchTranslator.instance.notifyDownloadFailed(language);
                            }
                            BatchTranslator.pendingDownloads.clear();
                        }
                        Context serviceContext = BatchTranslator.instance.context;
                        SpeechQueue.getInstance().clearQueue();
                    }
                    if (activity.adLayout != null && activity.adLayout.getChildCount() > 0) {
                        activity.adLayout.removeAllViews();
                    }
                    if (activity.adController != null) {
                        activity.adController.destroy();
                        // Nulling the controller after destroy keeps this branch from destroying
                        // it a second time.
                        activity.adController = null;
                    }
                    // Both pending ad timers are removed from the handler and cleared. Nothing is
                    // cancelled when hideRunnable is already null.
                    if (activity.handler != null
                            && activity.hideRunnable != null) {
                        activity.handler.removeCallbacks(activity.hideRunnable);
                        if (activity.showRunnable != null) {
                            activity.handler.removeCallbacks(activity.showRunnable);
                        }
                        activity.showRunnable = null;
                        activity.hideRunnable = null;
                    }
                    // When ads are allowed, adLayout is collapsed with GONE and proImage is shown
                    // in its place.
                    if (!(SelleRiaActivity.adsDisabled)
                            && !(SelleRiaActivity.adsHiddenTop)
                            && !(SelleRiaActivity.adsHiddenBottom)) {
                        if (activity.adLayout != null) {
                            activity.adLayout.setVisibility(View.GONE);
                        }
                        if (activity.proImage != null) {
                            activity.proImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
        }
    }
}
