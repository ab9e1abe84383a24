/*
 * Reads the installed speech engines from a session's TextToSpeech and, in mode 0, gathers the
 * engine's available locales. While the session has no table yet, it also builds the table that
 * turns app languages and locale tags into the codes this engine's voices use. The session is
 * reached through owner.owner and the shared engine object through its engineRef; the engine's
 * pendingCount is the one-based position of the engine being handled. doInBackground returns -1, 0
 * or 1 after a 650 ms pause. onPostExecute reads that code to mark the engine busy, log and retry
 * after five seconds, or post the engine's initTask for the next engine.
 */
package com.selleria.SpeakAndTranslateFree;

import android.speech.tts.TextToSpeech;

import global_translate_language_package.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

//Background task that loads the TTS engines and the languages they offer
public final class TtsEngineCheckTask extends AsyncTaskHost<Void, Void, Integer> {

    /**
     * Only mode 0 scans languages; any other value still refreshes the engine list and bumps
     * pendingCount, then returns -1.
     */
    public final int mode;
    /**
     * Listener whose owner field holds the TtsSession this task works on; every method reaches the
     * session and its engine through it.
     */
    public final TtsInitListener owner;

    @Override
    public final Integer doInBackground(Void... param) {
        TtsSession session = this.owner.owner;
        // Stays -1 when the engine reference, the engine or tts is missing, when mode is not 0, or
        // when no engines are installed; 0 means the engine listed no languages and 1 means the
        // language lists were rebuilt.
        int res = -1;
        if (session.engineRef != null && session.engineRef.get() != null && session.tts != null) {
            // TextToSpeech.getEngines lists the installed engines; the result replaces the list
            // stored by any earlier run.
            session.engineRef.get().loadedEngines = session.tts.getEngines();
            // Incremented on every run that gets this far, so afterwards pendingCount is the
            // one-based position of the engine this run handles: from 0 it becomes 1, and the name
            // below is then read from entry 0.
            session.engineRef.get().pendingCount++;
            if (this.mode == 0 &&
                    session.engineRef.get().loadedEngines != null &&
                    session.engineRef.get().loadedEngines.size() > 0) {
                // A name already set, by an earlier run or by the caller, is kept; only a null or
                // empty name is replaced by the name of entry pendingCount - 1.
                if (session.engineName == null || session.engineName.equals("")) {
                    session.engineName = ((TextToSpeech.EngineInfo) session.engineRef.get().loadedEngines.get(session.engineRef.get().pendingCount - 1)).name;
                }
                // Resets the session's init state and raises the static enabled flag of
                // TextToSpeechEngine once at least one engine is listed.
                session.initState = 0;
                TextToSpeechEngine.enabled = true;
                // setOnUtteranceProgressListener holds a single listener, so the session's
                // listener replaces whatever was set on tts before.
                session.tts.setOnUtteranceProgressListener(session.utteranceListener);
                // The old lists are emptied before they are dropped, so any other holder of those
                // same list objects sees them empty too; the scan then fills fresh lists.
                if (session.availableLocales != null) {
                    session.availableLocales.clear();
                    session.availableLocales = null;
                }
                if (session.availableLanguageCodes != null) {
                    session.availableLanguageCodes.clear();
                    session.availableLanguageCodes = null;
                }
                session.availableLocales = new ArrayList<>();
                session.availableLanguageCodes = new ArrayList<>();
                // getAvailableLanguages may return null, which leads to result 0 below.
                Set<Locale> engLoc = session.tts.getAvailableLanguages();
                int count = 0;
                // If any of these is missing now, both lists stay empty and res stays -1.
                if (session.tts != null && session.engineRef != null && session.engineRef.get() != null) {
                    if (engLoc != null) {
                        // Both lists are filled in the set's iteration order and stay aligned, so
                        // code i belongs to locale i.
                        for (Locale iterator : engLoc) {
                            session.availableLocales.add(iterator);
                            String lang = iterator.getLanguage();
                            // Counts codes of three or more letters, such as "eng", while "en" is
                            // not counted; the share of these codes decides which code table is
                            // built.
                            if(lang.length() >= 3) {
                                count++;
                            }
                            // Every code is added, duplicates included: locales en-US and en-GB
                            // both add "en".
                            session.availableLanguageCodes.add(lang);
                        }
                        // The table and the two count maps are built only on a run that finds no
                        // table; later runs keep them, even when they handle another engine.
                        if (session.languageMap == null) {
                            session.useIsoLanguages = true;
                            // The divisor counts every code, duplicates included.
                            int engLocSize = session.availableLanguageCodes.size();
                            // With 10 codes of which 7 have three letters, 0.7 > 0.6 selects the
                            // three-letter table. With 6 of 10 the share is 0.6, which is not
                            // greater, so the other table stays. With no codes the division is
                            // 0.0/0, which is NaN, and the comparison is false.
                            if((double) count / engLocSize > 0.6)
                            {
                                session.useIsoLanguages = false;
                            }
                            // Maps app languages and locale tags to the codes the engine understands
                            HashMap<String, String> map = new HashMap<>(54);
                            // True selects values such as "de-DE" or a bare "ar"; false selects
                            // values such as "deu_DEU" or a bare "ara". Both tables use the same
                            // keys: Language names, locale tags and bare language codes. 54 is
                            // only the starting capacity; the map grows as entries are added.
                            if (session.useIsoLanguages) {
                                map.put(Language.ARABIC.toString(), "ar");
                                map.put(Language.AFRIKAANS_GOOGLE.toString(), "af");
                                map.put(Language.INDONESIAN.toString(), "in-ID");
                                map.put(Language.BASQUE_GOOGLE.toString(), "eu");
                                map.put(Language.CATALAN.toString(), "ca");
                                // All four Chinese Language names map to the same "yue-HK" in this
                                // table, while the other table separates zho_CHN and zho_TWN.
                                map.put(Language.CHINESE_SIMPLIFIED_GOOGLE.toString(), "yue-HK");
                                map.put(Language.CHINESE_TRADITIONAL_GOOGLE.toString(), "yue-HK");
                                map.put(Language.CHINESE_SIMPLIFIED.toString(), "yue-HK");
                                map.put(Language.CHINESE_TRADITIONAL.toString(), "yue-HK");
                                map.put(Language.CZECH.toString(), "cs-CZ");
                                map.put(Language.DANISH.toString(), "da-DK");
                                map.put(Language.DUTCH.toString(), "nl-NL");
                                map.put(Language.ENGLISH.toString(), "en-GB");
                                map.put(Language.FINNISH.toString(), "fi-FI");
                                map.put(Language.FRENCH.toString(), "fr-FR");
                                map.put(Language.GALICIAN_GOOGLE.toString(), "gl");
                                map.put(Language.GERMAN.toString(), "de-DE");
                                map.put(Language.GREEK.toString(), "el-GR");
                                Language hebrew = Language.HEBREW;
                                // The same key is put three times and HashMap keeps the last
                                // value, so Hebrew ends up as "iw".
                                map.put(hebrew.toString(), "heb-ISR");
                                map.put(hebrew.toString(), "he");
                                map.put(hebrew.toString(), "iw");
                                map.put(Language.HINDI.toString(), "hi-IN");
                                map.put(Language.HUNGARIAN.toString(), "hu-HU");
                                map.put(Language.ITALIAN.toString(), "it-IT");
                                map.put(Language.JAPANESE.toString(), "ja-JP");
                                map.put(Language.KOREAN.toString(), "ko-KR");
                                map.put(Language.NORWEGIAN.toString(), "nb-NO");
                                map.put(Language.POLISH.toString(), "pl-PL");
                                map.put(Language.PORTUGUESE.toString(), "pt-PT");
                                map.put(Language.ROMANIAN.toString(), "ro-RO");
                                map.put(Language.RUSSIAN.toString(), "ru-RU");
                                map.put(Language.SLOVAK.toString(), "sk-SK");
                                map.put(Language.SPANISH.toString(), "es-ES");
                                map.put(Language.SWEDISH.toString(), "sv-SE");
                                map.put(Language.THAI.toString(), "th-TH");
                                map.put(Language.TURKISH.toString(), "tr-TR");
                                // Locale tag keys: several map to themselves, such as "ar-EG", and
                                // regional tags fold into one voice, such as "en-NZ" to "en-GB" or
                                // "en-CA" to "en-US".
                                map.put("af-ZA", "af");
                                map.put("ar-EG", "ar-EG");
                                map.put("ar-IL", "ar-IL");
                                map.put("ar-JO", "ar-JO");
                                map.put("ar-KW", "ar-KW");
                                map.put("ar-LB", "ar-LB");
                                map.put("ar-QA", "ar-QA");
                                map.put("ar-SA", "ar-SA");
                                map.put("ar-AE", "ar-AE");
                                map.put("bg-BG", "bg");
                                map.put("ca-ES", "ca");
                                map.put("cmn-Hans-CN", "yue-HK");
                                map.put("cmn-Hans-HK", "yue-HK");
                                map.put("cmn-Hant-TW", "yue-HK");
                                map.put("yue-Hant-HK", "yue-HK");
                                map.put("zh-CN", "yue-HK");
                                map.put("zh-TW", "yue-HK");
                                map.put("yue-HK", "yue-HK");
                                map.put("cs-CZ", "cs-CZ");
                                map.put("nl-NL", "nl-NL");
                                map.put("en-AU", "en-AU");
                                map.put("en-CA", "en-US");
                                map.put("en-IN", "en-IN");
                                map.put("en-NZ", "en-GB");
                                map.put("en-ZA", "en-GB");
                                map.put("en-GB", "en-GB");
                                map.put("en-US", "en-US");
                                map.put("en-001", "en-GB");
                                map.put("fi-FI", "fi-FI");
                                map.put("fr-FR", "fr-FR");
                                map.put("gl-ES", "gl");
                                map.put("de-DE", "de-DE");
                                map.put("iw-IL", "iw-IL");
                                map.put("he-IL", "he-IL");
                                map.put("hu-HU", "hu-HU");
                                map.put("is-IS", "is");
                                map.put("id-ID", "in-ID");
                                map.put("it-IT", "it-IT");
                                map.put("ja-JP", "ja-JP");
                                map.put("ko-KR", "ko-KR");
                                map.put("ms-MY", "ms");
                                map.put("nb-NO", "nb-NO");
                                map.put("pl-PL", "pl-PL");
                                map.put("pt-BR", "pt-BR");
                                map.put("pt-PT", "pt-PT");
                                map.put("ro-RO", "ro-RO");
                                map.put("ru-RU", "ru-RU");
                                map.put("sr-Cyrl-Rs", "sr");
                                map.put("sk-SK", "sk-SK");
                                // Spanish regions fold into "es-ES", except "es-US", which keeps
                                // its own code.
                                map.put("es-AR", "es-ES");
                                map.put("es-BO", "es-ES");
                                map.put("es-CL", "es-ES");
                                map.put("es-CO", "es-ES");
                                map.put("es-CR", "es-ES");
                                map.put("es-DO", "es-ES");
                                map.put("es-EC", "es-ES");
                                map.put("es-SV", "es-ES");
                                map.put("es-GT", "es-ES");
                                map.put("es-HN", "es-ES");
                                map.put("es-MX", "es-ES");
                                map.put("es-NI", "es-ES");
                                map.put("es-PA", "es-ES");
                                map.put("es-PY", "es-ES");
                                map.put("es-PE", "es-ES");
                                map.put("es-PR", "es-ES");
                                map.put("es-ES", "es-ES");
                                map.put("es-US", "es-US");
                                map.put("es-UY", "es-ES");
                                map.put("es-VE", "es-ES");
                                map.put("sv-SE", "sv-SE");
                                map.put("tr-TR", "tr-TR");
                                // Bare language codes serve as keys from here on, each mapped to a
                                // plain or regional code.
                                map.put("la", "la");
                                map.put("eu", "eu");
                                map.put("el", "el-GR");
                                map.put("da", "da-DK");
                                map.put("et", "et-EE");
                                map.put("fa", "fa");
                                map.put("ht", "ht");
                                map.put("hi", "hi-IN");
                                map.put("lv", "lv");
                                map.put("lt", "lt");
                                map.put("mww", "mww");
                                map.put("sl", "sl");
                                map.put("th", "th-TH");
                                map.put("uk", "uk-UA");
                                map.put("ur", "ur-PK");
                                map.put("vi", "vi-VN");
                                map.put("sq", "sq");
                                map.put("az", "az");
                                map.put("bn", "bn-IN");
                                map.put("be", "be");
                                map.put("hr", "hr");
                                map.put("eo", "eo");
                                map.put("tl", "fil-PH");
                                map.put("ka", "ka");
                                map.put("gu", "gu-IN");
                                map.put("ga", "ga");
                                map.put("kn", "kn-IN");
                                map.put("mk", "mk-MK");
                                map.put("mt", "mt-MT");
                                map.put("sw", "sw");
                                map.put("ta", "ta-IN");
                                map.put("te", "te-IN");
                                map.put("cy", "cy");
                                map.put("yi", "yi");
                            } else {
                                // Values here are three-letter codes, either with a three-letter
                                // country after an underscore or alone.
                                map.put(Language.ARABIC.toString(), "ara");
                                map.put(Language.AFRIKAANS_GOOGLE.toString(), "afr");
                                map.put(Language.INDONESIAN.toString(), "ind_IDN");
                                map.put(Language.BASQUE_GOOGLE.toString(), "eus");
                                map.put(Language.CATALAN.toString(), "cat");
                                map.put(Language.CHINESE_SIMPLIFIED_GOOGLE.toString(), "zho_CHN");
                                map.put(Language.CHINESE_TRADITIONAL_GOOGLE.toString(), "zho_TWN");
                                map.put(Language.CHINESE_SIMPLIFIED.toString(), "zho_CHN");
                                map.put(Language.CHINESE_TRADITIONAL.toString(), "zho_CHN");
                                map.put(Language.CZECH.toString(), "ces_CZE");
                                map.put(Language.DANISH.toString(), "dan_DNK");
                                map.put(Language.DUTCH.toString(), "nld_NLD");
                                map.put(Language.ENGLISH.toString(), "eng_GBR");
                                map.put(Language.FINNISH.toString(), "fin_FIN");
                                map.put(Language.FRENCH.toString(), "fra_FRA");
                                map.put(Language.GALICIAN_GOOGLE.toString(), "glg");
                                map.put(Language.GERMAN.toString(), "deu_DEU");
                                map.put(Language.GREEK.toString(), "ell_GRC");
                                Language hebrew = Language.HEBREW;
                                // The three puts carry the same value, so Hebrew maps to "heb".
                                map.put(hebrew.toString(), "heb");
                                map.put(hebrew.toString(), "heb");
                                map.put(hebrew.toString(), "heb");
                                map.put(Language.HINDI.toString(), "hin_IND");
                                map.put(Language.HUNGARIAN.toString(), "hun_HUN");
                                map.put(Language.ITALIAN.toString(), "ita_ITA");
                                map.put(Language.JAPANESE.toString(), "jpn_JPN");
                                map.put(Language.KOREAN.toString(), "kor_KOR");
                                map.put(Language.NORWEGIAN.toString(), "nob_NOR");
                                map.put(Language.POLISH.toString(), "pol_POL");
                                map.put(Language.PORTUGUESE.toString(), "por_PRT");
                                map.put(Language.ROMANIAN.toString(), "ron_ROU");
                                map.put(Language.RUSSIAN.toString(), "rus_RUS");
                                map.put(Language.SLOVAK.toString(), "slk_SVK");
                                map.put(Language.SPANISH.toString(), "spa_ESP");
                                map.put(Language.SWEDISH.toString(), "swe_SWE");
                                map.put(Language.THAI.toString(), "tha_THA");
                                map.put(Language.TURKISH.toString(), "tur_TUR");
                                map.put("af-ZA", "afr");
                                map.put("ar-EG", "ara");
                                map.put("ar-IL", "ara");
                                map.put("ar-JO", "ara");
                                map.put("ar-KW", "ara");
                                map.put("ar-LB", "ara");
                                map.put("ar-QA", "ara");
                                map.put("ar-SA", "ara");
                                map.put("ar-AE", "ara");
                                map.put("bg-BG", "bul");
                                map.put("ca-ES", "cat");
                                // Chinese tags split by region here: "cmn-Hans-CN" goes to
                                // zho_CHN, the HK tags to zho_HKG and "cmn-Hant-TW" to zho_TWN,
                                // while "zh-TW" maps to zho_CHN.
                                map.put("cmn-Hans-CN", "zho_CHN");
                                map.put("cmn-Hans-HK", "zho_HKG");
                                map.put("cmn-Hant-TW", "zho_TWN");
                                map.put("yue-Hant-HK", "zho_HKG");
                                map.put("zh-CN", "zho_CHN");
                                map.put("zh-TW", "zho_CHN");
                                map.put("yue-HK", "zho_HKG");
                                map.put("cs-CZ", "ces_CZE");
                                map.put("nl-NL", "nld_NLD");
                                map.put("en-AU", "eng_AUS");
                                map.put("en-CA", "eng_USA");
                                map.put("en-IN", "eng_IND");
                                map.put("en-NZ", "eng_GBR");
                                map.put("en-ZA", "eng_GBR");
                                map.put("en-GB", "eng_GBR");
                                map.put("en-US", "eng_USA");
                                map.put("en-001", "eng_GBR");
                                map.put("fi-FI", "fin_FIN");
                                map.put("fr-FR", "fra_FRA");
                                map.put("gl-ES", "glg");
                                map.put("de-DE", "deu_DEU");
                                map.put("iw-IL", "heb");
                                map.put("he-IL", "heb");
                                map.put("hu-HU", "hun_HUN");
                                map.put("is-IS", "isl");
                                map.put("id-ID", "ind_IDN");
                                map.put("it-IT", "ita_ITA");
                                map.put("ja-JP", "jpn_JPN");
                                map.put("ko-KR", "kor_KOR");
                                map.put("ms-MY", "msa_MYS");
                                map.put("nb-NO", "nob_NOR");
                                map.put("pl-PL", "pol_POL");
                                map.put("pt-BR", "por_BRA");
                                map.put("pt-PT", "por_PRT");
                                map.put("ro-RO", "ron_ROU");
                                map.put("ru-RU", "rus_RUS");
                                map.put("sr-Cyrl-Rs", "srp");
                                map.put("sk-SK", "slk_SVK");
                                map.put("es-AR", "spa_ESP");
                                map.put("es-BO", "spa_ESP");
                                map.put("es-CL", "spa_ESP");
                                map.put("es-CO", "spa_ESP");
                                map.put("es-CR", "spa_ESP");
                                map.put("es-DO", "spa_ESP");
                                map.put("es-EC", "spa_ESP");
                                map.put("es-SV", "spa_ESP");
                                map.put("es-GT", "spa_ESP");
                                map.put("es-HN", "spa_ESP");
                                // Only "es-MX" gets spa_MEX; every other Spanish tag, "es-US"
                                // included, maps to spa_ESP.
                                map.put("es-MX", "spa_MEX");
                                map.put("es-NI", "spa_ESP");
                                map.put("es-PA", "spa_ESP");
                                map.put("es-PY", "spa_ESP");
                                map.put("es-PE", "spa_ESP");
                                map.put("es-PR", "spa_ESP");
                                map.put("es-ES", "spa_ESP");
                                map.put("es-US", "spa_ESP");
                                map.put("es-UY", "spa_ESP");
                                map.put("es-VE", "spa_ESP");
                                map.put("sv-SE", "swe_SWE");
                                map.put("tr-TR", "tur_TUR");
                                map.put("la", "lat");
                                map.put("eu", "eus");
                                map.put("el", "ell_GRC");
                                map.put("da", "dan_DNK");
                                map.put("et", "est");
                                map.put("fa", "fas");
                                map.put("ht", "hat");
                                map.put("hi", "hin_IND");
                                map.put("lv", "lav");
                                map.put("lt", "lit");
                                map.put("mww", "lao");
                                map.put("sl", "slv");
                                map.put("th", "tha_THA");
                                map.put("uk", "ukr");
                                map.put("ur", "urd");
                                map.put("vi", "vie_VNM");
                                map.put("sq", "sqi");
                                map.put("az", "aze");
                                map.put("bn", "ben");
                                map.put("be", "bel");
                                map.put("hr", "hrv");
                                map.put("eo", "epo");
                                map.put("tl", "tgl");
                                map.put("ka", "kat");
                                map.put("gu", "guj");
                                map.put("ga", "gle");
                                map.put("kn", "kan");
                                map.put("mk", "mkd");
                                map.put("mt", "mlt");
                                map.put("sw", "swa");
                                map.put("ta", "tam");
                                map.put("te", "tel");
                                map.put("cy", "cym");
                                map.put("yi", "yid");
                            }
                            // Storing the table makes the null check above skip the rebuild on
                            // later runs.
                            session.languageMap = map;
                            // failureCounts and retryCounts each come from their own call with the
                            // engine and the new table.
                            session.failureCounts = TextToSpeechEngine.createLanguageCountMap(session.engineRef.get(), session.languageMap);
                            session.retryCounts = TextToSpeechEngine.createLanguageCountMap(session.engineRef.get(), session.languageMap);
                        }
                        // Set whenever getAvailableLanguages returned a set, even an empty one.
                        res = 1;
                    } else
                        res = 0;
                }
            }
        }
        try {
            // Delays the result by 650 ms on every path; an interruption is printed and the result
            // is returned anyway.
            Thread.sleep(650);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public final void onPreExecute() {
       // Clears the engine's ready flag; with no engine there is nothing to clear.
       if (this.owner.owner.engineRef == null || this.owner.owner.engineRef.get() == null)
           return;
       this.owner.owner.engineRef.get().ready = false;
    }

    @Override
    public final void onPostExecute(Integer res) {
        TtsSession session = this.owner.owner;
        // Nothing is done when the engine or tts is gone, and running is left unchanged in that
        // case.
        if (session.engineRef == null || session.engineRef.get() == null || session.tts == null)
            return;
        this.owner.owner.statusText = "";
        if(res == -1)
        {
            if (this.owner.owner.engineRef != null && this.owner.owner.engineRef.get() != null)
            {
                // For -1 the engine is marked busy when no engines are listed or the entries
                // already cover them all, e.g. 2 engines and 2 entries; with 3 engines and 2
                // entries busy is left untouched.
                if (this.owner.owner.engineRef.get().loadedEngines == null || this.owner.owner.engineRef.get().loadedEngines.size() == 0 ||
                        (this.owner.owner.engineRef.get().engineEntries != null && this.owner.owner.engineRef.get().engineEntries.size() >= this.owner.owner.engineRef.get().loadedEngines.size()))
                {
                    this.owner.owner.engineRef.get().busy = true;
                }
                if (this.owner.owner.engineRef.get().engineEntries != null && this.owner.owner.engineRef.get().engineEntries.size() > 0)
                {
                    // This session is dropped from the engine's entries in both the -1 and the 0
                    // path.
                    this.owner.owner.engineRef.get().engineEntries.remove(this.owner.owner);
                }
            }
        }
        else if (res == 0) {
            if (this.owner.owner.engineRef != null && this.owner.owner.engineRef.get() != null && this.owner.owner.tts != null)
            {
                // Records the empty language set in a temporary log file through ActivityRegistry.
                ActivityRegistry.writeTempFile(this.owner.owner.engineRef.get().context, "TTS_engineInfoLogger.txt", "Engine getAvailableLanguages() = null");
                if (this.owner.owner.engineRef.get().engineEntries != null && this.owner.owner.engineRef.get().engineEntries.size() > 0)
                {
                    this.owner.owner.engineRef.get().engineEntries.remove(this.owner.owner);
                }
                // retryCount is reset and pendingCount stepped back, so the next try handles the
                // same engine position again: 2 becomes 1, while 0 becomes -1 and is clamped to 0.
                this.owner.owner.engineRef.get().retryCount = 0;
                this.owner.owner.engineRef.get().pendingCount--;
                if(this.owner.owner.engineRef.get().pendingCount < 0)
                {
                    this.owner.owner.engineRef.get().pendingCount = 0;
                }
                if(this.owner.owner.engineRef.get().mainHandler != null)
                {
                    // A TaskRunnable of kind 17 is posted five seconds later, but only when the
                    // engine has a main handler.
                    this.owner.owner.engineRef.get().mainHandler.postDelayed(new TaskRunnable(this, 17), 5000);
                }
            }
        }
        else
        {
            // The 1 path needs both the engine list and the entries list; without them only
            // running is cleared.
            if (this.owner.owner.engineRef != null && this.owner.owner.engineRef.get() != null
                    && this.owner.owner.engineRef.get().loadedEngines != null && this.owner.owner.engineRef.get().engineEntries != null)
            {
                // pendingCount is clamped to the engine count: with 3 engines, 4 becomes 3.
                if(this.owner.owner.engineRef.get().pendingCount > this.owner.owner.engineRef.get().loadedEngines.size()) {
                    this.owner.owner.engineRef.get().pendingCount = this.owner.owner.engineRef.get().loadedEngines.size();
                }
                // With more engines than entries and an engine still ahead, initTask is posted to
                // handle the next one. With 3 engines, 1 entry and pendingCount 1 it is posted,
                // while pendingCount 3 marks the engine busy instead.
                if(this.owner.owner.engineRef.get().loadedEngines.size() > this.owner.owner.engineRef.get().engineEntries.size() && this.owner.owner.engineRef.get().pendingCount < this.owner.owner.engineRef.get().loadedEngines.size())
                    this.owner.owner.engineRef.get().mainHandler.post(this.owner.owner.engineRef.get().initTask);
                else {
                    this.owner.owner.engineRef.get().busy = true;
                }
            }
        }
        // Cleared after each of the three result paths, but not on the early return above.
        this.owner.owner.running = false;
    }

    /**
     * Keeps the listener through which the session is reached and the mode that decides whether
     * languages are scanned.
     */
    public TtsEngineCheckTask(TtsInitListener initListener, int initMode) {
        super();
        this.owner = initListener;
        this.mode = initMode;
    }
}
