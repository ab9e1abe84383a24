/*
 * Loads one Pubnative native ad for an AdController and exposes the rendered view. The constructor
 * builds the request from the controller's ad config: the ad unit id becomes the "apptoken"
 * parameter, and other configured parameters are copied across. loadAd starts the request. On
 * success the first returned model is rendered into the PubnativeAd view, which becomes what
 * getAdView returns and is registered for tracking. The inherited rendered flag makes the failure
 * paths report onAdFailed only when no outcome has been reported yet.
 */
package com.calldorado.android.ad.adaptor;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import core.AdController;
import core.AdLoader;
import core.Logger;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.pubnative.library.request.PubnativeRequest;
import net.pubnative.library.request.model.PubnativeAdModel;

public class PubnativeLoader extends AdLoader
{

	private final String tag = PubnativeLoader.class.getSimpleName();
	private PubnativeAd ad;
	private PubnativeRequest request;
	private String adUnitId;
	private String adSize;
	private PubnativeAdModel adModel;
	AdController controller;
	private RelativeLayout layout;
	/**
	 * Sent as "apptoken" whenever the config's ad unit id is null or empty.
	 */
	private final String defaultAdUnitId = "YOUR_PUBNATIVE_APP_TOKEN";


	private final Object lock = new Object();
	
	public PubnativeLoader(AdController controller) {
		super();

		adUnitId = null;
		this.controller = controller;
		banners = controller.getBanners();
		ad = new PubnativeAd(controller.getContext());

		Logger.debug(tag, "Controller get adunit id = " + controller.getAdConfig().getAdUnitId());
		// TextUtils.isEmpty treats null and "" alike, so both fall back to defaultAdUnitId.
		if(!TextUtils.isEmpty(controller.getAdConfig().getAdUnitId()))
		{
			adUnitId = controller.getAdConfig().getAdUnitId();
		}
		else
		{
			adUnitId = defaultAdUnitId;
		}

		Logger.debug(tag, "ADUnit id = " + adUnitId);
		adSize = controller.getAdConfig().getAdSize();
		Logger.debug(tag, "size = " + adSize);

		request = new PubnativeRequest();
		request.setParameter("apptoken", adUnitId);

		// Pass every configured parameter except the ad size on to the request
		Map<String, String> parameter = controller.getAdConfig().getParameters();
		Set<String> keys = parameter.keySet();

		for (String s : keys)
		{
			// The match is case-sensitive, so a key spelled "AdSize" would still be passed on.
			if (!s.equals("adsize")) {
				request.setParameter(s, parameter.get(s));
			}
		}

	}

	@Override
	public void loadAd(final AdController controller)
	{
		request.start(controller.getContext(), new PubnativeRequest.Listener()
		{
			@Override
			public void onPubnativeRequestSuccess(PubnativeRequest request, List<PubnativeAdModel> ads)
			{
				Logger.info(tag, "onReceiveAd Finished" + Thread.currentThread());
				Logger.debug(tag, "onReceiveAd ads size = " + (ads != null ? ads.size() : 0));
				// A null or empty list is reported to the controller as onAdFailed.
				if (ads != null && !ads.isEmpty())
				{
					// Only the first model is used; any further entries in the list are ignored.
					adModel = ads.get(0);

					ad.render(adModel, new OnPubnativeCallback()
					{
						@Override
						public void onRendererFinished()
						{
							Logger.info(tag, "Pubnative onRendererFinished");
							// Set before onAdLoaded so that a later failure callback on this
							// loader skips its onAdFailed report.
							rendered = true;
							controller.onAdLoaded();
							// Assigned after onAdLoaded returns, so getAdView called from inside
							// onAdLoaded still sees the previous value, which is null on the first
							// load.
							layout = ad;
							adModel.startTracking(layout, new PubnativeAdModel.Listener() {
								@Override
								public void onPubnativeAdModelImpression(PubnativeAdModel pubnativeAdModel, View view) {

								}

								@Override
								public void onPubnativeAdModelClick(PubnativeAdModel pubnativeAdModel, View view) {

								}

								@Override
								public void onPubnativeAdModelOpenOffer(PubnativeAdModel pubnativeAdModel) {

								}
							});
						}
					});

				}
				else if(!rendered)
				{
					// A success with a null or empty list counts as a failure, e.g. ads.size() ==
					// 0 logs "ads size = 0" and then reports onAdFailed.
					rendered = true;
					controller.onAdFailed();
				}
			}

			@Override
			public void onPubnativeRequestFailed(PubnativeRequest request, final Exception exception) {

				Logger.info(tag, "onFailedToReceiveAd exception = " + exception.getMessage());

				if(!rendered)
				{
					rendered = true;
					controller.onAdFailed();
				}

			}


		}



		);
	}


	@Override
	public ViewGroup getAdView()
	{
		// Null until onRendererFinished has run at least once.
		return layout;
	}
}
