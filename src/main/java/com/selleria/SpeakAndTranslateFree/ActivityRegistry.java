package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import adsutil.LogUtil;

import com.google.android.gms.internal.ads.ao;
import com.google.android.gms.internal.ads.eo;
import com.google.android.gms.internal.ads.fo;
import com.google.android.gms.internal.ads.qn;
import com.google.android.gms.internal.ads.xc0;
import com.google.android.gms.internal.mlkit_vision_common.b0_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.div.core.c0_2;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.rewarded.RewardedAd;

import global_translate_language_package.Language;

import google_translate_package_paid.GoogleAPIException;


import translation.Translator;
import translation.TranslatorV2;
import translation.TranslatorV3;
import translation.TranslatorV4;

import remoteobject.RemoteObjectWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ActivityRegistry {
    public static int favFileCounter = 0;
    public static int favSourceFileCounter = 0;
    public static Toast toast = null;
    public static int orientationLockCount = 0;
    public static String externalStorageState = "NOT_SETTED_STATE_IN_SAT_PROJECT";
    public static String defaultText = "";
    public static int ttsFileCounter = 0;

    public static void updateWidgets(Context context) {
        context.getSharedPreferences("widget_pref", 0).edit().putBoolean("WIDGET_GET_FAV_LIST", true).apply();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, LanguageRegistry.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null) {
            for (int i : appWidgetIds) {
                LanguageRegistry.retryCount = 201326592;
                LanguageRegistry.languageCodes = context.getResources().getStringArray(R.array.CategoryTypeArrayForLocalList);
                SharedPreferences sharedPreferences = context.getSharedPreferences("widget_pref", 0);
                int i2 = sharedPreferences.getInt("WIDGET_CURRENT_CAT_IDX", 0);
                LanguageRegistry.selectedIndex = i2;
                String[] strArr = LanguageRegistry.languageCodes;
                if (i2 >= strArr.length || i2 < 0) {
                    LanguageRegistry.selectedIndex = 0;
                    sharedPreferences.edit().putInt("WIDGET_CURRENT_CAT_IDX", 0).apply();
                }
                LanguageRegistry.currentLanguage = strArr[LanguageRegistry.selectedIndex];
                if (sharedPreferences.getBoolean("WIDGET_GET_FAV_LIST", false) || LanguageRegistry.translationTargets == null || LanguageRegistry.recognitionLanguages == null) {
                    if (LanguageRegistry.translationTargets == null || LanguageRegistry.recognitionLanguages == null) {
                        LanguageRegistry.translationTargets = new ArrayList<>();
                        LanguageRegistry.recognitionLanguages = new ArrayList<>();
                    }
                    sharedPreferences.edit().putBoolean("WIDGET_GET_FAV_LIST", false).apply();
                    if (LanguageRegistry.adConfig == null) {
                        LanguageRegistry.adConfig = new xc0(context, "ListsDB", 2);
                    }
                    if (LanguageRegistry.adConfig != null) {
                        SQLiteDatabase writableDatabase = LanguageRegistry.adConfig.getWritableDatabase();
                        if (writableDatabase != null) {
                            LanguageRegistry.translationTargets = new ArrayList<>();
                            Cursor query = writableDatabase.query("favListTable", null, null, null, null, null, null);
                            if (query != null) {
                                if (query.moveToFirst()) {
                                    int columnIndex = query.getColumnIndex("sourcePhrase");
                                    int columnIndex2 = query.getColumnIndex("sourceLang");
                                    int columnIndex3 = query.getColumnIndex("destPhrase");
                                    int columnIndex4 = query.getColumnIndex("destLang");
                                    int columnIndex5 = query.getColumnIndex("audioFileFullName");
                                    int columnIndex6 = query.getColumnIndex("categoryIdx");
                                    int columnIndex7 = query.getColumnIndex("loadInDropBoxCloudState");
                                    int columnIndex8 = query.getColumnIndex("loadInGoogleDriveCloudState");
                                    int columnIndex9 = query.getColumnIndex("audioSourcePhraseFileFullName");
                                    int columnIndex10 = query.getColumnIndex("_id");
                                    do {
                                        FavoriteListInfClassV2 favoriteListInfClassV2 = new FavoriteListInfClassV2(query.getString(columnIndex), query.getString(columnIndex2), query.getString(columnIndex3), query.getString(columnIndex4), query.getString(columnIndex5), query.getString(columnIndex9), query.getInt(columnIndex6), query.getInt(columnIndex7), query.getInt(columnIndex8), query.getInt(columnIndex10));
                                        String str2;
                                        String str3;
                                        String str4;
                                        String str5;
                                        String str = favoriteListInfClassV2.sourcePhrase;
                                        if (str != null && !str.equals("") && (str2 = favoriteListInfClassV2.audioFileFullName) != null && !str2.equals("") && (str3 = favoriteListInfClassV2.destPhrase) != null && !str3.equals("") && (str4 = favoriteListInfClassV2.destLang) != null && !str4.equals("") && (str5 = favoriteListInfClassV2.sourceLang) != null && !str5.equals("") && LanguageRegistry.isSupportedLanguage(favoriteListInfClassV2.sourceLang) && LanguageRegistry.isSupportedLanguage(favoriteListInfClassV2.destLang)) {
                                            LanguageRegistry.translationTargets.add(favoriteListInfClassV2);
                                        }
                                    } while (query.moveToNext());
                                }
                                query.close();
                            }
                        }
                    }
                }
                LanguageRegistry.recognitionLanguages.clear();
                for (int i3 = 0; i3 < LanguageRegistry.translationTargets.size(); i3++) {
                    if (((FavoriteListInfClassV2) LanguageRegistry.translationTargets.get(i3)).categoryIdx == LanguageRegistry.selectedIndex) {
                        LanguageRegistry.recognitionLanguages.add((FavoriteListInfClassV2) LanguageRegistry.translationTargets.get(i3));
                    }
                }
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.fav_widget);
                remoteViews.setInt(R.id.lowVersionPanel, "setVisibility", 8);
                remoteViews.setInt(R.id.containerListView, "setVisibility", 0);
                Intent intent = new Intent(context, TranslateRemoteViewsService.class);
                intent.putExtra("appWidgetId", i);
                intent.putExtra("WIDGET_CURRENT_CAT_IDX", LanguageRegistry.selectedIndex);
                intent.putExtra("WIDGET_CURRENT_PLAYED_CAT_IDX", -1);
                intent.putExtra("WIDGET_CURRENT_PLAYED_IDX", -1);
                intent.setData(Uri.parse(intent.toUri(1)));
                remoteViews.setRemoteAdapter(R.id.containerListView, intent);
                Intent intent2 = new Intent(context, LanguageRegistry.class);
                intent2.setAction("speak_and_translate_item_clicked");
                intent2.putExtra("appWidgetId", i);
                // Mutable: a tapped row fills in its own audio file (an immutable template drops it).
                remoteViews.setPendingIntentTemplate(R.id.containerListView, PendingIntent.getBroadcast(context, i, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                Intent intent3 = new Intent(context, LanguageRegistry.class);
                intent3.setAction("ACTION_START_SPEAK_SELECT");
                intent3.putExtra("appWidgetId", i);
                remoteViews.setOnClickPendingIntent(R.id.logoView, PendingIntent.getBroadcast(context, i, intent3, LanguageRegistry.retryCount));
                Intent intent4 = new Intent(context, LanguageRegistry.class);
                intent4.setAction("SPEAK_AND_TRANSLATE_ACTION_CAT_SELECT");
                intent4.putExtra("appWidgetId", i);
                PendingIntent broadcast = PendingIntent.getBroadcast(context, i, intent4, LanguageRegistry.retryCount);
                remoteViews.setTextViewText(R.id.categorySelectView, LanguageRegistry.currentLanguage);
                remoteViews.setOnClickPendingIntent(R.id.categorySelectView, broadcast);
                Intent intent5 = new Intent(context, LanguageRegistry.class);
                intent5.setAction("ACTION_BACK_PRESSED");
                intent5.putExtra("appWidgetId", i);
                remoteViews.setOnClickPendingIntent(R.id.backBtn, PendingIntent.getBroadcast(context, i, intent5, LanguageRegistry.retryCount));
                Intent intent6 = new Intent(context, LanguageRegistry.class);
                intent6.setAction("ACTION_FORWARD_PRESSED");
                intent6.putExtra("appWidgetId", i);
                remoteViews.setOnClickPendingIntent(R.id.forwardButton, PendingIntent.getBroadcast(context, i, intent6, LanguageRegistry.retryCount));
                appWidgetManager.updateAppWidget(i, remoteViews);
                appWidgetManager.notifyAppWidgetViewDataChanged(i, R.id.containerListView);
            }
        }
    }

    public static void logServerMessage(Context context, String str, String str2) {
        boolean z;
        String absolutePath;
        if (context == null || str.equals("")) {
            return;
        }
        String storageState = getStorageState();
        if ("mounted".equals(storageState)) {
            z = true;
        } else {
            "mounted_ro".equals(storageState);
            z = false;
        }
        if (z) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                absolutePath = externalFilesDir.getAbsolutePath() + File.separator + str;
            } else {
                absolutePath = "";
            }
        } else {
            absolutePath = context.getDir(str, 0).getAbsolutePath();
        }
        if (absolutePath.equals("")) {
            return;
        }
        File file = new File(absolutePath);
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(absolutePath, "serversLog.dat");
        try (PrintWriter printWriter = new PrintWriter(new FileOutputStream(file2, true))) {
            printWriter.println(str2);
        } catch (FileNotFoundException unused) {
        }
    }

    public static void writeTempFile(Context context, String str, String str2) {
        boolean z;
        String absolutePath;
        if (context == null || str.equals("")) {
            return;
        }
        String storageState = getStorageState();
        if ("mounted".equals(storageState)) {
            z = true;
        } else {
            "mounted_ro".equals(storageState);
            z = false;
        }
        if (z) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                absolutePath = externalFilesDir.getAbsolutePath() + File.separator + "tempFiles";
            } else {
                absolutePath = "";
            }
        } else {
            absolutePath = context.getDir("tempFiles", 0).getAbsolutePath();
        }
        if (absolutePath.equals("")) {
            return;
        }
        new File(absolutePath).mkdir();
        File file = new File(absolutePath, str);
        try (PrintWriter printWriter = new PrintWriter(new FileOutputStream(file, true))) {
            printWriter.println(str2);
        } catch (FileNotFoundException unused) {
        }
    }

    public static String translateText(String str, String str2, String str3) throws Exception {
        String o;
        if (SelleRiaActivity.offlineLanguageCodes == null) {
            SelleRiaActivity.offlineLanguageCodes = createLanguageMap();
        }
        Language language = (Language) SelleRiaActivity.offlineLanguageCodes.get(str2);
        Language language2 = (Language) SelleRiaActivity.offlineLanguageCodes.get(str3);
        if (str2.equals("cmn-Hans-CN") || str2.equals("cmn-Hans-HK")) {
            language = Language.CHINESE_SIMPLIFIED_GOOGLE;
        }
        if (str2.equals("cmn-Hant-TW") || str2.equals("yue-Hant-HK")) {
            language = Language.CHINESE_TRADITIONAL_GOOGLE;
        }
        if (str2.equals("mww")) {
            language = Language.HMONG_DAW_GOOGLE;
        }
        if (str3.equals("cmn-Hans-CN") || str3.equals("cmn-Hans-HK")) {
            language2 = Language.CHINESE_SIMPLIFIED_GOOGLE;
        }
        if (str3.equals("cmn-Hant-TW") || str3.equals("yue-Hant-HK")) {
            language2 = Language.CHINESE_TRADITIONAL_GOOGLE;
        }
        if (str3.equals("mww")) {
            language2 = Language.HMONG_DAW_GOOGLE;
        }
        Translator translatorV2 = TranslatorV2.instance;
        c0_2 translatorV4 = TranslatorV4.instance;
        Translator translatorV3 = TranslatorV3.instance;
        if (SelleRiaActivity.isOfflineAllowed) {
            try {
                o = translatorV4.o(str, language, language2);
            } catch (GoogleAPIException unused) {
                SelleRiaActivity.isOfflineAllowed = false;
                try {
                    o = translatorV3.translate(str, language, language2);
                } catch (Exception unused2) {
                    SelleRiaActivity.isOfflineAllowed = false;
                    try {
                        if (str2.equals("mww")) {
                            language = Language.HMONG_DAW_GOOGLE;
                        }
                        if (str3.equals("mww")) {
                            language2 = Language.HMONG_DAW_GOOGLE;
                        }
                        o = translatorV2.translate(str, language, language2);
                    } catch (GoogleAPIException unused3) {
                        SelleRiaActivity.isOfflineAllowed = true;
                        if (language == Language.AMHARIC_GOOGLE || language == Language.BASQUE_GOOGLE || language == Language.GALICIAN_GOOGLE || language == Language.HMONG_DAW_GOOGLE || language == Language.LATIN_GOOGLE || language == Language.MONGOLIAN_GOOGLE || language == Language.ALBANIAN_GOOGLE || language == Language.AZERBAIJANI_GOOGLE || language == Language.BELARUSIAN_GOOGLE || language == Language.ESPERANTO_GOOGLE || language == Language.FILIPINO_GOOGLE || language == Language.GEORGIAN_GOOGLE || language == Language.MACEDONIAN_GOOGLE || language == Language.YIDDISH_GOOGLE) {
                            throw new Exception("I can not translate this");
                        }
                        Language language3 = (Language) SelleRiaActivity.offlineLanguageCodes.get(str2);
                        Language language4 = (Language) SelleRiaActivity.offlineLanguageCodes.get(str3);
                        try {
                            String g = b0_2.g(str, language3, language4);
                            if (g.contains("TranslateApiException:")) {
                                throw new Exception("I can not translate this");
                            }
                            o = g;
                        } catch (Exception unused4) {
                            throw new Exception("I can not translate this");
                        }
                    }
                }
            }
        } else {
            try {
                o = translatorV3.translate(str, language, language2);
            } catch (GoogleAPIException unused5) {
                try {
                    o = translatorV2.translate(str, language, language2);
                } catch (Exception unused6) {
                    SelleRiaActivity.isOfflineAllowed = true;
                    try {
                        o = translatorV4.o(str, language, language2);
                    } catch (GoogleAPIException unused7) {
                        SelleRiaActivity.isOfflineAllowed = false;
                        if (language == Language.AMHARIC_GOOGLE || language == Language.BASQUE_GOOGLE || language == Language.GALICIAN_GOOGLE || language == Language.HMONG_DAW_GOOGLE || language == Language.LATIN_GOOGLE || language == Language.MONGOLIAN_GOOGLE || language == Language.ALBANIAN_GOOGLE || language == Language.AZERBAIJANI_GOOGLE || language == Language.BELARUSIAN_GOOGLE || language == Language.ESPERANTO_GOOGLE || language == Language.FILIPINO_GOOGLE || language == Language.GEORGIAN_GOOGLE || language == Language.MACEDONIAN_GOOGLE || language == Language.YIDDISH_GOOGLE) {
                            throw new Exception("I can not translate this");
                        }
                        Language language5 = (Language) SelleRiaActivity.offlineLanguageCodes.get(str2);
                        Language language6 = (Language) SelleRiaActivity.offlineLanguageCodes.get(str3);
                        try {
                            String g2 = b0_2.g(str, language5, language6);
                            if (g2.contains("TranslateApiException:")) {
                                throw new Exception();
                            }
                            o = g2;
                        } catch (Exception unused8) {
                            throw new Exception("I can not translate this");
                        }
                    }
                }
            }
        }
        if (o != null) {
            return o;
        }
        throw new Exception("I can not translate this");
    }

    public static String translateWithFallback(String str, String str2, String str3, FirebaseAnalytics firebaseAnalytics) throws Exception {
        String str4;
        Translator translatorV3 = TranslatorV3.instance;
        Translator translatorV2 = TranslatorV2.instance;
        if (SelleRiaActivity.isAutoDetectEnabled) {
            if (SelleRiaActivity.offlineLanguageCodes == null) {
                SelleRiaActivity.offlineLanguageCodes = createLanguageMap();
            }
            Language language = (Language) SelleRiaActivity.offlineLanguageCodes.get(str2);
            Language language2 = (Language) SelleRiaActivity.offlineLanguageCodes.get(str3);
            // Google codes for the first two servers; the unmapped codes stay for the last one
            Language sourceLanguage = language;
            Language targetLanguage = language2;
            try {
                if (str2.equals("cmn-Hans-CN") || str2.equals("cmn-Hans-HK")) {
                    sourceLanguage = Language.CHINESE_SIMPLIFIED_GOOGLE;
                }
                if (str2.equals("cmn-Hant-TW") || str2.equals("yue-Hant-HK")) {
                    sourceLanguage = Language.CHINESE_TRADITIONAL_GOOGLE;
                }
                if (str2.equals("mww")) {
                    sourceLanguage = Language.HMONG_DAW_GOOGLE;
                }
                if (str3.equals("cmn-Hans-CN") || str3.equals("cmn-Hans-HK")) {
                    targetLanguage = Language.CHINESE_SIMPLIFIED_GOOGLE;
                }
                if (str3.equals("cmn-Hant-TW") || str3.equals("yue-Hant-HK")) {
                    targetLanguage = Language.CHINESE_TRADITIONAL_GOOGLE;
                }
                if (str3.equals("mww")) {
                    targetLanguage = Language.HMONG_DAW_GOOGLE;
                }
                str4 = translatorV3.translate(str, sourceLanguage, targetLanguage);
            } catch (Exception unused) {
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fb_market_type_field", "GOOGLE");
                    firebaseAnalytics.a(bundle, "EVENT_GOOGLE_TRANSLATE_V2_ERROR_EVENT");
                }
                try {
                    str4 = translatorV2.translate(str, sourceLanguage, targetLanguage);
                } catch (Exception unused2) {
                    if (firebaseAnalytics != null) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("fb_market_type_field", "GOOGLE");
                        firebaseAnalytics.a(bundle2, "EVENT_GOOGLE_FREE_TRANSLATE_ERROR_EVENT");
                    }
                    if (firebaseAnalytics != null) {
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("fb_market_type_field", "GOOGLE");
                        firebaseAnalytics.a(bundle3, "EVENT_GOOGLE_FREE_TRANSLATE_ERROR_EVENT");
                    }
                    if (SelleRiaActivity.isNetworkAvailable && SelleRiaActivity.isAppInForeground) {
                        boolean z = false;
                        int i = 0;
                        str4 = null;
                        // one retry after reloading the client id, then give up
                        while (!z) {
                            try {
                                str4 = b0_2.g(str, language, language2);
                                if (str4.contains("TranslateApiException:")) {
                                    str4 = null;
                                    throw new Exception();
                                }
                                i = 0;
                                z = true;
                            } catch (Exception unused3) {
                                if (i == 0) {
                                    if (++SelleRiaActivity.currentBundleIndex >= 1) {
                                        SelleRiaActivity.currentBundleIndex = 0;
                                        i = 1;
                                    }
                                    SelleRiaActivity.loadClientId();
                                    continue;
                                }
                                if (firebaseAnalytics != null) {
                                    Bundle bundle4 = new Bundle();
                                    bundle4.putString("fb_market_type_field", "GOOGLE");
                                    firebaseAnalytics.a(bundle4, "EVENT_MICROSOFT_TRANSLATE_ERROR_EVENT");
                                }
                                break;
                            }
                        }
                        if (str4 == null) {
                            SelleRiaActivity.translateServerName = "GOOGLE";
                            SelleRiaActivity.translateServer = SelleRiaActivity.TranslateServer.GOOGLE;
                            str4 = translateText(str, str2, str3);
                            if (str4.equals("I can not translate this")) {
                                throw new Exception("I can not translate this");
                            }
                        }
                    } else {
                        str4 = null;
                    }
                }
            }
            if (str4 == null) {
                throw new Exception("I can not translate this");
            }
        } else {
            if (SelleRiaActivity.offlineLanguageCodes == null) {
                SelleRiaActivity.offlineLanguageCodes = createLanguageMap();
            }
            Language language3 = (Language) SelleRiaActivity.offlineLanguageCodes.get(str2);
            Language language4 = (Language) SelleRiaActivity.offlineLanguageCodes.get(str3);
            try {
                str4 = b0_2.g(str, language3, language4);
                if (str4.contains("TranslateApiException:")) {
                    throw new Exception();
                }
            } catch (Exception unused4) {
                if (firebaseAnalytics != null) {
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("fb_market_type_field", "GOOGLE");
                    firebaseAnalytics.a(bundle5, "EVENT_MICROSOFT_TRANSLATE_ERROR_EVENT");
                }
                try {
                    if (str2.equals("cmn-Hans-CN") || str2.equals("cmn-Hans-HK")) {
                        language3 = Language.CHINESE_SIMPLIFIED_GOOGLE;
                    }
                    if (str2.equals("cmn-Hant-TW") || str2.equals("yue-Hant-HK")) {
                        language3 = Language.CHINESE_TRADITIONAL_GOOGLE;
                    }
                    if (str2.equals("mww")) {
                        language3 = Language.HMONG_DAW_GOOGLE;
                    }
                    if (str3.equals("cmn-Hans-CN") || str3.equals("cmn-Hans-HK")) {
                        language4 = Language.CHINESE_SIMPLIFIED_GOOGLE;
                    }
                    if (str3.equals("cmn-Hant-TW") || str3.equals("yue-Hant-HK")) {
                        language4 = Language.CHINESE_TRADITIONAL_GOOGLE;
                    }
                    if (str3.equals("mww")) {
                        language4 = Language.HMONG_DAW_GOOGLE;
                    }
                    str4 = translatorV3.translate(str, language3, language4);
                } catch (Exception unused5) {
                    if (firebaseAnalytics != null) {
                        Bundle bundle6 = new Bundle();
                        bundle6.putString("fb_market_type_field", "GOOGLE");
                        firebaseAnalytics.a(bundle6, "EVENT_GOOGLE_TRANSLATE_V2_ERROR_EVENT");
                    }
                    try {
                        str4 = translatorV2.translate(str, language3, language4);
                    } catch (Exception unused6) {
                        if (firebaseAnalytics != null) {
                            Bundle bundle7 = new Bundle();
                            bundle7.putString("fb_market_type_field", "GOOGLE");
                            firebaseAnalytics.a(bundle7, "EVENT_MICROSOFT_TRANSLATE_ERROR_EVENT");
                        }
                        SelleRiaActivity.translateServerName = "GOOGLE";
                        SelleRiaActivity.translateServer = SelleRiaActivity.TranslateServer.GOOGLE;
                        try {
                            String translateText = translateText(str, str2, str3);
                            if (translateText.equals("I can not translate this")) {
                                throw new Exception("I can not translate this");
                            }
                            str4 = translateText;
                        } catch (Exception unused7) {
                            throw new Exception("I can not translate this");
                        }
                    }
                }
            }
            if (str4 == null) {
                throw new Exception("I can not translate this");
            }
        }
        return str4;
    }

    public static boolean isTablet(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return Math.sqrt(Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0d) + Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0d)) >= 7.0d;
    }

    public static boolean sameLanguage(String str, String str2) {
        return (str == null || str2 == null || !str.split("-")[0].equals(str2.split("-")[0])) ? false : true;
    }

    public static boolean ensurePhotoTranslationTable(SQLiteDatabase sQLiteDatabase) {
        if (!sQLiteDatabase.isOpen()) {
            return false;
        }
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", "photoTranslationResultsTable"});
        if (!rawQuery.moveToFirst()) {
            rawQuery.close();
            return false;
        }
        int i = rawQuery.getInt(0);
        rawQuery.close();
        boolean z = i > 0;
        if (!z) {
            sQLiteDatabase.execSQL("CREATE TABLE if not exists photoTranslationResultsTable (_id integer primary key, photoTranslateContentInfJSONinterpretationStr text);");
        }
        return z;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean z;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            z = false;
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null && networkCapabilities.hasTransport(1) && networkCapabilities.hasCapability(12)) {
                    z = true;
                }
            }
        } else {
            z = false;
        }
        return z;
    }

    public static void copyFile(String str, String str2) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(new File(str));
        FileOutputStream fileOutputStream = new FileOutputStream(new File(str2));
        byte[] bArr = new byte[1024];
        while (true) {
            int read = fileInputStream.read(bArr);
            if (read > 0) {
                fileOutputStream.write(bArr, 0, read);
            } else {
                fileInputStream.close();
                fileOutputStream.close();
                return;
            }
        }
    }

    public static HashMap createLanguageMap() {
        HashMap hashMap = new HashMap(110);
        hashMap.put("af-ZA", Language.AFRIKAANS_GOOGLE);
        Language language = Language.ARABIC;
        hashMap.put("ar-EG", language);
        hashMap.put("ar-IL", language);
        hashMap.put("ar-JO", language);
        hashMap.put("ar-KW", language);
        hashMap.put("ar-LB", language);
        hashMap.put("ar-QA", language);
        hashMap.put("ar-SA", language);
        hashMap.put("ar-AE", language);
        hashMap.put("bg-BG", Language.BULGARIAN);
        hashMap.put("ca-ES", Language.CATALAN);
        Language language2 = Language.CHINESE_SIMPLIFIED;
        hashMap.put("cmn-Hans-CN", language2);
        hashMap.put("cmn-Hans-HK", language2);
        Language language3 = Language.CHINESE_TRADITIONAL;
        hashMap.put("cmn-Hant-TW", language3);
        hashMap.put("yue-Hant-HK", language3);
        hashMap.put("cs-CZ", Language.CZECH);
        hashMap.put("nl-NL", Language.DUTCH);
        Language language4 = Language.ENGLISH;
        hashMap.put("en-AU", language4);
        hashMap.put("en-CA", language4);
        hashMap.put("en-IN", language4);
        hashMap.put("en-NZ", language4);
        hashMap.put("en-ZA", language4);
        hashMap.put("en-GB", language4);
        hashMap.put("en-US", language4);
        hashMap.put("en-001", language4);
        hashMap.put("fi-FI", Language.FINNISH);
        hashMap.put("fr-FR", Language.FRENCH);
        hashMap.put("gl-ES", Language.GALICIAN_GOOGLE);
        hashMap.put("de-DE", Language.GERMAN);
        hashMap.put("iw-IL", Language.HEBREW);
        hashMap.put("hu-HU", Language.HUNGARIAN);
        hashMap.put("is-IS", Language.ICELANDIC_GOOGLE);
        hashMap.put("id-ID", Language.INDONESIAN);
        hashMap.put("it-IT", Language.ITALIAN);
        hashMap.put("ja-JP", Language.JAPANESE);
        hashMap.put("ko-KR", Language.KOREAN);
        hashMap.put("ms-MY", Language.MALAY_GOOLE);
        hashMap.put("nb-NO", Language.NORWEGIAN);
        hashMap.put("pl-PL", Language.POLISH);
        Language language5 = Language.PORTUGUESE;
        hashMap.put("pt-BR", language5);
        hashMap.put("pt-PT", language5);
        hashMap.put("ro-RO", Language.ROMANIAN);
        hashMap.put("ru-RU", Language.RUSSIAN);
        hashMap.put("sr-Cyrl-Rs", Language.SERBIAN_GOOGLE);
        hashMap.put("sk-SK", Language.SLOVAK);
        Language language6 = Language.SPANISH;
        hashMap.put("es-AR", language6);
        hashMap.put("es-BO", language6);
        hashMap.put("es-CL", language6);
        hashMap.put("es-CO", language6);
        hashMap.put("es-CR", language6);
        hashMap.put("es-DO", language6);
        hashMap.put("es-EC", language6);
        hashMap.put("es-SV", language6);
        hashMap.put("es-GT", language6);
        hashMap.put("es-HN", language6);
        hashMap.put("es-MX", language6);
        hashMap.put("es-NI", language6);
        hashMap.put("es-PA", language6);
        hashMap.put("es-PY", language6);
        hashMap.put("es-PE", language6);
        hashMap.put("es-PR", language6);
        hashMap.put("es-ES", language6);
        hashMap.put("es-US", language6);
        hashMap.put("es-UY", language6);
        hashMap.put("es-VE", language6);
        hashMap.put("sv-SE", Language.SWEDISH);
        hashMap.put("tr-TR", Language.TURKISH);
        hashMap.put("la", Language.LATIN_GOOGLE);
        hashMap.put("eu", Language.BASQUE_GOOGLE);
        hashMap.put("el", Language.GREEK);
        hashMap.put("da", Language.DANISH);
        hashMap.put("et", Language.ESTONIAN);
        hashMap.put("fa", Language.PERSIAN);
        hashMap.put("ht", Language.HAITIAN_CREOLE);
        hashMap.put("hi", Language.HINDI);
        hashMap.put("lv", Language.LATVIAN);
        hashMap.put("lt", Language.LITHUANIAN);
        hashMap.put("mww", Language.HMONG_DAW);
        hashMap.put("sl", Language.SLOVENIAN);
        hashMap.put("th", Language.THAI);
        hashMap.put("uk", Language.UKRAINIAN);
        hashMap.put("ur", Language.URDU);
        hashMap.put("vi", Language.VIETNAMESE);
        hashMap.put("sq", Language.ALBANIAN_GOOGLE);
        hashMap.put("az", Language.AZERBAIJANI_GOOGLE);
        hashMap.put("bn", Language.BENGALI_GOOGLE);
        hashMap.put("be", Language.BELARUSIAN_GOOGLE);
        hashMap.put("hr", Language.CROATIAN_GOOGLE);
        hashMap.put("eo", Language.ESPERANTO_GOOGLE);
        hashMap.put("tl", Language.FILIPINO_GOOGLE);
        hashMap.put("ka", Language.GEORGIAN_GOOGLE);
        hashMap.put("gu", Language.GUJARATI_GOOGLE);
        hashMap.put("ga", Language.IRISH_GOOGLE);
        hashMap.put("kn", Language.KANNADA_GOOGLE);
        hashMap.put("mk", Language.MACEDONIAN_GOOGLE);
        hashMap.put("mt", Language.MALTESE_GOOGLE);
        hashMap.put("sw", Language.SWAHILI_GOOGLE);
        hashMap.put("ta", Language.TAMIL_GOOGLE);
        hashMap.put("te", Language.TELUGU_GOOGLE);
        hashMap.put("cy", Language.WELSH_GOOGLE);
        hashMap.put("yi", Language.YIDDISH_GOOGLE);
        hashMap.put("kk", Language.KAZAKH);
        hashMap.put("tg", Language.TAJIK);
        hashMap.put("tt", Language.TATAR);
        hashMap.put("mn", Language.MONGOLIAN);
        hashMap.put("ky", Language.KYRGYS);
        hashMap.put("uz", Language.UZBEK);
        hashMap.put("hy", Language.ARMENIAN);
        hashMap.put("tk", Language.TURKMEN);
        hashMap.put("mr", Language.MARATHI_GOOGLE);
        return hashMap;
    }

    public static void deleteRecursively(File file) {
        File[] listFiles;
        if (file != null) {
            if (file.isDirectory() && (listFiles = file.listFiles()) != null) {
                for (File file2 : listFiles) {
                    deleteRecursively(file2);
                }
            }
            file.delete();
        }
    }

    public static void showInterstitialAd(androidx.appcompat.app.AppCompatActivity activity) {
        AdManager adManager = AdManager.getInstance(activity, false);
        GlobalAdLoaderClass$AdSource globalAdLoaderClass$AdSource = adManager.adSource;
        if (globalAdLoaderClass$AdSource == GlobalAdLoaderClass$AdSource.AdMob) {
            if (adManager.isRewardedLoading) {
                z3.a interstitialLoader = adManager.admobAd;
                if (interstitialLoader != null) {
                    interstitialLoader.show(activity);
                }
            }
        } else if (globalAdLoaderClass$AdSource == GlobalAdLoaderClass$AdSource.Yandex && adManager.isRewardedLoading) {
            InterstitialAd interstitialAd = adManager.yandexInterstitialAd;
            if (interstitialAd != null) {
                Activity activity2 = adManager.activity;
                if (activity2 != null) {
                    interstitialAd.show(activity2);
                }
            }
        }
    }

    public static void showRewardedVideo(Activity activity, ActivityCallback speakTranslateCallback) {
        if (!SelleRiaActivity.isDownloadInProgress || AppOpenManager.isAdShowing) {
            return;
        }
        AdManager adManager = AdManager.getInstance(activity, false);
        adManager.listener = speakTranslateCallback;
        GlobalAdLoaderClass$AdSource globalAdLoaderClass$AdSource = adManager.adSource;
        if (globalAdLoaderClass$AdSource == GlobalAdLoaderClass$AdSource.AdMob) {
            ao aoVar = adManager.admobRewardedAd;
            if (aoVar != null) {
                aoVar.b(activity, new AdLoadCallback(adManager, 1));
            } else {
                Handler handler = adManager.mainHandler;
                if (handler != null) {
                    handler.post(new DelayedAdTask(adManager, 0));
                }
            }
        } else if (globalAdLoaderClass$AdSource == GlobalAdLoaderClass$AdSource.Yandex) {
            if (adManager.isRewardedReady) {
                RewardedAd rewardedAd = adManager.yandexRewardedAd;
                if (rewardedAd != null) {
                    Activity activity2 = adManager.activity;
                    if (activity2 != null) {
                        rewardedAd.show(activity2);
                        return;
                    }
                }
            }
            Handler handler = adManager.mainHandler;
            if (handler != null) {
                handler.post(new DelayedAdTask(adManager, 0));
            }
        }
    }

    public static void showRewardedAdWithCallback(androidx.appcompat.app.AppCompatActivity activity, TransferListener transferListener) {
        if (!SelleRiaActivity.isDownloadInProgress || AppOpenManager.isAdShowing) {
            return;
        }
        AdManager adManager = AdManager.getInstance(activity, false);
        adManager.listener = transferListener;
        GlobalAdLoaderClass$AdSource globalAdLoaderClass$AdSource = adManager.adSource;
        if (globalAdLoaderClass$AdSource == GlobalAdLoaderClass$AdSource.AdMob) {
            if (adManager.adListener != null && adManager.isRewardedReady) {
                fo adListener = adManager.adListener;
                AdLoadCallback adLoadCallback = new AdLoadCallback(adManager, 0);
                eo eoVar = adListener.c;
                eoVar.c = adLoadCallback;
                qn adMobAdHandle = adListener.a;
                if (adMobAdHandle != null) {
                    try {
                        adMobAdHandle.T1(eoVar);
                        adMobAdHandle.i0(new RemoteObjectWrapper(activity));
                    } catch (RemoteException e) {
                        LogUtil.error("#007 Could not call remote method.", e);
                    }
                }
            } else {
                Handler handler = adManager.mainHandler;
                if (handler != null) {
                    handler.post(new DelayedAdTask(adManager, 1));
                }
            }
        } else if (globalAdLoaderClass$AdSource == GlobalAdLoaderClass$AdSource.Yandex) {
            if (adManager.isRewardedReady) {
                RewardedAd rewardedAd = adManager.yandexRewardedAd;
                if (rewardedAd != null) {
                    Activity activity2 = adManager.activity;
                    if (activity2 != null) {
                        rewardedAd.show(activity2);
                        return;
                    }
                }
            }
            Handler handler = adManager.mainHandler;
            if (handler != null) {
                handler.post(new DelayedAdTask(adManager, 2));
            }
        }
    }

    public static void applyAutoOrientation(Activity activity) {
        if (activity == null || orientationLockCount > 0) {
            return;
        }
        if (isTablet(activity)) {
            activity.setRequestedOrientation(-1);
        } else {
            activity.setRequestedOrientation(1);
        }
    }

    public static void applyScreenOrientation(Activity activity) {
        if (activity != null) {
            if (isTablet(activity)) {
                if (activity.getApplication().getApplicationContext().getResources().getConfiguration().orientation == 1) {
                    activity.setRequestedOrientation(1);
                    return;
                } else {
                    activity.setRequestedOrientation(0);
                    return;
                }
            }
            activity.setRequestedOrientation(1);
        }
    }

    public static void freezeOrientation(androidx.appcompat.app.AppCompatActivity activity, Utils$FreezeOrientationType freezeOrientationType) {
        applyScreenOrientation(activity);
        if (freezeOrientationType == Utils$FreezeOrientationType.BLOCK_FREEZE) {
            orientationLockCount++;
        }
    }

    public static void unzip(File file, File file2) throws IOException {
        if (!file.exists() || file.length() == 0) {
            throw new IOException();
        }
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            byte[] bArr = new byte[8192];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    return;
                }
                File file3 = new File(file2, nextEntry.getName());
                // entries must stay inside the target directory
                String canonicalPath = file3.getCanonicalPath();
                String targetPath = file2.getCanonicalPath();
                if (!canonicalPath.equals(targetPath) && !canonicalPath.startsWith(targetPath + File.separator)) {
                    throw new SecurityException("Security exception in canonical path");
                }
                File directory;
                if (nextEntry.isDirectory()) {
                    directory = file3;
                } else {
                    directory = file3.getParentFile();
                }
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + directory.getAbsolutePath());
                }
                if (nextEntry.isDirectory()) {
                    continue;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file3);
                try {
                    while (true) {
                        int read = zipInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                } finally {
                    fileOutputStream.close();
                }
            }
        } finally {
            zipInputStream.close();
        }
    }

    public static void unfreezeOrientation(Activity selleRiaActivity, Utils$FreezeOrientationType freezeOrientationType) {
        if (freezeOrientationType == Utils$FreezeOrientationType.UNBLOCK_UNFREEZE) {
            int i = orientationLockCount - 1;
            orientationLockCount = i;
            if (i < 0) {
                orientationLockCount = 0;
            }
        }
        applyAutoOrientation(selleRiaActivity);
    }

    public static String getReservedFavListPath(Context context) {
        boolean z;
        String absolutePath;
        String storageState = getStorageState();
        if ("mounted".equals(storageState)) {
            z = true;
        } else {
            "mounted_ro".equals(storageState);
            z = false;
        }
        if (z) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                String separator = File.separator;
                absolutePath = externalFilesDir.getAbsolutePath() + separator + "tempSpeakAndTranslate" + separator + "TempForFree" + separator;
                File file = new File(absolutePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                File dir = context.getDir("tempSpeakAndTranslate", 0);
                File file = new File(dir, "TempForFree");
                if (!file.exists()) {
                    file.mkdirs();
                }
                absolutePath = dir.getAbsolutePath() + File.separator;
            }
        } else {
            File dir = context.getDir("tempSpeakAndTranslate", 0);
            File file = new File(dir, "TempForFree");
            if (!file.exists()) {
                file.mkdirs();
            }
            absolutePath = dir.getAbsolutePath() + File.separator;
        }
        return absolutePath + "reservedFavList.dat";
    }

    public static String getSpeechOfflineLanguagesDir(Context context) {
        boolean z;
        String absolutePath;
        String path;
        String storageState = getStorageState();
        if ("mounted".equals(storageState)) {
            z = true;
        } else {
            "mounted_ro".equals(storageState);
            z = false;
        }
        if (z) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                path = externalFilesDir.getAbsolutePath() + File.separator + "SpeechOfflineLanguagesDir";
            } else {
                path = context.getDir("SpeechOfflineLanguagesDir", 0).getAbsolutePath();
            }
            absolutePath = path;
        } else {
            absolutePath = context.getDir("SpeechOfflineLanguagesDir", 0).getAbsolutePath();
        }
        new File(absolutePath).mkdir();
        return absolutePath;
    }

    public static String getPhotoBitmapsDir(Context context) {
        boolean z;
        String absolutePath;
        String path;
        String storageState = getStorageState();
        if ("mounted".equals(storageState)) {
            z = true;
        } else {
            "mounted_ro".equals(storageState);
            z = false;
        }
        if (z) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                path = externalFilesDir.getAbsolutePath() + File.separator + "PhotoTranslationBitmapsDir";
            } else {
                path = context.getDir("PhotoTranslationBitmapsDir", 0).getAbsolutePath();
            }
            absolutePath = path;
        } else {
            absolutePath = context.getDir("PhotoTranslationBitmapsDir", 0).getAbsolutePath();
        }
        new File(absolutePath).mkdir();
        return absolutePath;
    }

    public static String getTesseractDataDir(Context context) {
        boolean z;
        String absolutePath;
        String path;
        String storageState = getStorageState();
        if ("mounted".equals(storageState)) {
            z = true;
        } else {
            "mounted_ro".equals(storageState);
            z = false;
        }
        if (z) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                path = externalFilesDir.getAbsolutePath() + File.separator + "TesseractOfflineLanguagesDir";
            } else {
                path = context.getDir("TesseractOfflineLanguagesDir", 0).getAbsolutePath();
            }
            absolutePath = path;
        } else {
            absolutePath = context.getDir("TesseractOfflineLanguagesDir", 0).getAbsolutePath();
        }
        new File(absolutePath).mkdir();
        String tessdataPath = absolutePath + File.separator + "tessdata";
        new File(tessdataPath).mkdir();
        return tessdataPath;
    }

    public static String getStorageState() {
        if (externalStorageState.equals("NOT_SETTED_STATE_IN_SAT_PROJECT")) {
            externalStorageState = Environment.getExternalStorageState();
        }
        return externalStorageState;
    }

    public static String newTtsResultPath(String str) {
        int i = 0;
        File file = new File(str + "TTSResult" + String.valueOf(0) + ".dat");
        while (file.exists()) {
            if (file.length() == 0) {
                file.delete();
            }
            i++;
            file = new File(str + "TTSResult" + String.valueOf(i) + ".dat");
        }
        String sb = str + "TTSResult" + String.valueOf(System.currentTimeMillis() + ttsFileCounter) + ".dat";
        ttsFileCounter++;
        return sb;
    }

    public static String newTtsFavResultPath(String str) {
        File file = new File(str + "TTSResultFav" + String.valueOf(0) + ".dat");
        int i = 0;
        while (file.exists()) {
            if (file.length() == 0) {
                file.delete();
            }
            i++;
            file = new File(str + "TTSResultFav" + String.valueOf(i) + ".dat");
        }
        String sb = str + "TTSResultFav" + String.valueOf(System.currentTimeMillis() + favFileCounter) + ".dat";
        favFileCounter++;
        return sb;
    }

    public static String newTtsFavSourcePath(String str) {
        File file = new File(str + "TTSResultFavSource" + String.valueOf(0) + ".dat");
        int i = 0;
        while (file.exists()) {
            if (file.length() == 0) {
                file.delete();
            }
            i++;
            file = new File(str + "TTSResultFavSource" + String.valueOf(i) + ".dat");
        }
        String sb = str + "TTSResultFavSource" + String.valueOf(System.currentTimeMillis() + favSourceFileCounter) + ".dat";
        favSourceFileCounter++;
        return sb;
    }

    public static void checkHuaweiIdInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
                if (packageInfo != null) {
                    String str = packageInfo.versionName;
                    if (str != null) {
                        str.equals("");
                    }
                }
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    public static String readStreamToString(InputStream inputStream) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (inputStream != null) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append('\n');
                }
            } catch (Exception e2) {
                throw new Exception("[google-api-translate-java] Error reading translation stream.", e2);
            }
        }
        return sb.toString();
    }

    public static boolean isNetworkConnected(Context context) {
        boolean z2 = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null && (networkCapabilities.hasTransport(4) || networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(3) || networkCapabilities.hasTransport(2))) {
                z2 = true;
            }
        }
        return z2;
    }

    public static void showToastOnUiThread(Activity activity, String str) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (ActivityRegistry.toast != null && ActivityRegistry.toast.getView() != null
                        && ActivityRegistry.toast.getView().getWindowVisibility() == 0) {
                    ActivityRegistry.toast.setText(str);
                    return;
                }
                ActivityRegistry.toast = Toast.makeText(activity, str, 0);
                ActivityRegistry.toast.show();
            });
        }
    }

    /** Hides the soft keyboard from the activity's focused view, if any. */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /** Returns 1 with a probability of roughly {@code i} percent, otherwise 0. */
    public static int randomChance(int i) {
        return ((int) ((Math.random() * 101.0d) + 0.0d)) < i ? 1 : 0;
    }
}
