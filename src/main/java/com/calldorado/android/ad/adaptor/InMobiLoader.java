package com.calldorado.android.ad.adaptor;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import common.AdController;
import common.AdLoader;
import common.Logger;

import com.inmobi.ads.InMobiBanner;

/**
 * The other fields are assigned from outside. lock must be non-null before requestAd or getAdView,
 * because synchronizing on null throws NullPointerException.
 */
public class InMobiLoader extends AdLoader {

	String tag;
	InMobiBanner banner;
	RelativeLayout adContainer;
	private Object lock = new Object();
	@Override
	public void requestAd(AdController controller) {
		Logger.debug(tag, "requestAd  " + Thread.currentThread());
		synchronized (lock){
			banner.a();
		}
		
	}
	
	@Override
	public ViewGroup getAdView() {
		Logger.debug(tag, "getAdView  " + Thread.currentThread());
		synchronized (lock){
		return adContainer;
		}
	
	}

}
