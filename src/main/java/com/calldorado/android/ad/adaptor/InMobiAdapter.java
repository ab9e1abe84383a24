/*
 * Places an InMobiBanner for the host AdView's current unit inside a RelativeLayout container. The
 * constructor parses the unit id as a base-10 long, creates the banner with auto refresh off and
 * attaches a listener. That listener's a(InMobiBanner) refreshes the host, and its onAdLoadFailed
 * calls next(). requestAd then sizes the container, adds the banner pinned to bottom centre and
 * calls a() on it. A lock serializes container access between requestAd and getAdView.
 */
package com.calldorado.android.ad.adaptor;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import common.AdHelper;
import common.Logger;
import common.ViewUtils;

import com.calldorado.android.ad.AdView;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

/**
 * Shows an InMobi banner inside a container sized 320x50 dp, or 300x250 dp for a medium rectangle.
 */
public class InMobiAdapter extends AdAdapter {

	private final String tag = InMobiAdapter.class.getSimpleName();
	private String adUnitId;
	private InMobiBanner banner;
	private AdView adView;
	private RelativeLayout adContainer;
	private String adSize;
	private long startTime = 0;
	private final Object lock = new Object();
	private Activity activity;


	public InMobiAdapter(final AdView adView) {
		setAdView(adView);
		activity = adView.getActivity();
		banners = AdHelper.getInstance(activity.getApplicationContext()).getBanners();
		
		if (adUnitId == null) {
			adUnitId = this.adView.getCurrent().getAdUnitId();
			// The unit id must be a base-10 number that fits a long: parseLong already runs here
			// inside the log message, so a non-numeric id throws NumberFormatException before the
			// banner is made.
			Logger.debug(tag, "adunit id = " + adUnitId + " : the long one = "+Long.parseLong(adUnitId, 10));
		}
		
		adSize = this.adView.getCurrent().getAdSize();
		adContainer = new RelativeLayout(activity);
		// Initial size; requestAd replaces these params with the size it chooses.
		RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(320, activity), ViewUtils.dpToPx(50, activity));
		adContainer.setLayoutParams(adContainerParams);
		synchronized (lock) {
			banner = new InMobiBanner(activity, Long.parseLong(adUnitId, 10));
			// Auto refresh is turned off, so the banner does not reload on its own timer.
			banner.setEnableAutoRefresh(false);
			banner.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);

			banner.setListener(new InMobiBanner.BannerAdListener() {

				@Override
				public void b(InMobiBanner arg0) {
				}

				@Override
				public void a(InMobiBanner arg0) {
					Logger.info(tag, "onReceiveAd  " + Thread.currentThread());
					adView.refreshAdView();
				}

				@Override
				public void a(InMobiBanner arg0, Map<Object, Object> arg1) {

				}

				@Override
				public void onAdLoadFailed(InMobiBanner arg0, InMobiAdRequestStatus arg1) {
					Logger.debug(tag, "onFailedToReceiveAd  " + Thread.currentThread());
					Logger.info(tag, "onFailedToReceiveAd error = " + arg1.b());

					adView.next();
				}

				@Override
				public void d(InMobiBanner banner) {

				}

				@Override
				public void b(InMobiBanner arg0, Map<Object, Object> arg1) {

				}

				@Override
				public void c(InMobiBanner banner) {

				}

			});

		}

	}

	@Override
	public void requestAd() {

		Logger.debug(tag, "requestAd  " + Thread.currentThread());

		synchronized (lock) {
			int width, height;
			width = 320; height = 50;
			// Any size other than exactly "MEDIUM_RECTANGLE" falls back to 320x50.
			if (adSize.equals("MEDIUM_RECTANGLE")) {
				width = 300;
				height = 250;
			}

			width = ViewUtils.dpToPx(width, activity);
			height = ViewUtils.dpToPx(height, activity);

			adContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The banner becomes a child of the container here, so requestAd can run only once per
			// adapter: adding the same banner again throws IllegalStateException because it
			// already has a parent.
			adContainer.addView(banner, params);
			banner.a();
		}
	}

	@Override
	public ViewGroup getAdView() {
		synchronized (lock) {
			return adContainer;
		}

	}

	public void setAdView(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void destroy() {
		
	}
	
}
