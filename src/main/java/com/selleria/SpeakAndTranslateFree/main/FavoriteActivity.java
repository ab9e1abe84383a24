/*
 * Shows the app's saved favorite translations in a list and lets the user narrow it by source
 * language, target language and category. The favorites themselves live in the shared
 * SelleRiaActivity.favoriteList. Each spinner or filter-button event stores its choice in
 * sourceFilter, destFilter or categoryFilter and calls one of three filter methods, which rebuild
 * favoriteItems from that shared list and attach a new FavoriteListAdapter to the ListView. The
 * options menu can wipe every favorite together with its cached speech audio files. Unless the
 * launching intent disables ads, a banner or an upgrade image is shown, and a handler re-checks it
 * every ten seconds between onStart and onStop.
 */
package com.selleria.SpeakAndTranslateFree.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selleria.SpeakAndTranslateFree.R;
import com.selleria.SpeakAndTranslateFree.main.SpeakAndTranslateApp.TrackerName;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteActivity extends Activity 
{
	/**
	 * Taken from SelleRiaActivity.getInstance() in onCreate and asked to refresh its own list
	 * after delete-all; the null check there covers the case where no main instance exists.
	 */
	private SelleRiaActivity mainActivity = null;
	private ArrayList<FavoriteListDefClass> favoriteItems;
	/**
	 * Overwritten with the newest instance in every onCreate and handed out by getInstance().
	 */
	private static FavoriteActivity instance;
	/**
	 * Static, so it counts creations across all instances in the process; only onBackPressed
	 * resets it.
	 */
	public static int launchCount = 0;
	
	private TextView categoryTitle;
	private TextView lang1Label;
	private TextView lang2Label;
	private ImageView chooseFilterImage;
	private Button chooseFilterButton;
	private LinearLayout hideFavPanel;
	private LinearLayout selectFilterPanel;
	private LinearLayout mainFavPanel;
	/**
	 * A single LayoutParams object is shared by both width changes of hideFavPanel in the filter
	 * button handler, and each change takes effect only when it is passed back through
	 * setLayoutParams.
	 */
	private ViewGroup.LayoutParams layoutParams;
	 
	private Spinner sourceLangSpinner;
	private Spinner translatedLangSpinner;
	private Spinner categorySpinner;
	private SpinnerItemAdapter languageAdapter = null;
	
	/**
	 * Maps a display name to its language code, so a name picked from the alphabetically sorted
	 * spinner still finds its code even though the spinner order differs from the code array
	 * order.
	 */
	private Map<String, String> languageCodeMap = null;
	/**
	 * Entry 0 is the "any" label and entries 1..n are the language names sorted alphabetically, so
	 * position 0 always means no language filter.
	 */
	private String[] languageSpinnerItems;
	private ArrayList<String> languageCodes;
	private ArrayList<String> languageNames;
	/**
	 * The literal "any" is the sentinel for no language filter; any other value is a base language
	 * code compared against the part of each favorite's language before its first hyphen.
	 */
	private String sourceFilter = "any";
	private String destFilter = "any";
	private int categoryFilter = -1;//-1 means no category filter
	private SpinnerItemAdapter categoryAdapter = null;
	
	private ListView listView;
	private FavoriteListAdapter adapter;
	/**
	 * Passed unchanged to every FavoriteListDefClass built in this class.
	 */
	private boolean showDetails = true;
	private Context context;
	private AdView adView = null;
	private LinearLayout adLayout = null;
	 private ImageView proImage = null;
	 private Handler handler = new Handler();
	 private Runnable adCheckRunnable; 
	 /**
	  * Read once from the launching intent; when true, adView stays null, so every ad path checks
	  * either this flag or adView for null.
	  */
	 boolean adsDisabled = false;
	/**
	 * One minute in milliseconds; the ad check divides it by 6, giving 10000 ms between checks.
	 */
	private static final int UPDATE_MS_EVERY_MIN = 1000 * 60;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//Get a Tracker
		SpeakAndTranslateApp application = (SpeakAndTranslateApp) getApplication();
		Tracker t = application.getTracker(TrackerName.APP_TRACKER);
		t.b(true);
		t.a("Favorite Activity Free");
		// One hit goes out through the application's APP_TRACKER each time the screen is created,
		// before any view is set up.
		t.send(new HitBuilders.a().a());

			setContentView(R.layout.favorite_activity);
			// Keeps the display awake for as long as this window is shown.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
			// While this screen is in front, the hardware volume keys adjust STREAM_MUSIC.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			context = this;
			instance = this;
			// Each creation is counted here, and onBackPressed reads the total to choose its
			// result code.
			launchCount++;
			
			mainActivity = SelleRiaActivity.getInstance();
			// The first entry of CategoryTypeArrayForFavList stands for "no category", because the
			// selection listener subtracts one from the position.
			categoryAdapter = new SpinnerItemAdapter(this, R.layout.filt_spinner_item_text,getResources().getStringArray(R.array.CategoryTypeArrayForFavList));
	        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	        categorySpinner = (Spinner) findViewById(R.id.catSelectSpin);
			categorySpinner.setAdapter(categoryAdapter);
			categorySpinner.setPrompt(getResources().getString(R.string.categoryFiltTitle));
			categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	        {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
				{
					if(position >= 0)
					{
						// Shifting by one turns position 0 into -1 (no category filter); for
						// example, position 3 selects categoryIdx 2.
						categoryFilter = position-1;
						// Only the category changes here; the current language filters are kept.
						filterByCategory(categoryFilter);
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			categorySpinner.setSelection(0);
			
			hideFavPanel = (LinearLayout)findViewById(R.id.hideFavPanelNew);
			layoutParams = hideFavPanel.getLayoutParams();
			// The side panel starts narrow, holding only the filter button, until the filter panel
			// is opened.
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			hideFavPanel.setLayoutParams(layoutParams);
			
			selectFilterPanel = (LinearLayout)findViewById(R.id.selectFilterPanel);
			selectFilterPanel.setVisibility(View.GONE);
			mainFavPanel = (LinearLayout)findViewById(R.id.mainFavPanel);
			chooseFilterImage = (ImageView)findViewById(R.id.chooseFilterImage2);
			chooseFilterImage.setImageResource(R.drawable.choose_filter_normal);
			chooseFilterButton = (Button)findViewById(R.id.chooseFilterBtn);
			chooseFilterButton.setOnClickListener(new View.OnClickListener()  
			{
				 public void onClick(View a_v)  
				 {
					SpeakAndTranslateApp application = (SpeakAndTranslateApp) getApplication();
					Tracker t = application.getTracker(TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder()
					.a("Favorite activity button click events")
					.b("Clicked")
					.c("Choose language pairs button was clicked")
					.a());
					
					 // The button toggles between two states: the list visible with a narrow side
					 // panel, or the list hidden with the side panel widened to full width and
					 // showing the filter spinners.
					 if(mainFavPanel.getVisibility() == View.VISIBLE)
					 {
						 mainFavPanel.setVisibility(View.GONE);
						 chooseFilterImage.setImageResource(R.drawable.choose_filter_back);
						 layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
						 hideFavPanel.setLayoutParams(layoutParams);
						 selectFilterPanel.setVisibility(View.VISIBLE);
					 }
					 else
					 {
						 // Closing the filter panel resets both language spinners to their "any"
						 // entry.
						 sourceLangSpinner.setSelection(0);
						 translatedLangSpinner.setSelection(0);
						 
						 mainFavPanel.setVisibility(View.VISIBLE);
						 chooseFilterImage.setImageResource(R.drawable.choose_filter_normal);
						 layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						 hideFavPanel.setLayoutParams(layoutParams);
						 selectFilterPanel.setVisibility(View.GONE);
					 }
					 
					 // On every click, in either direction, both language filters are reset to
					 // "any" while the category filter is kept, and the list is rebuilt to match.
					 sourceFilter = "any";
					 destFilter = "any";
					 filterList(sourceFilter,destFilter,categoryFilter);
				 }
			});
			
			// Swaps the button image between pressed and released versions that match the current
			// panel state.
			chooseFilterButton.setOnTouchListener(new View.OnTouchListener()  
			{
				 public boolean onTouch(View a_v, MotionEvent a_event)  
				 {
					 if(mainFavPanel.getVisibility() == View.VISIBLE)
					 {
						 if(a_event.getAction() == MotionEvent.ACTION_DOWN)
							  chooseFilterImage.setImageResource(R.drawable.choose_filter_pressing);
						  else if (a_event.getAction() == MotionEvent.ACTION_UP) 
						  {
							  chooseFilterImage.setImageResource(R.drawable.choose_filter_normal);
				              // Because onTouch consumes every event, the click listener above
				              // runs only through this performClick on ACTION_UP.
				              a_v.performClick();
					      }
					 }
					 else
					 {
						 if(a_event.getAction() == MotionEvent.ACTION_DOWN)
								  chooseFilterImage.setImageResource(R.drawable.choose_filter_back_pressing);
							  else if (a_event.getAction() == MotionEvent.ACTION_UP) 
							  {
								  chooseFilterImage.setImageResource(R.drawable.choose_filter_back);
					              a_v.performClick();
						      }
					 }
					 // Returning true keeps the Button's own click detection from ever seeing
					 // these events.
					 return true;
				 }
			});
			
			//***************SPINNERS*********************
			languageCodes = new ArrayList<String>();
		    languageNames = new ArrayList<String>();
	        // The translator type stored in SelleRiaActivity chooses which pair of parallel arrays
	        // supplies the codes and names; any value other than "MICROSOFT" selects the Google
	        // arrays.
	        if(SelleRiaActivity.translatorType.equals("MICROSOFT"))
	        {
	        	Collections.addAll(languageCodes,getResources().getStringArray(R.array.MicrosoftCuttedLanguagesCodes));
	            Collections.addAll(languageNames,getResources().getStringArray(R.array.MicrosoftCuttedSimpleLanguagesDefinition));
	            
	        }    
	        else//google
	        {
	            Collections.addAll(languageCodes,getResources().getStringArray(R.array.GoogleCuttedLanguagesCodes));
	            Collections.addAll(languageNames,getResources().getStringArray(R.array.GoogleCuttedSimpleLanguagesDefinition));
	            
	        }
	        // The map is built from the parallel lists before any sorting, so each name still
	        // pairs with the code at the same index.
	        languageCodeMap = buildLanguageMap();
	        
	        languageSpinnerItems = new String[languageNames.size()+1];//+1 is the "any" part of the spinner
	        String[] tempStringArray = new String[languageNames.size()];
	        for(int i=0;i<languageNames.size();i++)
	        	tempStringArray[i] = languageNames.get(i);
	        // Only the copy is sorted, so languageNames keeps array order for the map while the
	        // spinner shows the names alphabetically.
	        Arrays.sort(tempStringArray);
	        
	        languageSpinnerItems[0] = getResources().getString(R.string.spinners_first_str);
	        for(int i=0;i<languageNames.size();i++)
	        	languageSpinnerItems[i+1] = tempStringArray[i];

			// Both language spinners share this one adapter and therefore the same item list.
			languageAdapter = new SpinnerItemAdapter(this, R.layout.filt_spinner_item_text, languageSpinnerItems);
	        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


			sourceLangSpinner = (Spinner) findViewById(R.id.sourceLangSelectSpin);
			sourceLangSpinner.setAdapter(languageAdapter);
			sourceLangSpinner.setPrompt(getResources().getString(R.string.translatedFromTitle));
			sourceLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	        {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
				{
					if(position >= 0)
					{
						
						String langHumanRedeable =(String) parent.getItemAtPosition(position);
						// The first entry is detected by comparing with the same resource string
						// that was placed at index 0; any other name is looked up in
						// languageCodeMap.
						if(langHumanRedeable.equals(getResources().getString(R.string.spinners_first_str)))
				            sourceFilter = "any";
				        else
				        	sourceFilter = languageCodeMap.get(langHumanRedeable);
						
						// Rebuilds with the new source filter and the current target and category
						// filters.
						filterList(sourceFilter,destFilter,categoryFilter);
						
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			sourceLangSpinner.setSelection(0);
			
			translatedLangSpinner = (Spinner) findViewById(R.id.translatedLangSelectSpin);
			translatedLangSpinner.setAdapter(languageAdapter);
			translatedLangSpinner.setPrompt(getResources().getString(R.string.translatedToTitle));
			translatedLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	        {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
				{
					if(position >= 0)
					{
						
						String langHumanRedeable =(String) parent.getItemAtPosition(position);
						if(langHumanRedeable.equals(getResources().getString(R.string.spinners_first_str)))
				            destFilter = "any";
				        else
				        	destFilter = languageCodeMap.get(langHumanRedeable);
						
						// Mirrors the source spinner but sets the target language filter.
						filterList(sourceFilter,destFilter,categoryFilter);
						
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			translatedLangSpinner.setSelection(0);
			//***************************************			
			
			listView = (ListView)findViewById(R.id.favoriteListView);
			// The display list, in which each entry wraps one stored favorite.
			favoriteItems = new ArrayList<FavoriteListDefClass>();
			//Favorite items need to be re-created from the stored list
			
		    if(SelleRiaActivity.favoriteList != null)
		    {
		    	// Builds one FavoriteListDefClass per stored favorite, in stored order, with no
		    	// filter applied.
		    	for(int i=0;i<SelleRiaActivity.favoriteList.size();i++)
		            favoriteItems.add(new FavoriteListDefClass(this,SelleRiaActivity.favoriteList.get(i),showDetails));
		            
		    	adapter = new FavoriteListAdapter(this, R.layout.favorite_list_item, favoriteItems);
				listView.setAdapter(adapter);
		    }
		    else
		    {
		    	// When the shared list is null, adapter stays null, and onPause and onStop check
		    	// for that before using it.
		    	Toast.makeText(this, getResources().getString(R.string.SDcardAccesError), Toast.LENGTH_LONG).show();
		    }
			
			// The extra "isAdsLimitDisabled", which defaults to false, decides whether any ad is
			// requested.
			adsDisabled = getIntent().getBooleanExtra("isAdsLimitDisabled", false);
			adLayout = (LinearLayout)findViewById(R.id.adFavLayout);
			proImage = (ImageView)findViewById(R.id.adFavProImage);
			
			//Request AdMob
			if(!adsDisabled)
			{
				adView = new AdView(this);
			    adView.setAdSize(AdSize.g);
			    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				adLayout.addView(adView);
				
		        AdRequest adRequest = new AdRequest.Builder().build();
		        adView.loadAd(adRequest);
		        // A failed load hides the ad layout and shows the upgrade image, and a successful
		        // load does the reverse.
		        adView.setAdListener(new AdListener()
		        {
		           @Override
		          public void onAdFailedToLoad(int errorCode) 
		           {
		        	   adLayout.setVisibility(View.GONE);
		        	   proImage.setVisibility(View.VISIBLE);
		           }
		           @Override
		          public void onAdLoaded()
		           {
		        	   proImage.setVisibility(View.GONE);
		        	   adLayout.setVisibility(View.VISIBLE);
		           }
		          @Override
		          public void onAdOpened() 
		           {        // Code to be executed when an ad opens an overlay that covers the screen.        
		           }
		           @Override
		          public void onAdLeftApplication() 
		           {        // Code to be executed when the user has left the app.        
		           }
		          @Override
		          public void onAdClosed()
		           {        // Code to be executed when the user is about to return     
		                   // to the app after tapping on an ad.
		           }
		        });
		        
		        // The ad layout stays hidden until onAdLoaded fires, and the upgrade image is
		        // shown in the meantime.
		        adLayout.setVisibility(View.GONE);
		        // Tapping the upgrade image opens a store listing for
		        // SelleRiaActivity.proPackageName.
		        proImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						if ("GOOGLE".equals("GOOGLE")) 
						{
							try 
							{
								// Tries the Play Store app's market URI first; if no activity can
								// handle it, the ActivityNotFoundException leads to the web page
								// for the same listing.
								startActivity(new Intent(Intent.ACTION_VIEW, 
										Uri.parse("market://details?id=" + SelleRiaActivity.proPackageName)));
							}
							catch (ActivityNotFoundException anfe) 
							{
								startActivity(new Intent(Intent.ACTION_VIEW, 
										Uri.parse("http://play.google.com/store/apps/details?id="
										+ SelleRiaActivity.proPackageName)));
							}
						} 
						else if ("GOOGLE".equals("AMAZON")) 
						{ // to support the Amazon App store
							Intent amazonStore = new Intent(Intent.ACTION_VIEW);
							amazonStore.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.selleria.SpeakAndTranslatePro"));
							        
							startActivity(amazonStore);
						} 
						else if ("GOOGLE".equals("SLIDEME")) 
						{
							if (isPackageInstalled("com.slideme.sam.manager")) 
							{
								Intent samStore = new Intent(Intent.ACTION_VIEW);
								samStore.setData(Uri.parse("sam://details?bundleId=00000000-0000-0000-0000-000000000000"));
								startActivity(samStore);
							} 
							else 
							{
								Intent samWebStore = new Intent(Intent.ACTION_VIEW);
								samWebStore.setData(Uri.parse("http://slideme.org/application/slideme-marketplace"));
								startActivity(samWebStore);
							}
						} 
						else if ("GOOGLE".equals("SAMSUNG")) 
						{
							try 
							{
								startActivity(new Intent(Intent.ACTION_VIEW, 
										   Uri.parse("samsungapps://ProductDetail/" + SelleRiaActivity.proPackageName)));
							}
							catch (ActivityNotFoundException anfe) 
							{
								startActivity(new Intent(Intent.ACTION_VIEW, 
										   Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="
												     + SelleRiaActivity.proPackageName)));
							}
						}
					}
				});
		        
		        // The upgrade image is visible from the start and is hidden only when a banner
		        // loads.
		        proImage.setVisibility(View.VISIBLE);
			}
			else//if ads disabled
			{
				// With ads disabled, neither the ad area nor the upgrade image is shown.
				adLayout.setVisibility(View.GONE);
	        	proImage.setVisibility(View.GONE);
			}
	        categoryTitle = (TextView)findViewById(R.id.categoryTitle);
			// The same asset font is applied to all three labels, and each call creates its own
			// Typeface from the asset.
			categoryTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/gothic.TTF"));
			lang1Label = (TextView)findViewById(R.id.lang1SelectTV);
			lang1Label.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/gothic.TTF"));
			lang2Label = (TextView)findViewById(R.id.lang2SelectTV);
			lang2Label.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/gothic.TTF"));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.favorite_menu, menu);
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu (Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		
		MenuItem menuItem1 = menu.findItem(R.id.menuFavBack);
		// The back item is hidden, so leaving this screen goes through the Back key and
		// onBackPressed.
		menuItem1.setVisible(false);

		return true;
	}
	
	private Map<String, String> buildLanguageMap() 
	{
		// The initial capacity is 80. A repeated name keeps the code of its last occurrence, and
		// languageCodes must be at least as long as languageNames or get(i) throws
		// IndexOutOfBoundsException.
		Map<String, String> map = new HashMap<String, String>(80);
		
	        for(int i=0;i<languageNames.size();i++)
	        {
	        	
	            map.put(languageNames.get(i), languageCodes.get(i));
	        }
		
		return map;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem a_item) 
	{
		super.onContextItemSelected(a_item);
		switch(a_item.getItemId())
		{
		case R.id.menuFavBack:
			finish();
			break;
		case R.id.menuFavDeleteAll:
			// The shared list is cleared before saving. If saveFavoriteList throws IOException,
			// the audio cache, the displayed list and the main activity are left untouched even
			// though the shared list is already empty.
			SelleRiaActivity.favoriteList.clear();
			try 
			{
				SelleRiaActivity.saveFavoriteList();
				deleteAudioCache();
				favoriteItems.clear();
				adapter.notifyDataSetChanged();
				if(mainActivity != null)
					mainActivity.refreshFavoriteList();//update the SelleRiaActivity list view
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			break;
		}
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
	
		// launchCount is static and grows with every onCreate in the process. Back returns
		// RESULT_OK and restarts the count once three or more openings have happened. Every
		// other exit reports RESULT_CANCELED.
		if(launchCount >= 3)
		{
			launchCount = 0;
			setResult(Activity.RESULT_OK, null);
			finish();
		}
		else
		{
			setResult(Activity.RESULT_CANCELED, null);
			finish();
		}
	}
	
	@Override
	public void onPause()
	{
		if (adView != null) 
        {
            adView.b();
        }
		// If audio is playing, playback stops and the adapter is notified so the rows redraw in
		// their stopped state.
		if(SelleRiaActivity.isAudioPlaying)
		{
			FavoriteListAdapter.stopAudio();
			if(adapter != null)
				adapter.notifyDataSetChanged();
		}
		
		// The superclass call comes after this class's own cleanup.
		super.onPause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		if(adView != null)
			adView.a();
				
	}
	@Override
	public void onStart()
	{
		super.onStart();
		GoogleAnalytics.getInstance((Context) this).a(this);
		
		// A new runnable is built on each onStart and stored in the field, so the removal in
		// onStop targets the one currently scheduled.
		adCheckRunnable = new Runnable() 
        {
       	  @Override
       	  public void run() 
       	  {
       		  if(!adsDisabled)		  
      		  {
       			  // A reload is requested only while the banner is hidden, that is, before the
       			  // first successful load or after a failure.
       			  if(adLayout.getVisibility() == View.GONE)
                       adView.loadAd(new AdRequest.Builder().build());

       			  // When offline, the banner is hidden and the upgrade image shown, whatever the
       			  // load state.
       			  if(!isNetworkConnected())
       			  {
       				adLayout.setVisibility(View.GONE);
          			proImage.setVisibility(View.VISIBLE);
       			  }
           	  }
       	    // The runnable reposts itself even when ads are disabled, so the loop runs until
       	    // onStop removes it.
       	    handler.postDelayed(this, UPDATE_MS_EVERY_MIN/6);//check again every 10 seconds
       	  }
       	};
        // The first check runs as soon as the main thread is free, and the following ones run
        // every 10000 ms.
        handler.post(adCheckRunnable);
	}
	
	@Override
	public void onStop()
	{
		GoogleAnalytics.getInstance(this).c(this);
		// Stops the loop; without this the runnable would keep firing while the activity is not
		// visible.
		handler.removeCallbacks(adCheckRunnable);
		
		if(SelleRiaActivity.isAudioPlaying)
		{
			FavoriteListAdapter.stopAudio();
			if(adapter != null)
				adapter.notifyDataSetChanged();
		}
		super.onStop();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Each item is released before the list is dropped. Afterwards favoriteItems is null, so
		// none of the filter methods may run after onDestroy.
		if (favoriteItems != null && favoriteItems.size() > 0) 
		{
			int i;
			for(i=0;i<favoriteItems.size();i++)
			{
				favoriteItems.get(i).release();

			}
			favoriteItems.clear();
			favoriteItems = null;
		}
		if (adView != null) 
        {
            adView.c();
        }
	}
	
	//****************************
	public static FavoriteActivity getInstance()
	{
		// Returns the newest instance created in this process, or null if none exists yet;
		// onDestroy does not clear it.
		return instance;
	}
	
	/**
	 * Rebuilds the list using all three current filter fields, with the same matching rules as
	 * filterList.
	 */
	public void refreshList()
	{
		favoriteItems.clear();
		// Makes one reload attempt; if the list is still null, a toast is shown and the method
		// returns with the display list left empty.
		if(SelleRiaActivity.favoriteList == null)
		{
			SelleRiaActivity.loadFavoriteList();
			if(SelleRiaActivity.favoriteList == null)
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorDisconnectUSB), Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		// When the stored list is empty, no new adapter is attached.
		if(SelleRiaActivity.favoriteList.size() > 0)
		{
			int currCategory;
			
			ArrayList<FavoriteListInfClassV2> temp;
			temp = new ArrayList<FavoriteListInfClassV2>();
			int i1;
			for(i1=0;i1 < SelleRiaActivity.favoriteList.size();i1++)
			{
				FavoriteListInfClassV2 tempItem = SelleRiaActivity.favoriteList.get(i1);
				// There are four cases, depending on which language filters are "any". In each
				// case the category test is the same: the item's categoryIdx must equal the
				// filter, or the filter must be -1.
				if(sourceFilter.equals("any") && destFilter.equals("any"))
				{
					currCategory = tempItem.categoryIdx;
					if(currCategory == categoryFilter || categoryFilter == -1)//only if the category matches or no category filter is set
						temp.add(tempItem);
				}
				else if(sourceFilter.equals("any"))
				{
					String tempTranslated = tempItem.destLang;
					// Only the part before the first hyphen is compared, so "pt-BR" becomes "pt"
					// and matches the filter "pt"; a hyphen at index 0 leaves the string whole.
					int index1 = tempTranslated.indexOf("-");
					if(index1>0)
						tempTranslated = tempTranslated.substring(0,index1);
					
					currCategory = tempItem.categoryIdx;
					if(tempTranslated.equals(destFilter) && (currCategory == categoryFilter || categoryFilter == -1))
						temp.add(tempItem);
				}
				else if(destFilter.equals("any"))
				{
					String tempSource = tempItem.sourceLang;
					int index2 = tempSource.indexOf("-");
					if(index2>0)
						tempSource = tempSource.substring(0,index2);
					
					currCategory = tempItem.categoryIdx;
					if(tempSource.equals(sourceFilter) && (currCategory == categoryFilter || categoryFilter == -1))
						temp.add(tempItem);
				}
				else
				{
					String tempSource = tempItem.sourceLang;
					int index3 = tempSource.indexOf("-");
					if(index3>0)
						tempSource = tempSource.substring(0,index3);
					String tempTranslated = tempItem.destLang;
					int index4 = tempTranslated.indexOf("-");
					if(index4>0)
						tempTranslated = tempTranslated.substring(0,index4);
					currCategory = tempItem.categoryIdx;
					if(tempSource.equals(sourceFilter) && tempTranslated.equals(destFilter) && (currCategory == categoryFilter || categoryFilter == -1))
						temp.add(tempItem);
				}
				
			}
			
			int i2;
			for(i2=0;i2<temp.size();i2++)
	            favoriteItems.add(new FavoriteListDefClass(context,temp.get(i2),showDetails));
				
		    // A fresh adapter is created and attached on each call, rather than notifying the old
		    // one.
		    adapter = new FavoriteListAdapter(this, R.layout.favorite_list_item, favoriteItems);
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * The argument drives the category test while both language filters come from the fields; the
	 * spinner listener passes categoryFilter right after updating it.
	 */
	public void filterByCategory(int a_categoryFilter)
	{ 
		favoriteItems.clear();
		if(SelleRiaActivity.favoriteList == null)
		{
			SelleRiaActivity.loadFavoriteList();
			if(SelleRiaActivity.favoriteList == null)
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorDisconnectUSB), Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		if(SelleRiaActivity.favoriteList.size() > 0)
		{
			int currCategory;
			
			ArrayList<FavoriteListInfClassV2> temp;
			temp = new ArrayList<FavoriteListInfClassV2>();
			for(int i1=0;i1 < SelleRiaActivity.favoriteList.size();i1++)
			{
				FavoriteListInfClassV2 tempItem = SelleRiaActivity.favoriteList.get(i1);
				if(sourceFilter.equals("any") && destFilter.equals("any"))
				{
					currCategory = tempItem.categoryIdx;
					if(currCategory == a_categoryFilter || a_categoryFilter == -1)//only if the category matches or no category filter is set
						temp.add(tempItem);
				}
				else if(sourceFilter.equals("any"))
				{
					String tempTranslated = tempItem.destLang;
					int index1 = tempTranslated.indexOf("-");
					if(index1>0)
						tempTranslated = tempTranslated.substring(0,index1);
					
					currCategory = tempItem.categoryIdx;
					if(tempTranslated.equals(destFilter) && (currCategory == a_categoryFilter || a_categoryFilter == -1))
						temp.add(tempItem);
				}
				else if(destFilter.equals("any"))
				{
					String tempSource = tempItem.sourceLang;
					int index2 = tempSource.indexOf("-");
					if(index2>0)
						tempSource = tempSource.substring(0,index2);
					
					currCategory = tempItem.categoryIdx;
					if(tempSource.equals(sourceFilter) && (currCategory == a_categoryFilter || a_categoryFilter == -1))
						temp.add(tempItem);
				}
				else
				{
					String tempSource = tempItem.sourceLang;
					int index3 = tempSource.indexOf("-");
					if(index3>0)
						tempSource = tempSource.substring(0,index3);
					String tempTranslated = tempItem.destLang;
					int index4 = tempTranslated.indexOf("-");
					if(index4>0)
						tempTranslated = tempTranslated.substring(0,index4);
					currCategory = tempItem.categoryIdx;
					if(tempSource.equals(sourceFilter) && tempTranslated.equals(destFilter) && (currCategory == a_categoryFilter || a_categoryFilter == -1))
						temp.add(tempItem);
				}
				
			}
			
			for(int i=0;i<temp.size();i++)
	            favoriteItems.add(new FavoriteListDefClass(context,temp.get(i),showDetails));
				
		    adapter = new FavoriteListAdapter(this, R.layout.favorite_list_item, favoriteItems);
			listView.setAdapter(adapter);
		}
		
	}
	
	/**
	 * Unlike refreshList, this method takes all three filters as arguments, and every caller in
	 * this class passes the current field values.
	 */
	private void filterList(String a_sourceFilter, String a_destFilter, int a_categoryFilter)
	{
		//rebuild favoriteItems from the stored favorites that match the given filters, then redraw the listView
		favoriteItems.clear();
		if(SelleRiaActivity.favoriteList == null)
		{
			SelleRiaActivity.loadFavoriteList();
			if(SelleRiaActivity.favoriteList == null)
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorDisconnectUSB), Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		if(SelleRiaActivity.favoriteList.size() > 0)
		{
			int currCategory;
			
			ArrayList<FavoriteListInfClassV2> temp;
			temp = new ArrayList<FavoriteListInfClassV2>();
			int i1;
			for(i1=0;i1 < SelleRiaActivity.favoriteList.size();i1++)
			{
				FavoriteListInfClassV2 tempItem = SelleRiaActivity.favoriteList.get(i1);
				if(a_sourceFilter.equals("any") && a_destFilter.equals("any"))
				{
					currCategory = tempItem.categoryIdx;
					if(currCategory == a_categoryFilter || a_categoryFilter == -1)//only if the category matches or no category filter is set
						temp.add(tempItem);
				}
				else if(a_sourceFilter.equals("any"))
				{
					String tempTranslated = tempItem.destLang;
					int index1 = tempTranslated.indexOf("-");
					if(index1>0)
						tempTranslated = tempTranslated.substring(0,index1);
					
					currCategory = tempItem.categoryIdx;
					if(tempTranslated.equals(a_destFilter) && (currCategory == a_categoryFilter || a_categoryFilter == -1))
						temp.add(tempItem);
				}
				else if(a_destFilter.equals("any"))
				{
					String tempSource = tempItem.sourceLang;
					int index2 = tempSource.indexOf("-");
					if(index2>0)
						tempSource = tempSource.substring(0,index2);
					
					currCategory = tempItem.categoryIdx;
					if(tempSource.equals(a_sourceFilter) && (currCategory == a_categoryFilter || a_categoryFilter == -1))
						temp.add(tempItem);
				}
				else
				{
					String tempSource = tempItem.sourceLang;
					int index3 = tempSource.indexOf("-");
					if(index3>0)
						tempSource = tempSource.substring(0,index3);
					String tempTranslated = tempItem.destLang;
					int index4 = tempTranslated.indexOf("-");
					if(index4>0)
						tempTranslated = tempTranslated.substring(0,index4);
					currCategory = tempItem.categoryIdx;
					// Both languages and the category must match; for example, the filters "en"
					// and "de" accept an item going from "en-GB" to "de" but not one going from
					// "en" to "fr".
					if(tempSource.equals(a_sourceFilter) && tempTranslated.equals(a_destFilter) && (currCategory == a_categoryFilter || a_categoryFilter == -1))
						temp.add(tempItem);
				}
				
			}
			
			int i2;
			for(i2=0;i2<temp.size();i2++)
	            favoriteItems.add(new FavoriteListDefClass(context,temp.get(i2),showDetails));
				
		    adapter = new FavoriteListAdapter(this, R.layout.favorite_list_item, favoriteItems);
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * Deletes the entries of up to three SavedFavTTSAudioFilesFree folders: one under the external
	 * storage root and one under the app's external files directory, both only while media is
	 * mounted, and one inside the private directory from getDir, which Android names with an
	 * "app_" prefix.
	 */
	public void deleteAudioCache() 
	{
		//Audio file delete
		File dirSD;
		File[] filesSD;

	    if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))  
	    { //if sd is available  
				dirSD = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tempSpeakAndTranslate" + File.separator + "SavedFavTTSAudioFilesFree");
		    	if (dirSD.isDirectory()) 
		    	{
		    	    // delete all the files present in the directory.
		    		filesSD = dirSD.listFiles();
		    	    // Only direct entries are deleted and the result of each delete is ignored, so
		    	    // a subdirectory that is not empty is left in place.
		    	    for (File fileSD : filesSD) if(fileSD.exists())fileSD.delete();
		    	}
		    	// getExternalFilesDir(null) can return null when shared storage is unavailable, so
		    	// it is checked before it is used.
		    	if(getExternalFilesDir(null)!= null)
		    	{
		    		dirSD = new File(getExternalFilesDir(null).getAbsolutePath() + File.separator +"tempSpeakAndTranslate" + File.separator + "SavedFavTTSAudioFilesFree");
			    	if (dirSD.isDirectory()) 
			    	{
			    	    // delete all the files present in the directory.
			    		filesSD = dirSD.listFiles();
			    	    for (File fileSD : filesSD) if(fileSD.exists())fileSD.delete();
			    	}
		    	}
	    }//if sd mounted

		File dir = getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
		File[] files; 

		String temp = "SavedFavTTSAudioFilesFree" + File.separator;
		dir = new File(dir,temp);

		if (dir.isDirectory()) 
		{
		    // delete all the files present in the directory.
			files = dir.listFiles();
		    // This private copy is cleared whether or not external media is mounted.
		    for (File file : files) 
		    {
		    	if(file.exists()) file.delete();
		    }
		}//if folder exists
	}
	
	/**
	 * A linear scan of all installed packages; a null name or a null package list gives false.
	 */
	public boolean isPackageInstalled(String packagename) 
	{
		boolean result = false;
		 PackageManager pm = getPackageManager();
		 
		 List<PackageInfo> packages = pm.getInstalledPackages(0);
		 if(packages != null && packagename != null)
		 {
		  for(PackageInfo pi : packages)
		  {
		   if(packagename.equals(pi.packageName))
		   { 
			   result = true;
		       break; 
		   }
		  }
		 }
		 return result;
		}
	
	public boolean isNetworkConnected() 
	{
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);       
        // getActiveNetworkInfo returns null when there is no default network, which is the only
        // case reported as offline.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
  
        if (networkInfo == null)
        {
        	return false;
        }
        else if (networkInfo != null && networkInfo.isConnectedOrConnecting()) 
        {//connected or connecting
        	return true;
        } 
        else//an active network exists but is not connecting; still treated as connected
        {
        	return true;
        }
	}
}
