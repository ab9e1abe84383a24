/*
 * Runs posted work for the photo translation list, reaching the activity through the Reference
 * held by a SavePhotoTranslationTask. Kind 0 scrolls the list to the top. Any other kind shows a
 * pending ad once and schedules the follow-up insert. Both do nothing when the reference is
 * missing or empty.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;

import java.lang.ref.Reference;

public final class PhotoListRunnable implements Runnable {

    public final int kind;
    public final SavePhotoTranslationTask holder;

    public PhotoListRunnable(SavePhotoTranslationTask holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Acts only while the activity is still referenced and its handler, adapter and
                // list are all set, then scrolls the list to the top.
                if (holder.activityRef != null && holder.activityRef.get() != null) {
                    Reference activityRef = holder.activityRef;
                    if (((PhotoTranslateListActivity) activityRef.get()).handler != null
                            && ((PhotoTranslateListActivity) activityRef.get()).photoAdapter != null
                            && ((PhotoTranslateListActivity) activityRef.get()).photoListView != null) {
                        ((PhotoTranslateListActivity) activityRef.get()).photoListView.smoothScrollToPosition(0);
                    }
                }
                return;
            }
            // Every kind other than 0 comes here.
            default: {
                if (holder.activityRef != null && holder.activityRef.get() != null) {
                    Reference activityRef = holder.activityRef;
                    // showAd is cleared before anything is scheduled, so a repeated run does
                    // nothing until showAd is set true again.
                    if (((PhotoTranslateListActivity) activityRef.get()).handler != null
                            && ((PhotoTranslateListActivity) activityRef.get()).showAd) {
                        ((PhotoTranslateListActivity) activityRef.get()).showAd = false;
                        // The handler is read again after the flag is cleared; if it is null by
                        // then, showAd stays false and nothing is scheduled.
                        PhotoTranslateListActivity activity = (PhotoTranslateListActivity) activityRef.get();

                        Handler handler = activity.handler;
                        if (handler != null) {
                            // The listener is created before NativeAdInsertRunnable kind 1 is posted one
                            // second later.
                            activity.interstitialListener = new PhotoTranslateAdListener(activity);
                            handler.postDelayed(new NativeAdInsertRunnable(activity, 1), 1000L);
                        }
                    }
                }
            }
        }
    }
}
