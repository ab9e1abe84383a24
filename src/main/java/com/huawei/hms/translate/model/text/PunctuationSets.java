/*
 * Builds an unmodifiable set of punctuation keys at class load. It cleans a packed string, splits
 * it into items, splits each item into a key and a value, and keeps only the keys.
 */
package com.huawei.hms.translate.model.text;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PunctuationSets {
    public static final Set<String> punctuationSet;

    static {
        Map<String, String> punctuationMapFlag = new HashMap<String, String>();
        String sTmp = "";
        sTmp = sTmp.replace("", "");
        sTmp = sTmp.replace("", "");
        sTmp = sTmp.replace(" ", "");
        String[] sItemList = sTmp.split("");
        for (String sItem : sItemList) {
            String[] sSubItemList = sItem.split("");
            // Items that split into fewer than two parts are skipped; a repeated key keeps its
            // last value, which does not affect the key set.
            if (sSubItemList.length < 2) {
                continue;
            }
            punctuationMapFlag.put(sSubItemList[0], sSubItemList[1]);
        }
        // An unmodifiable view of the map's keys, so the set cannot be changed through
        // punctuationSet.
        punctuationSet = Collections.unmodifiableSet(punctuationMapFlag.keySet());
        Collections.unmodifiableList(Arrays.asList("".split("")));
    }
}
