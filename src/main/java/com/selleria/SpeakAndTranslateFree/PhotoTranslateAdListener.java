package com.selleria.SpeakAndTranslateFree;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.bo;
import com.yandex.mobile.ads.rewarded.Reward;

import app.languages.TranslateListener;

import java.util.ArrayList;

/**
 * Serves as the ad-result, reward (transfer), dialog-result and offline-translation callback for
 * the photo list screen; the empty handlers ignore those events.
 */
public final class PhotoTranslateAdListener implements ResultListener, AdEventListener, TransferListener, TranslateListener {
    /**
     * Photo list activity whose ad, timer, preference and usage fields every handler here reads or
     * changes.
     */
    public final PhotoTranslateListActivity activity;

    public PhotoTranslateAdListener(PhotoTranslateListActivity activity) {
        this.activity = activity;
    }

    /**
     * Acts only while activity.adLoadCallback is set. It clears adLoading, appends the delivered
     * items to adItems and, once at least one item is held, restarts a single DelayedPhotoTask
     * (mode 0) 300000 ms (five minutes) later. The task is created once and reused, and
     * removeCallbacks before postDelayed keeps one pending copy instead of adding another for each
     * result.
     */
    @Override
    public void onResult(ArrayList list) {
        if (activity.adLoadCallback != null) {
            activity.adLoading = false;
            if (activity.adItems == null)
                activity.adItems = new ArrayList<>();
            activity.adItems.addAll(list);
            if (activity.adItems != null && activity.adItems.size() >= 1) {
                if (activity.delayedRunnable == null)
                    activity.delayedRunnable = new DelayedPhotoTask(this, 0);
                if (activity.handler != null && activity.delayedRunnable != null) {
                    activity.handler.removeCallbacks(activity.delayedRunnable);
                    activity.handler.postDelayed(activity.delayedRunnable, 300000L);
                }
            }
        }
    }

    /**
     * Clears adLoading and schedules a fresh DelayedPhotoTask in mode 1 after 20000 ms, or after
     * 10000 ms when activity.ready is true; nothing is scheduled while the handler is null.
     */
    @Override
    public void onComplete() {
        activity.adLoading = false;
        if (activity.handler != null) {
            int delayTime = 20000;
            if (activity.ready)
                delayTime = 10000;
            activity.handler.postDelayed(new DelayedPhotoTask(this, 1), (long) delayTime);
        }
    }

    /**
     * Adds a reward to remainingUsage, taking the amount from a Reward's getAmount() or a bo's
     * a(), then saves the total under LAST_SAVED_PHOTO_TRANSLATE_USAGE and toasts it. For example,
     * 3 remaining plus a Reward of 5 stores 8 and shows "+5 " followed by the limit title. For an
     * object of neither type, the unchanged count is saved and the toast text is empty.
     */
    @Override
    public void onComplete(Object obj) {
        if (activity.activityContext != null) {
            String text = activity.activityContext.getResources().getString(R.string.photoTranslateUpdateLimitTitle);
            String toastText = new String();
            if (obj instanceof Reward) {
                Reward reward = (Reward) obj;
                activity.remainingUsage += reward.getAmount();
                toastText = "+" + String.valueOf(reward.getAmount()) + " " + text;
            }
            if (obj instanceof bo) {
                bo reward = (bo) obj;
                activity.remainingUsage += reward.a();
                toastText = "+" + String.valueOf(reward.a()) + " " + text;
            }
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", activity.remainingUsage);
            editor.apply();
            ActivityRegistry.showToastOnUiThread(activity.activityContext, toastText);
        }
    }

    @Override
    public void onModelsLoaded() {
    }

    @Override
    public void onError(String lang, String error) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onDownloaded(String lang) {
    }

    @Override
    public void onDialogResult(int selectedPosition) {
    }

    @Override
    public void onStart() {
    }
}
