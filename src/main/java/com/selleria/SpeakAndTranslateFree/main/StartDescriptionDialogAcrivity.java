/*
 * Shows a start-up description dialog that lists paid options for lifting limits, hides the rows
 * for options already unlocked, and lets the user buy an option, share the app or open the paid
 * version's store page. onCreate first calls loadPurchaseState, which registers a purchase
 * broadcast receiver and reads a serialized IAPStore from external storage into the five boolean
 * flags. onCreate then looks up each limit row and hides the rows whose flag is set. Later
 * purchase broadcasts overwrite the same flags and hide rows again, so both paths share the flags
 * and view fields. Purchases are launched and their results routed through ControllerListener, and
 * the receiver is unregistered in onDestroy.
 */
package com.selleria.SpeakAndTranslateFree.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleria.SpeakAndTranslateFree.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class StartDescriptionDialogAcrivity extends Activity {
	
	/**
	 * Only the "do not show" button sets this to false, and it is then returned to the caller as
	 * result extras.
	 */
	private boolean showAboutProDialog = true;
	/**
	 * Each flag is true when the matching limit is lifted. The flags are filled from the stored
	 * file, overwritten by purchase broadcasts, and forced to true whenever
	 * SelleRiaActivity.isProVersion is set.
	 */
	private boolean autoDetectionSpeechUnlimited = false;
	private boolean autoDetectionTextUnlimited = false;
	private boolean dialogueModeUnlimited = false;
	private boolean translationServerUnlimited = false;
	private boolean adsDisabled = false;

	private Button okButton;
	private Button notShowButton;
	private Button shareButton;
	private ImageView shareButtonImage;
	private ImageView paidVersionLinkImage;
	private ViewGroup.LayoutParams layoutParams;
	private String appName;
	/**
	 * Created and registered in loadPurchaseState and unregistered in onDestroy, so it must be
	 * non-null for the whole life of the activity.
	 */
	private BroadcastReceiver purchaseReceiver;
	
	private TextView autoDetectTextLimitTextView;
	private LinearLayout autoDetectTextLimitDivider;
	private Button autoDetectTextLimitDisableButton;
	
	private TextView autoDetectSpeechLimitTextView;
	private LinearLayout autoDetectSpeechLimitDivider;
	private Button autoDetectSpeechLimitDisableButton;
	
	private TextView translationServerLimitTextView;
	private LinearLayout translationServerLimitDivider;
	private Button translationServerLimitDisableButton;
	
	private TextView noAdsLimitTextView;
	private LinearLayout noAdsLimitDivider;
	private Button noAdsLimitDisableButton;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ControllerListener gets the first chance at every result, including purchase flows
		// started with request codes 15000, 15001 and 15003. Only results it does not claim reach
		// the default handling.
		if (!ControllerListener.from(this).handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	
		super.onConfigurationChanged(newConfig);
		
		// Any configuration change delivered here closes the dialog instead of redrawing it for
		// the new configuration.
		finish();
		
	}

	
	/**
	 * Share application with other applications
	 */
    private void shareApp() {
		
    	Intent share = new Intent(android.content.Intent.ACTION_SEND);
    	share.setType("text/plain");
    	
    	share.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.sharedSubject));
    	
    	String body = getResources().getString(R.string.sharedBodyDescr);
    	// The body resource may hold HTML markup; Html.fromHtml followed by toString strips the
    	// tags so plain-text targets get readable text.
    	share.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body).toString());
    	
    	// The chooser makes the user pick a target app each time, even if a default exists for
    	// text/plain.
    	startActivity(Intent.createChooser(share, getResources().getString(R.string.shareTitle)));
    	
	}
    
	
    private void loadPurchaseState(){
    	
    	//Receiver
		purchaseReceiver = new BroadcastReceiver() {
			
		    @Override
		    public void onReceive(Context context, Intent intent) {

		    	// Every extra defaults to false when it is missing, so a broadcast that lacks a
		    	// key clears that flag even if it was true before.
		    	autoDetectionSpeechUnlimited = intent.getBooleanExtra("isAutodetectionSpeechPurchased", false);
		    	autoDetectionTextUnlimited = intent.getBooleanExtra("isAutodetectionTextPurchased", false);
		    	dialogueModeUnlimited = intent.getBooleanExtra("isDialogueModePurchased", false);
		    	translationServerUnlimited = intent.getBooleanExtra("isTranslationServerPurchased", false);
		    	adsDisabled = intent.getBooleanExtra("isDisableAdsPurchased", false);
				
				//Is Pro version
				if(SelleRiaActivity.isProVersion){
					autoDetectionSpeechUnlimited = true;
			    	autoDetectionTextUnlimited = true;
					dialogueModeUnlimited = true;
			    	translationServerUnlimited = true;
			    	adsDisabled = true;
				}
		    	
		    	/** Auto-detection Speech */
		    	if(autoDetectionSpeechUnlimited){
		    		
		    		// The null check covers a broadcast that arrives before onCreate has looked up
		    		// the views. Only the text view is tested, because the button and divider are
		    		// looked up together with it.
		    		if(autoDetectSpeechLimitTextView != null){
		    			autoDetectSpeechLimitTextView.setVisibility(View.GONE);
		    			autoDetectSpeechLimitDisableButton.setVisibility(View.GONE);
		    			autoDetectSpeechLimitDivider.setVisibility(View.GONE);
		    		}
				
		    	}
		    	
		    	/** Auto-detection Text */
		    	if(autoDetectionTextUnlimited){
		    		
		    		if(autoDetectTextLimitTextView != null){
		    			autoDetectTextLimitTextView.setVisibility(View.GONE);
		    			autoDetectTextLimitDisableButton.setVisibility(View.GONE);
		    			autoDetectTextLimitDivider.setVisibility(View.GONE);
		    		}
				
		    	}
		    	
		    	/** Dialog Mode */
		    	if(dialogueModeUnlimited){
				
		    	}
		    	
		    	/** Translation Server */
		    	if(translationServerUnlimited){
		    		
		    		if(translationServerLimitTextView  != null){
		    			translationServerLimitTextView.setVisibility(View.GONE);
		    			translationServerLimitDisableButton.setVisibility(View.GONE);
		    			translationServerLimitDivider.setVisibility(View.GONE);
		    		}
				
		    	}
		    	
		    	/** Ads disabling */
		    	if(adsDisabled){
		    		
		    		if(noAdsLimitTextView  != null){
		    			noAdsLimitTextView.setVisibility(View.GONE);
		    			noAdsLimitDisableButton.setVisibility(View.GONE);
		    			noAdsLimitDivider.setVisibility(View.GONE);
		    		}
				
		    	}
		    	
		    }
		};
				
		//Register receiver
		registerReceiver(purchaseReceiver, new IntentFilter("SPEAK_AND_TRABSLATE_PURCHASED_COMPLETE"));
			
		// The directory sits under the external storage root. mkdirs creates it when it is
		// missing, and its result is ignored, so an existing directory is left as it is.
		String tempDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tempSpeakAndTranslate";
		File tempFile = new File(tempDirPath);
		tempFile.mkdirs();
		
		String tempFilePath = "filterCoef2.dat";
		File file = new File(tempFile, tempFilePath);
		
		// When the file is missing, the else branch resets every flag to false.
		if(file.exists()){
				
			if (file != null) {
		    	            	
                ObjectInputStream input = null;
                try {
                	
                    // Class resolution is restricted: resolveClass accepts only classes that
                    // IAPStore is assignable to, meaning IAPStore itself or one of its supertypes,
                    // and throws InvalidClassException for anything else. Proxy classes are always
                    // rejected.
                    input = new ObjectInputStream(new FileInputStream(file)) {
                    	@Override
                    	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    		Class<?> resolved = super.resolveClass(desc);
                    		if (!resolved.isAssignableFrom(IAPStore.class)) {
                    			throw new InvalidClassException(desc.getName(), "Unexpected class in purchase state");
                    		}
                    		return resolved;
                    	}

                    	@Override
                    	protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    		throw new InvalidClassException("Unexpected proxy class in purchase state");
                    	}
                    };
                    
                    // If any read fails, or a class is rejected, the catch blocks only print the
                    // stack trace, and the flags keep the values they had before this call.
                    IAPStore store = (IAPStore) input.readObject();
                    
                    autoDetectionSpeechUnlimited = store.isAutoDetectionSpeechWordLimitDisabled;
                    autoDetectionTextUnlimited = store.isAutoDetectionTextWordLimitDisabled;
                    dialogueModeUnlimited = store.isDialogueModeLimitDisabled;
                    translationServerUnlimited = store.isTranslationServerLimitDisabled;
                    adsDisabled = store.isAdsLimitDisabled;
        	
            	}catch(FileNotFoundException e){
            		e.printStackTrace();	            		
            	}catch(IOException e){
            		e.printStackTrace();	            		
            	}catch(ClassNotFoundException e){
                    e.printStackTrace();	            		
            	}finally{

            		// input is still null when the stream constructors threw; otherwise the stream
            		// is closed whether or not reading succeeded.
            		if (input != null) {
                        
            			try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
                        
            		}
            		
            	}

			}
		
		}else{
			
			autoDetectionSpeechUnlimited = false;
			autoDetectionTextUnlimited = false;
			dialogueModeUnlimited = false;
			translationServerUnlimited = false;
			adsDisabled = false;
									
		}
		
		//Is Pro version
		if(SelleRiaActivity.isProVersion){
			autoDetectionSpeechUnlimited = true;
	    	autoDetectionTextUnlimited = true;
			dialogueModeUnlimited = true;
	    	translationServerUnlimited = true;
	    	adsDisabled = true;
		}
    	
    }
    
	
	
	/**
	 * Disable Ads Limitation
	 */
	public void buyAds(View v){
		
		// Starts the purchase flow for this product id with request code 15003; the result comes
		// back through onActivityResult to ControllerListener.
		ControllerListener.from(this).launchPurchase(this, "disableadslimitsku", 15003, "speakAndTranslatePurhaseToken");
		
	}
	
	
	
	/**
	 * Disable Auto-detection Speech Limitation
	 */
	public void buyAutoDetectionSpeechUnlimitAccess(View v){
		
		// Same flow with request code 15000.
		ControllerListener.from(this).launchPurchase(this, "disableautodetectionspeechwordsku", 15000, "speakAndTranslatePurhaseToken");
		
	}
	

	
	/**
	 * Disable Auto-detection Text Limitation
	 */
	public void buyAutoDetectionTextUnlimitAccess(View v){
		
		// Same flow with request code 15001.
		ControllerListener.from(this).launchPurchase(this, "disableautodetectiontextwordsku", 15001, "speakAndTranslatePurhaseToken");
		
	}
	
	
	
	/**
	 * Disable Translation Limitations for selected Server
	 */
	public void buyTranslationServerUnlimitAccess(View v){
		
		// Same flow, using request code 15003 as buyAds does.
		ControllerListener.from(this).launchPurchase(this, "disabletranslationserverlimitsku", 15003, "speakAndTranslatePurhaseToken");
		
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why this order
		// is kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start_description_dialog);
		
		// appName is used as the package id in the store links built further down.
		appName = getResources().getString(R.string.googlePlayAppName); 
		
		//Is available in-app purchase
		loadPurchaseState();
		
		// Purchase state was loaded just above, before the limit views are looked up, so the flags
		// are ready when visibility is set below.
		okButton = (Button) findViewById(R.id.okBtn);
		okButton.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						// Plain dismissal that returns RESULT_OK with no extras.
						setResult(RESULT_OK, null);
						finish();
						
					}
					
				}
		);
		
		notShowButton = (Button) findViewById(R.id.notShowBtn);
		notShowButton.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						showAboutProDialog = false;
						
						// Both extras carry false, so the caller receives the same value under
						// both keys.
						Intent i = new Intent();
						i.putExtra("SHOW_ABOUT_PRO_DIALOG", showAboutProDialog);
						i.putExtra("SHOW_ABOUT_PRO_DIALOG_IOS_ATTENTION", showAboutProDialog);
					
						setResult(RESULT_OK, i);
						finish();
						
					}
					
				}
		);
		
		
		//Share Button
		shareButtonImage = (ImageView) findViewById(R.id.descrShareBtnImage);
		shareButton = (Button) findViewById(R.id.descrShareBtn);
		shareButton.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					
						shareApp();
				        					      
					}

				}
		);

		// Swaps the share image on press and release. Returning false lets the event carry on to
		// the click listener, so shareApp still runs.
		shareButton.setOnTouchListener(
				new View.OnTouchListener(){

					@Override
					public boolean onTouch(View v, MotionEvent event) {
					
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							shareButtonImage.setImageResource(R.drawable.share_btn_pressed);
						}else if(event.getAction() == MotionEvent.ACTION_UP){
							shareButtonImage.setImageResource(R.drawable.share_btn_normal);
						}
						
						return false;
						
					}

				}
		);
		
		//Public version
		if(true){
			// Store badge that opens the paid version's page when tapped.
			paidVersionLinkImage = (ImageView) findViewById(R.id.paydVersionLinkImage);
			
			//Google Play
			if("GOOGLE".equals("GOOGLE")){
				// The comparison is between two equal literals, so the Google Play badge is the
				// one set here.
				paidVersionLinkImage.setImageResource(R.drawable.gmarket_google);
			}else if("GOOGLE".equals("AMAZON")){
				paidVersionLinkImage.setImageResource(R.drawable.gmarket_amazon);
				int pxWidth = 150;
			    int pxHeight = 60;
				layoutParams = paidVersionLinkImage.getLayoutParams();
		        layoutParams.width = pxWidth;
		        layoutParams.height = pxHeight;
		        paidVersionLinkImage.setLayoutParams(layoutParams);
			}else if("GOOGLE".equals("SLIDEME")){
				paidVersionLinkImage.setImageResource(R.drawable.gmarket_slideme);
			    
				int pxWidth = 200;
				layoutParams = paidVersionLinkImage.getLayoutParams();
		        layoutParams.width = pxWidth;
		        paidVersionLinkImage.setLayoutParams(layoutParams);
				
			}else if("GOOGLE".equals("SAMSUNG")){
				paidVersionLinkImage.setImageResource(R.drawable.gmarket_samsung);
				
				int pxWidth = 140;
				int pxHeight = 80;
				layoutParams = paidVersionLinkImage.getLayoutParams();
		        layoutParams.width = pxWidth;
		        layoutParams.height = pxHeight;
		        paidVersionLinkImage.setLayoutParams(layoutParams);
				
			}
			
			paidVersionLinkImage.setOnClickListener(
					new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							
							//GOOGLE
							if("GOOGLE".equals("GOOGLE")){
								//Open paid version page on Google Play
								try{
									// The market: scheme opens the store app. If no activity
									// handles it, ActivityNotFoundException falls back to the web
									// page for the same package id.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
								}catch(android.content.ActivityNotFoundException anfe){
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
								}
							//AMAZON
							}else if("GOOGLE".equals("AMAZON")){
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.selleria.SpeakAndTranslatePro"));
								startActivity(i);
							//SLIDEME
							}else if("GOOGLE".equals("SLIDEME")){
								if(SelleRiaActivity.getInstance().isPackageInstalled("com.slideme.sam.manager")){
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse("sam://details?bundleId=c257a152-95e1-11e2-8af8-1670ef61174f"));
									startActivity(i);
								}else{
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse("http://slideme.org/application/slideme-marketplace"));
									startActivity(i);
								}
							//SAMSUNG
							}else if("GOOGLE".equals("SAMSUNG")){
								//Open paid version page on Samsung Apps
								try{
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + appName)));
								}catch(android.content.ActivityNotFoundException e){
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appName)));
								}
							}
							
						}

					}
			);
		}
		
		//Links
		if(true){
		
			//Auto-detection Text Word Limit Views
			autoDetectTextLimitTextView = (TextView) findViewById(R.id.autodetectTextLimitTextView);
			// Each limit row has a description, a disable (buy) button and a divider, and all
			// three are hidden together.
			autoDetectTextLimitDisableButton = (Button) findViewById(R.id.autodetectTextLimitDisBtn);
			autoDetectTextLimitDivider = (LinearLayout) findViewById(R.id.autoDetectTextLimitDelitel);
			
			//Auto-detection Speech Word Limit Views
			autoDetectSpeechLimitTextView = (TextView) findViewById(R.id.autoDetectSpeechLimitTextView);
			autoDetectSpeechLimitDisableButton = (Button) findViewById(R.id.autodetectSpeechLimitDisBtn);
			autoDetectSpeechLimitDivider = (LinearLayout) findViewById(R.id.autoDetectSpeechLimitDelitel);
				
			//Translation Server
			translationServerLimitTextView = (TextView) findViewById(R.id.translationServerLimitTextView);
			translationServerLimitDisableButton = (Button) findViewById(R.id.translationServerLimitDisBtn);
			translationServerLimitDivider = (LinearLayout) findViewById(R.id.translationServerLimitDelitel);
			
			//Disable ADs
			noAdsLimitTextView = (TextView) findViewById(R.id.noAdsLimitTextView);
			noAdsLimitDisableButton = (Button) findViewById(R.id.noAdsLimitDisBtn);
			noAdsLimitDivider = (LinearLayout) findViewById(R.id.noAdsLimitDelitel);
				
			
			/** Auto-detection Speech */
	    	if(autoDetectionSpeechUnlimited){
	    		
    			// There is no null check here, unlike in the receiver, because the views were
    			// looked up just above.
    			autoDetectSpeechLimitTextView.setVisibility(View.GONE);
    			autoDetectSpeechLimitDisableButton.setVisibility(View.GONE);
    			autoDetectSpeechLimitDivider.setVisibility(View.GONE);
	    			    		
	    	}
			
			/** Auto-detection Text */
	    	if(autoDetectionTextUnlimited){
		    		
    			autoDetectTextLimitTextView.setVisibility(View.GONE);
    			autoDetectTextLimitDisableButton.setVisibility(View.GONE);
    			autoDetectTextLimitDivider.setVisibility(View.GONE);
	
	    	}
			    	
			/** Dialog Mode */
	    	if(dialogueModeUnlimited){
	    			    		
	    	}
			    	
			/** Translation Server */
	    	if(translationServerUnlimited){
		    		
    			translationServerLimitTextView.setVisibility(View.GONE);
    			translationServerLimitDisableButton.setVisibility(View.GONE);
    			translationServerLimitDivider.setVisibility(View.GONE);
	    			    		
	    	}
			    	
			/** Ads disabling */
	    	if(adsDisabled){
		    		
    			noAdsLimitTextView.setVisibility(View.GONE);
    			noAdsLimitDisableButton.setVisibility(View.GONE);
    			noAdsLimitDivider.setVisibility(View.GONE);
	    			    		
	    	}
				    	
		}
		
		// When billing is not ready, all four buy buttons are hidden whatever the flags say. Their
		// descriptions and dividers stay visible, so the limits are still listed without a way to
		// buy.
		if (!ControllerListener.from(this).isBillingReady()) {
			autoDetectSpeechLimitDisableButton.setVisibility(View.GONE);
			autoDetectTextLimitDisableButton.setVisibility(View.GONE);
			translationServerLimitDisableButton.setVisibility(View.GONE);
			noAdsLimitDisableButton.setVisibility(View.GONE);
		}
		
		
	}

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		// Pairs with registerReceiver in loadPurchaseState. Without it, the receiver would stay
		// registered after the activity is destroyed.
		unregisterReceiver(purchaseReceiver);
		
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
	
		super.onStart();
		
	}

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		
		super.onStop();
		
	}

	
}
