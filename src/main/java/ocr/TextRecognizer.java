/*
 * Entry point for OCR. It maps the caller's language identifiers to the engine's codes through a
 * static table that is built lazily, then starts a TextRecognitionTask with the supported codes.
 * When no identifier is supported, it reports an error to the callback at once and starts no task.
 */
package ocr;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.app.j0;

import global_translate_language_package.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class TextRecognizer {

    public final Context context;

    /**
     * The most recently started task; each successful recognize call replaces it.
     */
    public TextRecognitionTask task;

    /**
     * The caller's full list, unsupported entries included; the task looks up labels in it by the
     * position of an OCR code.
     */
    public ArrayList requestedLanguages;

    // Maps app language identifiers to the OCR engine's language codes
    public static HashMap languageCodes;

    public TextRecognizer(Context context) {
        this.context = context;
    }

    /**
     * Builds the table on the first call and returns whether the identifier is a key; the values
     * are the engine codes.
     */
    public static boolean isSupported(String str) {
        if (languageCodes == null) {
            // 54 is only the initial capacity; the HashMap grows as more entries are added.
            HashMap map = new HashMap(54);
            // Language constants are keyed by their toString value, so the lookup must use that
            // exact string.
            map.put(Language.AFRIKAANS_GOOGLE.toString(), "af");
            map.put(Language.INDONESIAN.toString(), "in");
            map.put(Language.BASQUE_GOOGLE.toString(), "eu");
            map.put(Language.CATALAN.toString(), "ca");
            map.put(Language.CZECH.toString(), "cs");
            map.put(Language.DANISH.toString(), "da");
            map.put(Language.DUTCH.toString(), "nl");
            map.put(Language.ENGLISH.toString(), "en");
            map.put(Language.FINNISH.toString(), "fi");
            map.put(Language.FRENCH.toString(), "fr");
            map.put(Language.GALICIAN_GOOGLE.toString(), "gl");
            map.put(Language.GERMAN.toString(), "de");
            map.put(Language.HUNGARIAN.toString(), "hu");
            map.put(Language.ITALIAN.toString(), "it");
            map.put(Language.NORWEGIAN.toString(), "no");
            map.put(Language.POLISH.toString(), "pl");
            map.put(Language.PORTUGUESE.toString(), "pt");
            map.put(Language.ROMANIAN.toString(), "ro");
            map.put(Language.SLOVAK.toString(), "sk");
            map.put(Language.SPANISH.toString(), "es");
            map.put(Language.SWEDISH.toString(), "sv");
            map.put(Language.TURKISH.toString(), "tr");
            // Regional tags collapse to one engine code; for example, "es-MX" and "es-AR" both
            // give "es".
            map.put("af-ZA", "af");
            map.put("ca-ES", "ca");
            map.put("cs-CZ", "cs");
            map.put("nl-NL", "nl");
            map.put("en-AU", "en");
            map.put("en-CA", "en");
            map.put("en-IN", "en");
            map.put("en-NZ", "en");
            map.put("en-ZA", "en");
            map.put("en-GB", "en");
            map.put("en-US", "en");
            map.put("en-001", "en");
            map.put("fi-FI", "fi");
            map.put("fr-FR", "fr");
            map.put("gl-ES", "gl");
            map.put("de-DE", "de");
            map.put("hu-HU", "hu");
            map.put("is-IS", "is");
            // Maps to "in", the same code as the INDONESIAN entry above.
            map.put("id-ID", "in");
            map.put("it-IT", "it");
            map.put("ms-MY", "ms");
            map.put("nb-NO", "no");
            map.put("pl-PL", "pl");
            map.put("pt-BR", "pt");
            map.put("pt-PT", "pt");
            map.put("ro-RO", "ro");
            map.put("sk-SK", "sk");
            map.put("es-AR", "es");
            map.put("es-BO", "es");
            map.put("es-CL", "es");
            map.put("es-CO", "es");
            map.put("es-CR", "es");
            map.put("es-DO", "es");
            map.put("es-EC", "es");
            map.put("es-SV", "es");
            map.put("es-GT", "es");
            map.put("es-HN", "es");
            map.put("es-MX", "es");
            map.put("es-NI", "es");
            map.put("es-PA", "es");
            map.put("es-PY", "es");
            map.put("es-PE", "es");
            map.put("es-PR", "es");
            map.put("es-ES", "es");
            map.put("es-US", "es");
            map.put("es-UY", "es");
            map.put("es-VE", "es");
            map.put("sv-SE", "sv");
            map.put("tr-TR", "tr");
            // Bare codes map to themselves.
            map.put("la", "la");
            map.put("da", "da");
            map.put("et", "et");
            map.put("ht", "ht");
            map.put("lv", "lv");
            map.put("lt", "lt");
            map.put("sl", "sl");
            map.put("sq", "sq");
            map.put("az", "az");
            map.put("hr", "hr");
            map.put("eo", "eo");
            map.put("tl", "tl");
            map.put("ga", "ga");
            map.put("mt", "mt");
            map.put("sw", "sw");
            map.put("cy", "cy");
            map.put("ru-RU", "ru");
            map.put(Language.RUSSIAN.toString(), "ru");
            // Both Simplified Chinese region tags and the Chinese Language constants share the
            // code "zh".
            map.put("cmn-Hans-CN", "zh");
            map.put("cmn-Hans-HK", "zh");
            map.put(Language.CHINESE_SIMPLIFIED_GOOGLE.toString(), "zh");
            map.put(Language.CHINESE_SIMPLIFIED.toString(), "zh");
            map.put(Language.CHINESE_GOOGLE.toString(), "zh");
            map.put("ko-KR", "ko");
            map.put(Language.KOREAN.toString(), "ko");
            map.put("ja-JP", "ja");
            map.put(Language.JAPANESE.toString(), "ja");
            // The static field is set only after every entry is added, so later calls skip the
            // build.
            languageCodes = map;
        }
        return languageCodes.containsKey(str);
    }

    /**
     * The codes keep the order of the input list, and duplicates survive: ["en-US", "en-GB"] gives
     * ["en", "en"], so "en" is tried twice.
     */
    public final void recognize(Bitmap bitmap, ArrayList arrayList, float f, j0 callback) {
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (isSupported(str)) {
                arrayList2.add((String) languageCodes.get(str));
            }
        }
        // requestedLanguages and task change only when at least one identifier is supported;
        // otherwise the callback receives the not-supported error.
        if (arrayList2.size() > 0) {
            this.requestedLanguages = arrayList;
            TextRecognitionTask textRecognitionTask = new TextRecognitionTask(this, bitmap, arrayList2, f, callback);
            this.task = textRecognitionTask;
            textRecognitionTask.execute(new Void[0]);
            return;
        }
        ((RecognizerBase) callback.b).onError(new Exception("HUAWEI_ONE_OR_MORE_LANGUAGE_NOT_SUPPORTED"));
    }
}
