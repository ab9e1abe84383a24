/*
 * Wraps a PublisherAdView for the host AdView's current ad unit, sized from that unit's size
 * setting. The listener added in the constructor logs the elapsed time. After a load it refreshes
 * the host, and after a failure it advances the host with next(); it marks loaded in both cases.
 * requestAd builds a request whose network extras carry a Bundle with the user's age and the
 * custom targeting pairs, URL-encoded. One lock serializes the constructor, requestAd, getAdView
 * and destroy around the view.
 */
package com.calldorado.android.ad.adaptor;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import common.AdHelper;
import common.Logger;

import com.calldorado.android.ad.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DfpAdapter extends AdAdapter {
	private final String tag = "CIA Publisher Adapter";
	
	private final Object lock = new Object();

	private PublisherAdView dfpAdView;
	private Activity activity;
	private AdView adView;
	/**
	 * Set once in the constructor, not in requestAd, so the logged times also count any wait
	 * before the request is made.
	 */
	private long requestStartTime;
	private long responseTime = 0;

	public DfpAdapter(final AdView adView) {
		this.adView = adView;
		requestStartTime = System.currentTimeMillis();
		activity = adView.getActivity();

		AdHelper.getInstance(activity.getApplicationContext());

		String adUnitId = adView.getCurrent().getAdUnitId();
		Logger.debug(tag, "adUnitId = " + adUnitId);
		if (activity != null) {
			synchronized (lock) {

				dfpAdView = new PublisherAdView(activity);

				dfpAdView.setAdUnitId(adUnitId);
				// Exact match only: "BANNER" uses the single standard size, and any other value,
				// including a list, is parsed by applyAdSizes.
				if(adView.getCurrent().getAdSize().equals("BANNER")) {
					dfpAdView.setAdSizes(AdSize.BANNER);
				} else {
					applyAdSizes();
				}

				dfpAdView.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						Logger.debug(tag, "onReceiveAd  " + Thread.currentThread());


						responseTime = System.currentTimeMillis();
						adView.printTime("Succes - DFP", responseTime - requestStartTime);
						loaded = true;


						// loaded is set before refreshAdView, so it is already true during that
						// call.
						adView.refreshAdView();

					}

				@Override
					public void onAdFailedToLoad(int errorCode) {
						responseTime = System.currentTimeMillis();
						adView.printTime("Failed - DFP", responseTime - requestStartTime);
						// loaded is set on failure as well, so it means a result has arrived. The
						// check lets one adapter advance the host at most once, and never after a
						// successful load.
						if (!loaded) {
							loaded = true;
							adView.next();
						}

						Logger.debug(tag, "onFailedToReceiveAd  " + Thread.currentThread());
						Logger.debug(tag, "onFailedToReceiveAd errorCode = " + Integer.toString(errorCode));
					}

					@Override
					public void onAdLeftApplication() {
						Logger.debug(tag, "onLeaveApplication  " + Thread.currentThread());
					}

					@Override
					public void onAdOpened() {
						Logger.debug(tag, "onPresentScreen  " + Thread.currentThread());

						// Opening the ad counts as a click: it is reported under the name "DFP"
						// and registered with the view's context.
						trackAdClick(adView.getContext(), "DFP", "???");
						registerAdClick(adView.getContext());
					}

					@Override
					public void onAdClosed() {
						Logger.debug(tag, "onDismissScreen  " + Thread.currentThread());
					}
				});
			}
		}
	}

	// Ad sizes come as a comma separated list of names or "width:height" pairs
	private void applyAdSizes() {
		AdHelper.getInstance(activity.getApplicationContext());
		String adSizeS = this.adView.getCurrent().getAdSize();

		// Example: "MEDIUM_RECTANGLE,320:100,FOO" gives MEDIUM_RECTANGLE, a 320x100 size and
		// BANNER, since unknown names fall back to BANNER. Spaces are not trimmed, so " 320:100"
		// makes parseInt throw NumberFormatException out of the constructor, and " SMART_BANNER"
		// falls to BANNER.
		String[] adSizesS = adSizeS.split(",");
		AdSize[] adSize_arr = new AdSize[adSizesS.length];

		int i = 0;
		for(String str:adSizesS) {
			AdSize adS;
			Logger.debug(tag, str);
			if(!str.contains(":")) {
				if (str.equals("MEDIUM_RECTANGLE")) {
					adS = AdSize.MEDIUM_RECTANGLE;
				} else if (str.equals("SMART_BANNER")) {
					adS = AdSize.SMART_BANNER;
				} else {
					adS = AdSize.BANNER;
				}

			} else {

				String[] barrSize = str.split(":");

				// A pair needs two numeric parts: "320:" splits into one part, so reading
				// barrSize[1] throws ArrayIndexOutOfBoundsException.
				int width = Integer.parseInt(barrSize[0]);
				int heigth = Integer.parseInt(barrSize[1]);

				adS = new AdSize(width, heigth);

			}
			adSize_arr[i] = adS;
			++i;
		}
		dfpAdView.setAdSizes(adSize_arr);
	}

	@Override
	public void requestAd() {

		Logger.debug(tag, "requestAd  " + Thread.currentThread());

		synchronized (lock) {

			// The bundle is built anew on each request, so targeting that changed since the last
			// call is picked up.
			AdMobExtras publisherInterstitialAdapter = new AdMobExtras(buildRequestBundle());


			PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();

			AdHelper.getInstance(adView.getActivity().getApplicationContext());

			adRequestBuilder.addNetworkExtras(publisherInterstitialAdapter);

			PublisherAdRequest adRequest = adRequestBuilder.build();

			dfpAdView.loadAd(adRequest);
		}

	}

	@Override
	public ViewGroup getAdView() {

		Logger.debug(tag, "getAdView  " + Thread.currentThread());

		synchronized (lock) {

			return dfpAdView;

		}

	}

	@Override
	public void destroy() {
		synchronized (lock) {

		// Runs under the same lock, so it cannot interleave with requestAd or getAdView.
		dfpAdView.a();

		}
	}

	private Hashtable<String, String> getTargetingParams() {

		Hashtable<String, String> key = new Hashtable<String, String>();

		List<String> customTargetingParams = adView.getTargeting()
				.getCustomParams();

		if (customTargetingParams != null) {
			// The list holds keys and values in turn
			for (Iterator<String> it = customTargetingParams.iterator(); it
					.hasNext();) {
				try {

					// Both next() calls belong to one loop pass. With an odd count the second one
					// throws NoSuchElementException; the catch prints it and the last key is
					// dropped. A null key or value makes Hashtable throw NullPointerException,
					// also caught, so that pair is skipped. A later duplicate key replaces the
					// earlier value.
					key.put(it.next(), it.next());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return key;
	}

	private Bundle buildRequestBundle() {

		AdHelper helper = AdHelper.getInstance(
				adView.getActivity().getApplicationContext());
		// Side effect: refreshes the inherited banners field from the helper on every request.
		banners = helper.getBanners();

		Bundle b = new Bundle();

		if (helper.getTargeting() != null && helper.getTargeting().getUserTargeting() != null) {

			Logger.debug(tag, " calldoradoApplication.getTargeting() " + helper.getTargeting());
			Logger.debug(tag, " calldoradoApplication.getTargeting().getUserTargeting() " + helper.getTargeting().getUserTargeting());
			String temp = helper.getTargeting().getUserTargeting().getAge();

			// Age is sent only when present and non-empty.
			if (temp != null && !temp.isEmpty()) {
				b.putString("age", temp);
			}
		}

		Hashtable<String, String> ht = getTargetingParams();
		for (String keyT : ht.keySet()) {

			String encoded;
			try {
				// Values are URL-encoded as UTF-8 but keys are not, so "a b&c" becomes "a+b%26c".
				// Java always supports UTF-8, so the catch is not expected to run.
				encoded = URLEncoder.encode(ht.get(keyT), "UTF-8");
				b.putString(keyT, encoded);
				Logger.debug(tag, keyT + "=" + encoded);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return b;

	}

}
