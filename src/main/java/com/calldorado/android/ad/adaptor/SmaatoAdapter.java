/*
 * Wraps a Smaato banner view as an AdAdapter for an AdView. The constructor parses the current
 * config's ad unit and publisher ids as longs, picks an AdDimension from the configured size name,
 * disables scaling and auto-reload, and registers a receive listener and a banner state listener.
 * If either id fails to parse, it calls adView.next() and returns before any of that setup.
 * requestAd applies the profile's gender and wraps the banner in a FrameLayout sized from the ad
 * settings; getAdView returns that container. One lock covers the banner and container across the
 * constructor, requestAd and getAdView.
 */
package com.calldorado.android.ad.adaptor;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import core.AdHelper;
import core.Logger;

import com.calldorado.android.ad.AdView;
import com.smaato.soma.AdDimension;
import com.smaato.soma.b_2;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.c_2;
import com.smaato.soma.exception.AdReceiveFailed;
import com.smaato.soma.exception.ClosingLandingPageFailed;
import com.smaato.soma.h;
import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.k;
import com.smaato.soma.q;

public class SmaatoAdapter extends AdAdapter
{
	private final String tag = SmaatoAdapter.class.getSimpleName();
	private Activity activity;
	private h bannerView;
	AdHelper adHelper;
	private AdView currentAdView;
	private AdView pendingAdView;
	private FrameLayout adContainer;
	private boolean firstLoad = true;
	private final Object lock = new Object();
	private boolean initialRequest = true;


	public SmaatoAdapter(final AdView adView){
		super();
		currentAdView = adView;
		activity = adView.getActivity();
		setAdView(adView);
		adHelper = AdHelper.getInstance(activity.getApplicationContext());
		if (activity != null)
		{
			synchronized (lock)
			{
				this.bannerView = new h(activity);
				final String adUnitIdString = adView.getCurrent().getAdUnitId();
				final String publisherIdString = adView.getCurrent().getPublisherId();
				Logger.debug(tag, "AdUnitId: "+adUnitIdString+",      publisherId: "+publisherIdString);

				long adUnitId = 0, publisherId = 0;

				// Both ids must be numeric strings; null or non-numeric input throws, and the slot
				// passes to the next ad via adView.next().
				try{
					adUnitId = Long.parseLong(adUnitIdString);
					publisherId = Long.parseLong(publisherIdString);
				}catch (Exception e){
					Logger.debug(tag, "AdUnitId: "+adUnitIdString+",      publisherId: "+publisherIdString);
					adView.next();
					return;
				}

				this.bannerView.getAdSettings().b(adUnitId);
				this.bannerView.getAdSettings().a(publisherId);

				String smaatoTemplateSize = currentAdView.getCurrent().getAdSize();

				// A switch on a null String throws, so null and "" become " ", which matches no
				// case and falls to MEDIUMRECTANGLE.
				if(smaatoTemplateSize == null || smaatoTemplateSize.length() == 0)
				{
					smaatoTemplateSize = " ";
				}
				// Cases are exact, case-sensitive names; for example "leaderboard" or "BANNER"
				// both end up as MEDIUMRECTANGLE.
				switch (smaatoTemplateSize)
				{
					case "DEFAULT":
						this.bannerView.getAdSettings().a(AdDimension.DEFAULT);
						break;

					case "WIDESKYSCRAPER":
						this.bannerView.getAdSettings().a(AdDimension.WIDESKYSCRAPER);
						break;

					case "MEDIUMRECTANGLE":
						this.bannerView.getAdSettings().a(AdDimension.MEDIUMRECTANGLE);
						break;

					case "INTERSTITIAL_PORTRAIT":
						this.bannerView.getAdSettings().a(AdDimension.INTERSTITIAL_PORTRAIT);
						break;

					case "INTERSTITIAL_LANDSCAPE":
						this.bannerView.getAdSettings().a(AdDimension.INTERSTITIAL_LANDSCAPE);
						break;

					case "LEADERBOARD":
						this.bannerView.getAdSettings().a(AdDimension.LEADERBOARD);
						break;

					case "NOT_SET":
						this.bannerView.getAdSettings().a(AdDimension.NOT_SET);
						break;

					case "SKYSCRAPER":
						this.bannerView.getAdSettings().a(AdDimension.SKYSCRAPER);
						break;

					default:
						this.bannerView.getAdSettings().a(AdDimension.MEDIUMRECTANGLE);
						break;
				}
				this.bannerView.setBackgroundColor(0); // set background to transparent
				this.bannerView.setScalingEnabled(false);
				// With auto-reload off, reloads here come from requestAd, for example after the
				// landing page is dismissed.
				this.bannerView.setAutoReloadEnabled(false);

				this.bannerView.a(new c_2(){
					@Override
					public void a(final b_2 beater, final q banner)
							throws AdReceiveFailed {
						// initialRequest stays true until the first successful banner; errors
						// before then call next() only while the inherited loaded flag is still
						// false.
						if(initialRequest){
							if(banner.a() == BannerStatus.ERROR)
							{
								Logger.debug(tag, "failed to load Smaato banner -  banner.getErrorCode() = "+banner.l());
								if(!loaded){
									loaded = true;
									adView.next();
								}
							}
							else
							{
								Logger.debug(tag, "onReceiveAd  " + Thread.currentThread());
								loaded = true;
								initialRequest = false;
								// Only the first success triggers refreshAdView; later successes
								// just mark loaded and keep the existing container.
								adView.refreshAdView();
							}
						}
						else{
							// After the first success, every error calls adView.next() with no
							// loaded check.
							if(banner.a() == BannerStatus.ERROR)
							{
								Logger.debug(tag, "failed to load Smaato banner, second run-  banner.getErrorCode() = "+banner.l());
								loaded = true;
								adView.next();
							}
							else
							{
								Logger.debug(tag, "onReceiveAd, loaded second ad" + Thread.currentThread());
								loaded = true;
							}

						}

					}
				});

				this.bannerView.setBannerStateListener(new com.smaato.soma.g(){
					@Override
					public void a(k banner) {
						Logger.debug(tag, "onPresentScreen" + Thread.currentThread());
						// The first state callback, logged as the screen opening, is counted and
						// reported as a click.
						trackAdClick(bannerView.getContext(),"Smaato", "???");
						notifyAdClicked(bannerView.getContext());
					}
					@Override
					public void b(k banner)
							throws ClosingLandingPageFailed {
						Logger.debug(tag, "onDismissScreen" + Thread.currentThread());
						// Dismissing the landing screen requests a new ad, which also builds a new
						// container.
						requestAd();
					}
				});

			}
		}
	}

	@Override
	public void requestAd()
	{
		Logger.debug(tag, "requestAd  " + Thread.currentThread());
			synchronized (lock)
			{
				if(adHelper.getConfig() !=null && adHelper.getConfig().getUserProfile() != null)
				{

					String gender = adHelper.getConfig().getUserProfile().getGender();


					// Only the exact strings "male" and "female" set a gender; any other value
					// leaves the user settings as they were.
					if(gender != null && !gender.isEmpty())
					{
						if(gender.equals("male"))
						{
							bannerView.getUserSettings().a(UserSettings.Gender.MALE);
						}else if(gender.equals("female"))
						{
							bannerView.getUserSettings().a(UserSettings.Gender.FEMALE);
						}
					}
				}

				AdHelper.getInstance(activity);
				bannerView.setLocationUpdateEnabled(true);

				try
				{
					bannerView.e();


					int width = bannerView.getAdSettings().e();
					int height = bannerView.getAdSettings().f();
					Logger.debug(tag, "bannerHeight = " + height + ",     bannerWidth = " + width);

					// Width and height are scaled by the system display density; for example, 300
					// x 250 at density 2.0 gives a 600 x 500 pixel container.
					android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * Resources.getSystem().getDisplayMetrics().density), (int) (height * Resources.getSystem().getDisplayMetrics().density));
					// Each call replaces adContainer with a fresh FrameLayout holding the banner.
					adContainer = new FrameLayout(activity);
					adContainer.setLayoutParams(params);
					adContainer.addView(bannerView);
				} catch (Exception e)
				{
					// The exception is only logged; nothing is reported to the AdView from this
					// path.
					Logger.debug(tag, "Exception thrown when loading Smaato banner    stacktrace: "+e.getMessage());

				}
			}
		}

	@Override
	public ViewGroup getAdView()
	{
		Logger.debug(tag, "getAdView  " + Thread.currentThread());
		synchronized (lock){
			bannerView.setVisibility(View.VISIBLE);
			// Null until requestAd has built a container.
			return adContainer;
		}
	}

	public void setAdView(AdView adView) {
		this.pendingAdView = adView;


	}

	@Override
	public void destroy() {
		// bannerView is null only if the constructor never created it.
		if(bannerView != null)
		bannerView.d();
	}
}
