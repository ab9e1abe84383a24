/*
 * Converts between text lines and model token ids: splitting input into lines, setting aside lines
 * that need no translation, encoding words to float id arrays and decoding int id arrays to words.
 * classifyLines records one 0/1 flag per line, the same convention that mergeByFlags in
 * TranslationPostProcessor uses to interleave two lists.
 */
package com.huawei.hms.translate.model.text;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TokenConverter {
    public static Map<String, String> cyrToLatDict;

    static {
        cyrToLatDict = (Map)LanguageConfig.getConfig("SR_CYR_TO_LAT_DICT");
    }

    /**
     * Words come from splitting on single spaces and their ids are parsed as ints, stored as
     * floats, with eosIndex in one extra last slot. Example: "a b" with a->"5", b absent, unk "3",
     * eosIndex 2 gives [5, 3, 2].
     */
    public static List<float[]> encodeLines(List<String> lines, Map<String, String> vocabMap, String unk, int eosIndex) {
        List<float[]> encodeList = new ArrayList();

        for(String line : lines) {
            String[] words = line.split(" ");
            float[] encodeWords = new float[words.length + 1];

            int i;
            String encode;
            for(i = 0; i < words.length; ++i) {
                encode = (String)vocabMap.get(words[i]);
                // With the next check, any missing, null or empty value becomes unk; a non-numeric
                // unk or id makes parseInt throw.
                if (encode == null && !vocabMap.containsKey(words[i])) {
                    encode = unk;
                }

                if (TextUtils.isEmpty(encode)) {
                    encode = unk;
                }

                encodeWords[i] = Integer.parseInt(encode);
            }

            // After the loop i equals words.length, the slot reserved by the +1 size.
            encodeWords[i] = eosIndex;
            encodeList.add(encodeWords);
        }

        return encodeList;
    }

    public static List<String> stripSpaces(List<String> translatedWordList) {
        List<String> linesOut = new ArrayList();

        for(String mid : translatedWordList) {
            mid = mid.replaceAll("\\s+", "");
            mid = mid.replace("\u2581", " ");
            linesOut.add(mid);
        }

        return linesOut;
    }

    public static List decodeIds(List idsList, Map idVocabMap) {
        List linesOut = new ArrayList(idsList.size());

        // Id 0 ends a row: [7, 4, 0, 9] yields the entries for "7" and "4" only, looked up by
        // decimal string.
        for(int[] ids : (List<int[]>)idsList) {
            List<String> sentence = new ArrayList(ids.length);

            for(int id : ids) {
                if (id == 0) {
                    break;
                }

                sentence.add((String)idVocabMap.get(id + ""));
            }

            linesOut.add(StringUtils.joinList(" ", sentence));
        }

        return linesOut;
    }

    public static List<String> prefixLines(List<String> lines, String prefix) {
        List<String> prefixedList = new ArrayList();

        for(int i = 0; i < lines.size(); ++i) {
            prefixedList.add(TextIndexHelper.newStringBuilder(prefix).append((String)lines.get(i)).toString());
        }

        return prefixedList;
    }

    public static List<String> splitLines(String srcSample) {
        // The separator acts as a regex and String.split drops trailing empty pieces, so
        // "a\nb\n\n" gives [a, b].
        String[] srcLinesList = srcSample.split(System.lineSeparator());
        List<String> srcLines = new ArrayList(Arrays.asList(srcLinesList));
        return srcLines;
    }

    public static Map<String, Object> classifyLines(List<String> srcLines) {
        Map<String, Object> outputs = new HashMap();
        List<String> linesOut = new ArrayList();
        List<Integer> noMeanInfo = new ArrayList();
        List<String> noMeanLines = new ArrayList();

        for(String line : srcLines) {
            String trimmed = line.trim();
            // Empty, one-character, over-long or number-only single-word lines, and lone letters, carry no meaning
            boolean condition = trimmed.length() == 0 || trimmed.length() == 1 || trimmed.split(" ").length == 1 && (trimmed.length() >= 30 || Collections.unmodifiableList(LanguageCodes.numberLabels).contains(trimmed) || Collections.unmodifiableList(LanguageCodes.numberStrings).contains(trimmed)) || trimmed.replace("\u2581", " ").trim().length() == 1 && ListAligner.containsLetters(trimmed.replace("\u2581", " ").trim());
            // && binds tighter than ||, so the length and number tests apply only to single-word
            // lines: a 35-character token is set aside, a 35-character two-word line is kept.
            if (condition) {
                noMeanInfo.add(0);
                noMeanLines.add(line);
            } else {
                noMeanInfo.add(1);
                linesOut.add(line);
            }
        }

        outputs.put("linesOut", linesOut);
        outputs.put("noMeanLines", noMeanLines);
        outputs.put("noMeanInfo", noMeanInfo);
        return outputs;
    }

}
