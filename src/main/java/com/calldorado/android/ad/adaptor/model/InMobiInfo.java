/*
 * Holds the fields of one InMobi native ad: texts, rating, icon, image, landing URL and the
 * library's own ad object. It is a plain bean with no validation. The icon can be set but not read
 * back except through toString. toString gives a single-line dump with each value in quotes,
 * showing the icon by its URL.
 */
package com.calldorado.android.ad.adaptor.model;

import core.NativeIcon;
import core.NativeImage;

import com.inmobi.ads.a;

public class InMobiInfo
{

	private String title;
	private String description;
	/**
	 * Stays 0 until setRating is called.
	 */
	private int rating;
	private String install;
	private NativeIcon icon;
	private NativeImage image;
	private String landingUrl;
	/**
	 * Kept as given so callers can reach the underlying library object.
	 */
	private a inMobiAd;

	public InMobiInfo()
	{
		super();
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String desc)
	{
		this.description = desc;
	}

	public int getRating()
	{
		return rating;
	}

	public void setRating(int rating)
	{
		this.rating = rating;
	}

	public String getInstall()
	{
		return install;
	}

	public void setInstall(String install)
	{
		this.install = install;
	}

	public void setIcon(NativeIcon icon)
	{
		this.icon = icon;
	}

	public NativeImage getImage()
	{
		return image;
	}

	public void setImage(NativeImage image)
	{
		this.image = image;
	}

	public String getLandingUrl()
	{
		return landingUrl;
	}

	public void setLandingUrl(String landingUrl)
	{
		this.landingUrl = landingUrl;
	}

	public a getInMobiAd()
	{
		return inMobiAd;
	}

	public void setInMobiAd(a ad)
	{
		this.inMobiAd = ad;
	}

	public String toString()
	{
		// A missing icon prints as iconUrl = 'null' instead of throwing, and every other null
		// field also prints as "null".
		String str = "InMobiInfo { title = '" + title
				+ "'"
				+ ", desc = '" + description
				+ "'"
				+ ", rating = '" + rating
				+ "'"
				+ ", install = '" + install
				+ "'"
				+ ", landingUrl = '" + landingUrl
				+ "'"
				+ ", iconUrl = '" + ((icon != null ? icon.getUrl() : null)
				+ "'"
				+ ", InMobi Native Ad = '" + inMobiAd
				+ "'}");
		return str;
	}
}
