/*
 * Shows a subscription screen offering a one-year and a one-month plan, and fills it in two
 * passes. onCreate inflates the layout, preselects the year plan, gives each control a
 * SubscriptionClickListener with its own code and picks which panels show from the billing
 * helper's readiness flags and a stored preference. onStart runs after onCreate and on every
 * return to the screen. It registers the purchase receiver, reloads which plans are active from a
 * serialized IAPStore file and writes the stored prices into the plan texts, switching to a
 * subscribed layout when a plan is active. onDestroy unregisters the receiver and clears the self
 * reference.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.a0_2;

import billing.IapHelper;

import global_translate_language_package.Language;

import inapp_purchases_api.IAPStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Locale;

public class SubscriptionsActivity extends AppCompatActivity {
	
	/**
	 * Self reference set in onCreate and nulled in onDestroy; onStart null-checks it before using
	 * it as the Context for the default preferences fallback.
	 */
	public SubscriptionsActivity activity;
	
	public LinearLayout globalInfoPanel;
	public LinearLayout oneYearPanel;
	public LinearLayout oneMonthPanel;
	public ImageView oneYearRadio;
	public ImageView oneMonthRadio;
	public Button subscribeButton;
	public TextView oneYearText;
	public TextView oneMonthText;
	public TextView contentTitle;
	public TextView cancelText;
	
	/**
	 * Receiver for the purchase-complete broadcast. It is created on the first onStart, registered
	 * in every onStart, and unregistered and nulled in onDestroy. Whether it is null also decides
	 * if onStart opens a billing connection.
	 */
	public a0_2 purchaseReceiver = null;
	
	public TextView contentDescription = null;
	/**
	 * Flags for active plans. onCreate seeds them from SelleRiaActivity's ad-hiding flags, and
	 * onStart replaces them with the values read from the IAPStore file, or sets both false when
	 * that file is absent. Either one true switches the screen to the subscribed layout.
	 */
	public boolean isOneMonthEnabled = false;
	public boolean isOneYearEnabled = false;
	/**
	 * Display prices for the plan texts; these initial values match the fallbacks onStart passes
	 * to getString, so a device with no stored price shows "1$" and "10$".
	 */
	public String monthlyCharge = "1$";
	public String yearlyCharge = "10$";
	/**
	 * Preference keys under which onStart reads the monthly and yearly price strings.
	 */
	public static final String SUBSCR_MONTHLY_CHARGE_VALUE = "SUBSCR_MONTHLY_CHARGE_VALUE";
	public static final String SUBSCR_YEARLY_CHARGE_VALUE = "SUBSCR_YEARLY_CHARGE_VALUE";
	
	public static final int ONE_YEAR = 0;
	/**
	 * Currently chosen plan. ONE_YEAR (0) selects the yearly wording in onStart, and any other
	 * value falls to the monthly wording; it starts at ONE_YEAR to match the year radio checked in
	 * onCreate.
	 */
	public int selectedPlan = ONE_YEAR;
    /**
     * Cleared in onCreate once the billing helper reports subscriptions ready or the stored flag
     * says subscriptions were already read from the server.
     */
    public boolean isFirstTime = true;
	
	/**
	 * Builds the screen with the year plan preselected and everything but the subscribe button
	 * hidden, then reveals panels according to the billing helper's state; prices and plan status
	 * are filled in later by onStart.
	 */
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_subscriptions);

        activity = this;
        
        HashMap<String, String> availabelLanguagesPageOnline = new HashMap<String, String>(54);
        availabelLanguagesPageOnline.put(Language.ARABIC.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.AFRIKAANS_GOOGLE.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.INDONESIAN.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.BASQUE_GOOGLE.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.CATALAN.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        
        availabelLanguagesPageOnline.put(Language.CHINESE_SIMPLIFIED_GOOGLE.toString(),"https://consumer.huawei.com/cn/support/content/zh-cn00729195/");
        availabelLanguagesPageOnline.put(Language.CHINESE_TRADITIONAL_GOOGLE.toString(),"https://consumer.huawei.com/cn/support/content/zh-cn00729195/");
        availabelLanguagesPageOnline.put(Language.CHINESE_SIMPLIFIED.toString(),"https://consumer.huawei.com/cn/support/content/zh-cn00729195/");
        availabelLanguagesPageOnline.put(Language.CHINESE_TRADITIONAL.toString(),"https://consumer.huawei.com/cn/support/content/zh-cn00729195/");
        availabelLanguagesPageOnline.put(Language.CZECH.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.DANISH.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.DUTCH.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.ENGLISH.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.FINNISH.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.FRENCH.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.GALICIAN_GOOGLE.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.GERMAN.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        
        availabelLanguagesPageOnline.put(Language.GREEK.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        
        availabelLanguagesPageOnline.put(Language.HEBREW.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.HINDI.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        
        
        availabelLanguagesPageOnline.put(Language.HUNGARIAN.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        
        availabelLanguagesPageOnline.put(Language.ITALIAN.toString(),"https://consumer.huawei.com/it/support/content/it-it00729195/");
        
        availabelLanguagesPageOnline.put(Language.JAPANESE.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        
        availabelLanguagesPageOnline.put(Language.KOREAN.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.NORWEGIAN.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.POLISH.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        
        availabelLanguagesPageOnline.put(Language.PORTUGUESE.toString(),"https://consumer.huawei.com/pt/support/content/pt-pt00729195/");
        
        availabelLanguagesPageOnline.put(Language.ROMANIAN.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        
        availabelLanguagesPageOnline.put(Language.RUSSIAN.toString(),"https://consumer.huawei.com/ru/support/content/ru-ru00729195/");
        availabelLanguagesPageOnline.put(Language.SLOVAK.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        
        availabelLanguagesPageOnline.put(Language.SPANISH.toString(),"https://consumer.huawei.com/es/support/content/es-es00729195/");
        availabelLanguagesPageOnline.put(Language.SWEDISH.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        
        availabelLanguagesPageOnline.put(Language.THAI.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        
        availabelLanguagesPageOnline.put(Language.TURKISH.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.TAJIK.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.TATAR.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.MONGOLIAN.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.KYRGYS.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.UZBEK.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put(Language.ARMENIAN.toString(),"https://consumer.huawei.com/en/support/content/en-us00729195/");
        availabelLanguagesPageOnline.put("kk","kaz");
        
        
        // These copies are provisional. onStart overwrites both flags from the IAPStore file, or
        // sets them false when the file is absent; only a failed read of an existing file leaves
        // these values in place.
        isOneMonthEnabled = SelleRiaActivity.adsHiddenTop;
        isOneYearEnabled = SelleRiaActivity.adsHiddenBottom;
        

        globalInfoPanel = findViewById(R.id.subscriptionGlobalInfPanel);
        
        // The year plan starts checked and highlighted to match selectedPlan's initial ONE_YEAR
        // value.
        oneYearRadio = findViewById(R.id.radioSelectOneYearSubscr);
        oneYearRadio.setBackgroundResource(R.drawable.ic_baseline_radio_button_checked_30);
        
        oneYearPanel = findViewById(R.id.panelSelectOneYearSubscr);
        oneYearPanel.setBackgroundResource(R.drawable.back_layout_for_subscribe_panels_selected);
        // Each control gets a SubscriptionClickListener with a distinct code: 0 for the year
        // panel, 1 for the month panel, 2 for the subscribe button and 3 for the close layout.
        oneYearPanel.setOnClickListener(new SubscriptionClickListener(this, 0));
        
        oneMonthPanel = findViewById(R.id.panelSelectOneMonthSubscr);
        oneMonthRadio = findViewById(R.id.radioSelectOneMonthSubscr);
        oneMonthRadio.setBackgroundResource(R.drawable.ic_baseline_radio_button_unchecked_30);
        oneMonthPanel.setOnClickListener(new SubscriptionClickListener(this, 1));
        
        subscribeButton = findViewById(R.id.startSubscriptionBtn);
        subscribeButton.setOnClickListener(new SubscriptionClickListener(this, 2));
        

        // Upper-cases the title's layout text using the device's default locale, so that locale's
        // case rules apply.
        TextView unlimitedAccessDescrTitle = findViewById(R.id.unlimitedAccessDescrTitle);
        String originalText = unlimitedAccessDescrTitle.getText().toString();
        unlimitedAccessDescrTitle.setText(originalText.toUpperCase(Locale.getDefault()));
        
        
        cancelText = findViewById(R.id.cancelSubscriptionDescriptionTv);
        
        contentTitle = findViewById(R.id.subscriptionContentTitle);
        
        contentDescription = findViewById(R.id.subscriptionContentDescriptionTitle);
        
        oneYearText = findViewById(R.id.textViewSelectOneYearSubscr);
        
        oneMonthText = findViewById(R.id.textViewSelectOneMonthSubscr);
        
        // Starts from a minimal state: the info panel, description and cancel text are hidden, and
        // the subscribe button shows the subscriptionTitle9 text until the billing checks below
        // replace it.
        globalInfoPanel.setVisibility(View.GONE);
        subscribeButton.setVisibility(View.GONE);
        contentDescription.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        
        subscribeButton.setVisibility(View.VISIBLE);
        subscribeButton.setText(R.string.subscriptionTitle9);
    	
        // SelleRiaActivity's shared preferences are used when set; otherwise the default shared
        // preferences are read through this activity.
        SharedPreferences prefs = SelleRiaActivity.preferences;
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        }
	    // Reads false when the key was never written, which keeps isFirstTime true unless the
	    // billing helper already reports subscriptions ready.
	    boolean isSubscriptionsFirstTimeWasReadFromServer = prefs.getBoolean("isSubscriptionsFirstTimeWasReadFromServer", false);
	    
        if (IapHelper.getInstance(SubscriptionsActivity.this).subsReady || isSubscriptionsFirstTimeWasReadFromServer) {
    		isFirstTime = false;
    		// When iapSupported and inAppReady are both true, the full sales layout is shown with
    		// the subscriptionTitle2 button text. Otherwise the nested check passes only when
    		// iapSupported is false, inAppReady is true and useIapClient is set; it shows the info
    		// panel and a subscriptionTitle5 button but keeps the description and cancel text
    		// hidden. In every other case the minimal state stays.
    		if (!IapHelper.getInstance(SubscriptionsActivity.this).iapSupported || !IapHelper.getInstance(SubscriptionsActivity.this).inAppReady) {
    			if (IapHelper.getInstance(SubscriptionsActivity.this).useIapClient && IapHelper.getInstance(SubscriptionsActivity.this).inAppReady) {
    				globalInfoPanel.setVisibility(View.VISIBLE);
        			subscribeButton.setVisibility(View.VISIBLE);
        			subscribeButton.setText(getResources().getString(R.string.subscriptionTitle5));
    			}
    		} else {
    			globalInfoPanel.setVisibility(View.VISIBLE);
    			subscribeButton.setVisibility(View.VISIBLE);
    			contentDescription.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                subscribeButton.setText(getResources().getString(R.string.subscriptionTitle2));
    		}
    	}
        
		findViewById(R.id.closeLayout).setOnClickListener(new SubscriptionClickListener(this, 3));
	}

    
    /**
     * Unregisters and drops the receiver only if onStart created one, then clears the self
     * reference.
     */
    @Override
    public final void onDestroy() {
    	super.onDestroy();
    	
    	if (purchaseReceiver != null) {
    		unregisterReceiver(purchaseReceiver);
    		
	    	purchaseReceiver = null;
    	}
    	activity = null;
    }
    
    /**
     * Ensures the receiver exists and registers it, reloads plan status from disk, then refreshes
     * the price texts and the subscribed or unsubscribed layout.
     */
    @Override
    public final void onStart() {
        super.onStart();
      
        // A new receiver and a billing connection are made only while purchaseReceiver is null, so
        // the connection opens on the first start after creation, not on each return to the
        // screen.
        if(purchaseReceiver == null) {
        	purchaseReceiver = new a0_2(SubscriptionsActivity.this, 11);
	        
	    	IapHelper.getInstance(SubscriptionsActivity.this).startConnection(SubscriptionsActivity.this);
        }
        
    	 IntentFilter filter = new IntentFilter("SPEAK_AND_TRABSLATE_PURCHASED_COMPLETE");
	     registerReceiver(purchaseReceiver, filter);
    	
    	IAPStore storeCoeffs = null;
        boolean tempFileExists = false;
        ObjectInputStream input = null;
        File internalFIleF = null;
        // The plan-status file is filterCoef2.dat in a tempSpeakAndTranslate folder under the
        // app's external files directory, created if missing. When getExternalFilesDir returns
        // null, the app-private directory from getDir is used instead.
        File outputDir = getExternalFilesDir(null);
        if(outputDir != null) {
	        internalFIleF = new File(outputDir.getAbsolutePath() + File.separator +
					"tempSpeakAndTranslate");
	        internalFIleF.mkdirs();
	        internalFIleF = new File(internalFIleF, "filterCoef2.dat");  		
	        if(internalFIleF.exists()) {
				tempFileExists = true;
			}
        } else {
        	outputDir = getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
	        if(outputDir != null) {
	        	internalFIleF = new File(outputDir, "filterCoef2.dat");  		
		        if(internalFIleF.exists()) {
					tempFileExists = true;
				}
	        } else { 	
		        	tempFileExists = false;
	        }
        }

        // When the file exists, an IAPStore is deserialized and its two subscription flags replace
        // the current ones. An I/O or class-loading error is swallowed and leaves the flags as
        // they were. Without the file, both plans count as inactive.
        if(tempFileExists) {
        if(internalFIleF != null) {	
        try
        {
            input = new ObjectInputStream(new FileInputStream(internalFIleF));
            storeCoeffs = (IAPStore) input.readObject();
            
            isOneMonthEnabled = storeCoeffs.isOneMonthSubscriptionEnabled;
            isOneYearEnabled = storeCoeffs.isOneYearSubscriptionEnabled;
            
        } catch (FileNotFoundException e) {} 
        catch (IOException e) {} 
        catch (ClassNotFoundException e) {
        } finally {
            // The stream is closed in finally whether or not reading succeeded; a failing close is
            // ignored.
            try {
                if (input != null) {
                    input.close();
                }
            } 
            catch (IOException e) {}
        } 
        }
        } else {
        	isOneMonthEnabled = false;
            isOneYearEnabled = false;
        }
        
        // Same preference lookup as in onCreate, except that the fallback goes through the
        // activity field and is skipped when that is null; then no texts below are updated.
        SharedPreferences prefs = SelleRiaActivity.preferences;
        if (prefs == null) {
            SubscriptionsActivity currentActivity = activity;
            if (currentActivity != null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(currentActivity);
            }
        }
        
        if(contentDescription != null && prefs != null) {
        	// Stored prices fall back to "1$" and "10$". Each plan text formats subscriptionTitle6
        	// with the plan's first name string, its price and the name again. For a stored yearly
        	// value "12$", the year text is built from (yearName1, "12$", yearName1).
        	monthlyCharge = prefs.getString(SUBSCR_MONTHLY_CHARGE_VALUE, "1$");
            String monthName1 = getResources().getString(R.string.subscriptionMonthTitle1);
            String monthName2 = getResources().getString(R.string.subscriptionMonthTitle2);
            yearlyCharge = prefs.getString(SUBSCR_YEARLY_CHARGE_VALUE, "10$");
            String yearName1 = getResources().getString(R.string.subscriptionYearTitle1);
            String yearName2 = getResources().getString(R.string.subscriptionYearTitle2);
            
            String s1 = getResources().getString(R.string.subscriptionTitle6, yearName1, yearlyCharge, yearName1);
            oneYearText.setText(s1);
            
            String s3 = getResources().getString(R.string.subscriptionTitle6, monthName1, monthlyCharge, monthName1);
            oneMonthText.setText(s3);
            
            // The description under the plans formats subscriptionTitle2_1 with the selected
            // plan's price and name. With selectedPlan at ONE_YEAR and default prices, it gets
            // "10$" and yearName1.
            if(selectedPlan == ONE_YEAR) {
            	String s5 = getResources().getString(R.string.subscriptionTitle2_1, yearlyCharge, yearName1);
            	contentDescription.setText(s5);
            } else {
            	String s5 = getResources().getString(R.string.subscriptionTitle2_1, monthlyCharge, monthName1);
            	contentDescription.setText(s5);
            }
            
            // An active plan switches to the subscribed layout: the description, info panel and
            // cancel text are hidden, and the button shows subscriptionBtnTitle2. The month plan
            // wins the title when both flags are true; with monthly "1$", the title is
            // subscriptionTitle3 formatted with "1$" and monthName1. With only the year flag true,
            // it is subscriptionTitle3_2 with the yearly price.
            if (isOneMonthEnabled || isOneYearEnabled) {
                contentDescription.setVisibility(View.GONE);
                if (isOneMonthEnabled) {
                    String s7 = getResources().getString(R.string.subscriptionTitle3, monthlyCharge, monthName1);
                    contentTitle.setText(s7);
                } else {
                	String s7 = getResources().getString(R.string.subscriptionTitle3_2, yearlyCharge, yearName1);
                    contentTitle.setText(s7);
                }
                subscribeButton.setText(getResources().getString(R.string.subscriptionBtnTitle2));
                subscribeButton.setVisibility(View.VISIBLE);
                
                globalInfoPanel.setVisibility(View.GONE);

                cancelText.setVisibility(View.GONE);
            }
        }
    }

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	 
}
