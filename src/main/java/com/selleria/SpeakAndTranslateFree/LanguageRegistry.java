/*
 * Handles the favourites widget's buttons and decides which speech languages can be translated.
 * onReceive keeps the shown category index in widget_pref, stepping it in a circle and redrawing
 * through ActivityRegistry.updateWidgets; it writes flags before opening SelleRiaActivity, or it
 * plays a saved audio file for a tapped row. isSupportedLanguage builds languageMap on its first
 * call and then answers by lookup. All state sits in static fields that every caller shares.
 */
package com.selleria.SpeakAndTranslateFree;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.google.android.gms.internal.ads.xc0;

import global_translate_language_package.Language;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The favourites widget provider. It holds the widget's static state (the favourites, those of the
 * shown category, the category names) and the recognition-to-translation language map.
 */
public class LanguageRegistry extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Redrawing is delegated to ActivityRegistry.updateWidgets, which receives only the
        // context.
        ActivityRegistry.updateWidgets(context);
    }

    /**
     * Back and forward step through the categories; the category name opens the favourites of the
     * shown category and the logo starts listening, both through widget_pref and the main screen;
     * a list row plays the translated phrase's saved audio.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        SharedPreferences widgetPrefs = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        // The category array must hold at least one entry, because the index is reduced modulo
        // this count below.
        int categoryCount = context.getResources().getStringArray(R.array.CategoryTypeArrayForLocalList).length;
        // Other code writes this key too: CatSelectWidgetProvider stores the tapped category here,
        // and the modulo below brings any non-negative value back into range on the next step.
        int category = widgetPrefs.getInt("WIDGET_CURRENT_CAT_IDX", 0);
        if ("ACTION_BACK_PRESSED".equals(action) || "ACTION_FORWARD_PRESSED".equals(action)) {
            // Back adds count minus 1 instead of subtracting 1, so the sum never goes negative;
            // with 15 categories, back from 0 gives 14, and forward from 14 gives 15 % 15 = 0.
            category += "ACTION_BACK_PRESSED".equals(action) ? categoryCount - 1 : 1;
            widgetPrefs.edit().putInt("WIDGET_CURRENT_CAT_IDX", category % categoryCount).apply();
            // The new index is applied before redrawing, and apply() updates the in-memory
            // preferences at once.
            ActivityRegistry.updateWidgets(context);
        } else if ("SPEAK_AND_TRANSLATE_ACTION_CAT_SELECT".equals(action) || "ACTION_START_SPEAK_SELECT".equals(action)) {
            if ("SPEAK_AND_TRANSLATE_ACTION_CAT_SELECT".equals(action)) {
                // Unlike CatSelectWidgetProvider, this sets only the flag and keeps the current
                // index as the category to open.
                widgetPrefs.edit().putInt("WIDGET_CAT_SELECTED", 1).apply();
            } else {
                widgetPrefs.edit().putBoolean("WIDGET_START_SPEAK", true).apply();
            }
            // A receiver context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
            // one.
            context.startActivity(new Intent(context, SelleRiaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("speak_and_translate_item_clicked".equals(action)) {
            // The extra is used as a full file path; a null extra skips playback.
            String audioFile = intent.getStringExtra("audioFileFullName");
            // File.length() returns 0 for a missing file, so this check skips both missing and
            // empty audio files.
            if (audioFile != null && new java.io.File(audioFile).length() > 0) {
                try {
                    // prepare() runs synchronously on the receiver's thread; only the local
                    // variable refers to the player.
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(audioFile);
                    // The method reference hands the finished player to its own release(), freeing
                    // it once playback ends.
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Maps recognition language codes to translation languages; the map is built on first use
    public static boolean isSupportedLanguage(String lang) {
        // Built only on the first call; later calls reuse the static map, and the capacity of 110
        // is a starting size that grows if needed.
        if (languageMap == null) {
            languageMap = new HashMap<String, Language>(110);
            // Keys are region-qualified codes such as en-AU here and bare codes such as da further
            // down; many keys share a value, e.g. 20 Spanish, 8 Arabic and 8 English keys.
            languageMap.put("af-ZA", Language.AFRIKAANS_GOOGLE);
            languageMap.put("ar-EG", Language.ARABIC);
            languageMap.put("ar-IL", Language.ARABIC);
            languageMap.put("ar-JO", Language.ARABIC);
            languageMap.put("ar-KW", Language.ARABIC);
            languageMap.put("ar-LB", Language.ARABIC);
            languageMap.put("ar-QA", Language.ARABIC);
            languageMap.put("ar-SA", Language.ARABIC);
            languageMap.put("ar-AE", Language.ARABIC);
            languageMap.put("bg-BG", Language.BULGARIAN);
            languageMap.put("ca-ES", Language.CATALAN);
            languageMap.put("cmn-Hans-CN", Language.CHINESE_SIMPLIFIED);
            languageMap.put("cmn-Hans-HK", Language.CHINESE_SIMPLIFIED);
            languageMap.put("cmn-Hant-TW", Language.CHINESE_TRADITIONAL);
            languageMap.put("yue-Hant-HK", Language.CHINESE_TRADITIONAL);
            languageMap.put("cs-CZ", Language.CZECH);
            languageMap.put("nl-NL", Language.DUTCH);
            languageMap.put("en-AU", Language.ENGLISH);
            languageMap.put("en-CA", Language.ENGLISH);
            languageMap.put("en-IN", Language.ENGLISH);
            languageMap.put("en-NZ", Language.ENGLISH);
            languageMap.put("en-ZA", Language.ENGLISH);
            languageMap.put("en-GB", Language.ENGLISH);
            languageMap.put("en-US", Language.ENGLISH);
            languageMap.put("en-001", Language.ENGLISH);
            languageMap.put("fi-FI", Language.FINNISH);
            languageMap.put("fr-FR", Language.FRENCH);
            languageMap.put("gl-ES", Language.GALICIAN_GOOGLE);
            languageMap.put("de-DE", Language.GERMAN);
            languageMap.put("iw-IL", Language.HEBREW);
            languageMap.put("hu-HU", Language.HUNGARIAN);
            languageMap.put("is-IS", Language.ICELANDIC_GOOGLE);
            languageMap.put("id-ID", Language.INDONESIAN);
            languageMap.put("it-IT", Language.ITALIAN);
            languageMap.put("ja-JP", Language.JAPANESE);
            languageMap.put("ko-KR", Language.KOREAN);
            languageMap.put("ms-MY", Language.MALAY_GOOLE);
            languageMap.put("nb-NO", Language.NORWEGIAN);
            languageMap.put("pl-PL", Language.POLISH);
            languageMap.put("pt-BR", Language.PORTUGUESE);
            languageMap.put("pt-PT", Language.PORTUGUESE);
            languageMap.put("ro-RO", Language.ROMANIAN);
            languageMap.put("ru-RU", Language.RUSSIAN);
            languageMap.put("sr-Cyrl-Rs", Language.SERBIAN_GOOGLE);
            languageMap.put("sk-SK", Language.SLOVAK);
            languageMap.put("es-AR", Language.SPANISH);
            languageMap.put("es-BO", Language.SPANISH);
            languageMap.put("es-CL", Language.SPANISH);
            languageMap.put("es-CO", Language.SPANISH);
            languageMap.put("es-CR", Language.SPANISH);
            languageMap.put("es-DO", Language.SPANISH);
            languageMap.put("es-EC", Language.SPANISH);
            languageMap.put("es-SV", Language.SPANISH);
            languageMap.put("es-GT", Language.SPANISH);
            languageMap.put("es-HN", Language.SPANISH);
            languageMap.put("es-MX", Language.SPANISH);
            languageMap.put("es-NI", Language.SPANISH);
            languageMap.put("es-PA", Language.SPANISH);
            languageMap.put("es-PY", Language.SPANISH);
            languageMap.put("es-PE", Language.SPANISH);
            languageMap.put("es-PR", Language.SPANISH);
            languageMap.put("es-ES", Language.SPANISH);
            languageMap.put("es-US", Language.SPANISH);
            languageMap.put("es-UY", Language.SPANISH);
            languageMap.put("es-VE", Language.SPANISH);
            languageMap.put("sv-SE", Language.SWEDISH);
            languageMap.put("tr-TR", Language.TURKISH);

            // Bare codes without a region follow; a lookup must use exactly the listed form, so
            // da-DK finds nothing.
            languageMap.put("la", Language.LATIN_GOOGLE);
            languageMap.put("eu", Language.BASQUE_GOOGLE);
            languageMap.put("el", Language.GREEK);
            languageMap.put("da", Language.DANISH);
            languageMap.put("et", Language.ESTONIAN);
            languageMap.put("fa", Language.PERSIAN);
            languageMap.put("ht", Language.HAITIAN_CREOLE);
            languageMap.put("hi", Language.HINDI);
            languageMap.put("lv", Language.LATVIAN);
            languageMap.put("lt", Language.LITHUANIAN);
            languageMap.put("mww", Language.HMONG_DAW);
            languageMap.put("sl", Language.SLOVENIAN);
            languageMap.put("th", Language.THAI);
            languageMap.put("uk", Language.UKRAINIAN);
            languageMap.put("ur", Language.URDU);
            languageMap.put("vi", Language.VIETNAMESE);
            languageMap.put("sq", Language.ALBANIAN_GOOGLE);
            languageMap.put("az", Language.AZERBAIJANI_GOOGLE);
            languageMap.put("bn", Language.BENGALI_GOOGLE);
            languageMap.put("be", Language.BELARUSIAN_GOOGLE);
            languageMap.put("hr", Language.CROATIAN_GOOGLE);
            languageMap.put("eo", Language.ESPERANTO_GOOGLE);
            languageMap.put("tl", Language.FILIPINO_GOOGLE);
            languageMap.put("ka", Language.GEORGIAN_GOOGLE);
            languageMap.put("gu", Language.GUJARATI_GOOGLE);
            languageMap.put("ga", Language.IRISH_GOOGLE);
            languageMap.put("kn", Language.KANNADA_GOOGLE);
            languageMap.put("mk", Language.MACEDONIAN_GOOGLE);
            languageMap.put("mt", Language.MALTESE_GOOGLE);
            languageMap.put("sw", Language.SWAHILI_GOOGLE);
            languageMap.put("ta", Language.TAMIL_GOOGLE);
            languageMap.put("te", Language.TELUGU_GOOGLE);
            languageMap.put("cy", Language.WELSH_GOOGLE);
            languageMap.put("yi", Language.YIDDISH_GOOGLE);
            languageMap.put("kk", Language.KAZAKH);
        }

        // Matching is exact and case-sensitive: en-GB returns true through ENGLISH, while en-gb or
        // an unlisted code gets null and returns false; a mapped Language also needs a non-empty
        // toString.
        if ((languageMap != null)&&(languageMap.get(lang) != null)&&(!languageMap.get(lang).toString().equals(""))) {
            return true;
        } else return false;
    }

    /**
     * The fields below are static, so every caller in the process shares them, and they last only
     * as long as the process.
     */
    public static String currentLanguage;
    public static int selectedIndex = 0;
    public static ArrayList translationTargets;
    public static ArrayList recognitionLanguages;
    public static String[] languageCodes;
    /**
     * Raw-typed; it holds String keys and Language values once isSupportedLanguage has run and
     * stays null before that.
     */
    public static HashMap languageMap;
    public static xc0 adConfig;
    public static int retryCount;

}
