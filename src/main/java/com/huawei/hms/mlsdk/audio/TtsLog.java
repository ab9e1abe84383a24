/*
 * Thin wrapper over android.util.Log that prefixes every tag with ML_TTS_ and skips null or empty
 * messages. Only infoMasked can request masking, which replaces every second letter, digit or CJK
 * character with '*'. error, info and warn pass the text unchanged, and verbose writes nothing.
 */
package com.huawei.hms.mlsdk.audio;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * TtsLog
 */
public class TtsLog {
    /**
     * Applied to one character at a time, it matches an ASCII digit or letter, '|', or a CJK
     * ideograph in the pattern's range; other characters are never masked.
     */
    private static final Pattern PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    /**
     * verbose
     *
     * @param tag tag
     * @param msg msg
     */
    public static void verbose(String tag, String msg) {
    }

    /**
     * error
     *
     * @param tag tag
     * @param msg msg
     */
    public static void error(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.e("ML_TTS_" + tag, maskText(msg, false));
        }
    }

    /**
     * info
     *
     * @param tag tag
     * @param msg msg
     */
    public static void info(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.i("ML_TTS_" + tag, maskText(msg, false));
        }
    }

    /**
     * infoMasked
     *
     * @param tag tag
     * @param msg msg
     * @param isMask isMask
     */
    public static void infoMasked(String tag, String msg, boolean isMask) {
        if (!TextUtils.isEmpty(msg)) {
            Log.i("ML_TTS_" + tag, maskText(msg, isMask));
        }
    }

    /**
     * warn
     *
     * @param tag tag
     * @param msg msg
     */
    public static void warn(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.w("ML_TTS_" + tag, maskText(msg, false));
        }
    }

    private static String maskText(String text, boolean isMask) {
        StringBuilder stringBuilder = new StringBuilder(512);
        if (!TextUtils.isEmpty(text)) {
            if (isMask) {
                text = maskTextContent(text);
                stringBuilder.append(text);
            } else {
                stringBuilder.append(text);
            }
        }
        return stringBuilder.toString();
    }

    private static String maskTextContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            final int length = text.length();
            // A one-character message is fully hidden as '*', even when that character would not
            // match the pattern.
            if (1 == length) {
                return String.valueOf('*');
            }
            final StringBuilder stringBuilder = new StringBuilder(length);
            // count advances only on matching characters, so spaces and punctuation do not shift
            // the pattern; 'ab1-c' becomes 'a*1-*'.
            int count = 1;
            for (int i = 0; i < length; i++) {
                char c = text.charAt(i);
                if (PATTERN.matcher(String.valueOf(c)).matches()) {
                    if (count % 2 == 0) {
                        c = '*';
                    }
                    ++count;
                }
                stringBuilder.append(c);
            }
            text = stringBuilder.toString();
        }
        return text;
    }
}
