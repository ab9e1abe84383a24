/*
 * Base for network ad adapters: each subclass requests an ad, exposes its view and releases it,
 * sharing the loaded flag and banners.
 */
package com.calldorado.android.ad.adaptor;

import android.view.ViewGroup;

import common.AdBase;

import com.calldorado.android.Banners;

public abstract class AdAdapter extends AdBase {
	
	protected boolean loaded = false;
	protected Banners banners;
	public abstract void requestAd();
	
	public abstract ViewGroup getAdView();
	
	public abstract void destroy();
}
