/*
 * Translates through the shared Google request using the client name "v2"; one instance serves
 * every caller.
 */
package translation;

import global_translate_language_package.Language;
import google_translate_package_paid.GoogleAPIException;

/** Google's paid Translation API (v2), asked as client "v2". */
public final class TranslatorV3 extends Translator {
    /**
     * Shared instance; the object keeps no state of its own.
     */
    public static final Translator instance = new TranslatorV3();

    @Override
    public String translate(String text, Language from, Language to) throws GoogleAPIException {
        // Only the client name differs from TranslatorV2.
        return googleTranslate("v2", text, from, to);
    }
}
