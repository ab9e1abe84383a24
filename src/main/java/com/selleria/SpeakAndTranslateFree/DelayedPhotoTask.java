/*
 * Delayed work for PhotoTranslateListActivity that reloads native ads through the AdManager
 * singleton. Mode 0 acts only if this task is still the activity's delayedRunnable, so an older
 * posted task does nothing once replaced, and it clears the photo items first. Any other mode
 * loads once the activity is ready and otherwise reposts itself every 10 seconds while the handler
 * and callback exist.
 */
package com.selleria.SpeakAndTranslateFree;

public final class DelayedPhotoTask implements Runnable {

    public final PhotoTranslateAdListener owner;
    public final int mode;
    public DelayedPhotoTask( PhotoTranslateAdListener owner,int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if ((owner.activity.delayedRunnable != null)&&(this == owner.activity.delayedRunnable)&&(owner.activity.adLoadCallback != null)){
                    owner.activity.clearPhotoItems();
                    AdManager.getInstance(owner.activity.activityContext,true).loadNativeAds(owner.activity.adLoadCallback);
                }
                break;
            default:
                PhotoTranslateListActivity act = owner.activity;
                if ((act.handler != null)&&(act.adLoadCallback != null)) {
                    if (act.ready) AdManager.getInstance(owner.activity.activityContext,true).loadNativeAds(owner.activity.adLoadCallback);
                    else act.handler.postDelayed(this, 10_000L);
                }
        }
    }
}
