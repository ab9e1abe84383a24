/*
 * Drives a home-screen widget that lets the user pick a phrase category, start speech input or
 * open the main screen, and shows the two chosen language names. updateWidget builds the layout,
 * attaches to each button a broadcast PendingIntent aimed back at this provider, fills static
 * language lists and maps from resources, and pushes the views; onUpdate runs it for each widget
 * id. Each click returns through onReceive, which writes the request into the widget_pref
 * preferences and then starts SelleRiaActivity. The static fields are shared by all widgets and
 * rebuilt on every update.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * As an AppWidgetProvider, standard widget broadcasts such as updates reach onUpdate through
 * super.onReceive, and the custom click actions are handled after that call.
 */
public class CatSelectWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // appWidgetIds may hold several instances; each gets its own RemoteViews and its own
        // per-id speak and logo intents.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * A category button opens the favourites of that category, the speak button starts listening
     * and the logo opens the main screen; each goes through widget_pref and the main screen.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a reader in this process sees the new values even while the disk write is still
        // pending.
        SharedPreferences widgetPrefs = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        if ("ACTION_CAT_SELECT_WIDGET2".equals(action)) {
            // The tapped category index comes from the extra, or 0 if it is absent;
            // WIDGET_CAT_SELECTED is then reused as a flag set to 1, so tapping Food stores index
            // 4 and flag 1.
            widgetPrefs.edit().putInt("WIDGET_CURRENT_CAT_IDX", intent.getIntExtra("WIDGET_CAT_SELECTED", 0))
                    .putInt("WIDGET_CAT_SELECTED", 1).apply();
        } else if ("ACTION_START_SPEAK_SELECT_WIDGET2".equals(action)) {
            widgetPrefs.edit().putBoolean("WIDGET_START_SPEAK", true).apply();
        } else if (!"ACTION_START_ACTIVITY_SELECT_WIDGET2".equals(action)) {
            return;
        }
        // A receiver context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start one.
        context.startActivity(new Intent(context, SelleRiaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
    /**
     * FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent; FLAG_IMMUTABLE
     * is required for PendingIntents on newer Android versions and stops the receiving side from
     * altering them.
     */
    public static int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        /**
         * Raw lists filled by updateWidget from string-array resources; the three lists are
         * parallel, so index i in each describes one language.
         */
        public static ArrayList languageNames;
        public static ArrayList languageDefinitions;
        public static ArrayList simpleLanguageDefinitions;
        /**
         * Both maps are keyed by language definition: one maps to the display name and the other
         * to the simple definition at the same index.
         */
        public static HashMap definitionToName;
        public static HashMap definitionToSimpleName;

        /**
         * Linear reverse lookup: it returns the first key whose value equals value, or null when
         * none does; with duplicate values the HashMap iteration order decides which key wins, and
         * a null value throws NullPointerException.
         */
        public static Object findKeyByValue(Map map, String value) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) {
                if (value.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
            return null;
        }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Construct the RemoteViews object with fav_cat_select_widget.xml
        // and associate onClick events to the buttons
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.fav_cat_select_widget);
        Intent startIntent = new Intent(context, CatSelectWidgetProvider.class);
        startIntent.setAction("ACTION_START_SPEAK_SELECT_WIDGET2");
        startIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The data URI built from the intent itself, like the appWidgetId request code, keeps each
        // widget's PendingIntent distinct, because extras are ignored when PendingIntents are
        // matched.
        startIntent.setData(Uri.parse(startIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent startPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, startIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.startSpeakWidgetBtn, startPendingIntent);


        Intent activityIntent = new Intent(context, CatSelectWidgetProvider.class);
        activityIntent.setAction("ACTION_START_ACTIVITY_SELECT_WIDGET2");
        activityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        activityIntent.setData(Uri.parse(activityIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent activityPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, activityIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.logoCatSelectView, activityPendingIntent);






        // Category buttons use the category index as request code instead of the widget id and set
        // no data URI, so each category has one PendingIntent shared by all widgets; the distinct
        // codes keep categories apart, since with FLAG_UPDATE_CURRENT one code and one action
        // would let the last extra win.
        Intent basicIntent = new Intent(context, CatSelectWidgetProvider.class);
        basicIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        basicIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        basicIntent.putExtra("WIDGET_CAT_SELECTED", 0);
        PendingIntent basicPendingIntent = PendingIntent.getBroadcast(context, 0, basicIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.basicCatSelectView, basicPendingIntent);





        // In every category block the request code equals the WIDGET_CAT_SELECTED extra; the 15
        // buttons use each index from 0 to 14 once, in no numeric order (traveling 11, hotel 5).
        Intent bankIntent = new Intent(context, CatSelectWidgetProvider.class);
        bankIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        bankIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        bankIntent.putExtra("WIDGET_CAT_SELECTED", 2);
        PendingIntent bankPendingIntent = PendingIntent.getBroadcast(context, 2, bankIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.bankCatSelectView, bankPendingIntent);






        Intent communicationIntent = new Intent(context, CatSelectWidgetProvider.class);
        communicationIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        communicationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        communicationIntent.putExtra("WIDGET_CAT_SELECTED", 3);
        PendingIntent communicationPendingIntent = PendingIntent.getBroadcast(context, 3, communicationIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.communicationCatSelectView, communicationPendingIntent);





        Intent travelingIntent = new Intent(context, CatSelectWidgetProvider.class);
        travelingIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        travelingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        travelingIntent.putExtra("WIDGET_CAT_SELECTED", 11);
        PendingIntent travelingPendingIntent = PendingIntent.getBroadcast(context, 11, travelingIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.travelingCatSelectView, travelingPendingIntent);






        Intent hotelIntent = new Intent(context, CatSelectWidgetProvider.class);
        hotelIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        hotelIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        hotelIntent.putExtra("WIDGET_CAT_SELECTED", 5);
        PendingIntent hotelPendingIntent = PendingIntent.getBroadcast(context, 5, hotelIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.hotelCatSelectView, hotelPendingIntent);





        Intent helpIntent = new Intent(context, CatSelectWidgetProvider.class);
        helpIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        helpIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        helpIntent.putExtra("WIDGET_CAT_SELECTED", 6);
        PendingIntent helpPendingIntent = PendingIntent.getBroadcast(context, 6, helpIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.helpCatSelectView, helpPendingIntent);






        Intent signtSeeingIntent = new Intent(context, CatSelectWidgetProvider.class);
        signtSeeingIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        signtSeeingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        signtSeeingIntent.putExtra("WIDGET_CAT_SELECTED", 9);
        PendingIntent signtSeeingPendingIntent = PendingIntent.getBroadcast(context, 9, signtSeeingIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.signtSeeingCatSelectView, signtSeeingPendingIntent);





        Intent transportIntent = new Intent(context, CatSelectWidgetProvider.class);
        transportIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        transportIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        transportIntent.putExtra("WIDGET_CAT_SELECTED", 12);
        PendingIntent transportPendingIntent = PendingIntent.getBroadcast(context, 12, transportIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.transportCatSelectView, transportPendingIntent);





        Intent foodIntent = new Intent(context, CatSelectWidgetProvider.class);
        foodIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        foodIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        foodIntent.putExtra("WIDGET_CAT_SELECTED", 4);
        PendingIntent foodPendingIntent = PendingIntent.getBroadcast(context, 4, foodIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.foodCatSelectView, foodPendingIntent);





        Intent businessIntent = new Intent(context, CatSelectWidgetProvider.class);
        businessIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        businessIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        businessIntent.putExtra("WIDGET_CAT_SELECTED", 1);
        PendingIntent businessPendingIntent = PendingIntent.getBroadcast(context, 1, businessIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.businessCatSelectView, businessPendingIntent);





        Intent healthIntent = new Intent(context, CatSelectWidgetProvider.class);
        healthIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        healthIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        healthIntent.putExtra("WIDGET_CAT_SELECTED", 7);
        PendingIntent healthPendingIntent = PendingIntent.getBroadcast(context, 7, healthIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.healthCatSelectView, healthPendingIntent);






        Intent sportIntent = new Intent(context, CatSelectWidgetProvider.class);
        sportIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        sportIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        sportIntent.putExtra("WIDGET_CAT_SELECTED", 13);
        PendingIntent sportPendingIntent = PendingIntent.getBroadcast(context, 13, sportIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.sportCatSelectView, sportPendingIntent);





        Intent repairsIntent = new Intent(context, CatSelectWidgetProvider.class);
        repairsIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        repairsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        repairsIntent.putExtra("WIDGET_CAT_SELECTED", 8);
        PendingIntent repairsPendingIntent = PendingIntent.getBroadcast(context, 8, repairsIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.repairsCatSelectView, repairsPendingIntent);





        Intent workIntent = new Intent(context, CatSelectWidgetProvider.class);
        workIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        workIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        workIntent.putExtra("WIDGET_CAT_SELECTED", 14);
        PendingIntent workPendingIntent = PendingIntent.getBroadcast(context, 14, workIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.workCatSelectView, workPendingIntent);





        Intent shoppingIntent = new Intent(context, CatSelectWidgetProvider.class);
        shoppingIntent.setAction("ACTION_CAT_SELECT_WIDGET2");
        shoppingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        shoppingIntent.putExtra("WIDGET_CAT_SELECTED", 10);
        PendingIntent shoppingPendingIntent = PendingIntent.getBroadcast(context, 10, shoppingIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.shoppingCatSelectView, shoppingPendingIntent);


        // Fresh lists on each call, so entries from a previous update or from the other server's
        // arrays never pile up.
        languageNames = new ArrayList();
        languageDefinitions = new ArrayList();
        simpleLanguageDefinitions = new ArrayList();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The two keys hold the source and destination entries; ko-KR and en-GB apply only when a
        // key was never written.
        String lang1 = sharedPref.getString("LANGUAGE1", "ko-KR");
        String lang2 = sharedPref.getString("LANGUAGE2", "en-GB");
        // Any value other than MICROSOFT, including the default GOOGLE, selects the Google arrays.
        String translateServer = sharedPref.getString("TRANSLATE_SERVER", "GOOGLE");

        // Load the language lists of the selected translate server
        if (translateServer.equals("MICROSOFT")) {
            Collections.addAll(languageNames, context.getResources().getStringArray(R.array.MicrosoftLanguages));
            Collections.addAll(languageDefinitions, context.getResources().getStringArray(R.array.MicrosoftLanguagesDefinition));
            Collections.addAll(simpleLanguageDefinitions, context.getResources().getStringArray(R.array.MicrosoftSimpleLanguagesDefinition));

        } else {
            Collections.addAll(languageNames, context.getResources().getStringArray(R.array.GoogleLanguages));
            Collections.addAll(languageDefinitions, context.getResources().getStringArray(R.array.GoogleLanguagesDefinition));
            Collections.addAll(simpleLanguageDefinitions, context.getResources().getStringArray(R.array.GoogleSimpleLanguagesDefinition));
        }
        // Create HashMap from Language Definition to Language Name
        definitionToName = new HashMap(110);
        // Duplicate definitions keep the name at the last index. The loop is bounded by
        // languageNames, so the definitions array must be at least as long or get(i) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < languageNames.size(); i++) {
            definitionToName.put(languageDefinitions.get(i), languageNames.get(i));
        }
        definitionToSimpleName = new HashMap(110);
        // Here the bound is the definitions list, so the simple-definition array must be at least
        // as long.
        for (int j = 0; j < languageDefinitions.size(); j++) {
            definitionToSimpleName.put(languageDefinitions.get(j), simpleLanguageDefinitions.get(j));
        }

        // The stored preference is matched against display names: if LANGUAGE1 equals
        // languageNames[i], the key is languageDefinitions[i] and the text becomes
        // simpleLanguageDefinitions[i]; with no match the key is null and the map lookup returns
        // null.
        String langName1 = (String)definitionToSimpleName.get(CatSelectWidgetProvider.findKeyByValue(definitionToName, lang1));
        String langName2 = (String)definitionToSimpleName.get(CatSelectWidgetProvider.findKeyByValue(definitionToName, lang2));

        // Both labels come from the server's lists loaded above, so changing TRANSLATE_SERVER
        // changes which arrays the stored names are searched in.
        views.setTextViewText(R.id.sourceLangName, langName1);
        views.setTextViewText(R.id.destLangName, langName2);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }


}
