/*
 * Receives the outcome of a language-identification task for a recognized phrase held in a
 * TtsTask: key is the phrase, payload is a language code from the recognizer, and owner is an
 * ActivityRequestListener whose activity gets the result. onSuccess compares the identified
 * languages with SelleRiaActivity.language1Code and language2Code to pick the phrase's language.
 * onFailure, and onSuccess when neither language matches, use the payload code instead, rewritten
 * to a longer form. Every path sends a non-empty trimmed, lowercased phrase and the chosen code to
 * SelleRiaActivity.openAcceptPhrase, or for an empty phrase sets errorIdx to 1 and posts
 * restartTask; every path also clears isTtsEnabled.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;

import com.google.mlkit.nl.languageid.IdentifiedLanguage;

import java.util.List;
import java.util.Locale;

public final class VoiceCheckCallbackA implements com.google.android.gms.tasks.OnSuccessListener, com.google.android.gms.tasks.OnFailureListener {
    /**
     * Read by both callbacks; owner is cast to ActivityRequestListener, so it must be one.
     */
    public final TtsTask state;

    @Override
    public final void onFailure(Exception e) {
        boolean t_10_cond;
        TtsTask t_10_result;
            ActivityRequestListener t_10_speechListener;
            String t_10_ttsFiltPhrase;
            String t_10_lang = "";
            t_10_cond = false;
        t_10_result = state;
        // Trimmed and lowercased with the device locale; a key of only spaces becomes empty and
        // takes the error path.
        t_10_ttsFiltPhrase = t_10_result.key.trim().toLowerCase(Locale.getDefault());
        t_10_speechListener = (ActivityRequestListener) t_10_result.owner;

        if (t_10_ttsFiltPhrase != null && !t_10_ttsFiltPhrase.equals("")) {
            t_10_lang = (String) t_10_result.payload;

            // Known short codes are rewritten to longer ones, for example zh-CN to cmn-Hans-CN and
            // he to iw-IL; other codes pass through unchanged. No result of one rewrite is the
            // input of another, so at most one applies and their order does not matter.
            if (t_10_lang.equals("zh-CN")) t_10_lang = "cmn-Hans-CN";

            if (t_10_lang.equals("zh-TW")) t_10_lang = "cmn-Hant-TW";

            if (t_10_lang.equals("zh-yue")) t_10_lang = "yue-Hant-HK";

            if (t_10_lang.equals("zh-HK")) t_10_lang = "cmn-Hans-HK";

            if (t_10_lang.equals("ru")) t_10_lang = "ru-RU";

            if (t_10_lang.equals("tr")) t_10_lang = "tr-TR";

            if (t_10_lang.equals("fi")) t_10_lang = "fi-FI";

            if (t_10_lang.equals("sr-SP")) t_10_lang = "sr-Cyrl-Rs";

            if (t_10_lang.equals("he")) t_10_lang = "iw-IL";

            if (t_10_lang.equals("gl")) t_10_lang = "gl-ES";

            if (t_10_lang.equals("pl")) t_10_lang = "pl-PL";

            if (t_10_lang.equals("no-NO")) t_10_lang = "nb-NO";

            if (t_10_lang.equals("sk")) t_10_lang = "sk-SK";

            if (t_10_lang.equals("ja")) t_10_lang = "ja-JP";

            if (t_10_lang.equals("ko")) t_10_lang = "ko-KR";

            if (t_10_lang.equals("id")) t_10_lang = "id-ID";

            if (t_10_lang.equals("is")) t_10_lang = "is-IS";

            if (t_10_lang.equals("hu")) t_10_lang = "hu-HU";

            if (t_10_lang.equals("cs")) t_10_lang = "cs-CZ";

            if (t_10_lang.equals("bg")) t_10_lang = "bg-BG";

            if (t_10_lang.equals("ca")) t_10_lang = "ca-ES";

            if (t_10_lang.equals("af")) t_10_lang = "af-ZA";

            Bundle bundle = new Bundle();

            bundle.putBoolean("MAKE_YOUR_CHOICE", false);
            bundle.putString("RESULT_STRING", t_10_ttsFiltPhrase);
            bundle.putString("RESULT_LANG", t_10_lang);

            t_10_speechListener.activity.isTtsEnabled = false;
            SelleRiaActivity.openAcceptPhrase(t_10_speechListener.activity, bundle);
        } else {
            t_10_cond = true;
        }

        if (t_10_cond) {
            // Reuses the errorIdx plus restartTask route that recognizer errors take, here with
            // code 1.
            t_10_speechListener.activity.errorIdx = 1;
            t_10_speechListener.activity.isTtsEnabled = false;
            t_10_speechListener.activity.handler.post(t_10_speechListener.activity.restartTask);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        boolean t_10_cond;
        TtsTask t_10_result;
            ActivityRequestListener t_10_speechListener;
            boolean t_10_isValid;
            String t_10_ttsFiltPhrase;
            String t_10_resLang = "";
            // A null or empty list marks the result invalid, which sends the phrase down the
            // payload-language path below.
            List<IdentifiedLanguage> t_10_langAList = (List<IdentifiedLanguage>) obj;
            t_10_cond = false;
        t_10_result = state;

        if (t_10_langAList == null || t_10_langAList.size() == 0) {
            t_10_resLang = "";
            t_10_cond = true;
        } else {
            t_10_cond = false;
            // Both selected codes are shortened so that their first two characters can match the
            // identified entries. cmn-Hans-CN and cmn-Hans-HK become zh-cn, cmn-Hant-TW and
            // yue-Hant-HK become zh-tw, mww becomes hmn, iw-IL becomes he, nb-NO becomes no and tl
            // becomes fil; other codes stay as they are.
            t_10_resLang = SelleRiaActivity.language1Code;
            String t_resLangId = SelleRiaActivity.language2Code;

            if (SelleRiaActivity.language1Code.equals("cmn-Hans-CN") || SelleRiaActivity.language1Code.equals("cmn-Hans-HK")) {
                t_10_resLang = "zh-cn";
            }

            if (SelleRiaActivity.language1Code.equals("cmn-Hant-TW") || SelleRiaActivity.language1Code.equals("yue-Hant-HK"))
                t_10_resLang = "zh-tw";

            if (SelleRiaActivity.language1Code.equals("mww")) t_10_resLang = "hmn";

            if (SelleRiaActivity.language1Code.equals("iw-IL")) t_10_resLang = "he";

            if (SelleRiaActivity.language1Code.equals("nb-NO")) t_10_resLang = "no";

            if (SelleRiaActivity.language1Code.equals("tl")) t_10_resLang = "fil";

            if (SelleRiaActivity.language2Code.equals("cmn-Hans-CN") || SelleRiaActivity.language2Code.equals("cmn-Hans-HK")) {
                t_resLangId = "zh-cn";
            }

            if (SelleRiaActivity.language2Code.equals("cmn-Hant-TW") || SelleRiaActivity.language2Code.equals("yue-Hant-HK"))
                t_resLangId = "zh-tw";

            if (SelleRiaActivity.language2Code.equals("mww")) t_resLangId = "hmn";

            if (SelleRiaActivity.language2Code.equals("iw-IL")) t_resLangId = "he";

            if (SelleRiaActivity.language2Code.equals("nb-NO")) t_resLangId = "no";

            if (SelleRiaActivity.language2Code.equals("tl")) t_resLangId = "fil";

            // -1 means no entry matched; a later entry with the same prefix overwrites an earlier
            // value.
            float t_a1Prob = -1;
            float t_a2Prob = -1;

            for (IdentifiedLanguage t_langAItem : t_10_langAList) {
                // Entries whose a() contains Latn or latn are skipped before any comparison.
                if (t_langAItem.a().contains("Latn") || t_langAItem.a().contains("latn")) continue;

                String t_langAID1 = t_10_resLang;

                // Only the first two characters are compared, and the first language's short code
                // is tried first. So when both short codes share a prefix, only t_a1Prob is ever
                // set: en-US and en-GB both give en, and the result is then the first language's
                // short code or no match.
                if (t_langAID1.substring(0, 2).equals(t_langAItem.a().substring(0, 2))) {
                    t_a1Prob = t_langAItem.b();
                } else {
                    String t_langAID2 = t_resLangId;

                    if (t_langAID2.substring(0, 2).equals(t_langAItem.a().substring(0, 2))) {
                        t_a2Prob = t_langAItem.b();
                    }
                }
            }

            // If only the first language matched, its short code is kept; if only the second
            // matched, its short code is used. If both matched, the full original code with the
            // larger value wins, with ties going to the first language. Any other outcome,
            // including any matched value of exactly 0, means no match. Example: values 0.3 and
            // 0.7 with language2Code cmn-Hant-TW give cmn-Hant-TW, while 0.7 for the second
            // language alone gives zh-tw.
            if (t_a1Prob > 0 && t_a2Prob < 0) {
                //nothing to do
            } else if (t_a2Prob > 0 && t_a1Prob < 0) {
                t_10_resLang = t_resLangId;
            } else if (t_a1Prob > 0 && t_a2Prob > 0) {
                //choose major
                if (t_a1Prob >= t_a2Prob) {
                    t_10_resLang = SelleRiaActivity.language1Code;
                } else {
                    t_10_resLang = SelleRiaActivity.language2Code;
                }
            } else {
                t_10_resLang = "";
                t_10_cond = true;
            }
        }
        t_10_isValid = !t_10_cond;

        if (t_10_isValid) {
            t_10_ttsFiltPhrase = t_10_result.key.trim().toLowerCase(Locale.getDefault());

            t_10_cond = false;
            t_10_speechListener = (ActivityRequestListener) t_10_result.owner;

            if (t_10_ttsFiltPhrase != null && !t_10_ttsFiltPhrase.equals("")) {
                Bundle bundle = new Bundle();

                bundle.putBoolean("MAKE_YOUR_CHOICE", false);
                bundle.putString("RESULT_STRING", t_10_ttsFiltPhrase);
                bundle.putString("RESULT_LANG", t_10_resLang);

                t_10_speechListener.activity.isTtsEnabled = false;
                SelleRiaActivity.openAcceptPhrase(t_10_speechListener.activity, bundle);
            } else {
                t_10_cond = true;
            }

            if (t_10_cond) {
                t_10_speechListener.activity.errorIdx = 1;
                t_10_speechListener.activity.isTtsEnabled = false;
                t_10_speechListener.activity.handler.post(t_10_speechListener.activity.restartTask);
            }

        } else {
            // no language matched, use the recognizer's language
            t_10_ttsFiltPhrase = t_10_result.key.trim().toLowerCase(Locale.getDefault());
            t_10_speechListener = (ActivityRequestListener) t_10_result.owner;

            boolean t_10_checkPhraseNotEmpty = false;

            if (t_10_ttsFiltPhrase != null && !t_10_ttsFiltPhrase.equals("")) {
                // Same rewrite table as onFailure, so a failed check and an unmatched check give
                // the same RESULT_LANG for the same payload.
                String t_10_lang = (String) t_10_result.payload;

                if (t_10_lang.equals("zh-CN")) t_10_lang = "cmn-Hans-CN";

                if (t_10_lang.equals("zh-TW")) t_10_lang = "cmn-Hant-TW";

                if (t_10_lang.equals("zh-yue")) t_10_lang = "yue-Hant-HK";

                if (t_10_lang.equals("zh-HK")) t_10_lang = "cmn-Hans-HK";

                if (t_10_lang.equals("ru")) t_10_lang = "ru-RU";

                if (t_10_lang.equals("tr")) t_10_lang = "tr-TR";

                if (t_10_lang.equals("fi")) t_10_lang = "fi-FI";

                if (t_10_lang.equals("sr-SP")) t_10_lang = "sr-Cyrl-Rs";

                if (t_10_lang.equals("he")) t_10_lang = "iw-IL";

                if (t_10_lang.equals("gl")) t_10_lang = "gl-ES";

                if (t_10_lang.equals("pl")) t_10_lang = "pl-PL";

                if (t_10_lang.equals("no-NO")) t_10_lang = "nb-NO";

                if (t_10_lang.equals("sk")) t_10_lang = "sk-SK";

                if (t_10_lang.equals("ja")) t_10_lang = "ja-JP";

                if (t_10_lang.equals("ko")) t_10_lang = "ko-KR";

                if (t_10_lang.equals("id")) t_10_lang = "id-ID";

                if (t_10_lang.equals("is")) t_10_lang = "is-IS";

                if (t_10_lang.equals("hu")) t_10_lang = "hu-HU";

                if (t_10_lang.equals("cs")) t_10_lang = "cs-CZ";

                if (t_10_lang.equals("bg")) t_10_lang = "bg-BG";

                if (t_10_lang.equals("ca")) t_10_lang = "ca-ES";

                if (t_10_lang.equals("af")) t_10_lang = "af-ZA";

                Bundle bundle = new Bundle();

                bundle.putBoolean("MAKE_YOUR_CHOICE", false);
                bundle.putString("RESULT_STRING", t_10_ttsFiltPhrase);
                bundle.putString("RESULT_LANG", t_10_lang);

                t_10_speechListener.activity.isTtsEnabled = false;
                SelleRiaActivity.openAcceptPhrase(t_10_speechListener.activity, bundle);
            } else {
                t_10_checkPhraseNotEmpty = true;
            }

            if (t_10_checkPhraseNotEmpty == true) {
                t_10_speechListener.activity.errorIdx = 1;
                t_10_speechListener.activity.isTtsEnabled = false;
                t_10_speechListener.activity.handler.post(t_10_speechListener.activity.restartTask);
            }

        }
    }

    public VoiceCheckCallbackA(TtsTask state) { this.state = state; }
}
