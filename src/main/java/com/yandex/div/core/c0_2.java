/*
 * Provides Google translation for the client name "v4" by delegating to
 * Translator.googleTranslate; a GoogleAPIException reaches the caller unchanged.
 */
package com.yandex.div.core;

import global_translate_language_package.Language;
import google_translate_package_paid.GoogleAPIException;
import translation.Translator;

/** The app's Google translation client of TranslatorV4 (asked as client "v4"). */
public final class c0_2 {
    public final String o(String text, Language from, Language to) throws GoogleAPIException {
        return Translator.googleTranslate("v4", text, from, to);
    }
}
