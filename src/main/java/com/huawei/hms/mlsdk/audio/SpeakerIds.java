/*
 * Maps the four gender-language speaker keys to speaker ID strings in a read-only map; calling put
 * or remove on SPEAKER_MAP throws UnsupportedOperationException.
 */
package com.huawei.hms.mlsdk.audio;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * SpeakerIds
 */
public class SpeakerIds {
    /**
     * SPEAKER_MAP
     */
    public static final Map<String, String> SPEAKER_MAP;

    static {
        Map<String, String> aMap = new HashMap<>();
        aMap.put("Female-en", "en-US-st-1");
        aMap.put("Female-zh", "zh-Hans-st-1");
        aMap.put("Male-en", "en-US-st-2");
        aMap.put("Male-zh", "zh-Hans-st-2");
        SPEAKER_MAP = Collections.unmodifiableMap(aMap);
    }
}
