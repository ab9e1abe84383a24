/*
 * Cleans model translations: postProcessTranslation applies language-pair fixes, strips markers
 * and HTML entities, aligns ending punctuation, ellipses and quote marks with each source line,
 * then collapses long runs of a repeated pattern found by findRepeatingPattern. The other helpers
 * rebuild line structure: mergeByFlags interleaves two lists by 0/1 flags, the joinGroups methods
 * rejoin split pieces, and restorePlaceholders writes values into placeholder tokens. Static
 * tables come from LanguageConfig at class load; punctuation resources are read through
 * ResourceLoader on each call.
 */
package com.huawei.hms.translate.model.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationPostProcessor {
    public static final Pattern cjkPattern;
    public static final Pattern digitPattern;
    public static Map<String, String> cyrToLatDict;
    public static List<String> zhPunctuationLangs;
    public static String regexSpecialChars;
    static {
        // Matches the empty string too, so findRepeatingPattern turns both an empty and an
        // all-digit result into "".
        digitPattern = Pattern.compile("[0-9]*");
        // A run of characters from three ranges, optionally followed by one '?'; the he2en step
        // deletes each run.
        cjkPattern = Pattern.compile("[\u4e00-\u9fff\u3040-\u309f\u30a0-\u30ff]+\\?{0,1}");
        cyrToLatDict = (Map)LanguageConfig.getConfig("SR_CYR_TO_LAT_DICT");
        // Each of these is backslash-escaped before a found unit is placed into a regex in the
        // repeat-collapse step.
        regexSpecialChars = "$()*+.[]?^{}|";
        zhPunctuationLangs = (List)LanguageConfig.getConfig("zh_punctuation_lang_list");
    }

    /**
     * Flag 0 takes the next element of trn, any other flag the next of src, so the flag counts
     * must match the list sizes or get throws. Example: m [1, 0, 1], src [a, b], trn [x] gives [a,
     * x, b].
     */
    public static List<String> mergeByFlags(List<String> src, List<String> trn, List<Integer> m) {
        ArrayList merged = new ArrayList();
        int srcIdx = 0;
        int trnIdx = 0;

        for(int i = 0; i < m.size(); ++i) {
            if ((Integer)m.get(i) == 0) {
                merged.add(trn.get(trnIdx));
                ++trnIdx;
            } else {
                merged.add(src.get(srcIdx));
                ++srcIdx;
            }
        }

        return merged;
    }

    /**
     * Tries unit lengths u from 1 to min(len / n, m); wherever a char equals the one u later, it
     * tests whether that segment repeated n times occurs in s. The inner loop stops at the first
     * hit, so the smallest unit wins. Example: "abababababx", n 5, m 10: maxU is 2, u 1 finds
     * nothing, u 2 gives "ababababab". The bound i < len - maxU keeps i + u inside s.
     */
    public static String findRepeatingPattern(String s, int n, int m) {
        HashSet patterns = new HashSet();
        int maxU = Math.min(s.length() / n, m);

        for(int u = 1; u <= maxU; ++u) {
            for(int i = 0; i < s.length() - maxU && patterns.size() <= 0; ++i) {
                if (s.charAt(i) == s.charAt(i + u)) {
                    String seg = s.substring(i, i + u);
                    StringBuilder pat = new StringBuilder();

                    for(int j = 0; j < n; ++j) {
                        pat.append(seg);
                    }

                    if (s.contains(pat)) {
                        patterns.add(pat.toString());
                    }
                }
            }
        }

        String result = patterns.size() > 0 ? (String)patterns.iterator().next() : "";
        if (digitPattern.matcher(result).matches()) {
            result = "";
        }

        return result;
    }

    /**
     * Each entry is [matched text, start index]; the add sits in the for update, so it runs after
     * each successful find.
     */
    public static List<List> findMatches(String pattern, String text) {
        List<List> allMatches = new ArrayList();
        Pattern r = Pattern.compile(pattern);

        for(Matcher m = r.matcher(text); m.find(); allMatches.add(Arrays.asList(m.group(), m.start()))) {
        }

        return allMatches;
    }

    public static List<String> getListAt(List<Object> objs, int idx) {
        return (List)(objs.get(idx) instanceof List ? (List)objs.get(idx) : new ArrayList());
    }

    /**
     * This and loadMap fall back to an empty list or map when the entry is missing or of another
     * type, so later contains and get calls need no null checks.
     */
    public static List<String> loadList(String key) {
        return (List)(ResourceLoader.getPunctuation(key) instanceof List ? (List)ResourceLoader.getPunctuation(key) : new ArrayList());
    }

    public static Map<String, Object> loadMap(String key) {
        return (Map)(ResourceLoader.getPunctuation(key) instanceof Map ? (Map)ResourceLoader.getPunctuation(key) : new HashMap());
    }

    /**
     * nums gives how many consecutive pieces form each output line, and their sum must not exceed
     * the list size: [a, b, c] with [2, 1] gives ["a b", "c"].
     */
    public static List<String> joinGroups(List<String> splitLines, List<Integer> nums) {
        ArrayList newLines = new ArrayList();
        int startLine = 0;

        for(Integer n : nums) {
            newLines.add(StringUtils.joinList(" ", splitLines.subList(startLine, startLine + n)));
            startLine += n;
        }

        return newLines;
    }

    public static List<String> joinGroupsWithSeparator(List<String> splitLines, List<Integer> nums, boolean newLine) {
        // Same grouping, joined by the platform line separator when newLine is true.
        String separator = newLine ? System.lineSeparator() : " ";
        ArrayList newLines = new ArrayList();
        int startLine = 0;

        for(Integer n : nums) {
            newLines.add(StringUtils.joinList(separator, splitLines.subList(startLine, startLine + n)));
            startLine += n;
        }

        return newLines;
    }

    /**
     * Each transposed row is read as original, translation and values; the output is the original
     * with each placeholder replaced by a value picked through the translation's placeholder
     * order. Example: original "a #*@$1 b #*@$2", translation with #*@$2 before #*@$1, values [X,
     * Y] gives "a Y b X".
     */
    public static List<String> restorePlaceholders(List originals, List translatedLines, List lenLines) {
        ArrayList<String> linesOut = new ArrayList<>();

        for(List pair : ListAligner.transpose(originals, translatedLines, lenLines)) {
            String original = String.valueOf(pair.get(0));
            String translated = String.valueOf(pair.get(1));
            List tempLenLines = new ArrayList();
            if (pair.get(2) instanceof List) {
                tempLenLines = (List)pair.get(2);
            }

            List<String> srcPlaceholders = splitPlaceholders(original);
            List<String> tgtPlaceholders = splitPlaceholders(translated);
            // Removes spaces inside parentheses around a placeholder and before a following , . ;
            // ) or :, so "( #*@$1 )" becomes "(#*@$1)".
            String line = original.replaceAll("\\( ?(#\\*@\\$\\d) ?\\)", "($1)");
            line = line.replaceAll("(#\\*@\\$\\d) ?(,|\\.|;|\\)|:)", "$1$2");
            tgtPlaceholders.size();
            if (tempLenLines.size() > 0) {
                // Collect the values for each target placeholder in order of appearance
                Map<String, List<String>> pairDict = new HashMap();

                // One value is consumed per target placeholder in order, so there must be at least
                // as many values as placeholders; a repeated placeholder collects several.
                for(String tmp : tgtPlaceholders) {
                    if (!pairDict.containsKey(tmp)) {
                        pairDict.put(tmp, new ArrayList());
                    }

                    String len = String.valueOf(tempLenLines.get(0));
                    tempLenLines.remove(0);
                    pairDict.get(tmp).add(len);
                }

                for(String tmp : srcPlaceholders) {
                    if (!pairDict.containsKey(tmp)) {
                        // A source placeholder missing from the translation is deleted, first
                        // occurrence only.
                        line = line.replaceFirst(Pattern.quote(tmp), "");
                    } else {
                        List<String> valueList = (List)pairDict.get(tmp);
                        // Fills the first remaining occurrence; the value's backslashes and dollar
                        // signs are escaped so replaceFirst inserts it literally.
                        line = line.replaceFirst(tmp.replace("$", "\\$").replace("#", "\\#").replace("*", "\\*").replace("@", "\\@"), String.valueOf(valueList.get(0)).replace("\\", "\\\\").replace("$", "\\$").replace("#", "\\#").replace("*", "\\*").replace("@", "\\@"));
                        // The last value stays, so further occurrences of the same placeholder
                        // reuse it.
                        if (valueList.size() > 1) {
                            valueList.remove(0);
                        }
                    }
                }
            }

            linesOut.add(line);
        }

        return linesOut;
    }

    public static List<String> splitPlaceholders(String original) {
        ArrayList srcPlaceholders = new ArrayList();
        // Pieces starting with the marker keep their first five characters, marker plus one: "x
        // #*@$1 y #*@$2" gives [#*@$1, #*@$2]; a marker needs one character after it.
        String replaced = original.replace("#*@$", System.lineSeparator() + "#*@$");
        String[] splitReplaced = replaced.split(System.lineSeparator());

        for(String mid : splitReplaced) {
            if (mid.startsWith("#*@$")) {
                srcPlaceholders.add(mid.substring(0, 5));
            }
        }

        return srcPlaceholders;
    }

    public static List<String> postProcessTranslation(List<String> srcText, List<String> trnText, String srcLang, String tgtLang) {
        String langPair = TextJoiner.buildLangPair(srcLang, "2", tgtLang);
        List<String> tempLines = new ArrayList<>(trnText);
        List<String> newTempLines;
        // The en-to-zh and zh-to-en pairs return after their own normalisation and skip every
        // later step, including punctuation alignment and repeat collapsing.
        if ("en".equals(srcLang) && "zh".equals(tgtLang)) {
            newTempLines = new ArrayList<>();

            for(String tmp : tempLines) {
                tmp = TextNormalizer.normalizeFullWidth(tmp).trim();
                newTempLines.add(tmp);
            }

            return newTempLines;
        }

        if ("zh".equals(srcLang) && "en".equals(tgtLang)) {
            newTempLines = new ArrayList<>();

            for(String tmp : tempLines) {
                tmp = TextNormalizer.stripCjkAndDigits(tmp);
                tmp = TextNormalizer.removeSpacesAroundWords(tmp, TextNormalizer.keepWordSet);
                tmp = tmp.replace("<unk>", " ").replaceAll(" +", " ").trim();
                newTempLines.add(tmp);
            }

            return newTempLines;
        }

        if (langPair.equals("he2en")) {
            for(int i = 0; i < tempLines.size(); ++i) {
                String tmp = tempLines.get(i);

                // The matcher scans the unmodified line while each match is removed from tmp and
                // the slot updated, so every match found is removed.
                for(Matcher matcher = cjkPattern.matcher(tmp); matcher.find(); tempLines.set(i, tmp)) {
                    tmp = tmp.replace(matcher.group(), "");
                }
            }
        }

        if (langPair.equals("en2sr")) {
            newTempLines = new ArrayList<>();

            for(String tmp : tempLines) {
                // Works per char: a mapped char becomes its table value, possibly two characters,
                // and others are kept.
                char[] strs = tmp.toCharArray();
                StringBuilder res = new StringBuilder();

                for(char aStr : strs) {
                    if (cyrToLatDict.containsKey("" + aStr)) {
                        res.append((String)cyrToLatDict.get("" + aStr));
                    } else {
                        res.append(aStr);
                    }
                }

                newTempLines.add(res.toString());
            }

            tempLines = newTempLines;
        }

        if (langPair.equals("en2ta") || langPair.equals("ta2en")) {
            newTempLines = new ArrayList<>();

            // Reading trnText loses nothing here, since none of the earlier branches runs for
            // these pairs.
            for(String tmp : trnText) {
                tmp = tmp.replace("\u0d4d", "");
                tmp = tmp.replace("\\u200b200b", "");
                tmp = tmp.replace("\\u200b\\u200b", "");
                newTempLines.add(tmp);
            }

            tempLines = newTempLines;
        }

        if (langPair.equals("en2km") || langPair.equals("km2en")) {
            tempLines = new ArrayList<>();

            for(String tmp : trnText) {
                tmp = tmp.replace("\u17b7", "");
                tmp = tmp.replace("\ud83d\ude1b", "");
                tmp = tmp.replace("\\u200b\\u200b", "");
                tmp = tmp.replace("\u2714", "");
                tmp = tmp.replace("\u5df2\u5173\u95ed\u8bc4\u8bba", "");
                tempLines.add(tmp);
            }
        }

        for(int i = 0; i < tempLines.size(); ++i) {
            String tmp = tempLines.get(i);
            // Decoding "&amp;" after "&lt;" and "&gt;" means "&amp;lt;" ends as "&lt;", not "<";
            // spaces are collapsed and trimmed after every replacement that can insert them.
            tmp = " " + tmp + " ";
            tmp = tmp.replace("\u2581CHUXING_CLASS_TAG", "");
            tmp = tmp.replace("\u2581GENERAL_CLASS_TAG", "");
            tmp = tmp.replace("&nbsp;", " ");
            tmp = tmp.replace("&lt;", "<");
            tmp = tmp.replace("&gt;", ">");
            tmp = tmp.replace("&amp;", "&");
            tmp = tmp.replace("&quot;", "\"");
            tmp = tmp.replace("&apos;", "'");
            tmp = tmp.replace("\u2581", " ");
            tmp = tmp.replaceAll("\\{2,\\}", " ");
            tmp = tmp.replaceAll("( \\!){2,}$", "!");
            tmp = tmp.replace(") .", ").");
            tmp = tmp.replace("<unk>", " ");
            tmp = tmp.replaceAll(" +", " ");
            tmp = tmp.trim();
            tempLines.set(i, tmp);
        }

        newTempLines = new ArrayList<>();
        List<String> enPunctuation = loadList("en_punc");
        List<String> zhPunctuation = loadList("zh_punc");
        Map<String, Object> dic1 = loadMap("punc_dic1");
        Map<String, Object> dic2 = loadMap("punc_dic2");
        Map<String, Object> dic3 = loadMap("punc_dic3");
        Map<String, Object> dic4 = loadMap("punc_dic4");
        List<Object> puncLists;
        // Chooses source marks, target marks and a map from source end mark to appended mark by
        // whether each language is in zh_punctuation_lang_list: en to ja uses en_punc, zh_punc and
        // punc_dic1.
        if (!zhPunctuationLangs.contains(srcLang) && zhPunctuationLangs.contains(tgtLang)) {
            puncLists = Arrays.asList(enPunctuation, zhPunctuation, dic1);
        } else if (!zhPunctuationLangs.contains(srcLang) && !zhPunctuationLangs.contains(tgtLang)) {
            puncLists = Arrays.asList(enPunctuation, enPunctuation, dic2);
        } else if (zhPunctuationLangs.contains(srcLang) && zhPunctuationLangs.contains(tgtLang)) {
            puncLists = Arrays.asList(zhPunctuation, zhPunctuation, dic3);
        } else {
            puncLists = Arrays.asList(zhPunctuation, enPunctuation, dic4);
        }

        List<String> sourcePunctuation = getListAt(puncLists, 0);
        List<String> targetPunctuation = getListAt(puncLists, 1);
        Map punc = new HashMap();
        if (puncLists.get(2) instanceof Map) {
            punc = (Map)puncLists.get(2);
        }

        // Align the ending punctuation and the quote marks of each translation with its source line
        for(List each : ListAligner.transpose(srcText, tempLines)) {
            String scPunc = (String)each.get(0);
            String tgtStr = (String)each.get(1);
            // An empty target language adds nothing for the row, so the output has fewer lines
            // than srcText.
            if (tgtLang.isEmpty()) {
                continue;
            }

            // When the source has no trailing ellipsis, one on the translation is dropped before
            // end marks are compared.
            if (!scPunc.endsWith("\u2026") && !scPunc.endsWith("...")) {
                if (tgtStr.endsWith("\u2026\u2026") || tgtStr.endsWith("...")) {
                    tgtStr = tgtStr.replaceAll("\u2026\u2026$", "").replaceAll("\\.\\.\\.$", "");
                }

                // A line too short for a position gives "" there, e.g. a one-character source has
                // no penultimate character, and an emptied translation no end.
                String scEnd = scPunc.isEmpty() ? "" : String.valueOf(scPunc.charAt(scPunc.length() - 1));
                String scPenultimate = scPunc.length() < 2 ? "" : String.valueOf(scPunc.charAt(scPunc.length() - 2));
                String tgtEnd = tgtStr.isEmpty() ? "" : String.valueOf(tgtStr.charAt(tgtStr.length() - 1));
                List<String> punctuations2 = loadList("PUNCTUATION");
                // First case: the translation lacks an end mark but the source ends in a source
                // mark, so the mark mapped from it is appended; not for en2th or en2km.
                if (!Arrays.asList("en2th", "en2km").contains(langPair) && !punctuations2.contains(tgtEnd) && sourcePunctuation.contains(scEnd)) {
                    if (punc != null && !punc.isEmpty()) {
                        tgtStr = TextIndexHelper.newStringBuilder(tgtStr).append((String)punc.get(scEnd)).toString();
                    }
                } else if (!Arrays.asList("th2en", "km2en").contains(langPair) && !punctuations2.contains(scEnd) && targetPunctuation.contains(tgtEnd) && tgtStr.length() > 1) {
                    // Second case: the source has no end mark but the translation ends in a target
                    // mark, which is cut unless it is the only character; not for th2en or km2en.
                    tgtStr = tgtStr.substring(0, tgtStr.length() - 1);
                } else if (punctuations2.contains(scEnd) && punctuations2.contains(tgtEnd) && !scEnd.equals(tgtEnd) && !sourcePunctuation.retainAll(targetPunctuation)) {
                    // Third case: both end in different marks; a final ".." or "..." becomes ".",
                    // the source mark, mapped through pun_trans for tgtLang when listed, replaces
                    // the translation's last char, after a space if the source had one: "Ok !"
                    // with "D'accord." gives "D'accord !" when "!" is unmapped.
                    String trimmedStr = tgtStr.replaceAll("\\.{2,3}$", ".");
                    Map punctuations1 = (Map)ResourceLoader.getPunctuation("pun_trans");
                    if (punctuations1.containsKey(tgtLang)) {
                        Map langTrans = (Map)punctuations1.get(tgtLang);
                        if (langTrans.containsKey(scEnd)) {
                            scEnd = (String)langTrans.get(scEnd);
                        }
                    }

                    if (" ".equals(scPenultimate)) {
                        tgtStr = trimmedStr.substring(0, trimmedStr.length() - 1) + " " + scEnd;
                    } else {
                        tgtStr = trimmedStr.substring(0, trimmedStr.length() - 1) + scEnd;
                    }
                }

                StringBuilder result = new StringBuilder(tgtStr);
                // If source and translation hold the same number of quote marks, each translation
                // quote differing from the source's of the same rank is overwritten; one char
                // replaces one, so recorded positions stay valid.
                List<List> matchList = findMatches("['\"\u2018\u2019\u201c\u201d]", scPunc);
                List<List> tgtMatchList = findMatches("['\"\u2018\u2019\u201c\u201d]", tgtStr);
                if (matchList.size() == tgtMatchList.size()) {
                    for(int k = 0; k < matchList.size(); ++k) {
                        List srcMatch = matchList.get(k);
                        List tgtMatch = tgtMatchList.get(k);
                        if (!srcMatch.get(0).equals(tgtMatch.get(0))) {
                            int pos = Integer.parseInt(tgtMatch.get(1).toString());
                            result.replace(pos, pos + 1, String.valueOf(srcMatch.get(0)));
                        }
                    }

                    tgtStr = result.toString();
                }

                newTempLines.add(tgtStr);
            } else if (!tgtStr.endsWith("\u2026\u2026") && !tgtStr.endsWith("...")) {
                // Source ends in an ellipsis and the translation does not: one trailing , . ! ? ;
                // or : is dropped and "..." appended, so "Wait," becomes "Wait...".
                List<String> punctuations = Arrays.asList(",", ".", "!", "?", ";", ":");
                if (punctuations.contains(tgtStr.charAt(tgtStr.length() - 1) + "")) {
                    tgtStr = tgtStr.substring(0, tgtStr.length() - 1);
                }

                newTempLines.add(tgtStr + "...");
            } else {
                newTempLines.add(tgtStr);
            }
        }

        // Collapse runs of a pattern repeated five or more times that the source line does not contain
        for(int i = 0; i < newTempLines.size(); ++i) {
            String srcLine = srcText.get(i);
            String line = newTempLines.get(i);
            String text = String.copyValueOf(line.toCharArray());
            ArrayList<String> subTextList = new ArrayList<>();
            ArrayList<String> chunks = new ArrayList<>();
            cleanup:
            {
                try {
                    while(true) {
                        // Chunks are at most 1000 characters and cleaned separately, so a run
                        // crossing a boundary counts as two; an empty remainder ends the cutting.
                        String subText = text.substring(0, Math.min(text.length(), 1000));
                        if (subText.isEmpty()) {
                            for(String chunk : chunks) {
                                int numRe = 0;

                                while(true) {
                                    // The unit is a fifth of the five-fold pattern:
                                    // "hahahahahahaha!" gives unit "ha", and if the source lacks
                                    // the pattern the chunk becomes "ha!"; the next round finds
                                    // nothing.
                                    String reStr = findRepeatingPattern(chunk, 5, 10);
                                    int n = reStr.length() / 5;
                                    String special = reStr.substring(0, n);
                                    String tp = String.copyValueOf(special.toCharArray());
                                    // The numRe limit ends the loop when the source contains the
                                    // pattern, since the chunk then stays unchanged and the same
                                    // pattern keeps being found.
                                    if (special.isEmpty() || numRe > 20) {
                                        break;
                                    }

                                    if (!srcLine.contains(reStr)) {
                                        for(char c : regexSpecialChars.toCharArray()) {
                                            tp = tp.replace("" + c, "\\" + c);
                                        }

                                        chunk = chunk.replaceAll("(" + tp + "){5,}", special);
                                    }

                                    ++numRe;
                                }

                                subTextList.add(chunk);
                            }
                            break;
                        }

                        chunks.add(subText);
                        text = text.substring(Math.min(text.length(), 1000));
                    }
                } catch (RuntimeException e) {
                    // Leaves the line as punctuation alignment made it, since the break skips the
                    // join below.
                    break cleanup;
                }

                line = StringUtils.joinList("", subTextList);
            }

            newTempLines.set(i, line);
        }

        return newTempLines;
    }
}
