/*
 * Looks up the AdManager in the payload of the owning task's TaskRunnable on every run. Mode 0
 * hands the current admobAdHolder to the pending ActivityCallbackHub through updateAdGroup. Mode 1
 * shows the holder through showAdGroup, then calls a() on it and drops it. Any other mode builds a
 * fresh r3.g_2 holder once isDestroyed is set, and until then keeps reposting itself.
 */
package com.selleria.SpeakAndTranslateFree;

/**
 * Runnable whose mode picks one of three ad actions on the AdManager reached through
 * owner.owner.payload.
 */
public final class AdRefreshTask implements Runnable {

    public final int mode;
    public final SessionTimeoutTask owner;

	public AdRefreshTask(SessionTimeoutTask owner, int mode) {

        this.mode = mode;
        this.owner = owner;
    }

	@Override
	public final void run() {
		switch(mode){

			case 0:
		app.ads.TaskRunnable aMtask = owner.owner;
		AdManager adManager = (AdManager)aMtask.payload;
        // Without a pending hub, nothing is updated.
        if (adManager.pendingRequest != null) {
            ActivityCallbackHub oFM = adManager.pendingRequest;
            oFM.updateAdGroup(adManager.admobAdHolder);
        }
        return;
			case 1:
		app.ads.TaskRunnable apTask = owner.owner;
		AdManager adManager1 = (AdManager)apTask.payload;
        // Both a hub and a holder are needed, or nothing is shown or released.
        if (adManager1.pendingRequest == null || adManager1.admobAdHolder == null)
            return;
        ActivityCallbackHub oFM = adManager1.pendingRequest;
        oFM.showAdGroup(adManager1.admobAdHolder);
        app.ads.TaskRunnable apTask1 = owner.owner;
		AdManager adManager2 = (AdManager)apTask1.payload;
        if (adManager2.admobAdHolder == null)
            return;
        adManager2.admobAdHolder.a();
        // Clearing the field makes a later mode-1 run with no new holder return early.
        adManager2.admobAdHolder = null;
        return;
			default:
		app.ads.TaskRunnable arTask = owner.owner;
		AdManager adManager3 = (AdManager)arTask.payload;
		if(adManager3.activity == null) return;
        if (adManager3.isDestroyed) {
            y6.c_2 mAdRequest = new y6.c_2(9);
            r3.d_2 mAdListener = new r3.d_2(mAdRequest);
            adManager3.admobAdHolder = new r3.g_2(adManager3.activity);
            admob.BannerSize adSize = AdManager.computeBannerSize(adManager3);
            adManager3.admobAdHolder.setAdSize(adSize);
            adManager3.admobAdHolder.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adManager3.admobAdHolder.setAdListener(adManager3.admobAdLoader);
            adManager3.admobAdHolder.b(mAdListener);
        }
        else {
            if (adManager3.mainHandler != null) {
                // Reposts this same runnable after 20000 ms while isDestroyed stays false. The
                // loop ends once isDestroyed is set, or when activity or mainHandler is null.
                adManager3.mainHandler.postDelayed(this, 20000);
            }
        }
		}}
}
