/*
 * Normalizes punctuation and spacing in text that mixes CJK with other characters.
 * normalizeFullWidth is the entry point. It swaps each key of the left, right and middle
 * punctuation maps for its value when the preceding character passes isCjkOrPunct; right marks are
 * also swapped at the string end. It then rewrites bracketed spans through two wrapMatches passes
 * and drops spaces that follow a skipWordSet character. The character tests read fixed code-point
 * ranges from paired start and end arrays, plus a few single characters.
 */
package com.huawei.hms.translate.model.text;

import concat.StringConcat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TextNormalizer {
    /**
     * Characters after which the final step of normalizeFullWidth drops a following space.
     */
    public static final Set<String> skipWordSet = new HashSet<>(Arrays.asList("".split("")));

    public static final Set<String> keepWordSet = new HashSet<>(Arrays.asList("".split("")));

    /**
     * Each key is searched for and replaced by its value; a replacement removes exactly one
     * character, so keys must be single characters.
     */
    public static final Map<String, String> leftPunctMap = new HashMap<>();

    public static final Map<String, String> rightPunctMap = new HashMap<>();

    public static final Map<String, String> middlePunctMap = new HashMap<>();

    static {
        leftPunctMap.put("", "");
        leftPunctMap.put("", "");
        leftPunctMap.put("", "");
        rightPunctMap.put("", "");
        rightPunctMap.put("", "");
        rightPunctMap.put("", "");
        middlePunctMap.put("", "");
        middlePunctMap.put("", "");
        middlePunctMap.put("", "");
        middlePunctMap.put("", "");
        middlePunctMap.put("", "");
        middlePunctMap.put("", "");
        middlePunctMap.put("", "");
    }

    /**
     * Tests each inclusive range digitRangeStarts[i]..digitRangeEnds[i], then the single character
     * '〇'; digitRangeEnds must be at least as long as digitRangeStarts.
     */
    public static Boolean isChineseDigit(char c) {
        for (int i = 0; i < digitRangeStarts.length; i++) {
            boolean b = (digitRangeStarts[i] <= c && c <= digitRangeEnds[i]);
            if (b) {
                return true;
            }
        }
        return c == '〇';
    }

    /**
     * Runs the same range scan over cjkPunctStarts and cjkPunctEnds, then accepts the full-width
     * comma '，' or any character listed in cjkPunctuation.
     */
    public static Boolean isCjkPunctuation(char c) {
        for (int i = 0; i < cjkPunctStarts.length; i++) {
            boolean b = (cjkPunctStarts[i] <= c && c <= cjkPunctEnds[i]);
            if (b) {
                return true;
            }
        }
        return (c == '，') || cjkPunctuation.contains(c);
    }

    public static Boolean isCjkOrPunct(char c) {
        if (isCjkIdeograph(c) || isChineseDigit(c) || isCjkPunctuation(c)) {
            return true;
        }
        return false;
    }

    /**
     * Covers U+4E00 through U+9FA5 only; ideographs outside that span, including extension blocks,
     * return false.
     */
    public static Boolean isCjkIdeograph(char c) {
        if ('\u4E00' <= c && c <= '\u9FA5') {
            return true;
        }
        return false;
    }

    /**
     * Keeps every character that is neither an ideograph nor a Chinese digit, e.g. "a中b" becomes
     * "ab".
     */
    public static String stripCjkAndDigits(String oneSentence) {
        StringBuffer wrappedOneSentenceStringBuffer = new StringBuffer();
        for (int i = 0; i < oneSentence.length(); i++) {
            if (isCjkIdeograph(oneSentence.charAt(i)) || isChineseDigit(oneSentence.charAt(i))) {
                continue;
            } else {
                wrappedOneSentenceStringBuffer.append(oneSentence.charAt(i));
            }
        }
        return wrappedOneSentenceStringBuffer.toString();
    }

    /**
     * Drops a space only when the character before it in the original string is in the set, so a
     * space before a word is kept. Example with '，' in the set: in "，  x" the first space is
     * dropped, and the second, which follows a space, is kept.
     */
    public static String removeSpacesAroundWords(String oneSentence, Set<String> skipWordSet) {
        StringBuffer wrappedOneSentenceStringBuffer = new StringBuffer();
        for (int i = 0; i < oneSentence.length(); i++) {
            // Skip a space whose preceding character is in the given set
            String sIWord = "" + oneSentence.charAt(i);
            if (" ".equals(sIWord)) {
                if (i > 0) {
                    String sPreWord = "" + oneSentence.charAt(i - 1);
                    if (skipWordSet.contains(sPreWord)) {
                        continue;
                    }
                }
            }
            wrappedOneSentenceStringBuffer.append(oneSentence.charAt(i));
        }
        return wrappedOneSentenceStringBuffer.toString();
    }

    /**
     * For each span matched by the pattern that ListAligner.findAllMatches applies, swaps the
     * first and last characters for leftNew and rightNew and trims the text between them, e.g. a
     * match "[ ab ]" becomes leftNew + "ab" + rightNew.
     */
    public static String wrapMatches(String oneSentence, String left, String leftNew, String right,
        String rightNew) {
        String sTmp = oneSentence;
        String sPatternStr = StringConcat.builderOf("", left, "", right, "")
            .append(right)
            .toString();
        List<String> matchList = ListAligner.findAllMatches(sPatternStr, sTmp);
        for (String item : matchList) {
            // Each match is found again as its first occurrence in the string rewritten so far,
            // because earlier rewrites shift offsets.
            int positionInit = sTmp.indexOf(item);
            int positionBegin = positionInit;
            int positionEnd = positionBegin + item.length();
            String subString = sTmp.substring(positionBegin, positionEnd);
            char[] chars = sTmp.substring(positionBegin, positionEnd).trim().toCharArray();
            // A CJK character after the opening mark is enough; otherwise the match needs a digit or CJK punctuation
            if (chars.length <= 0 || !isCjkOrPunct(chars[1])) {
                Boolean bContainsDigitOrCjkPunct;
                if (subString.length() == 0) {
                    bContainsDigitOrCjkPunct = Boolean.FALSE;
                } else {
                    bContainsDigitOrCjkPunct = Boolean.FALSE;
                    for (int i = 0; i < subString.length(); ++i) {
                        char c = subString.charAt(i);
                        // The whole match, delimiters included, is scanned; a span with no Chinese
                        // digit and no CJK punctuation is left as is.
                        if (isChineseDigit(c) || isCjkPunctuation(c)) {
                            bContainsDigitOrCjkPunct = Boolean.TRUE;
                            break;
                        }
                    }
                }
                if (!bContainsDigitOrCjkPunct) {
                    continue;
                }
            }
            String oSTmp = sTmp;
            sTmp = oSTmp.substring(0, positionBegin) + leftNew + subString.substring(1, subString.length() - 1).trim()
                + rightNew + oSTmp.substring(positionEnd);
        }
        return sTmp;
    }

    public static String normalizeFullWidth(String paraOneSentence) {
        // Empty or whitespace-only input is returned unchanged.
        if (paraOneSentence.trim().length() == 0) {
            return paraOneSentence;
        }
        String wrappedOneSentence = paraOneSentence;

        // A left mark is swapped only when its preceding character passes isCjkOrPunct, so one at
        // index 0 is never touched; the search resumes one past the checked position.
        for (Map.Entry<String, String> entry : leftPunctMap.entrySet()) {
            String mapKey = entry.getKey();
            String mapValue = entry.getValue();
            int indexStart = 0;
            while (true) {
                indexStart = wrappedOneSentence.indexOf(mapKey, indexStart);
                if (indexStart == -1) {
                    break;
                }
                if (indexStart > 0) {
                    char charTmp = wrappedOneSentence.charAt(indexStart - 1);
                    if (isCjkOrPunct(charTmp)) {
                        String sP0 = wrappedOneSentence.substring(0, indexStart);
                        String sLeft = mapValue;
                        String sP1 = wrappedOneSentence.substring(indexStart + 1);
                        wrappedOneSentence = sP0 + sLeft + sP1;
                    }
                }
                indexStart += 1;
            }
        }

        // Right marks see the left pass's output. A mark in last position is swapped whatever
        // precedes it, e.g. the key at index 1 of a two-character string; one at index 0 of a
        // longer string is never swapped.
        for (Map.Entry<String, String> entry : rightPunctMap.entrySet()) {
            String mapKey = entry.getKey();
            String mapValue = entry.getValue();
            int indexStart = 0;
            while (true) {
                indexStart = wrappedOneSentence.indexOf(mapKey, indexStart);
                if (indexStart == -1) {
                    break;
                }
                if (indexStart == wrappedOneSentence.length() - 1) {
                    String sP0 = wrappedOneSentence.substring(0, indexStart);
                    String sLeft = mapValue;
                    String sP1 = wrappedOneSentence.substring(indexStart + 1);
                    wrappedOneSentence = sP0 + sLeft + sP1;
                } else if (indexStart > 0 && indexStart < wrappedOneSentence.length() - 1) {
                    char charTmp = wrappedOneSentence.charAt(indexStart - 1);
                    if (isCjkOrPunct(charTmp)) {
                        String sP0 = wrappedOneSentence.substring(0, indexStart);
                        String sLeft = mapValue;
                        String sP1 = wrappedOneSentence.substring(indexStart + 1);
                        wrappedOneSentence = sP0 + sLeft + sP1;
                    }
                }
                indexStart += 1;
            }
        }

        // Middle marks follow the rule for left marks and run last, so a neighbour mapped in an
        // earlier pass can qualify them.
        for (Map.Entry<String, String> entry : middlePunctMap.entrySet()) {
            // Handle middle punctuation
            String mapKey = entry.getKey();
            String mapValue = entry.getValue();
            int indexStart = 0;
            while (true) {
                indexStart = wrappedOneSentence.indexOf(mapKey, indexStart);
                if (indexStart == -1) {
                    break;
                }
                if (indexStart > 0) {
                    char charTmp = wrappedOneSentence.charAt(indexStart - 1);
                    if (isCjkOrPunct(charTmp)) {
                        String sP0 = wrappedOneSentence.substring(0, indexStart);
                        String sLeft = mapValue;
                        String sP1 = wrappedOneSentence.substring(indexStart + 1);
                        wrappedOneSentence = sP0 + sLeft + sP1;
                    }
                }
                indexStart += 1;
            }
        }
        // Both passes run after all character mapping, so their CJK checks see the mapped
        // characters.
        wrappedOneSentence = wrapMatches(wrappedOneSentence, "", "", "", "");
        wrappedOneSentence = wrapMatches(wrappedOneSentence, "", "", "", "");
        // Handle space
        wrappedOneSentence = removeSpacesAroundWords(wrappedOneSentence, skipWordSet);
        return wrappedOneSentence;
    }

    /**
     * Inclusive lower bounds, paired by index with digitRangeEnds.
     */
    public static final char[] digitRangeStarts = {
    };

    public static final char[] digitRangeEnds = {
    };

    /**
     * Single characters that isCjkPunctuation accepts besides its ranges.
     */
    public static final List<Character> cjkPunctuation = Arrays.asList(
    );

    /**
     * Inclusive lower bounds, paired by index with cjkPunctEnds.
     */
    public static final char[] cjkPunctStarts = {
    };

    public static final char[] cjkPunctEnds = {
    };

}
