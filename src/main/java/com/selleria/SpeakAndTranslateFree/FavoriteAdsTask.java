package com.selleria.SpeakAndTranslateFree;

import com.yandex.mobile.ads.nativeads.NativeAd;

public final class FavoriteAdsTask implements Runnable {
    public final int mode;
    public final FavoriteCallback host;

    public FavoriteAdsTask(FavoriteCallback host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    // Mode 0 drops the loaded ads and reloads them; modes 2-5 refresh the list; otherwise the load waits until the connection is up, checking every 10 s.
    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                FavoriteCallback host = this.host;
                FavoriteActivity instance = host.activity;
                Runnable runnable = instance.pendingRunnable;
                // Only the activity's current pending task acts; a superseded task does nothing.
                if (runnable != null && this == runnable && instance.cloudCallback != null) {
                    int j = 0;
                    for (int i = 0; i < instance.favoriteItems.size(); i++) {
                        Object obj = instance.favoriteItems.get(i);
                        if ((obj instanceof d4.c_2) || (obj instanceof NativeAd)) {
                            // Ad slots are set to null, not removed, so the list keeps its size
                            // and item positions.
                            instance.favoriteItems.set(i, null);
                        }
                    }
                    if (instance.disposables != null) {
                        for (; j < instance.disposables.size(); j++) {
                            Object obj = instance.disposables.get(j);
                            if (obj instanceof d4.c_2) {
                                ((d4.c_2) obj).destroy();
                            }
                        }
                        // The list is cleared only after each native ad (d4.c_2) in it has been
                        // destroyed.
                        instance.disposables.clear();
                    }
                    AdManager.getInstance(FavoriteActivity.instance, true).loadNativeAds(host.activity.cloudCallback);
                }
                return;
            }
            case 2:
            case 3:
            case 4:
            case 5:
                // A favourite changed category: the list is rebuilt with the current filters.
                this.host.activity.reloadFavorites();
                return;
            default: {
                FavoriteActivity instance2 = this.host.activity;
                // Polling stops once the handler or the callback is gone.
                if (instance2.mainHandler != null && instance2.cloudCallback != null) {
                    if (instance2.cloudConnected) {
                        AdManager.getInstance(FavoriteActivity.instance, true).loadNativeAds(this.host.activity.cloudCallback);
                    } else {
                        // The task reposts itself until the connection is up.
                        this.host.activity.mainHandler.postDelayed(this, 10000L);
                    }
                }
                return;
            }
        }
    }
}
