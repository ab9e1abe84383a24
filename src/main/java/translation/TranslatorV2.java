/*
 * Translates through the shared Google request using the client name "gtx"; one instance serves
 * every caller.
 */
package translation;

import global_translate_language_package.Language;
import google_translate_package_paid.GoogleAPIException;

/** Google's free web translation, asked as client "gtx". */
public final class TranslatorV2 extends Translator {
    /**
     * Shared instance; the object keeps no state of its own.
     */
    public static final Translator instance = new TranslatorV2();

    @Override
    public String translate(String text, Language from, Language to) throws GoogleAPIException {
        // Shares the HTTP, status and JSON handling of googleTranslate.
        return googleTranslate("gtx", text, from, to);
    }
}
