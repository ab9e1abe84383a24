/*
 * Decides whether a language code is one of a fixed set of accepted keys, and serves as the
 * success listener for a language-identification result. isSupportedLanguage fills a shared static
 * map on its first call and afterwards only tests membership. onSuccess compares the detected
 * language with the code given at construction. On a match it hands the stored RecognitionResult
 * to the owning TextRecognitionTask. In both cases it sets that task's identificationDone flag and
 * wakes threads waiting on the task's lock. onSuccess relies on the three-argument constructor,
 * since it reads languageCode and casts owner to TextRecognitionTask.
 */
package ocr;

import android.content.Context;

import global_translate_language_package.Language;

import java.io.Serializable;
import java.util.HashMap;

public final class LanguageCodeMapper implements com.google.android.gms.tasks.OnSuccessListener {
   /**
    * Null until the first isSupportedLanguage call; from then on every caller reuses the same map.
    */
   public static HashMap languageMap = null;
   public Serializable languageCode;
   public final Object owner;
   public Object target;

   public LanguageCodeMapper(Context context) {
      this.owner = context;
      this.target = null;
      this.languageCode = null;
   }

   /**
    * Returns true only when code exactly matches a key, so matching is case-sensitive: "en-US"
    * passes but "en-us" does not. A null code returns false, since HashMap permits a null lookup.
    * Only the keys are tested; the mapped short codes do not affect the result.
    */
   public static boolean isSupportedLanguage(String code) {
      if (languageMap == null) {
         HashMap<String,String > map  = new HashMap<String, String>();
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
         // Region-qualified tags map to their base code, and several regions share one target; for
         // example, every en-* tag gives "en".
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
         map.put("es-EC","es");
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
         // Bare codes map to themselves, so a plain code passed without a region is also accepted.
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
         map.put("cy","cy");
         // Script- and region-qualified Chinese tags, and the Chinese enum values below, all
         // collapse to "zh".
         map.put("cmn-Hans-CN", "zh");
         map.put("cmn-Hans-HK", "zh");
         map.put("cmn-Hant-TW", "zh");
         map.put("yue-Hant-HK", "zh");
         map.put(Language.CHINESE_SIMPLIFIED_GOOGLE.toString(), "zh");
         map.put(Language.CHINESE_TRADITIONAL_GOOGLE.toString(), "zh");
         map.put(Language.CHINESE_SIMPLIFIED.toString(), "zh");
         map.put(Language.CHINESE_TRADITIONAL.toString(), "zh");
         map.put(Language.CHINESE_GOOGLE.toString(), "zh");
         map.put("ko-KR", "ko");
         map.put(Language.KOREAN.toString(), "ko");
         map.put("ja-JP", "ja");
         map.put(Language.JAPANESE.toString(), "ja");
         map.put(Language.HINDI.toString(), "hi");
         languageMap = map;
      }

      return languageMap.containsKey(code);
   }

   /**
    * The requested code is reduced to its base by cutting at the first "-" and then at the first
    * "_"; for example, "pt-BR" gives "pt" and "zh_TW" gives "zh".
    */
   @Override
   public final void onSuccess(Object detectedObject){
      String detected = (String) detectedObject;
      String[] codeParts = ((String)this.languageCode).split("-");
      String baseCode = codeParts[0].split("_")[0];
      // Detected "he" and "fil" are rewritten to "iw" and "tl" so they can equal requested codes
      // in that form; requested "tl" with detected "fil" then matches.
      if (detected.equals("he")) {
         detected = "iw";
      }

      if (detected.equals("fil")) {
         detected = "tl";
      }
      // Yiddish is reported as Hebrew, so accept it when Yiddish was requested
      if (baseCode.equals((((String)this.languageCode).equals("yi") && detected.equals("iw") ? "yi" : detected).split("-")[0].split("_")[0])) {
         RecognitionResult matchedResult = (RecognitionResult)this.target;
         ((TextRecognitionTask)this.owner).result = matchedResult;
      }

      // The flag is set and waiters are woken whether or not the languages matched, so a thread
      // waiting on the task's lock resumes after either branch.
      Object ownerLock = ((TextRecognitionTask)this.owner).lock;

      synchronized(ownerLock){
         ((TextRecognitionTask)this.owner).identificationDone = true;
         ((TextRecognitionTask)this.owner).lock.notifyAll();
      }
   }

   /**
    * Binds a requested code and a candidate result to the task that should receive the result on a
    * match.
    */
   public LanguageCodeMapper(TextRecognitionTask task, String code, RecognitionResult recognitionResult) {
      this.owner = task;
      this.languageCode = code;
      this.target = recognitionResult;
   }
}
