/*
 * Runs one of two banner steps on the AdManager reached through owner.host, with mode choosing
 * which. Mode 0 hands the current banner view to pendingRequest.updateAdGroup. Any other mode
 * hands it to showAdGroup, then destroys the view and sets bannerView to null, so a later show run
 * does nothing until a new banner view is assigned.
 */
package com.selleria.SpeakAndTranslateFree;

public final class AdBannerRunnable implements Runnable {
    public final int mode;
    public final AdListener owner;

        @Override public final void run() {
           int t_5_mode = mode;
           AdManager t_5_loadRunnable;
           AdListener t_5_listener = owner;

        switch(t_5_mode) {
                default:
                    t_5_loadRunnable = t_5_listener.host.adManager;

                    // Showing needs both the request and the view; if either is missing the run
                    // has no effect.
                    if(t_5_loadRunnable.pendingRequest != null && t_5_loadRunnable.bannerView != null) {
                        t_5_loadRunnable.pendingRequest.showAdGroup(t_5_loadRunnable.bannerView);
                        AdLoadRunnable4 t_20_loadListener = t_5_listener.host;

                        if(t_20_loadListener.adManager.bannerView != null) {
                            t_20_loadListener.adManager.bannerView.destroy();
                            t_20_loadListener.adManager.bannerView = null;
                        }
                    }

                    break;
                case 0:
                    t_5_loadRunnable = t_5_listener.host.adManager;

                    // Only pendingRequest is checked here, so updateAdGroup can receive a null
                    // bannerView.
                    if(t_5_loadRunnable.pendingRequest != null) {
                        t_5_loadRunnable.pendingRequest.updateAdGroup(t_5_loadRunnable.bannerView);
                    }

                    break;
            }
    }

    public AdBannerRunnable(AdListener owner, int mode) {this.mode = mode; this.owner = owner;}
}
