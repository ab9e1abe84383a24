/*
 * Rewrites segments in place by applying term-replacement rules for a language pair.
 * applyInterventions gets the rule map from StringUtils.buildInterventions, picks the list for the
 * exact pair key or else the all-sources key, and passes each segment through applyRules.
 * applyRules runs the rules one after another. For each rule, findBoundedRanges gathers matches
 * through findAllOccurrences, drops those covered by a blocking term via overlapsAny, and, outside
 * no_latins_lang_list languages, drops those touching a letter or digit. replaceRanges then
 * splices the target in. The static identityMap maps each specialChars entry to itself.
 */
package com.huawei.hms.translate.model.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import joiner.TextJoiner;

/**
 * Applies the configured term interventions to a list of segments.
 */
public class InterventionApplier {
    /**
     * Sorted by key; filled at class load with each specialChars entry mapped to itself.
     */
    public static final Map<String, String> identityMap = new TreeMap<String, String>();

    /**
     * Read once at class load; findBoundedRanges queries LanguageConfig again for each match
     * instead of reading this field.
     */
    public static List<String> noLatinLangList = (List<String>) LanguageConfig.getConfig(
        "no_latins_lang_list");

    public static final String[] specialChars = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "»»",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "__________________",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
    };

    static {
        // Static initializers run in textual order, so specialChars is already built here; moving
        // the array below this block would leave it null when the loop reads it.
        identityMap.put("", "");
        for (int i = 0; i < specialChars.length; i++) {
            identityMap.put(specialChars[i], specialChars[i]);
        }
    }

    /**
     * Mutates srcSegmentList through set() and returns that same list, so the caller's list must
     * support set; an empty list comes back untouched.
     */
    public List<String> applyInterventions(List<String> srcSegmentList, String srcLang, String tgtLang) {
        ArrayList<SegmentFields> segmentFieldsList = new ArrayList<>();
        ArrayList<InterventionRule> interventionsRuleList = new ArrayList<>();
        StringUtils.buildInterventions(segmentFieldsList, interventionsRuleList, srcLang, tgtLang);
        Map<String, Map<String, List<List>>> interventions = StringUtils.buildInterventions(segmentFieldsList,
            interventionsRuleList, srcLang, tgtLang);
        String langPairKey = TextJoiner.joinPair(
            srcLang, "2",
            tgtLang);
        String allInterventionsKey = TextJoiner.joinAll(
            "all2",
            tgtLang,
            "2");
        // Starts as an empty map so that a missing or non-map dstIntervences entry leaves
        // interventionList empty and every segment passes through unchanged.
        Map<String, List<List>> dstIntervences = new HashMap<>();
        if (interventions.get("dstIntervences") instanceof Map) {
            dstIntervences = interventions.get("dstIntervences");
        }
        // Rules for the language pair take precedence over the rules for all source languages
        List interventionList = new ArrayList();
        // With neither key present the list stays empty and applyRules returns each sentence as
        // given.
        if (dstIntervences.containsKey(langPairKey)) {
            interventionList = dstIntervences.get(langPairKey);
        } else if (dstIntervences.containsKey(allInterventionsKey)) {
            interventionList = dstIntervences.get(allInterventionsKey);
        }
        int len = srcSegmentList.size();
        for (int i = 0; i < len; ++i) {
            srcSegmentList.set(i, applyRules(srcSegmentList.get(i), interventionList, tgtLang));
        }
        return srcSegmentList;
    }

    /**
     * Copies the text between half-open [start, end) ranges and puts target in place of each
     * range; ranges must be ascending and non-overlapping or substring throws. Example: "a cat a
     * cat" with [[2,5],[8,11]] and target "dog" gives "a dog a dog".
     */
    public String replaceRanges(String sentence, List<List<Integer>> rangeList, String target) {
        int indexStart = 0;
        StringBuilder sb = new StringBuilder();
        for (List<Integer> rangePosition : rangeList) {
            String sTmp = sentence.substring(indexStart, rangePosition.get(0));
            sb.append(sTmp);
            indexStart = rangePosition.get(1);
            sb.append(target);
        }
        sb.append(sentence.substring(indexStart));
        return sb.toString();
    }

    /**
     * Each rule holds the source term, its replacement, the terms that block it and the case flag.
     */
    public String applyRules(String sentence, List<List> rules, String lang) {
        String sTmp = sentence;
        // Rules run in list order on the running result, so a later rule can match text an earlier
        // rule inserted.
        for (List rule : rules) {
            // A rule is [source, target, blocking terms, case flag]; any other size is skipped,
            // and a flag whose text is not an integer makes parseInt throw.
            if (rule.size() != 4) {
                continue;
            }
            String source = String.valueOf(rule.get(0));
            String target = String.valueOf(rule.get(1));
            // Only the single source term is searched, so the ranges come back ascending and
            // non-overlapping, as replaceRanges requires.
            List<List<Integer>> rangeList = findBoundedRanges(sTmp,
                source, (List<String>) rule.get(2), lang, Integer.parseInt(rule.get(3).toString()));
            if (rangeList.size() == 0) {
                continue;
            }
            String oSTmp = sTmp;
            sTmp = replaceRanges(oSTmp, rangeList, target);
        }
        return sTmp;
    }

    public List<List<Integer>> findBoundedRanges(String sentence, String source, List<String> bounded, String lang,
        Integer takeCareLowerCase) {
        boolean canBeLeftBound = false;
        boolean canBeRightBound = false;
        List<List<Integer>> rangeList = findAllOccurrences(sentence, Arrays.asList(source), takeCareLowerCase);
        if (rangeList.size() == 0) {
            return rangeList;
        }
        List<List<Integer>> boundRangeList = findAllOccurrences(sentence, bounded, takeCareLowerCase);
        // A match is dropped when a blocking term's range covers its start. Example: source
        // "York", blocker "New York", sentence "New York": match [4,8], blocker [0,8], 0 <= 4 and
        // 8 >= 4, so nothing is replaced.
        if (boundRangeList.size() != 0) {
            List<List<Integer>> oRangeList = rangeList;
            rangeList = new ArrayList<>();
            for (List<Integer> rangeFlag : oRangeList) {
                if (overlapsAny(rangeFlag, boundRangeList)) {
                    continue;
                }
                rangeList.add(rangeFlag);
            }
        }
        if (rangeList.size() == 0) {
            return rangeList;
        }
        List<List<Integer>> boundedRangeList = new ArrayList<>();
        for (List<Integer> vRange : rangeList) {
            int startPosition = vRange.get(0);
            int endPosition = vRange.get(1);
            // Reread for each match; if the config value is not a List, the list stays empty and
            // every language gets the boundary check below.
            List<String> noLatinLangListFlag = new ArrayList<>();
            if (LanguageConfig.getConfig("no_latins_lang_list") instanceof List) {
                noLatinLangListFlag = (List<String>) LanguageConfig.getConfig(
                    "no_latins_lang_list");
            }
            // Outside the listed languages a match must not touch a letter or digit on either side
            canBeLeftBound = true;
            canBeRightBound = true;
            // Example: source "cat" in "concat." matches [3,6]; the character before it is 'n', a
            // letter, so the match is dropped even though the '.' after it passes.
            if (!noLatinLangListFlag.contains(lang)) {
                if (startPosition > 0) {
                    char chTmp = sentence.charAt(startPosition - 1);
                    if (Character.isDigit(chTmp) || Character.isLetter(chTmp)) {
                        canBeLeftBound = false;
                    }
                }
                // A match that ends at the sentence end has no right neighbour and counts as
                // bounded on that side.
                if (endPosition >= sentence.length()) {
                    canBeRightBound = true;
                } else {
                    char chTmp = sentence.charAt(endPosition);
                    if (Character.isDigit(chTmp) || Character.isLetter(chTmp)) {
                        canBeRightBound = false;
                    }
                }
            }
            if (canBeLeftBound && canBeRightBound) {
                boundedRangeList.add(vRange);
            }
        }
        return boundedRangeList;
    }

    /**
     * Finds the ranges of all occurrences of the given terms, ignoring case when the flag is 0.
     */
    public List<List<Integer>> findAllOccurrences(String sentence, List<String> strInterList,
        Integer takeCareLowerCase) {
        // An empty term list, or a sentence that StringUtils.isBlank rejects, yields an empty
        // list.
        if (strInterList.size() == 0 || StringUtils.isBlank(sentence)) {
            return new ArrayList<>();
        }
        List<List<Integer>> rangeList = new ArrayList<>();
        for (String strInter : strInterList) {
            String ostrInter;
            // Flag 0 lowercases both term and sentence with Locale.ENGLISH, so matching does not
            // depend on the default locale; any other value matches exactly.
            if (takeCareLowerCase == 0) {
                ostrInter = strInter.toLowerCase(Locale.ENGLISH);
            } else {
                ostrInter = strInter;
            }
            int startPosition = 0;
            int loopTime = 0;
            while (!StringUtils.isBlank(ostrInter)) {
                loopTime++;
                // Caps each term at 1000 matches; later occurrences are ignored.
                if (loopTime > 1000) {
                    break;
                }
                int indexStart = -1;
                if (takeCareLowerCase != 0) {
                    indexStart = sentence.indexOf(ostrInter, startPosition);
                } else {
                    indexStart = sentence.toLowerCase(Locale.ENGLISH).indexOf(ostrInter, startPosition);
                }
                if (indexStart == -1) {
                    break;
                }
                rangeList.add(Arrays.asList(indexStart, indexStart + ostrInter.length()));
                // The search resumes after the match end, so matches of one term never overlap:
                // "aa" in "aaa" yields only [0,2].
                startPosition = indexStart + ostrInter.length();
            }
        }
        return rangeList;
    }

    /**
     * True if any range starts at or before rangeFlag's start and ends at or after it; ends count
     * inclusively here, so blocker [0,3] against match [3,6] counts as overlapping.
     */
    public boolean overlapsAny(List<Integer> rangeFlag, List<List<Integer>> rangeList) {
        if (rangeList.size() == 0) {
            return false;
        }
        boolean b = false;
        for (List<Integer> rangeInner : rangeList) {
            if (rangeInner.get(0) <= rangeFlag.get(0) && rangeInner.get(1) >= rangeFlag.get(0)) {
                b = true;
                break;
            }
        }
        return b;
    }

}
