/*
 * Builds a GET request for the translate endpoint from the client id, the two languages and the
 * text, and returns the raw answer text.
 */
package com.google.android.gms.internal.mlkit_vision_common;

import global_translate_language_package.Language;
import translation.Translator;

/**
 * The app's Microsoft Translator client. a_4 is the client id (SelleRiaActivity.loadClientId).
 * g returns the server's answer text: the translation, or a text containing
 * "TranslateApiException:" when the server refused the request.
 */
public final class b0_2 {
    public static volatile String a_4 = "";

    private b0_2() {
    }

    public static String g(String text, Language from, Language to) throws Exception {
        // A missing language yields text with the same error marker as a server refusal, so
        // callers can check one way.
        if (from == null || to == null) {
            return "TranslateApiException: language not supported";
        }
        // Each value passes through Translator.encode before it is joined, and a_4 is read at call
        // time, so an id set later is used.
        String url = Translator.baseUrl() + "/microsoft/Translate?appId=" + Translator.encode(a_4)
                + "&from=" + Translator.encode(from.toString()) + "&to=" + Translator.encode(to.toString())
                + "&text=" + Translator.encode(text);
        return Translator.httpGet(url, null);
    }
}
