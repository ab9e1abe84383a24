/*
 * Feeds a RecyclerView with translation history rows mixed with native ad rows, in either a list
 * or a grid layout. getItemViewType maps each entry of items to one of four view types from its
 * class and gridMode. onCreateViewHolder inflates a matching holder, and onBindViewHolder either
 * fills a history row or inflates a fresh ad card and hands it to bindAdToLayout. The decoded flag
 * of each SampledBitmapLoader entry drives the selection frame: onBindViewHolder shows the frame
 * from it, getCheckedStates reports it by position and clearSelection resets it. items and
 * gridMode are read on every bind, so rows already on screen only change after a notify call.
 */
package com.selleria.SpeakAndTranslateFree;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.ff;
import com.google.android.gms.internal.ads.jl;
import com.google.android.gms.internal.ads.kl;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Created once from the activity in the constructor and used for history rows and ad cards;
     * the ad holder shells are inflated from the parent's context instead.
     */
    public final LayoutInflater inflater; 
    public final AppCompatActivity activity;
    public final Animation itemAnimation;
    public PlaybackListener listener;
    /**
     * Entries are SampledBitmapLoader, d4.c_2, NativeAd or null. Every loop below skips the two ad
     * classes and null before casting to SampledBitmapLoader.
     */
    public ArrayList<Object> items = null;
    /**
     * Gates all ad binding: when false, onBindViewHolder hides ad placements and bindAdToLayout
     * hides the root view it is given. The constructor starts it at false, so ads appear only
     * after a caller sets it to true.
     */
    public boolean adsEnabled = false;
    /**
     * Selects the grid variants of both the content and the ad view types in getItemViewType; it
     * is read per position, so rows already bound keep their layout until they are rebound.
     */
    public boolean gridMode = false;
    /**
     * A placement is appended on every bind that puts an ad card into it, so a recycled placement
     * that shows ads twice is listed twice.
     */
    public final ArrayList<View> placedAdLayouts = new ArrayList<>(); // Контейнеры, куда мы вставили рекламу

    public boolean selectionMode = false;

    /**
     * data is stored as given, not copied, so later changes to that list show through items and
     * need a notify call to reach the screen.
     */
    public HistoryAdapter(AppCompatActivity context, ArrayList<Object> data)
    {
        this.activity = context;
        this.items = data;

        adsEnabled = false;

        this.inflater = LayoutInflater.from(context); 

        new Handler(Looper.getMainLooper());
        itemAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_image_list_animation);

        PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Builds a position-to-flag map from the decoded flag of every history entry. Ad and null
     * positions get no key, so SparseBooleanArray.get returns false for them; e.g. items [A
     * decoded, ad, B not decoded] gives {0: true, 2: false}.
     */
    public final SparseBooleanArray getCheckedStates()
    {
        SparseBooleanArray selectedItems = new SparseBooleanArray();
        for (int i = 0; i < getItemCount(); i++)
        {
            Object data = items.get(i);
            if (data instanceof d4.c_2 || data instanceof NativeAd) continue;
            if (data != null) {
                 selectedItems.put(i, ((SampledBitmapLoader)data).decoded);
            }
        }

        return selectedItems;
    }

    /**
     * Counts entries that are neither null nor ads, and gives 0 for a null or empty list. With
     * items [A, ad, null, B] the result is 2, while getItemCount gives 4.
     */
    public final int getPhotoCount()
    {
        int realItemCount = 0;
        if ((items != null) && (items.size() > 0))
        {
            for (Object item : items)
            {
                if (item != null && !(item instanceof d4.c_2) && !(item instanceof NativeAd)) realItemCount++;
            }
        }

        return realItemCount;
    }

    // Хелпер для привязки рекламы AdMob/Yandex
    public final void bindAdToLayout(Object nativeAd, FrameLayout rootView) {
        // rootView must be the com.google NativeAdView for a d4.c_2 entry or the Yandex
        // NativeAdView for a NativeAd, since each branch casts it. Any other object is ignored
        // while ads are enabled.
        if (adsEnabled) {
            if (nativeAd instanceof d4.c_2) {
                // --- ЛОГИКА GOOGLE AdMob ---
                d4.c_2 admobAds = (d4.c_2) nativeAd;
                NativeAdView adView = (NativeAdView) rootView;

                // Each asset view is registered with the ad view by id before any text is set, so
                // the getters below return these same views. The layout must contain every one of
                // these ids, or the later casts and calls fail on null.
                LinearLayout xlMediaLayout = adView.findViewById(R.id.adMediaLayout);
                adView.setMediaView(adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                adView.setVisibility(View.VISIBLE);

                // The asset strings are read through adDetails.a one at a time. Each call may
                // throw RemoteException, which is passed to y3.b0_2.h and leaves that text null,
                // so one failed field does not stop the others.
                kl adDetails = (kl) admobAds;

                String headline;
                try {
                    headline = adDetails.a.m();
                } catch (RemoteException e) {
                    y3.b0_2.h("", e);
                    headline = null;
                }
                ((TextView) adView.getHeadlineView()).setText(headline);

                String body;
                try {
                    body = adDetails.a.zzo();
                } catch (RemoteException e) {
                    y3.b0_2.h("", e);
                    body = null;
                }
                ((TextView) adView.getBodyView()).setText(body);

                String callToAction;
                try {
                    callToAction = adDetails.a.j();
                } catch (RemoteException e) {
                    y3.b0_2.h("", e);
                    callToAction = null;
                }
                ((Button) adView.getCallToActionView()).setText(callToAction);

                String advText;
                try {
                    advText = adDetails.a.zzn();
                } catch (RemoteException e) {
                    y3.b0_2.h("", e);
                    advText = null;
                }

                jl icon = adDetails.c;
                if (icon == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(icon.b);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                adView.getIconView().setVisibility(View.GONE);

                if (admobAds.c() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(admobAds.c().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                adView.getStarRatingView().setVisibility(View.GONE);

                if (advText != null && !advText.equals("")) {
                    ((TextView) adView.getAdvertiserView()).setText(advText);
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                } else {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                }
                adView.getAdvertiserView().setVisibility(View.GONE);

                // Without media content the whole media layout is hidden and the media view's
                // content is set to null; with content, that content is set and the layout is
                // shown.
                if (admobAds.b() == null) {
                    xlMediaLayout.setVisibility(View.GONE);
                    adView.getMediaView().setMediaContent(null);
                } else {
                    adView.getMediaView().setMediaContent(admobAds.b());
                    xlMediaLayout.setVisibility(View.VISIBLE);

                    w3.j2_2 controller = admobAds.b();
                    com.google.common.reflect.k0_2 vc = controller.b;
                    // hasVideoContent becomes true only when vc.d is non-null, read while holding
                    // vc.c; in that case the star rating view is hidden.
                    boolean hasVideoContent = false;
                    ff videoController = controller.a;
                    // When controller.a.t() is non-null, its result is passed to vc.T before the
                    // check below. A RemoteException here is logged and the check still runs.
                    try {
                        if (videoController.t() != null)
                            vc.T(videoController.t());
                    } catch (RemoteException e) {
                        y3.b0_2.h("Exception occurred while getting video controller", e);
                    }

                    if (vc != null) {
                        synchronized (vc.c) {
                            if (((w3.x1_2)vc.d) != null) {
                                hasVideoContent = true;
                            }
                        }
                        if (hasVideoContent) {
                            adView.getStarRatingView().setVisibility(View.GONE);
                        }
                    }
                }
                // setNativeAd comes last, after every asset view has been registered and filled.
                adView.setNativeAd(admobAds);

            } else if (nativeAd instanceof NativeAd) {

                NativeAd yandexAds = (NativeAd) nativeAd;
                com.yandex.mobile.ads.nativeads.NativeAdView adView = (com.yandex.mobile.ads.nativeads.NativeAdView) rootView;

                // Title, body, call-to-action, icon and media views come from the layout, and the
                // review count is bound to the ad_advertiser view. The domain, sponsored, age,
                // feedback, price and warning views are new views that are never added to the
                // layout, so those assets are bound but not displayed.
                NativeAdViewBinder viewBinder = new NativeAdViewBinder.Builder(adView)
                        .setTitleView(adView.findViewById(R.id.ad_headline))
                        .setBodyView(adView.findViewById(R.id.ad_body))
                        .setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
                        .setIconView(adView.findViewById(R.id.ad_icon))
                        .setMediaView(adView.findViewById(R.id.ad_media))
                        .setReviewCountView(adView.findViewById(R.id.ad_advertiser))
                        .setDomainView(new TextView(activity))
                        .setSponsoredView(new TextView(activity))
                        .setAgeView(new TextView(activity))
                        .setFeedbackView(new ImageView(activity))
                        .setPriceView(new TextView(activity))
                        .setWarningView(new TextView(activity))
                        .build();

                try {
                    yandexAds.bindNativeAd(viewBinder);
                } catch (NativeAdException e) {
                }
            }
        } else {
            // With ads disabled nothing is bound and the ad layout is hidden.
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Types 2 and 3 are ad rows, and any other type is a history row, matching
        // getItemViewType.
        int viewType = getItemViewType(position);
 
        switch (viewType)
        {
            
			case 2: //-------------------- AD VIEW HOLDERS (ITEM_AD_LINEAR) ----------------------------
			case 3: //--------------------- AD VIEW HOLDERS (ITEM_AD_GRID) ------------------------------
			{
				ItemViewHolder adHolder = (ItemViewHolder)holder;

				// Ad holders are a shell with one FrameLayout, and a fresh card is inflated and
				// swapped into it on each bind rather than reused.
				FrameLayout adPlacement = adHolder.rootView.findViewById(R.id.ad_photolist_frame_placement);

				// A null entry also gets an ad view type, but it matches neither branch, so its
				// placement is left as it was.
				if (items.get(position) instanceof d4.c_2)
				{
					d4.c_2 admobAds = (d4.c_2) items.get(position);

					if (adsEnabled && admobAds != null)
					{
						LayoutInflater adsInflater = inflater;

						View adViewLayout;
						// Type 3 means gridMode was on when the type was computed, so the grid
						// card layout is used; otherwise the list card layout is used.
						if (viewType == 3) adViewLayout = (CardView) adsInflater.inflate(R.layout.ad_native_photolist_grid, null);
						else adViewLayout = (CardView) adsInflater.inflate(R.layout.ad_native_photolist, null);

						// Лейаут контейнера рекламы
						NativeAdView adView = adViewLayout.findViewById(R.id.ad_view);

						bindAdToLayout(admobAds, adView);

						// Old children are removed first so a recycled placement never holds two
						// ad cards.
						if (adPlacement.getChildCount() > 0) adPlacement.removeAllViews();
						adPlacement.addView(adViewLayout);
						adPlacement.setVisibility(View.VISIBLE);
						placedAdLayouts.add(adPlacement);
					}
					else adPlacement.setVisibility(View.GONE);
				}
				else if (items.get(position) instanceof NativeAd)
				{
					NativeAd yandexAds = (NativeAd) items.get(position);

					if (adsEnabled && yandexAds != null)
					{
						LayoutInflater adsInflater = inflater;

						View adViewLayout;
						// Same flow as the branch above, using the Yandex card layouts and view
						// class.
						if (viewType == 3) adViewLayout = (CardView) adsInflater.inflate(R.layout.ad_native_photolist_yandex_grid, null);
						else adViewLayout = (CardView) adsInflater.inflate(R.layout.ad_native_yandex_photolist, null);

						com.yandex.mobile.ads.nativeads.NativeAdView adView = adViewLayout.findViewById(R.id.ad_view);

						bindAdToLayout(yandexAds, adView);

						if (adPlacement.getChildCount() > 0) adPlacement.removeAllViews();
						adPlacement.addView(adViewLayout);
						adPlacement.setVisibility(View.VISIBLE);
						placedAdLayouts.add(adPlacement);
					}
					else adPlacement.setVisibility(View.GONE);
				}
			}
			break;
		   
		   
            default: 
            {
	            // Here the entry is always a SampledBitmapLoader, since getItemViewType gives null
	            // and ad entries an ad type.
	            HistoryItemViewHolder historyHolder = (HistoryItemViewHolder)holder;

	            Object data = items.get(position);
	            // position and itemData are set before the listeners below are built, since each
	            // listener is given this holder.
	            historyHolder.position = position;
	            historyHolder.itemData = (SampledBitmapLoader)data;

				// The labels come from content.sourceLang and content.destLang, resolved through
				// SelleRiaActivity.getLanguageLabel.
				String lang1Name = SelleRiaActivity.getLanguageLabel(historyHolder.adapter.activity, historyHolder.itemData.content.sourceLang);
				historyHolder.lang1Label.setText(lang1Name);
				
				String lang2Name = SelleRiaActivity.getLanguageLabel(historyHolder.adapter.activity, historyHolder.itemData.content.destLang);
				historyHolder.lang2Label.setText(lang2Name);

				Bitmap thumbnailPixels = historyHolder.itemData.bitmap;
				ImageView imageThumbView = historyHolder.translatedPhoto;
				imageThumbView.setImageBitmap(thumbnailPixels);
				
				// uniqId is used as a millisecond timestamp and split into fields in the device's
				// default time zone, so the same entry can show a different hour on a device in
				// another zone.
				long photoDateValue = historyHolder.itemData.content.uniqId; //timestamp
				Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
				calendar.setTimeInMillis(photoDateValue);
				
				int hour = calendar.get(Calendar.HOUR_OF_DAY); // 24 hours
				int minutes = calendar.get(Calendar.MINUTE);
				int seconds = calendar.get(Calendar.SECOND);
				
				// получить номер дня недели
				int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
				// Monday is the starting value, so the label is never left unset; each of the
				// seven Calendar constants then selects its own string resource.
				String _dayOfWeek = activity.getResources().getString(R.string.dataMondayStr);
				if (weekDay == Calendar.MONDAY)
				{
					_dayOfWeek = activity.getResources().getString(R.string.dataMondayStr);
				}
				else if (weekDay == Calendar.TUESDAY)
				{
					_dayOfWeek = activity.getResources().getString(R.string.dataTuesdayStr);
				}
				else if (weekDay == Calendar.WEDNESDAY)
				{
					_dayOfWeek = activity.getResources().getString(R.string.dataWednesdayStr);
				}
				else if (weekDay == Calendar.THURSDAY)
				{
					_dayOfWeek = activity.getResources().getString(R.string.dataThursdayStr);
				}
				else if (weekDay == Calendar.FRIDAY)
				{
					_dayOfWeek = activity.getResources().getString(R.string.dataFridayStr);
				}
				else if (weekDay == Calendar.SATURDAY)
				{
					_dayOfWeek = activity.getResources().getString(R.string.dataSaturdayStr);
				}
				else if (weekDay == Calendar.SUNDAY)
				{
					_dayOfWeek = activity.getResources().getString(R.string.dataSundayStr);
				}

				int monthOfYear = calendar.get(Calendar.MONTH);
				int _dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
				// December is the starting value. Calendar.MONTH is zero-based, which the
				// comparisons against Calendar constants handle with no offset.
				String _monthOfYear = activity.getResources().getString(R.string.dataDecemberStr);
				if (monthOfYear == Calendar.DECEMBER)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataDecemberStr);
				}
				else if (monthOfYear == Calendar.JANUARY)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataJanuarStr);
				}
				else if (monthOfYear == Calendar.FEBRUARY)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataFebruarStr);
				}
				else if (monthOfYear == Calendar.MARCH)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataMarchStr);
				}
				else if (monthOfYear == Calendar.APRIL)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataAprilStr);
				}
				else if (monthOfYear == Calendar.MAY)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataMayStr);
				}
				else if (monthOfYear == Calendar.JUNE)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataJuneStr);
				}
				else if (monthOfYear == Calendar.JULY)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataJuleStr);
				}
				else if (monthOfYear == Calendar.AUGUST)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataAugustStr);
				}
				else if (monthOfYear == Calendar.SEPTEMBER)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataSeptemberStr);
				}
				else if (monthOfYear == Calendar.OCTOBER)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataOctoberStr);
				}
				else if (monthOfYear == Calendar.NOVEMBER)
				{
					_monthOfYear = activity.getResources().getString(R.string.dataNovemberStr);
				}
				
				String _year = String.valueOf(calendar.get(Calendar.YEAR));

				// Example: day of month 5, hour 9, minute 7 and second 3 produce the weekday
				// string, ", 5 ", the month string, a space and the year, followed by " 09:07:03"
				// after %02d padding.
				String fullDateStr = _dayOfWeek + ", " + _dayOfMonth + " " + _monthOfYear + " " + _year;
				fullDateStr = String.format("%s %02d:%02d:%02d", fullDateStr, hour, minutes, seconds);
				
				TextView timeLabel = historyHolder.timeLabel;
				timeLabel.setText(fullDateStr);

				// The frame follows the entry's decoded flag on every bind, so a recycled holder
				// never keeps another row's selection frame.
				if (historyHolder.itemData.decoded) historyHolder.selectImageFrame.setVisibility(View.VISIBLE);
				else historyHolder.selectImageFrame.setVisibility(View.GONE);

		        View.OnClickListener clickListener = new PhotoClickListener(historyHolder);
		        historyHolder.detailLayout.setOnClickListener(clickListener);
				historyHolder.detailLayout.setOnLongClickListener(new PhraseLongClickListener(historyHolder, 0));
				
				// ---
				
		        imageThumbView.setOnClickListener(new ClickActionListener(historyHolder, 5));
		        imageThumbView.setOnLongClickListener(new PhraseLongClickListener(historyHolder, 1));

		        // ---
				imageThumbView.setOnTouchListener(new ButtonTouchHandler(historyHolder, 1));
			}
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with the parent and attachToRoot false gives each item the RecyclerView's
        // layout params without adding it to the parent.
        LayoutInflater inflater = this.inflater;
        switch (viewType)
        {
            
            // Type 0 is the linear history row, and type 1 falls through to the default grid row.
            case ITEM_CONTENT_LINEAR:
            {
                View adView = inflater.inflate(R.layout.photo_list_item, parent, false);
                return new HistoryItemViewHolder(this, adView);
            }
     
            // Both ad types share one shell layout; the list or grid difference is applied in
            // onBindViewHolder when the card layout is chosen.
            case ITEM_AD_LINEAR:
			case ITEM_AD_GRID:
            {
                LayoutInflater inflater1 = LayoutInflater.from(parent.getContext());
                // Здесь мы всегда используем одну разметку "контейнер + место под рекламу".
                View adView = inflater1.inflate(R.layout.ad_photolist_unified_holder, parent, false);
                return new ItemViewHolder(adView);
            }

            default: 
            {
            	View adView = inflater.inflate(R.layout.photo_list_item_grid, parent, false);
                return new HistoryItemViewHolder(this, adView);
            }
        }
    }
 
    @Override
    public final int getItemViewType(int position)
    {
        Object data = this.items.get(position);
        
        // Null entries are typed as ad rows, not content rows, so no SampledBitmapLoader cast runs on
        // them.
        if (data instanceof d4.c_2 || data instanceof NativeAd) 
        {
            return gridMode ? ITEM_AD_GRID : ITEM_AD_LINEAR;
        }
        else if (data != null) return gridMode ? ITEM_CONTENT_GRID : ITEM_CONTENT_LINEAR;

        // Пустые элементы идут по ветке рекламы
        return gridMode ? ITEM_AD_GRID : ITEM_AD_LINEAR;
    }

    @Override
    public final int getItemCount()
    {
        // Counts every entry, ads and nulls included, unlike getPhotoCount; items must be non-null
        // once the adapter is attached.
        return this.items.size();
    }

    /**
     * Resets the decoded flag on every history entry and skips ads and nulls, then redraws all
     * rows so each selection frame is hidden on rebind.
     */
    public final void clearSelection()
    {
        for(int i = 0; i < this.items.size(); i++)
        {
            Object item = items.get(i);

            // Проверка на null перед кастом, если вдруг там null
            if (item instanceof d4.c_2 || item instanceof NativeAd) continue;
            if (item != null) {
                ((SampledBitmapLoader)item).decoded = false;
            }
        }

        notifyDataSetChanged();
    }


    // Константы типов вью. 
    private static final int ITEM_CONTENT_LINEAR = 0;
    private static final int ITEM_CONTENT_GRID = 1;
    /**
     * These two values must match the case labels 2 and 3, which onBindViewHolder writes as
     * literals.
     */
    private static final int ITEM_AD_LINEAR = 2;
    private static final int ITEM_AD_GRID = 3;
}
