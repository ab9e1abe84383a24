/*
 * Owns one NativeAd for the host AdView's current unit and turns its listener calls into host
 * actions. The listener method a builds an image card when the unit's size is "IMAGE" and a video
 * card otherwise, stores it as the ad view and refreshes the host. onError advances the host with
 * next() at most once. requestAd and destroy call into the ad under a lock, and getAdView returns
 * null until a card has been built.
 */
package com.calldorado.android.ad.adaptor;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import common.AdHelper;
import common.Logger;

import com.calldorado.android.ad.AdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public class FacebookNativeAdapter extends AdAdapter {

	private final String tag = "Facebook";
	private final String logTag = FacebookNativeAdapter.class.getSimpleName();

	private AdView adView;
	private NativeAd nativeAd;
	private RelativeLayout adContainer;
	private long responseTime = 0;


	private Activity activity;
	private long requestStartTime;
	/**
	 * Stored at construction for logging only; the listener re-reads the size from the host's
	 * current entry.
	 */
	private String adSize;

	private final Object lock = new Object();

	public FacebookNativeAdapter(final AdView adView) {
		setAdView(adView);
		activity = adView.getActivity();
		requestStartTime = System.currentTimeMillis();
		banners = AdHelper.getInstance(activity.getApplicationContext()).getBanners();
		String adUnitId = adView.getCurrent().getAdUnitId();

		Logger.debug(logTag, "FacebookAdUnit id: " + adUnitId);

		adSize = adView.getCurrent().getAdSize();
		Logger.debug("FacebookSize", "size = " + adSize);
		synchronized (lock) {
			nativeAd = new NativeAd(adView.getContext(), adUnitId);
			nativeAd.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					responseTime = System.currentTimeMillis();
					adView.printTime("Failed - Facebook", responseTime - requestStartTime);
					// loaded is also set on error, so the host moves on at most once, and never
					// after a card was shown.
					if (!loaded) {
						loaded = true;
						adView.next();
					}
				}

				@Override
				public void a(Ad ad) {
					Logger.debug(logTag, "onReceiveAd  " + Thread.currentThread());

					// Exact match only; every other size value gets the video card.
					if(adView.getCurrent().getAdSize().equals("IMAGE")){
						Logger.debug("FACEBOOK", "IMAGE");
						FacebookNativeAd view = new FacebookNativeAd(adView.getContext());
						view.bindAd(nativeAd);
						adContainer = view;
					} else {
						Logger.debug("FACEBOOK", "VIDEO");
						FacebookNativeAdVideo view = new FacebookNativeAdVideo(adView.getContext());
						view.bindAd(nativeAd);
						adContainer = view;
					}

					responseTime = System.currentTimeMillis();
					adView.printTime("Succes - Facebook", responseTime - requestStartTime);
					// loaded is set before refreshAdView, so it is already true during that call.
					loaded = true;

					adView.refreshAdView();
				}

				@Override
				public void b(Ad ad) {
					trackAdClick(adView.getContext(), "Facebook", "???");
					registerAdClick(adView.getContext());
				}
			});
		}
	}

	@Override
	public void requestAd() {
		synchronized (lock) {
			nativeAd.b();
		}
	}

	@Override
	public ViewGroup getAdView() {
		// Null until the listener has built a card.
		return adContainer;
	}

	public void setAdView(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void destroy() {
		Logger.debug("FB_ADAP", "Destroy");
		synchronized (lock) {
			nativeAd.c();
		}
	}

}
