/*
 * Handles the outcome of ML Kit language identification run on the text of a TtsTask, and passes
 * the text on with a language code. onSuccess maps the two selected languages,
 * SelleRiaActivity.language1Code and language2Code, to identification codes, compares them with
 * the results and picks one. When no language is picked, and in onFailure, the code comes instead
 * from the task's payload, converted to a recognizer locale. Each path with non-empty text builds
 * the same Bundle and calls SelleRiaActivity.openAcceptPhrase. Empty text sets errorIdx to 1 and
 * posts the activity's restartTask.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.nl.languageid.IdentifiedLanguage;

import java.util.List;
import java.util.Locale;

public final class LanguageDetectCallback implements OnSuccessListener, OnFailureListener {
    /**
     * Supplies the text as key and the fallback language as payload. Its owner is an
     * ActivityRequestListener, whose activity receives the result.
     */
    public final TtsTask request;

    public LanguageDetectCallback(TtsTask request2) {
        this.request = request2;
    }

    @Override
    public final void onSuccess(Object detected) {
        String finalLang;
        boolean showPicker;
        // The result is cast without a check, and a null or empty list skips scoring and goes
        // straight to the payload fallback.
        List<IdentifiedLanguage> languages = (List) detected;
        // showPicker true sends control to the payload fallback after this if/else.
        if (languages == null || languages.size() == 0) {
            showPicker = true;
            finalLang = "";
        } else {
            // Map both selected languages to the codes used by language identification
            String currentLang = SelleRiaActivity.language1Code;
            String targetLang = SelleRiaActivity.language2Code;
            // Each selected code matches at most one rule, and a code that is not listed is kept
            // unchanged, so "fr-FR" is compared by its "fr" prefix. language1Code and
            // language2Code must be non-null here.
            if (SelleRiaActivity.language1Code.equals("cmn-Hans-CN") || SelleRiaActivity.language1Code.equals("cmn-Hans-HK")) {
                currentLang = "zh-cn";
            }
            if (SelleRiaActivity.language1Code.equals("cmn-Hant-TW") || SelleRiaActivity.language1Code.equals("yue-Hant-HK")) {
                currentLang = "zh-tw";
            }
            if (SelleRiaActivity.language1Code.equals("mww")) {
                currentLang = "hmn";
            }
            if (SelleRiaActivity.language1Code.equals("iw-IL")) {
                currentLang = "he";
            }
            if (SelleRiaActivity.language1Code.equals("nb-NO")) {
                currentLang = "no";
            }
            if (SelleRiaActivity.language1Code.equals("tl")) {
                currentLang = "fil";
            }
            if (SelleRiaActivity.language2Code.equals("cmn-Hans-CN") || SelleRiaActivity.language2Code.equals("cmn-Hans-HK")) {
                targetLang = "zh-cn";
            }
            if (SelleRiaActivity.language2Code.equals("cmn-Hant-TW") || SelleRiaActivity.language2Code.equals("yue-Hant-HK")) {
                targetLang = "zh-tw";
            }
            if (SelleRiaActivity.language2Code.equals("mww")) {
                targetLang = "hmn";
            }
            if (SelleRiaActivity.language2Code.equals("iw-IL")) {
                targetLang = "he";
            }
            if (SelleRiaActivity.language2Code.equals("nb-NO")) {
                targetLang = "no";
            }
            if (SelleRiaActivity.language2Code.equals("tl")) {
                targetLang = "fil";
            }
            // -1 marks a language with no matching entry. When several entries match, the last one
            // seen sets the value.
            float localConf = -1.0f;
            float remoteConf = -1.0f;
            for (IdentifiedLanguage identifiedLanguage : languages) {
                String lang = identifiedLanguage.a();
                // Entries whose a() string contains Latn or latn are skipped, whichever language
                // they would match.
                if (!lang.contains("Latn") && !lang.contains("latn")) {
                    // Only the first two characters are compared, so every code and every a()
                    // string needs at least two. If both selected languages share them, as zh-cn
                    // and zh-tw do, the else-if gives each match to localConf. remoteConf then
                    // stays -1, and a positive match chooses language1Code.
                    if (currentLang.substring(0, 2).equals(lang.substring(0, 2))) {
                        localConf = identifiedLanguage.b();
                    } else if (targetLang.substring(0, 2).equals(lang.substring(0, 2))) {
                        remoteConf = identifiedLanguage.b();
                    }
                }
            }
            // One language found: its selected code is used. Both found: the
            // higher confidence wins, ties go to language 1, and the unmapped code is used. For
            // example, 0.6 against 0.3 gives language1Code. A confidence of exactly 0 counts as
            // not found.
            if (localConf > 0.0f && remoteConf < 0.0f) {
                finalLang = SelleRiaActivity.language1Code;
                showPicker = false;
            } else if (remoteConf > 0.0f && localConf < 0.0f) {
                finalLang = SelleRiaActivity.language2Code;
                showPicker = false;
            } else if (!(localConf > 0.0f) || !(remoteConf > 0.0f)) {
                finalLang = "";
                showPicker = true;
            } else if (localConf >= remoteConf) {
                finalLang = SelleRiaActivity.language1Code;
                showPicker = false;
            } else {
                finalLang = SelleRiaActivity.language2Code;
                showPicker = false;
            }
        }
        if (!showPicker) {
            TtsTask pending = this.request;
            // Lowercased with the default locale, so text of only whitespace becomes empty and is
            // dropped.
            String phrase = pending.key.trim().toLowerCase(Locale.getDefault());
            ActivityRequestListener ctx = (ActivityRequestListener) pending.owner;
            boolean dropped = false;
            if (phrase == null || phrase.equals("")) {
                dropped = true;
            } else {
                Bundle save = new Bundle();
                // The Bundle keys and the false MAKE_YOUR_CHOICE flag are the same on all three
                // result paths.
                save.putBoolean("MAKE_YOUR_CHOICE", false);
                save.putString("RESULT_STRING", phrase);
                save.putString("RESULT_LANG", finalLang);
                SelleRiaActivity activity = ctx.activity;
                // isTtsEnabled is cleared before the activity and Bundle are handed to
                // openAcceptPhrase.
                activity.isTtsEnabled = false;
                SelleRiaActivity.openAcceptPhrase(activity, save);
            }
            if (dropped) {
                ctx.activity.errorIdx = 1;
                ctx.activity.isTtsEnabled = false;
                SelleRiaActivity activity2 = ctx.activity;
                // restartTask is queued on the activity's handler rather than run inside this
                // call.
                activity2.handler.post(activity2.restartTask);
                return;
            }
            return;
        }
        // Fall back to the language of the request, converted to a recognizer locale
        TtsTask pending2 = this.request;
        String phrase2 = pending2.key.trim().toLowerCase(Locale.getDefault());
        ActivityRequestListener ctx2 = (ActivityRequestListener) pending2.owner;
        boolean dropped2 = false;
        if (phrase2 == null || phrase2.equals("")) {
            dropped2 = true;
        } else {
            // payload must be a String. No rule's output is another rule's input, so each code is
            // converted at most once: "he" becomes "iw-IL" and "ja" becomes "ja-JP", while "de"
            // passes through unchanged.
            String twoLetter = (String) pending2.payload;
            if (twoLetter.equals("zh-CN")) {
                twoLetter = "cmn-Hans-CN";
            }
            if (twoLetter.equals("zh-TW")) {
                twoLetter = "cmn-Hant-TW";
            }
            if (twoLetter.equals("zh-yue")) {
                twoLetter = "yue-Hant-HK";
            }
            if (twoLetter.equals("zh-HK")) {
                twoLetter = "cmn-Hans-HK";
            }
            if (twoLetter.equals("ru")) {
                twoLetter = "ru-RU";
            }
            if (twoLetter.equals("tr")) {
                twoLetter = "tr-TR";
            }
            if (twoLetter.equals("fi")) {
                twoLetter = "fi-FI";
            }
            if (twoLetter.equals("sr-SP")) {
                twoLetter = "sr-Cyrl-Rs";
            }
            if (twoLetter.equals("he")) {
                twoLetter = "iw-IL";
            }
            if (twoLetter.equals("gl")) {
                twoLetter = "gl-ES";
            }
            if (twoLetter.equals("pl")) {
                twoLetter = "pl-PL";
            }
            if (twoLetter.equals("no-NO")) {
                twoLetter = "nb-NO";
            }
            if (twoLetter.equals("sk")) {
                twoLetter = "sk-SK";
            }
            if (twoLetter.equals("ja")) {
                twoLetter = "ja-JP";
            }
            if (twoLetter.equals("ko")) {
                twoLetter = "ko-KR";
            }
            if (twoLetter.equals("id")) {
                twoLetter = "id-ID";
            }
            if (twoLetter.equals("is")) {
                twoLetter = "is-IS";
            }
            if (twoLetter.equals("hu")) {
                twoLetter = "hu-HU";
            }
            if (twoLetter.equals("cs")) {
                twoLetter = "cs-CZ";
            }
            if (twoLetter.equals("bg")) {
                twoLetter = "bg-BG";
            }
            if (twoLetter.equals("ca")) {
                twoLetter = "ca-ES";
            }
            if (twoLetter.equals("af")) {
                twoLetter = "af-ZA";
            }
            Bundle save2 = new Bundle();
            save2.putBoolean("MAKE_YOUR_CHOICE", false);
            save2.putString("RESULT_STRING", phrase2);
            save2.putString("RESULT_LANG", twoLetter);
            SelleRiaActivity activity3 = ctx2.activity;
            activity3.isTtsEnabled = false;
            SelleRiaActivity.openAcceptPhrase(activity3, save2);
        }
        // Empty text takes the same error path as in the branch above.
        if (dropped2) {
            ctx2.activity.errorIdx = 1;
            ctx2.activity.isTtsEnabled = false;
            SelleRiaActivity activity4 = ctx2.activity;
            activity4.handler.post(activity4.restartTask);
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        // The exception is not inspected, and any failure uses the payload language exactly as the
        // fallback in onSuccess does.
        boolean z;
        TtsTask pending = this.request;
        String phrase = pending.key.trim().toLowerCase(Locale.getDefault());
        ActivityRequestListener ctx = (ActivityRequestListener) pending.owner;
        if (phrase == null || phrase.equals("")) {
            z = true;
        } else {
            String twoLetter = (String) pending.payload;
            if (twoLetter.equals("zh-CN")) {
                twoLetter = "cmn-Hans-CN";
            }
            if (twoLetter.equals("zh-TW")) {
                twoLetter = "cmn-Hant-TW";
            }
            if (twoLetter.equals("zh-yue")) {
                twoLetter = "yue-Hant-HK";
            }
            if (twoLetter.equals("zh-HK")) {
                twoLetter = "cmn-Hans-HK";
            }
            if (twoLetter.equals("ru")) {
                twoLetter = "ru-RU";
            }
            if (twoLetter.equals("tr")) {
                twoLetter = "tr-TR";
            }
            if (twoLetter.equals("fi")) {
                twoLetter = "fi-FI";
            }
            if (twoLetter.equals("sr-SP")) {
                twoLetter = "sr-Cyrl-Rs";
            }
            if (twoLetter.equals("he")) {
                twoLetter = "iw-IL";
            }
            if (twoLetter.equals("gl")) {
                twoLetter = "gl-ES";
            }
            if (twoLetter.equals("pl")) {
                twoLetter = "pl-PL";
            }
            if (twoLetter.equals("no-NO")) {
                twoLetter = "nb-NO";
            }
            if (twoLetter.equals("sk")) {
                twoLetter = "sk-SK";
            }
            if (twoLetter.equals("ja")) {
                twoLetter = "ja-JP";
            }
            if (twoLetter.equals("ko")) {
                twoLetter = "ko-KR";
            }
            if (twoLetter.equals("id")) {
                twoLetter = "id-ID";
            }
            if (twoLetter.equals("is")) {
                twoLetter = "is-IS";
            }
            if (twoLetter.equals("hu")) {
                twoLetter = "hu-HU";
            }
            if (twoLetter.equals("cs")) {
                twoLetter = "cs-CZ";
            }
            if (twoLetter.equals("bg")) {
                twoLetter = "bg-BG";
            }
            if (twoLetter.equals("ca")) {
                twoLetter = "ca-ES";
            }
            if (twoLetter.equals("af")) {
                twoLetter = "af-ZA";
            }
            Bundle save = new Bundle();
            save.putBoolean("MAKE_YOUR_CHOICE", false);
            save.putString("RESULT_STRING", phrase);
            save.putString("RESULT_LANG", twoLetter);
            SelleRiaActivity activity = ctx.activity;
            activity.isTtsEnabled = false;
            SelleRiaActivity.openAcceptPhrase(activity, save);
            z = false;
        }
        if (z) {
            ctx.activity.errorIdx = 1;
            ctx.activity.isTtsEnabled = false;
            SelleRiaActivity activity2 = ctx.activity;
            activity2.handler.post(activity2.restartTask);
        }
    }
}
