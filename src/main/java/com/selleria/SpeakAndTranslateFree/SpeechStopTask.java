/*
 * Acts on the ad manager reached through owner.loader: kind 0 only dereferences it, which throws
 * if it is null, and other kinds load an ad.
 */
package com.selleria.SpeakAndTranslateFree;

public final class SpeechStopTask implements Runnable {
	
    public final int kind;
    public final RewardAdListener owner;

	public SpeechStopTask(RewardAdListener owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdManager adManager = owner.loader.adManager;
                adManager.getClass();
                break;
            default:
                adManager = owner.loader.adManager;
                // No ad is loaded while the manager's activity is null.
                if (adManager.activity != null) {
                    adManager.loadYandexAd();
                }
        }
    }
}
