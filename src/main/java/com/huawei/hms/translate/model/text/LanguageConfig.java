/*
 * Builds a fixed table of text-processing settings once, in the static initializer, and serves it
 * through getConfig. Values are a batch size, lists of language codes grouped by handling rule,
 * and a character replacement map, so each caller must cast an entry to the type it expects.
 */
package com.huawei.hms.translate.model.text;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LanguageConfig {
    /**
     * Insertion-ordered map, so iteration follows the put order below; values mix a String,
     * fixed-size lists and one map.
     */
    public static final Map<String, Object> CONFIG;
    static {
        Map<String, Object> config = new LinkedHashMap<>();
        // Stored as the string "25", not a number, so a reader has to parse it.
        config.put("batch_size", "25");
        config.put("same_senttoken_language", Arrays.asList("cs", "he", "el", "ro", "vi", "hi", "tl", "sr", "id"));
        config.put("no_latins_lang_list", Arrays.asList("zh", "ja", "ko", "ar", "th", "kr", "el", "sr"));
        config.put("no_space_lang_list", Arrays.asList("zh", "ja", "th"));
        config.put("zh_punctuation_lang_list", Arrays.asList("zh", "ja"));
        config.put("normal_num_lang_list", Arrays.asList("en", "zh", "ar", "th", "ja", "ms", "ko", "he", "fa", "hi", "ta", "tl"));
        // A code may sit in several lists, e.g. "no" is also in space_num_lang_list and "el" in
        // no_latins_lang_list, so the result depends on which list a caller checks.
        config.put("opposite_num_lang_list", Arrays.asList("tr", "da", "el", "sr", "nl", "ro", "id", "vi", "no"));
        config.put("space_num_lang_list", Arrays.asList("pt", "sv", "fi", "pl", "cs", "hu", "et", "sk", "no", "lv"));
        config.put("long_num_fix_lang_list", Arrays.asList("en"));
        config.put("spm_mix_lang_list", Arrays.asList("en"));

        // Maps single-character strings to one- or two-character replacements, such as "Lj" and
        // its lower-case partner "lj"; lookups are per character and case-sensitive.
        Map<String, String> srCylToLatDict = new HashMap<>();
        srCylToLatDict.put("\u0410", "A");
        srCylToLatDict.put("\u0430", "a");
        srCylToLatDict.put("\u0411", "B");
        srCylToLatDict.put("\u0431", "b");
        srCylToLatDict.put("\u0412", "V");
        srCylToLatDict.put("\u0432", "v");
        srCylToLatDict.put("\u0413", "G");
        srCylToLatDict.put("\u0433", "g");
        srCylToLatDict.put("\u0414", "D");
        srCylToLatDict.put("\u0434", "d");
        srCylToLatDict.put("\u0402", "\u0110");
        srCylToLatDict.put("\u0452", "\u0111");
        srCylToLatDict.put("\u0415", "E");
        srCylToLatDict.put("\u0435", "e");
        srCylToLatDict.put("\u0416", "\u017d");
        srCylToLatDict.put("\u0436", "\u017e");
        srCylToLatDict.put("\u0417", "Z");
        srCylToLatDict.put("\u0437", "z");
        srCylToLatDict.put("\u0418", "I");
        srCylToLatDict.put("\u0438", "i");
        srCylToLatDict.put("\u0408", "J");
        srCylToLatDict.put("\u0458", "j");
        srCylToLatDict.put("\u041a", "K");
        srCylToLatDict.put("\u043a", "k");
        srCylToLatDict.put("\u041b", "L");
        srCylToLatDict.put("\u043b", "l");
        srCylToLatDict.put("\u0409", "Lj");
        srCylToLatDict.put("\u0459", "lj");
        srCylToLatDict.put("\u041c", "M");
        srCylToLatDict.put("\u043c", "m");
        srCylToLatDict.put("\u041d", "N");
        srCylToLatDict.put("\u043d", "n");
        srCylToLatDict.put("\u040a", "Nj");
        srCylToLatDict.put("\u045a", "nj");
        srCylToLatDict.put("\u041e", "O");
        srCylToLatDict.put("\u043e", "o");
        srCylToLatDict.put("\u041f", "P");
        srCylToLatDict.put("\u043f", "p");
        srCylToLatDict.put("\u0420", "R");
        srCylToLatDict.put("\u0440", "r");
        srCylToLatDict.put("\u0421", "S");
        srCylToLatDict.put("\u0441", "s");
        srCylToLatDict.put("\u0422", "T");
        srCylToLatDict.put("\u0442", "t");
        srCylToLatDict.put("\u040b", "\u0106");
        srCylToLatDict.put("\u045b", "\u0107");
        srCylToLatDict.put("\u0423", "U");
        srCylToLatDict.put("\u0443", "u");
        srCylToLatDict.put("\u0424", "F");
        srCylToLatDict.put("\u0444", "f");
        srCylToLatDict.put("\u0425", "H");
        srCylToLatDict.put("\u0445", "h");
        srCylToLatDict.put("\u0426", "C");
        srCylToLatDict.put("\u0446", "c");
        srCylToLatDict.put("\u0427", "\u010c");
        srCylToLatDict.put("\u0447", "\u010d");
        srCylToLatDict.put("\u040f", "D\u017e");
        srCylToLatDict.put("\u045f", "d\u017e");
        srCylToLatDict.put("\u0428", "\u0160");
        srCylToLatDict.put("\u0448", "\u0161");
        config.put("SR_CYR_TO_LAT_DICT", srCylToLatDict);
        // Only the outer map is read-only; the inner HashMap and the Arrays.asList lists are
        // handed out as they are, so put or set on them still changes shared state.
        CONFIG = Collections.unmodifiableMap(config);
    }

    /**
     * Returns null for an unknown key, and keys are case-sensitive.
     */
    public static Object getConfig(String key) {
        return CONFIG.get(key);
    }
}
