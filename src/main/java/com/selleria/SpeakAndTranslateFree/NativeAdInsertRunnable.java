/*
 * Work posted to PhotoTranslateListActivity's handler, with mode choosing the task. Mode 0 is a
 * polling pass that acts once loaded is true. It keeps one empty (null) slot in photoItems while
 * no ad object is in the list, fills null slots with entries from adItems, and notifies
 * photoAdapter when anything changed. It then reposts itself after 2000 ms whenever handler is
 * non-null, even before loading finishes. Any other mode shows an interstitial ad when
 * SelleRiaActivity.adsHiddenSide is set, and otherwise a rewarded ad with interstitialListener.
 */
package com.selleria.SpeakAndTranslateFree;

import com.yandex.mobile.ads.nativeads.NativeAd;

import java.util.Iterator;

public final class NativeAdInsertRunnable implements Runnable {
    public final int mode;
    public final PhotoTranslateListActivity activity;

    @Override
    public final void run() {
        int t_5_mode = mode;
        PhotoTranslateListActivity t_5_activity = activity;

        switch(t_5_mode) {
            default:
                // Both the handler and activityContext must be set; the ad is shown for
                // activityContext.
                if(t_5_activity.handler != null && t_5_activity.activityContext != null) {
                    PhotoTranslateListActivity t_20_activity = t_5_activity.activityContext;

                    if(SelleRiaActivity.adsHiddenSide) {
                        ActivityRegistry.showInterstitialAd(t_20_activity);
                    } else {
                        ActivityRegistry.showRewardedAdWithCallback(t_20_activity, t_5_activity.interstitialListener);
                    }
                }

                break;
            case 0:
                // check should place empty field ad item
                if(t_5_activity.loaded == true) {
                    // Nothing is inserted or filled unless both lists exist and are non-empty.
                    if(t_5_activity.adItems != null && t_5_activity.adItems.size() > 0 && t_5_activity.photoItems != null && t_5_activity.photoItems.size() > 0) {
                        // A new slot is added only if the list holds no null and no d4.c_2 or
                        // NativeAd item.
                        boolean t_51_addFlag = true;

                        if(t_5_activity.photoItems.contains(null)) {
                            t_51_addFlag = false;
                        }

                        // no new empty place while an ad is already in the list
                        Iterator t_62_iterator = t_5_activity.photoItems.iterator();

                        while(t_62_iterator.hasNext()) {
                            Object ad = t_62_iterator.next();

                            if(ad instanceof d4.c_2 || ad instanceof NativeAd) {
                                t_51_addFlag = false;
                                break;
                            }
                        }

                        if(t_51_addFlag == true && t_5_activity.photoItems != null && t_5_activity.photoItems.size() > 0) {
                            int t_68_k = t_5_activity.photoItems.size() / 3;

                            t_5_activity.photoListView.getRecycledViewPool().clear();
                            // Index 1 places the slot after the first item: [A, B] becomes [A,
                            // null, B]. A one-item list gets the slot appended, since index 1
                            // equals its size.
                            t_5_activity.photoItems.add(1, null);
                        }

                        // find blank ad item,if exsist,place load controls to it
                        if(t_5_activity.photoItems != null && t_5_activity.photoItems.size() > 0) {
                            Object t_93_adItem;
                            boolean t_91_addFlag = false;
                            int t_93_i = 0;

                            // Each ad item fills the first null slot found scanning from index 0,
                            // and a filled slot is no longer null, so ads take slots in order. For
                            // example, photoItems [A, null, B, null] with adItems [X, Y] becomes
                            // [A, X, B, Y]; with only one null slot, only X is placed.
                            while(t_93_i < t_5_activity.adItems.size()) {
                                t_93_adItem = t_5_activity.adItems.get(t_93_i);
                                int t_102_j = 0;

                                while(true) {
                                    if(t_102_j < t_5_activity.photoItems.size()) {
                                        Object t_108_item = t_5_activity.photoItems.get(t_102_j);

                                        // write banner to item
                                        if(t_108_item == null && t_108_item != t_93_adItem) {
                                            t_5_activity.photoItems.set(t_102_j, t_93_adItem);

                                            // The adapter's ads flag is turned on only when the
                                            // adapter exists and ready is true.
                                            if(t_5_activity.photoAdapter != null && t_5_activity.ready) {
                                                t_5_activity.photoAdapter.adsEnabled = true;
                                            }

                                            t_91_addFlag = true;
                                            t_93_i = t_93_i + 1;
                                            break;
                                        }

                                        t_102_j = t_102_j + 1;
                                        continue;
                                    }

                                    t_93_i = t_93_i + 1;
                                    break;
                                }
                            }

                            // refreah adapter if changes occurred
                            if(t_91_addFlag == true && t_5_activity.photoAdapter != null) {
                                t_5_activity.photoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                if(t_5_activity.handler != null) {
                    // Reposting the same instance makes this a loop that ends only when handler is
                    // null at run time or the runnable is removed from the handler.
                    t_5_activity.handler.postDelayed(this, 2000);
                }

                break;
        }
    }

    public NativeAdInsertRunnable(PhotoTranslateListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
