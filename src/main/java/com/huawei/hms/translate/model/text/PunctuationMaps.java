/*
 * Builds, once when the class loads, a registry of punctuation tables keyed by name. Each entry is
 * a string-to-string replacement map, a list of punctuation strings, or a map of such tables keyed
 * by language code or direction. Callers look an entry up by name and must cast it to the shape
 * stored under that name. The two factory methods return a new map on every call, so each language
 * entry in the normalization table owns its own copy.
 */
package com.huawei.hms.translate.model.text;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PunctuationMaps {

    /**
     * Only the top level is wrapped as unmodifiable. The nested maps and lists are the objects
     * built below.
     */
    public static final Map<String, Object> punctuationMaps;

    static {
        // Keeps insertion order, so iterating the registry yields entries in the order they are
        // added below.
        Map<String, Object> maps = new LinkedHashMap<>();

        // Maps the straight single quote and both curly single quotes to their double-quote
        // counterparts.
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("'", "\"");
        map1.put("\u2018", "\u201c");
        map1.put("\u2019", "\u201d");
        maps.put("quote_double2single", map1);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("\"", "'");
        map2.put("\u201c", "\u2018");
        map2.put("\u201d", "\u2019");
        maps.put("quote_single2double", map2);

        // The two lists are parallel: index i of the fullwidth list pairs with index i of the
        // ASCII list, so index 0 is the fullwidth comma and ','.
        maps.put("zh_punc", Arrays.asList("\uff0c", "\u3002", "\uff01", "\uff1f", "\uff1b", "\uff1a"));
        maps.put("en_punc", Arrays.asList(",", ".", "!", "?", ";", ":"));

        // Mixes ASCII and fullwidth marks, the Arabic semicolon and question mark, and the
        // ellipsis character into one list.
        String[] puncsArray = {",", "\uff0c", "'", ".", "\u3002", "!", "\uff01", "?", "\uff1f", ";", "\uff1b", ":", "\uff1a", "\"", "\u061b", "\u061f", "\u2026"};
        maps.put("PUNCTUATION", Arrays.asList(puncsArray));

        HashMap<String, String> map3  = new HashMap<>();
        map3.put(",", "\uff0c");
        map3.put(".", "\u3002");
        map3.put("!", "\uff01");
        map3.put("?", "\uff1f");
        map3.put(";", "\uff1b");
        map3.put(":", "\uff1a");
        maps.put("punc_dic1", map3);

        // Identity map, so a lookup returns ASCII punctuation unchanged; the next map does the
        // same for fullwidth marks.
        HashMap<String, String> map4  = new HashMap<>();
        map4.put(",", ",");
        map4.put(".", ".");
        map4.put("!", "!");
        map4.put("?", "?");
        map4.put(";", ";");
        map4.put(":", ":");
        maps.put("punc_dic2", map4);

        HashMap<String, String> map5  = new HashMap<>();
        map5.put("\uff0c", "\uff0c");
        map5.put("\u3002", "\u3002");
        map5.put("\uff01", "\uff01");
        map5.put("\uff1f", "\uff1f");
        map5.put("\uff1b", "\uff1b");
        map5.put("\uff1a", "\uff1a");
        maps.put("punc_dic3", map5);

        HashMap<String, String> map6  = new HashMap<>();
        map6.put("\uff0c", ",");
        map6.put("\u3002", ".");
        map6.put("\uff01", "!");
        map6.put("\uff1f", "?");
        map6.put("\uff1b", ";");
        map6.put("\uff1a", ":");
        maps.put("punc_dic4", map6);

        // Per-language normalization tables. Each factory call creates a separate map, so the dash
        // entry added for ko below stays out of the other tables.
        HashMap<String, Object> map7  = new HashMap<>();
        map7.put("zh", quoteAndPunctuationMap());
        map7.put("fi", quoteAndPunctuationMap());
        map7.put("sv", quoteAndPunctuationMap());
        map7.put("da", quoteAndPunctuationMap());
        map7.put("pl", quoteAndPunctuationMap());
        map7.put("ms", quoteAndPunctuationMap());
        map7.put("tr", quoteAndPunctuationMap());
        map7.put("pt", quoteAndPunctuationMap());
        map7.put("en", quoteAndPunctuationMap());
        // et and sk convert fullwidth punctuation and lenticular brackets but leave curly quotes
        // as they are.
        map7.put("et", zhToEnPunctuation());
        map7.put("sk", zhToEnPunctuation());

        // ko gets the full quote-and-punctuation map plus an en dash mapped to a hyphen.
        HashMap<String, String> quitMap = quoteAndPunctuationMap();
        quitMap.put("\u2013", "-");
        map7.put("ko", quitMap);
        maps.put("norm_pun", map7);

        HashMap<String, Object> map8  = new HashMap<>();
        HashMap<String, String> map8a  = new HashMap<>();
        // Greek writes its question mark as ';' and its semicolon as a middle dot. So el2en turns
        // ';' into '?' and '·' into ';', and en2el reverses both.
        map8a.put(";", "?");
        map8a.put("\u00b7", ";");
        map8.put("el2en", map8a);

        HashMap<String, String> map8b  = new HashMap<>();
        map8b.put("?", ";");
        map8b.put(";", "\u00b7");
        map8.put("en2el", map8b);
        maps.put("pun_trans", map8);

        punctuationMaps = Collections.unmodifiableMap(maps);
    }

    /**
     * Returns a new mutable map on each call. It is quoteAndPunctuationMap without the curly-quote
     * entries.
     */
    public static HashMap<String, String> zhToEnPunctuation() {
        HashMap<String, String> map  = new HashMap<>();
        map.put("\uff0c", ",");
        map.put("\uff1a", ":");
        map.put("\uff01", "!");
        map.put("\uff1f", "?");
        map.put("\u3010", "[");
        map.put("\u3011", "]");
        return map;
    }

    public static HashMap<String, String> quoteAndPunctuationMap() {
        HashMap<String, String> map  = new HashMap<>();
        map.put("\u201c", "\"");
        map.put("\u201d", "\"");
        map.put("\u2018", "'");
        map.put("\u2019", "'");
        map.put("\uff0c", ",");
        map.put("\uff1a", ":");
        map.put("\uff01", "!");
        map.put("\uff1f", "?");
        map.put("\u3010", "[");
        map.put("\u3011", "]");
        return map;
    }

    /**
     * Returns null for a name that is not registered.
     */
    public static Object getPunctuation(String name) {
        return punctuationMaps.get(name);
    }
}
