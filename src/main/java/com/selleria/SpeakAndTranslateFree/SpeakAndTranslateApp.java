package com.selleria.SpeakAndTranslateFree;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.LocaleList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.client.zzff;
import com.google.android.gms.internal.ads.ce;
import com.google.android.gms.internal.ads.ed_2;
import com.google.android.gms.internal.ads.mj;
import com.google.android.gms.internal.ads.sp;
import com.google.android.gms.internal.mlkit_vision_common.a9_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.common.MobileAds;

import adsclient.AdsFlags;
import adsclient.InitializationCallback;
import adsclient.InitializeTask;
import adsclient.MobileAdsSettingManager;
import adsclient.SettingManagerClient;
import adsconfig.RequestConfig;
import adsutil.LogUtil;
import inapp_purchases_api.IAPStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class SpeakAndTranslateApp extends Application {

    public FirebaseAnalytics firebaseAnalytics;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Force AsyncTask to be initialized on the main thread.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignored) {
            // ignored
        }
        
        File dir;
        File file = null;
        ObjectInputStream in = null;

        File sdcardFilesDir = getExternalFilesDir(null);
        if (sdcardFilesDir != null) {//external files dir present
	        dir = new File(sdcardFilesDir.getAbsolutePath()
	        		+ File.separator + "tempSpeakAndTranslate");
	        dir.mkdirs();
	        file = new File(dir, "filterCoef2.dat");
        }
        else {
	        dir = getDir("tempSpeakAndTranslate", MODE_PRIVATE);
	        if (dir != null) file = new File(dir, "filterCoef2.dat");
        }

        if (file != null && file.exists()) {
	        try {
				in = new ObjectInputStream(new FileInputStream(file)) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!IAPStore.class.getName().equals(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected class in purchase data");
						}
						return super.resolveClass(desc);
					}
				};
	    		
	    		IAPStore favoriteStore = (IAPStore) in.readObject();
    		    SelleRiaActivity.isTtsInitialized = favoriteStore.isAutoDetectionSpeechWordLimitDisabled;
    		    SelleRiaActivity.isSttReady = favoriteStore.isAutoDetectionTextWordLimitDisabled;
    		    SelleRiaActivity.isOcrReady = favoriteStore.isDialogueModeLimitDisabled;
    		    SelleRiaActivity.isTranslationReady = favoriteStore.isTranslationServerLimitDisabled;
    		    SelleRiaActivity.adsDisabled = favoriteStore.isAdsLimitDisabled;
    		    SelleRiaActivity.isMenuOpen = favoriteStore.isBackupLimitDisabled;
    		    SelleRiaActivity.hideUsageLimit = favoriteStore.isOfflineTranslationLimitDisabled;
    		    SelleRiaActivity.adsAllowed = favoriteStore.isOfflineSpeechrecLimitDisabled;
    		    SelleRiaActivity.adsHiddenTop = favoriteStore.isOneMonthSubscriptionEnabled;
    		    SelleRiaActivity.adsHiddenBottom = favoriteStore.isOneYearSubscriptionEnabled;
    		    SelleRiaActivity.adsHiddenSide = favoriteStore.isPhotoTranslationLimitDisabled;
    		} catch (FileNotFoundException fnf) {
			} catch (IOException e) {
			} catch (ClassNotFoundException e) {
			} finally {
	    		if (in != null) {
	    			try {
						in.close();
					} catch (IOException e) {
					}
	    		}
    		}
    	}
    	else {//no stored purchases
    	    SelleRiaActivity.isTtsInitialized = false; 
    	    SelleRiaActivity.isSttReady = false; 
    	    SelleRiaActivity.isOcrReady = false; 
    	    SelleRiaActivity.isTranslationReady = false; 
    	    SelleRiaActivity.adsDisabled = false; 
    	    SelleRiaActivity.isMenuOpen = false; 
    	    SelleRiaActivity.hideUsageLimit = false; 
    	    SelleRiaActivity.adsAllowed = false; 
    	    SelleRiaActivity.adsHiddenTop = false; 
    	    SelleRiaActivity.adsHiddenBottom = false; 
    	    SelleRiaActivity.adsHiddenSide = false; 
    	}
        if (SelleRiaActivity.isFavoritesLoaded) {
        	SelleRiaActivity.isTtsInitialized = true;
        	SelleRiaActivity.isSttReady = true;
        	SelleRiaActivity.isOcrReady = true;
        	SelleRiaActivity.isTranslationReady = true;
        	SelleRiaActivity.adsDisabled = true;
        	SelleRiaActivity.isMenuOpen = true;
        	SelleRiaActivity.hideUsageLimit = true;
        	SelleRiaActivity.adsAllowed = true;
        	SelleRiaActivity.adsHiddenTop = true;
        	SelleRiaActivity.adsHiddenBottom = true;
        	SelleRiaActivity.adsHiddenSide = true;
        }
        
		if (!SelleRiaActivity.adsDisabled) {//take ads server setting and store it as the local one
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            long source = prefs.getLong("AD_SERVER_SOURCE_IDX", 0);//get setting source
    	    SharedPreferences.Editor editor = prefs.edit();
    		editor.putLong("AD_SERVER_SOURCE_IDX_LOCAL", source);//store setting as local setting
    	    editor.apply();
            GlobalAdLoaderClass$AdSource adSource = GlobalAdLoaderClass$AdSource.AdMob;
    		if (source == 0) {
            	adSource = GlobalAdLoaderClass$AdSource.AdMob;
    		}
    		else 
    		if (source == 1) {
            	adSource = GlobalAdLoaderClass$AdSource.Yandex;
    		}
    		else if (source == 2) {
    			LocaleList localeList = LocaleList.getDefault();
    			String language = localeList.get(0).getLanguage();
    			
    			if (language.contains("ru")) {//if system language is russian
                	adSource = GlobalAdLoaderClass$AdSource.Yandex;
    			}
    			else {
                	adSource = GlobalAdLoaderClass$AdSource.AdMob;
    			}
    		}
    		else if (source == 3) {
            	adSource = GlobalAdLoaderClass$AdSource.Huawei;
    		}
        	
		    ActivityRegistry.checkHuaweiIdInstalled(this);

        	if (adSource == GlobalAdLoaderClass$AdSource.AdMob) {
				//on Android P and later a secondary process gets its own WebView data directory instead of the ads initialization
				boolean needToInit = true;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					String packageName = getPackageName();
					final int pid = android.os.Process.myPid();
					final android.app.ActivityManager manager = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					String processName = "";
					for (android.app.ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
						if (processInfo.pid == pid) {
							processName = processInfo.processName;
						    break;
						}
					}
					if (packageName != null && !packageName.equals("") && processName != null && !processName.equals("") && !packageName.equals(processName)) {
						needToInit = false;
						WebView.setDataDirectorySuffix(processName);
					}
				}
				adsInit:
				if (needToInit) {
					AppConstants constants = new AppConstants();
					
					MobileAdsSettingManager sMob = MobileAdsSettingManager.getInstance();
			        synchronized(sMob.listenerLock) {
			           if(sMob.isInitializing)
			           {
			              ((ArrayList)sMob.listeners).add(constants);
			              break adsInit;
			           }
			           else if(sMob.isInitialized) {
			              sMob.getInitializationStatus();
			              AdManager.sLoaded = true;//reloading
			              break adsInit;
			           }
			           else {
			              sMob.isInitializing = true;
			              ((ArrayList)sMob.listeners).add(constants);//add and go to init
			           }
			        }
			        synchronized(sMob.settingLock) {
			           try {
			              sMob.ensureClient(this);
			              sMob.client.setInitializationCallback(new InitializationCallback(sMob));
			              sMob.client.setAdapterCreator(new mj());
			              RequestConfig requestConfig = sMob.requestConfiguration;
			              if(requestConfig.tagForChildDirectedTreatment != -1 || requestConfig.tagForUnderAgeOfConsent != -1) {
			                 try {
			                    sMob.client.setRequestConfiguration(new zzff(requestConfig));
			                 } catch (RemoteException e) {
			                    LogUtil.warn("Unable to set request configuration parcel.", e);
			                 }
			              }
			           } catch (RemoteException e) {
			              LogUtil.error("MobileAdsSettingManager initialization failed", e);
			           }
	
			           ed_2.a(this);
			           if(((Boolean)ce.a.i()).booleanValue() && ((Boolean)AdsFlags.instance.values.get(ed_2.g9)).booleanValue()) {
			              LogUtil.info("Initializing on bg thread");
			              sp.a.execute(new InitializeTask(sMob, this, 0));
			           } else if(((Boolean)ce.b.i()).booleanValue() && ((Boolean)AdsFlags.instance.values.get(ed_2.g9)).booleanValue()) {
			              sp.b.execute(new InitializeTask(sMob, this, 1));
			           } else {
			              LogUtil.info("Initializing on calling thread");
			              sMob.initialize(this);
			           }
			        }
				}
                
        	}
        	else if (adSource == GlobalAdLoaderClass$AdSource.Yandex) {
                YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
                YandexMetrica.activate(getApplicationContext(), config);
                YandexMetrica.enableActivityAutoTracking(this);
            	MobileAds.initialize(this, new ActivityCallback(this, 18));
        	}
        }

		a9_2.a = getResources().getString(R.string.huaweiIAPPublicKey);

		new AppOpenManager(this);
        
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        
        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new SslHostnameVerifier(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
