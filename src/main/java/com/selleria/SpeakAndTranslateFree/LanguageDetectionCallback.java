/*
 * Serves a TranslateTask that waits on owner.lock, as a translation callback and as an ML Kit
 * language-identification success and failure listener. Each path writes its results into the
 * task's fields (resultText, detectedLang, errorCode, finished) and then wakes every waiter with
 * notifyAll. onSuccess decides which of the two selected languages the text is in by comparing the
 * identifier's scores for them.
 */
package com.selleria.SpeakAndTranslateFree;

import com.google.mlkit.nl.languageid.IdentifiedLanguage;

import java.util.Iterator;
import java.util.List;

public final class LanguageDetectionCallback implements com.google.android.gms.tasks.OnSuccessListener, com.google.android.gms.tasks.OnFailureListener, app.languages.TranslateCallback {

    public final TranslateTask owner;
    public LanguageDetectionCallback(TranslateTask instance) {

        owner = instance;
    }


    @Override
    public final void onTranslated(String result) {

        // resultText is written before the waiters are woken so they can read it; finished is left
        // unchanged on this path.
        owner.resultText = result;
        synchronized(owner.lock) {
            owner.lock.notifyAll();
        }
    }

    @Override
    public final void onTranslateFailed() {

        // Unlike onFailure, no errorCode is set here, only finished.
        synchronized(owner.lock) {
            owner.lock.notifyAll();
        }
        owner.finished = true;
    }

    @Override
    public final void onFailure(Exception e) {

        // A failed identification is recorded as errorCode 1 and finished before waking the
        // waiters.
        owner.errorCode = 1;
        owner.finished = true;
        synchronized(owner.lock) {
            owner.lock.notifyAll();
        }
    }




    @Override
    public final void onSuccess(Object object) {


        List list = (List)object;

        // A null or empty result list is treated the same as onFailure.
        if (list == null || list.size() == 0) {
            owner.errorCode = 1;
            owner.finished = true;
        } else {

            TranslateTask translator = owner;

            // map the app's language codes to the identifier's codes
            String tmpSourceLang = translator.sourceLang;
            String tmpTargetLang = translator.targetLang;
            // For example, language1Code "iw-IL" becomes "he" and "yue-Hant-HK" becomes "zh-tw".
            // Codes not listed keep the task's own sourceLang or targetLang.
            if (SelleRiaActivity.language1Code.equals("cmn-Hans-CN")
                    || SelleRiaActivity.language1Code.equals("cmn-Hans-HK"))
                tmpSourceLang = "zh-cn";
            if (SelleRiaActivity.language1Code.equals("cmn-Hant-TW")
                    || SelleRiaActivity.language1Code.equals("yue-Hant-HK"))
                tmpSourceLang = "zh-tw";
            if (SelleRiaActivity.language1Code.equals("mww"))
                tmpSourceLang = "hmn";
            if (SelleRiaActivity.language1Code.equals("iw-IL"))
                tmpSourceLang = "he";
            if (SelleRiaActivity.language1Code.equals("nb-NO"))
                tmpSourceLang = "no";
            if (SelleRiaActivity.language1Code.equals("tl"))
                tmpSourceLang = "fil";

            if (SelleRiaActivity.language2Code.equals("cmn-Hans-CN")
                    || SelleRiaActivity.language2Code.equals("cmn-Hans-HK"))
                tmpTargetLang = "zh-cn";
            if (SelleRiaActivity.language2Code.equals("cmn-Hant-TW")
                    || SelleRiaActivity.language2Code.equals("yue-Hant-HK"))
                tmpTargetLang = "zh-tw";
            if (SelleRiaActivity.language2Code.equals("mww"))
                tmpTargetLang = "hmn";
            if (SelleRiaActivity.language2Code.equals("iw-IL"))
                tmpTargetLang = "he";
            if (SelleRiaActivity.language2Code.equals("nb-NO"))
                tmpTargetLang = "no";
            if (SelleRiaActivity.language2Code.equals("tl"))
                tmpTargetLang = "fil";
            // A value of -1 means the language was not found among the results.
            float sourceLangProbability = -1.0f;
            float targetLangProbability = -1.0f;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                IdentifiedLanguage identifiedLanguage = (IdentifiedLanguage)it.next();
                String modelName = identifiedLanguage.a();
                // Any result whose name contains "Latn" or "latn" is skipped entirely.
                if (modelName.contains("Latn") || modelName.contains("latn"))
                    continue;
                float prob = identifiedLanguage.b();
                // Only the first two characters are compared, so "zh-tw" matches a result named
                // "zh". When both languages share a prefix, only the source side is set, and a
                // later matching result overwrites an earlier one.
                if (tmpSourceLang.substring(0, 2).equals(modelName.substring(0, 2)))
                    sourceLangProbability = prob;
                else if (tmpTargetLang.substring(0, 2).equals(modelName.substring(0, 2)))
                    targetLangProbability = prob;
            }
            // If only one side was found, that side wins. If both were found, the higher value
            // wins and a tie goes to the source: 0.6 against 0.3 picks the source. If neither side
            // is above 0, including a value of exactly 0, the case is an error.
            if (sourceLangProbability > 0 && targetLangProbability < 0)
                translator.detectedLang = tmpSourceLang;
            else if (targetLangProbability > 0 && sourceLangProbability < 0)
                translator.detectedLang = tmpTargetLang;
            else if(sourceLangProbability > 0 && targetLangProbability > 0) {
                if (sourceLangProbability >= targetLangProbability)
                    translator.detectedLang = tmpSourceLang;
                else
                    translator.detectedLang = tmpTargetLang;
            }
            else {
                translator.errorCode = 1;
                translator.finished = true;
            }
        }
        // Every path through onSuccess reaches this notification, including the error cases.
        synchronized(owner.lock) {
            owner.lock.notifyAll();
        }
    }
}
