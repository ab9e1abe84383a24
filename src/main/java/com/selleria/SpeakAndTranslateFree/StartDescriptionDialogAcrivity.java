/*
 * Shows a dialog-style screen that lists the paid unlocks for the translator and lets the user buy
 * them. On creation it reads cached prices from shared preferences, registers a receiver for the
 * purchase-complete broadcast, restores purchase flags from a serialized IAPStore file and starts
 * the billing connection. The flags then decide which offer rows are hidden, and billing readiness
 * decides whether any buy button appears at all. The buy methods hand a fixed product id to
 * IapHelper, and the receiver is unregistered again in onDestroy.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import billing.IapHelper;
import inapp_purchases_api.IAPStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;

public class StartDescriptionDialogAcrivity extends androidx.appcompat.app.AppCompatActivity {

	/**
	 * Receiver for the purchase-complete broadcast. It is non-null exactly while registered, so
	 * onDestroy can unregister it once.
	 */
	public androidx.appcompat.app.a0_2 purchaseReceiver = null;

	/**
	 * Unlock flags restored from the state file in onCreate; a true flag hides the matching offer
	 * row. They stay false when no file exists or it cannot be read.
	 */
	public boolean translationServerLimitDisabled = false;
	public boolean adsLimitDisabled = false;
	public boolean backupLimitDisabled = false;
	public boolean offlineTranslationLimitDisabled=false;
	public boolean offlineSpeechRecLimitDisabled=false;
	public boolean oneMonthSubscriptionEnabled=false;
	public boolean oneYearSubscriptionEnabled=false;
	public boolean photoTranslationLimitDisabled=false;
	public SharedPreferences preferences;
	/**
	 * Prices shown on the buy buttons. onCreate overwrites them from preferences and falls back to
	 * this same text when a key is absent.
	 */
	public String offlineTranslationCharge = "1.99$";
	public String offlineSpeechRecCharge = "1.99$";
	public String translationServerCharge = "1.99$";
	public String noAdsCharge = "1.99$";
	public String noBackupCharge = "1.99$";
	public String noPhotoTranslationCharge = "1.99$";
	public String googlePlayAppName;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start_description_dialog);

		googlePlayAppName=getResources().getString(R.string.googlePlayAppName);
		// Reuses the preferences object already held by SelleRiaActivity when it is set, otherwise
		// opens the default shared preferences, so both screens read the same store.
		preferences = (SelleRiaActivity.preferences != null) ? SelleRiaActivity.preferences
				: PreferenceManager.getDefaultSharedPreferences(this);

		offlineTranslationCharge = preferences.getString("INAPP_NOOFFLINETRANSLATION_RESTR_CHARGE_VALUE",
				"1.99$");
		offlineSpeechRecCharge = preferences.getString("INAPP_NOOFFLINESPEECHREC_RESTR_CHARGE_VALUE",
				"1.99$");

		translationServerCharge = preferences.getString("INAPP_TRANSLATION_SERVER_CHARGE_VALUE", "1.99$");
		noAdsCharge = preferences.getString("INAPP_NO_ADS_CHARGE_VALUE", "1.99$");
		noBackupCharge = preferences.getString("INAPP_NO_BACKUP_RESTR_CHARGE_VALUE", "1.99$");
		noPhotoTranslationCharge = preferences.getString("INAPP_NO_PHOTO_RESTR_CHARGE_VALUE", "1.99$");

		// Keeps at most one registration of the receiver before a new one is created.
		if (purchaseReceiver != null) {
			unregisterReceiver(purchaseReceiver);
			purchaseReceiver = null;
		}

		purchaseReceiver = new androidx.appcompat.app.a0_2(this, 10);
		IntentFilter filterPayment = new IntentFilter("SPEAK_AND_TRABSLATE_PURCHASED_COMPLETE");
		registerReceiver(purchaseReceiver, filterPayment);

		File stateFile = null;

		// getExternalFilesDir returns null when external storage is unavailable, and the state
		// file is then looked up under the private app directory instead. Both paths use the same
		// file name, but a file written to one location is not seen from the other.
		File file2 = this.getExternalFilesDir(null);
		boolean filterfilefound2 = false;

		if (file2 != null) {
			String s2 = file2.getAbsolutePath() + File.separator + "tempSpeakAndTranslate";
			File filterfold2 = new File(s2);
			// mkdirs makes sure the folder exists and its result is ignored; exists() below simply
			// reports false when there is no file yet.
			filterfold2.mkdirs();

			stateFile = new File(filterfold2, "filterCoef2.dat");
			filterfilefound2 = stateFile.exists();
		} else {
			File dir = getDir("tempSpeakAndTranslate", MODE_PRIVATE);
			if (dir != null) {
				stateFile = new File(dir, "filterCoef2.dat");
				filterfilefound2 = stateFile.exists();
			} else {
				stateFile = null;
				filterfilefound2 = false;
			}
		}

		// Restore the stored purchase flags
		if (filterfilefound2) {

			ObjectInputStream os = null;
			try {
				FileInputStream fs = new FileInputStream(stateFile);
				os = new ObjectInputStream(fs);
				// Reads one serialized IAPStore and copies its flags. Any I/O or class error lands
				// in the empty catches before a flag is assigned, so every flag keeps its default
				// false and a missing or unreadable file behaves like no purchases.
				IAPStore sArg2 = (IAPStore) os.readObject();
				boolean isAutoDetectionSpeechWordLimitDisabled=sArg2.isAutoDetectionSpeechWordLimitDisabled;
				
				translationServerLimitDisabled=sArg2.isTranslationServerLimitDisabled;
				adsLimitDisabled=sArg2.isAdsLimitDisabled;
				backupLimitDisabled=sArg2.isBackupLimitDisabled;
				offlineTranslationLimitDisabled=sArg2.isOfflineTranslationLimitDisabled;
				offlineSpeechRecLimitDisabled=sArg2.isOfflineSpeechrecLimitDisabled;
				oneMonthSubscriptionEnabled=sArg2.isOneMonthSubscriptionEnabled;
				oneYearSubscriptionEnabled=sArg2.isOneYearSubscriptionEnabled;
				photoTranslationLimitDisabled=sArg2.isPhotoTranslationLimitDisabled;
				
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} catch (ClassNotFoundException e) {
			} finally {
				// Closing the object stream also closes the file stream it wraps, and errors on
				// close are ignored.
				try {
					if (os != null) {
						os.close();
					}
				} catch (IOException ex) {
				}

			}

		} else {
			translationServerLimitDisabled=false;
			adsLimitDisabled=false;
			backupLimitDisabled=false;
			offlineTranslationLimitDisabled=false;
			offlineSpeechRecLimitDisabled=false;
			oneMonthSubscriptionEnabled=false;
			oneYearSubscriptionEnabled=false;	
			photoTranslationLimitDisabled=false;
		}
		
		// When SelleRiaActivity reports isFavoritesLoaded, these flags are forced true whatever
		// the file held, which hides the matching rows below. photoTranslationLimitDisabled keeps
		// the value read from the file.
		if(SelleRiaActivity.isFavoritesLoaded)
		{
			translationServerLimitDisabled=true;
			adsLimitDisabled=true;
			backupLimitDisabled=true;
			offlineTranslationLimitDisabled=true;
			offlineSpeechRecLimitDisabled=true;
			oneMonthSubscriptionEnabled=true;
			oneYearSubscriptionEnabled=true;	
		}
		
		// Starts the billing connection. Readiness is checked through inAppReady further down,
		// after the views are bound.
		IapHelper.getInstance(this).startConnection(this);

		final Button okBtn = (Button) findViewById(R.id.okBtn);
		// DescriptionButtonListener receives a mode argument: 0 for the OK button and 1 for the
		// store image.
		okBtn.setOnClickListener(new DescriptionButtonListener(this, 0));
		paidVersionLinkImage = (ImageView) findViewById(R.id.paydVersionLinkImage);
		paidVersionLinkImage.setImageResource(R.drawable.gmarket_google);
		paidVersionLinkImage.setOnClickListener(new DescriptionButtonListener(this, 1));
		offlinetranslationServerLayout = (LinearLayout) findViewById(R.id.offlinetranslationServerLayout);
		offlinetranslationServerLimitTextView = (TextView) findViewById(R.id.offlinetranslationServerLimitTextView);
		offlinetranslationServerLimitDisBtn = (Button) findViewById(R.id.offlinetranslationServerLimitDisBtn);
		offlinetranslationServerLimitDelitel = (LinearLayout) findViewById(R.id.offlinetranslationServerLimitDelitel);
		offlineSpeechRecServerLimitLayout = (LinearLayout) findViewById(R.id.offlineSpeechRecServerLimitLayout);
		offlineSpeechRecServerLimitTextView = (TextView) findViewById(R.id.offlineSpeechRecServerLimitTextView);
		offlineSpeechRecServerLimitDisBtn = (Button) findViewById(R.id.offlineSpeechRecServerLimitDisBtn);
		offlineSpeechRecServerLimitDelitel = (LinearLayout) findViewById(R.id.offlineSpeechRecServerLimitDelitel);
		translationServerLimitLayout = (LinearLayout) findViewById(R.id.translationServerLimitLayout);
		translationServerLimitTextView = (TextView) findViewById(R.id.translationServerLimitTextView);
		
		// List the languages of the larger set that the smaller set lacks
		if(DescriptionCache.defaultText.equals(""))
		{
			String firstPart=getString(R.string.startDescrDialogMessage1)+":";
			String[] MicrosoftSimpleLanguagesDefinition=getResources().getStringArray(R.array.MicrosoftSimpleLanguagesDefinition);
			String[] GoogleSimpleLanguagesDefinition=getResources().getStringArray(R.array.GoogleSimpleLanguagesDefinition);
			String[] moreAvaliableLanguges=(GoogleSimpleLanguagesDefinition.length>MicrosoftSimpleLanguagesDefinition.length)?GoogleSimpleLanguagesDefinition:MicrosoftSimpleLanguagesDefinition;
			String[] lessAvaliableLanguges=(moreAvaliableLanguges==GoogleSimpleLanguagesDefinition)?MicrosoftSimpleLanguagesDefinition:GoogleSimpleLanguagesDefinition;
			for(String langStr: moreAvaliableLanguges)
			{
				boolean foundLng=false;
				for(String str2 :lessAvaliableLanguges)
				{
					if(langStr.equals(str2) || firstPart.contains(langStr))
					{foundLng=true;break;}
				}
				if(foundLng==false)
					firstPart+=" "+langStr+",";
			}
			
			DescriptionCache.defaultText=firstPart.substring(0, firstPart.length()-1);
		}
		translationServerLimitTextView.setText(DescriptionCache.defaultText);
		
		translationServerLimitDisBtn = (Button) findViewById(R.id.translationServerLimitDisBtn);
		translationServerLimitDelitel = (LinearLayout) findViewById(R.id.translationServerLimitDelitel);
		noAdsLimitLayout = (LinearLayout) findViewById(R.id.noAdsLimitLayout);
		noAdsLimitTextView = (TextView) findViewById(R.id.noAdsLimitTextView);
		noAdsLimitDisBtn = (Button) findViewById(R.id.noAdsLimitDisBtn);
		noAdsLimitDelitel = (LinearLayout) findViewById(R.id.noAdsLimitDelitel);
		noBackupLimitLayout = (LinearLayout) findViewById(R.id.noBackupLimitLayout);
		noBackupLimitTextView = (TextView) findViewById(R.id.noBackupLimitTextView);
		noBackupLimitDisBtn = (Button) findViewById(R.id.noBackupLimitDisBtn);
		noBackupLimitDelitel = (LinearLayout) findViewById(R.id.noBackupLimitDelitel);
		photoTranslationLimitLayout = (LinearLayout) findViewById(R.id.photoTranslationLimitLayout);
		photoTranslationLimitTextView = (TextView) findViewById(R.id.photoTranslationLimitTextView);
		photoTranslationLimitDisBtn = (Button) findViewById(R.id.photoTranslationLimitDisBtn);
		photoTranslationLimitDelitel = (LinearLayout) findViewById(R.id.photoTranslationLimitDelitel);
		
		// Each bought feature hides both its row layout and its Delitel view, so no leftover
		// separator remains for it.
		if(photoTranslationLimitDisabled==true)
		{
			photoTranslationLimitLayout.setVisibility(View.GONE);
			photoTranslationLimitDelitel.setVisibility(View.GONE);
		}
		
		if(offlineTranslationLimitDisabled==true)
		{
			offlinetranslationServerLayout.setVisibility(View.GONE);
			offlinetranslationServerLimitDelitel.setVisibility(View.GONE);
		}
		if(offlineSpeechRecLimitDisabled==true)
		{
			offlineSpeechRecServerLimitLayout.setVisibility(View.GONE);
			offlineSpeechRecServerLimitDelitel.setVisibility(View.GONE);
		}
		if(translationServerLimitDisabled==true)
		{
			translationServerLimitLayout.setVisibility(View.GONE);
			translationServerLimitDelitel.setVisibility(View.GONE);
		}
		if(adsLimitDisabled==true)
		{
			noAdsLimitLayout.setVisibility(View.GONE);
			noAdsLimitDelitel.setVisibility(View.GONE);
		}
		if(backupLimitDisabled==true)
		{
			noBackupLimitLayout.setVisibility(View.GONE);
			noBackupLimitDelitel.setVisibility(View.GONE);
		}

		// Without a ready billing connection no purchase can be launched, so every buy button is
		// hidden while the rows and their texts stay visible.
		if(!IapHelper.getInstance(this).inAppReady)
		{
			translationServerLimitDisBtn.setVisibility(View.GONE);
			noAdsLimitDisBtn.setVisibility(View.GONE);
			noBackupLimitDisBtn.setVisibility(View.GONE);
			offlinetranslationServerLimitDisBtn.setVisibility(View.GONE);
			offlineSpeechRecServerLimitDisBtn.setVisibility(View.GONE);
			photoTranslationLimitDisBtn.setVisibility(View.GONE);
		}
		// noLimitationTitle1 is a format string that takes the cached price as its argument, for
		// example the fallback 1.99$.
		offlinetranslationServerLimitDisBtn.setText(getResources().getString(R.string.noLimitationTitle1,
				offlineTranslationCharge));
		offlineSpeechRecServerLimitDisBtn.setText(getResources().getString(R.string.noLimitationTitle1,
				offlineSpeechRecCharge));
		translationServerLimitDisBtn.setText(getResources().getString(R.string.noLimitationTitle1,
				translationServerCharge));
		noAdsLimitDisBtn.setText(getResources().getString(R.string.noLimitationTitle1, noAdsCharge));
		noBackupLimitDisBtn.setText(getResources().getString(R.string.noLimitationTitle1, noBackupCharge));
		photoTranslationLimitDisBtn.setText(getResources().getString(R.string.noLimitationTitle1, noPhotoTranslationCharge));
		
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass; no purchase result is read here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change delivered here closes the screen instead of rebuilding it for
		// the new configuration.
		finish();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		 
		// The null check and reset stop a second unregister call, which Android rejects with
		// IllegalArgumentException.
		if (purchaseReceiver != null) {
			unregisterReceiver(purchaseReceiver);
			purchaseReceiver = null;
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Each buy method takes a View so it can be bound as a click handler from the layout, and it
	 * passes a fixed product id to launchInAppPurchase. Changing the string changes which product
	 * is bought.
	 */
	public void buyTranslationServerUnlimitAccess(View Sender) {
		IapHelper.getInstance(this).launchInAppPurchase(this, "disabletranslationserverlimitsku");
	}

	public void buyAutoDetectionSpeechUnlimitAccess(View Sender) {
		IapHelper.getInstance(this).launchInAppPurchase(this, "disableautodetectionspeechwordsku");
	}

	public void buyAutoDetectionTextUnlimitAccess(View Sender) {
		IapHelper.getInstance(this).launchInAppPurchase(this, "disableautodetectiontextwordsku");
	}

	/**
	 * This id covers all offline limits, while offline speech recognition also has its own id
	 * further down.
	 */
	public void buyOfflineTranslationUnlimitAccess(View Sender) {
		IapHelper.getInstance(this).launchInAppPurchase(this, "disableallofflinelimitsku");
	}
	
	public void buyPhotoTranslationUnlimitAccess(View Sender) {
		IapHelper.getInstance(this).launchInAppPurchase(this, "disablephototranslationlimitsku");
	}
	
	public void buyOfflineSpeechRecUnlimitAccess(View Sender) {
		IapHelper.getInstance(this).launchInAppPurchase(this, "disableofflinespeechreclimitsku");
	}

	public void buyAds(View Sender) {
		IapHelper.getInstance(this).launchInAppPurchase(this, "disableadslimitsku");
	}

	public void buyBackup(View Sender) {
		IapHelper.getInstance(this).launchInAppPurchase(this, "disablebackuplimitsku");
	}

	/**
	 * View references bound in onCreate. Each feature has a row layout, a text, a buy button and a
	 * Delitel view, and the layout and the Delitel view are hidden together once the feature is
	 * bought.
	 */
	public Button offlinetranslationServerLimitDisBtn;
	public Button offlineSpeechRecServerLimitDisBtn;
	public TextView offlinetranslationServerLimitTextView;
	public LinearLayout offlineSpeechRecServerLimitLayout;
	public TextView offlineSpeechRecServerLimitTextView;
	public LinearLayout offlinetranslationServerLayout;
	public LinearLayout offlinetranslationServerLimitDelitel;
	public LinearLayout offlineSpeechRecServerLimitDelitel;
	public Button translationServerLimitDisBtn = null;
	 
	public LinearLayout translationServerLimitLayout;
	public TextView translationServerLimitTextView;
	public LinearLayout translationServerLimitDelitel;
	public LinearLayout noAdsLimitLayout;
	public TextView noAdsLimitTextView;
	public Button noAdsLimitDisBtn;
	public LinearLayout noAdsLimitDelitel;
	public LinearLayout noBackupLimitLayout;
	public LinearLayout photoTranslationLimitLayout;
	public TextView photoTranslationLimitTextView;
	public LinearLayout photoTranslationLimitDelitel;
	public Button photoTranslationLimitDisBtn;
	
	public TextView noBackupLimitTextView;
	public Button noBackupLimitDisBtn;
	public LinearLayout noBackupLimitDelitel;
	/**
	 * Click target handled by DescriptionButtonListener with mode 1. onCreate sets its image
	 * before attaching the listener.
	 */
	public ImageView paidVersionLinkImage;

}
