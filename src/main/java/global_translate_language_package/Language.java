/*
 * Each constant stores one code string fixed at construction, and toString returns it instead of
 * the constant's name, so string concatenation and maps keyed by toString see codes such as zh-CN
 * rather than names such as CHINESE_SIMPLIFIED_GOOGLE. name() still gives the constant name and
 * ordinal() follows declaration order, so inserting a constant shifts later ordinals. Nothing in
 * the enum links a plain constant to its Google counterpart.
 */
package global_translate_language_package;

/**
 * Translation languages of the app. toString() gives the code sent to the translate servers and
 * used as a key by the language maps: the plain constants carry the Microsoft Translator codes
 * (which Google accepts as well, except the Chinese and Hmong ones), and the *_GOOGLE constants
 * carry Google's code for a language that only the Google servers translate, or that Google
 * spells differently.
 */
public enum Language {
    AFRIKAANS_GOOGLE("af"),
    ALBANIAN_GOOGLE("sq"),
    AMHARIC_GOOGLE("am"),
    ARABIC("ar"),
    ARMENIAN("hy"),
    AZERBAIJANI_GOOGLE("az"),
    BASQUE_GOOGLE("eu"),
    BELARUSIAN_GOOGLE("be"),
    BENGALI_GOOGLE("bn"),
    BULGARIAN("bg"),
    CATALAN("ca"),
    CHINESE_GOOGLE("zh"),
    CHINESE_SIMPLIFIED("zh-CHS"),
    CHINESE_SIMPLIFIED_GOOGLE("zh-CN"),
    CHINESE_TRADITIONAL("zh-CHT"),
    CHINESE_TRADITIONAL_GOOGLE("zh-TW"),
    CROATIAN_GOOGLE("hr"),
    CZECH("cs"),
    DANISH("da"),
    DUTCH("nl"),
    ENGLISH("en"),
    ESPERANTO_GOOGLE("eo"),
    ESTONIAN("et"),
    FILIPINO_GOOGLE("tl"),
    FINNISH("fi"),
    FRENCH("fr"),
    GALICIAN_GOOGLE("gl"),
    GEORGIAN_GOOGLE("ka"),
    GERMAN("de"),
    GREEK("el"),
    GUJARATI_GOOGLE("gu"),
    HAITIAN_CREOLE("ht"),
    HEBREW("he"),
    HINDI("hi"),
    HMONG_DAW("mww"),
    HMONG_DAW_GOOGLE("hmn"),
    HUNGARIAN("hu"),
    ICELANDIC_GOOGLE("is"),
    INDONESIAN("id"),
    IRISH_GOOGLE("ga"),
    ITALIAN("it"),
    JAPANESE("ja"),
    KANNADA_GOOGLE("kn"),
    KAZAKH("kk"),
    KOREAN("ko"),
    KYRGYS("ky"),
    LATIN_GOOGLE("la"),
    LATVIAN("lv"),
    LITHUANIAN("lt"),
    MACEDONIAN_GOOGLE("mk"),
    MALAY_GOOLE("ms"),
    MALTESE_GOOGLE("mt"),
    MARATHI_GOOGLE("mr"),
    /**
     * These two differ only in code, mn-Cyrl against mn; CloudTextRecognizer.label shows both as
     * MN.
     */
    MONGOLIAN("mn-Cyrl"),
    MONGOLIAN_GOOGLE("mn"),
    NORWEGIAN("no"),
    PERSIAN("fa"),
    POLISH("pl"),
    PORTUGUESE("pt"),
    ROMANIAN("ro"),
    RUSSIAN("ru"),
    SERBIAN_GOOGLE("sr"),
    SLOVAK("sk"),
    SLOVENIAN("sl"),
    SPANISH("es"),
    SWAHILI_GOOGLE("sw"),
    SWEDISH("sv"),
    TAJIK("tg"),
    TAMIL_GOOGLE("ta"),
    TATAR("tt"),
    TELUGU_GOOGLE("te"),
    THAI("th"),
    TURKISH("tr"),
    TURKMEN("tk"),
    UKRAINIAN("uk"),
    URDU("ur"),
    UZBEK("uz"),
    VIETNAMESE("vi"),
    WELSH_GOOGLE("cy"),
    YIDDISH_GOOGLE("yi");

    /**
     * Every constant passes a string literal, so the code is never null.
     */
    private final String code;

    Language(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return this.code;
    }
}
