/*
 * Translates text with a locally stored native model. loadModels reads four files that share one
 * name from a directory: a SentencePiece model, a vocabulary, an id-matcher file and a model file.
 * It keeps them in fields, and translate reuses them until a different file name is requested.
 * translate runs a fixed pipeline: split and normalize lines, then swap do-not-translate spans for
 * placeholders. It then splits, cleans and encodes the lines, runs the model in one batch, undoes
 * each split in reverse order, puts the protected text back and post-processes. release frees the
 * native handles; translate calls it itself before switching models.
 */
package com.huawei.hms.translate.model.text;

import analytics.AnalyticsLogger;
import com.github.google.sentencepiece.SentencePieceJNI;
import com.google.android.gms.internal.measurement.v5_2;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.translate.IdMatcher;
import com.huawei.noah.bolttranslator.BoltModel;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import util.PathUtils;

public class MachineTranslator {

    /**
     * Wrapper around the native model, created and loaded in loadModels. translate passes it the
     * encoded batch through runBatch, and release destroys its underlying model.
     */
    public CenterBoltModelWrapper translator;

    /**
     * Built from the ".bin" file beside the model. Its native handle is set in loadModels, passed
     * to runBatch together with the matcher, and freed by release when it is nonzero.
     */
    public IdMatcher idMatcher;

    /**
     * Loaded by loadModels from the ".model" file; translate uses it for SentencePiece encoding of
     * every prepared line.
     */
    public b3.a spmModel;

    /**
     * Map read from the ".txt" vocabulary file. encodeLines and buildDntOutput use it, and
     * reverseVocab is built from it.
     */
    public Map<String, String> vocab;

    /**
     * Inverse of vocab, used by decodeIds to turn model output back into text. If two keys share a
     * value, whichever entry the iteration visits last wins.
     */
    public Map<String, String> reverseVocab;

    /**
     * Null until a load succeeds, then built from the target-language tag. It is fixed at load
     * time, so a later call with the same fileName but another toLang3 keeps the first prefix.
     */
    public String langPrefix;

    /**
     * Passed to encodeLines with translateMode; this class never reassigns either field.
     */
    public String modelVersion = "1";

    public int translateMode = 0;

    /**
     * True only after every step of loadModels has finished. translate uses it to decide whether
     * to load, and whether to give up and return the input.
     */
    public boolean loaded = false;

    /**
     * File name of the loaded model, compared ignoring case to decide when a reload is needed.
     */
    public String modelName;

    /**
     * Loads nothing; the models are loaded on the first translate call.
     */
    public MachineTranslator()
    {
        langPrefix = null;
    }

    /**
     * dirPath and fileName locate the model files, and fromLang3 and toLang3 are the language keys
     * used in every config lookup. Returns the translated lines joined by the platform line
     * separator. If the model cannot be loaded, it returns src3 unchanged.
     */
    public String translate(String dirPath, String fileName, String src3, String fromLang3, String toLang3) {
        String toLangPrefix = PathUtils.join("<", toLang3, ">");
        if (!loaded) {
            loadModels(dirPath, fileName, toLangPrefix);
        } else if (!modelName.equalsIgnoreCase(fileName)) {
            release();
            loaded = false;
            loadModels(dirPath, fileName, toLangPrefix);
        }
        if (!loaded) {
            // model could not be loaded, return raw input
            return src3;
        }
        long start = System.currentTimeMillis();
        List<String> lines = TextUtils2.splitLines(src3);

        // Matches only when fromLang3 is "sr" and toLang3 is "en". Each char is looked up as a
        // one-character string, and chars with no entry are copied unchanged.
        if ((fromLang3 + "2" + toLang3).equals("sr2en")) {
            // map single characters through the transliteration table
            List<String> lines2 = new ArrayList<>();
            for (String line : lines) {
                String strS = "";
                for (char sr : line.toCharArray()) {
                    if (TextUtils2.cyrToLatDict.containsKey("" + sr)) {
                        strS = TextIndexHelper.newStringBuilder(strS).append(TextUtils2.cyrToLatDict.get("" + sr)).toString();
                    } else {
                        strS += sr;
                    }
                }
                lines2.add(strS);
            }
            lines = lines2;
        }

        // Working copy of the source lines.
        List<String> linesBackup = new ArrayList<>(lines);
        List<String> lines3 = new ArrayList<>();
        for (String item : linesBackup) {
            // Reattaches detached punctuation, e.g. "Hi , there ." becomes "Hi, there.".
            String newItem = item.replace(". . .", "...").replace(" .", ".").replace(" ,", ",").replace(" ?", "?").replace(" !", "!");
            // Counts straight and curly quotes together, so 'He said "hi' loses its quote while
            // '"hi"' keeps both.
            Matcher matcher = Pattern.compile("[\"\u2018\u2019\u201c\u201d]").matcher(newItem);
            int matchCount = 0;
            while (matcher.find()) {
                matchCount++;
            }
            // an unpaired quote is dropped
            if (matchCount == 1) {
                newItem = newItem.replaceAll("[\"\u2018\u2019\u201c\u201d]", "");
            }
            lines3.add(newItem);
        }

        List<String> linesBak = new ArrayList<>();
        Map<String, Object> pun = new HashMap<>();
        // The "norm_pun" table is keyed by source language, and each value maps single characters
        // to replacements. If the table or the language entry is not a Map, no normalization
        // happens.
        Object puncObject = PunctuationMaps.getPunctuation("norm_pun");
        if (puncObject instanceof Map) {
            pun = (Map<String, Object>) puncObject;
        }
        if (!pun.containsKey(fromLang3)) {
            linesBak = lines3;
        } else {
            Map<String, String> curPun = new HashMap<>();
            Object curPunObject = pun.get(fromLang3);
            if (curPunObject instanceof Map) {
                curPun = (Map<String, String>) curPunObject;
            }
            for (String line : lines3) {
                StringBuffer tmpLine = new StringBuffer(line.length() + 10);
                // split("") yields one-char strings, so a char outside the BMP is seen as two
                // halves and cannot match a one-character key.
                String[] strArr = line.split("");
                for (String sArr : strArr) {
                    if (curPun.containsKey(sArr)) {
                        tmpLine.append(curPun.get(sArr));
                    } else {
                        tmpLine.append(sArr);
                    }

                }
                linesBak.add(tmpLine.toString());
            }
        }
        InterventionApplier interventionApplier = new InterventionApplier();
        List<List> allDntList = new ArrayList<>();
        List<SegmentFields> srcIntervences = new ArrayList<>();
        List<InterventionRule> dntIntervences = new ArrayList<>();
        DntTextUtils.buildInterventions(srcIntervences, dntIntervences, fromLang3, toLang3);
        // Result map holds "srcIntervences" (user dictionary rules) and "dntIntervences"
        // (do-not-translate rules), each keyed by language pair.
        Map<String, Map<String, List<List>>> interventions = DntTextUtils.buildInterventions(srcIntervences, dntIntervences, fromLang3, toLang3);

        // A rule list for the exact pair wins over the source language's "2all" catch-all list.
        // With neither, no user rules apply.
        String srcKey = PathUtils.combine(fromLang3, "2", toLang3);
        String srcKeyAll = AnalyticsLogger.concat(fromLang3, "2all");
        Map<String, List<List>> srcIntervences2 = new HashMap<>();
        Object srcObject = interventions.get("srcIntervences");
        if (srcObject instanceof Map) {
            srcIntervences2 = interventions.get("srcIntervences");
        }
        List<List> tmpSrcIntervence;
        if (srcIntervences2.containsKey(srcKey)) {
            tmpSrcIntervence = srcIntervences2.get(srcKey);
        } else if (srcIntervences2.containsKey(srcKeyAll)) {
            tmpSrcIntervence = srcIntervences2.get(srcKeyAll);
        } else {
            tmpSrcIntervence = new ArrayList<>();
        }

        // DNT rules are looked up only under the exact pair; there is no catch-all.
        String dntKey = PathUtils.combine(fromLang3, "2", toLang3);
        Map<String, List<List>> dntInterventions = new HashMap<>();
        Object dntObject = interventions.get("dntIntervences");
        if (dntObject instanceof Map) {
            dntInterventions = interventions.get("dntIntervences");
        }
        List<List> tmpDntIntervences;
        if (dntInterventions.containsKey(dntKey)) {
            tmpDntIntervences = dntInterventions.get(dntKey);
        } else {
            tmpDntIntervences = new ArrayList<>();
        }

        List<String> linesBak2 = new ArrayList<>();
        // Each line gets the user rules, then DNT extraction. Every candidate is a four-element
        // list of source text, replacement text, pass ranges and pass count. This is the same
        // shape as the DNT rules, so contains() can use list equality to skip a candidate that a
        // rule already covers.
        for (String line2 : linesBak) {
            String replaceText = line2;
            // apply user dictionary
            replaceText = interventionApplier.applyRules(replaceText, tmpSrcIntervence, fromLang3);
            // extract DNT
            List<String> linedntList = new ArrayList<>();

            List<List> allToreplaceList = new ArrayList<>();

            // extract urls and paths
            List<List<Object>> urlList = new ArrayList<>();
            Matcher pathMatcher = Pattern.compile("(?<!\\w)([Hh]ttps?:\\/\\/|www\\.|ftp:\\/\\/|file:\\/\\/)([^ ]+)( [^ ]+[\\/][^ ]+)*").matcher(replaceText);
            List<List<String>> urlAndPathList = new ArrayList<>();
            while (pathMatcher.find()) {
                urlAndPathList.add(Arrays.asList(pathMatcher.group(), String.valueOf(pathMatcher.start()), String.valueOf(pathMatcher.end())));
            }
            // A word char and a colon, optionally followed by backslash segments that allow one
            // space around each backslash, e.g. "C:\Users\me".
            Matcher urlWinMatcher = Pattern.compile("(?<!\\w)([\\w]:)([ ]?[\\\\][ ]?[^ ]+)*").matcher(replaceText);
            while (urlWinMatcher.find()) {
                urlAndPathList.add(Arrays.asList(urlWinMatcher.group(), String.valueOf(urlWinMatcher.start()), String.valueOf(urlWinMatcher.end())));
            }

            int textLength = replaceText.length();
            for (List<String> toreplaceList : urlAndPathList) {
                String urlText = toreplaceList.get(0);
                if (DntTextUtils.isBlank(urlText.trim())) {
                    continue;
                }
                if ((urlText.startsWith("\"")) != (urlText.endsWith("\""))) {
                    continue;
                }
                // Languages outside noLatinLangList need whitespace or a text edge on both sides.
                // Here the end index is the exclusive end from Matcher.end(), so it is checked
                // directly against the text length.
                if (!InterventionApplier.noLatinLangList.contains(fromLang3)) {
                    // the match must be bounded by whitespace or the text ends
                    int sIdx3 = Integer.parseInt(toreplaceList.get(1));
                    int eIdx3 = Integer.parseInt(toreplaceList.get(2));
                    if (!(((0 == sIdx3) || TextIndexHelper.isWhitespaceBehind(sIdx3, 1, replaceText)) && ((eIdx3 >= textLength) || Character.isWhitespace(replaceText.charAt(eIdx3))))) {
                        continue;
                    }
                }
                // The source text replaces itself, so the span only passes through unchanged.
                List<Object> curList = new ArrayList<>(Arrays.asList(urlText, urlText, new ArrayList<>(), 0));
                if (!tmpDntIntervences.contains(curList)) {
                    urlList.add(curList);
                }
            }

            // extract language tags
            List<List<Object>> langTagReplaceList = new ArrayList<>();
            // Matched on the English-lower-cased line so tag case does not matter. Group 1 and
            // group 2 are the language codes checked below.
            pathMatcher = Pattern.compile(LanguageCodes.joinedPattern).matcher(replaceText.toLowerCase(Locale.ENGLISH));
            List<List<String>> languageTagList = new ArrayList<>();
            while (pathMatcher.find()) {
                languageTagList.add(Arrays.asList(pathMatcher.group(0), pathMatcher.group(1), pathMatcher.group(2), String.valueOf(pathMatcher.start()),
                        TextIndexHelper.getMatchEndOffset(pathMatcher, 1)));
            }
            for (List<String> toReplacelanguageTagList : languageTagList) {
                if (!InterventionApplier.noLatinLangList.contains(fromLang3)) {
                    if (!((((0 == Integer.parseInt(toReplacelanguageTagList.get(3))) || Character.isWhitespace(replaceText.charAt(Integer.parseInt(toReplacelanguageTagList.get(3)) - 1))) && (((replaceText.length() - 1) == Integer.parseInt(toReplacelanguageTagList.get(4))) || Character.isWhitespace(replaceText.charAt(Integer.parseInt(toReplacelanguageTagList.get(4)) + 1)))))) {
                        continue;
                    }
                }
                if (toReplacelanguageTagList.size() == 5) {
                    String curLangTag = toReplacelanguageTagList.get(0);
                    boolean filterFlag;
                    // When a second code is present, both codes must be known languages; otherwise
                    // only the first is checked.
                    if (!DntTextUtils.isBlank(toReplacelanguageTagList.get(2))) {
                        filterFlag = ((!LanguageCodes.getLanguages().contains(toReplacelanguageTagList.get(1))) || (!LanguageCodes.getLanguages().contains(toReplacelanguageTagList.get(2))));
                    } else {
                        filterFlag = ((!LanguageCodes.getLanguages().contains(toReplacelanguageTagList.get(1))));
                    }
                    if (filterFlag) {
                        continue;
                    }
                    // The original-case text is taken from the first occurrence of the tag in the
                    // lower-cased line, so the protected span keeps its source casing.
                    int sLoc2 = replaceText.toLowerCase(Locale.ENGLISH).indexOf(curLangTag);
                    String tmpStr = replaceText.substring(sLoc2, sLoc2 + curLangTag.length()).trim();
                    filterFlag = DntTextUtils.isBlank(tmpStr);
                    if (!filterFlag) {
                        List<Object> curList = Arrays.asList(tmpStr, tmpStr, new ArrayList<>(), 0);
                        if (!tmpDntIntervences.contains(curList)) {
                            langTagReplaceList.add(curList);
                        }
                    }
                }
            }

            // extract tokens mixing letters, digits and symbols
            List<List<Object>> passTokenList = new ArrayList<>();
            if ((replaceText.split("").length > 1) || (replaceText.length() > 60)) {
                // skip
            } else {
                Pattern passTokePatter;
                // With spaces between words, the whole line must be one non-space token: letters
                // or digits, a separator run of digits, "-", "/", "@", ":", "," or ".", then
                // letters or digits again, e.g. "AB-1234".
                if (!((List<String>) LanguageConfig.getConfig("no_space_lang_list")).contains(fromLang3)) {
                    // languages that separate words with spaces
                    passTokePatter = Pattern.compile("^\\S*[a-zA-Z\\d]+\\S*[\\d\\-/@:,\\.]+\\S*[a-zA-Z\\d]+\\S*$");
                } else {
                    // languages written without spaces between words
                    passTokePatter = Pattern.compile("^[a-zA-Z/\\d@:,\\.]*[a-zA-Z\\d]+[a-zA-Z\\d\\-/@:,\\.]*[\\d\\-/@:,\\.]+[a-zA-Z\\d\\-/@:,\\.]*[a-zA-Z\\d]+[a-zA-Z\\d\\-/@:,\\.]*$");
                }

                pathMatcher = passTokePatter.matcher(replaceText);
                List<List<String>> passToke = new ArrayList<>();
                while (pathMatcher.find()) {
                    passToke.add(Arrays.asList(pathMatcher.group(0), pathMatcher.group(1), pathMatcher.group(2), String.valueOf(pathMatcher.start()), TextIndexHelper.getMatchEndOffset(pathMatcher, 1)));
                }
                int lengthTmp = replaceText.length();
                for (List<String> toReplacePassTokenList : passToke) {
                    String curToke = String.valueOf(toReplacePassTokenList.get(0));
                    if (DntTextUtils.isBlank(curToke)) {
                        continue;
                    }
                    if (!InterventionApplier.noLatinLangList.contains(fromLang3)) {
                        // the match must be bounded by whitespace or the text ends
                        int sIdx3 = Integer.parseInt(toReplacePassTokenList.get(3));
                        int eIdx3 = Integer.parseInt(toReplacePassTokenList.get(4));
                        if ((0 == sIdx3) || TextIndexHelper.isWhitespaceBehind(sIdx3, 1, replaceText)) {
                            if (!((lengthTmp - 1 == eIdx3) || TextIndexHelper.isWhitespaceAhead(eIdx3, 1, replaceText))) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    List<Object> curList = Arrays.asList(curToke, curToke, new ArrayList<>(), 0);
                    if (!tmpDntIntervences.contains(curList)) {
                        passTokenList.add(curList);
                    }
                }
            }

            // handle specific language long number format
            List<List<Object>> longNumList = new ArrayList<>();
            List<String> longNumFixLangList = new ArrayList<>();
            Object longNumFixLangListObject = LanguageConfig.getConfig("long_num_fix_lang_list");
            if (longNumFixLangListObject instanceof List) {
                longNumFixLangList = (List<String>) longNumFixLangListObject;
            }
            // Only for source languages in "long_num_fix_lang_list". The pattern takes digits with
            // one or more ",ddd" groups and optional decimals, e.g. "1,234,567.89".
            if (longNumFixLangList.contains(fromLang3)) {
                pathMatcher = Pattern.compile("\\d+(,\\d{3,3})+(\\.\\d+)*").matcher(replaceText);
                List<List<String>> numberList3 = new ArrayList<>();
                while (pathMatcher.find()) {
                    numberList3.add(Arrays.asList(pathMatcher.group(0), String.valueOf(pathMatcher.start()), TextIndexHelper.getMatchEndOffset(pathMatcher, 1)));
                }

                int numTextLength = replaceText.length();
                int cnt = 0;
                for (List<String> numStrList : numberList3) {
                    cnt++;
                    String strTmp = String.valueOf(numStrList.get(0));
                    if (DntTextUtils.isBlank(strTmp)) {
                        continue;
                    }
                    if (!InterventionApplier.noLatinLangList.contains(fromLang3)) {
                        // the match must be bounded by whitespace or the text ends
                        int sIdx3 = Integer.parseInt(numStrList.get(1));
                        int eIdx3 = Integer.parseInt(numStrList.get(2));
                        if (!(((0 == sIdx3) || TextIndexHelper.isWhitespaceBehind(sIdx3, 1, replaceText)) && ((numTextLength - 1 == eIdx3) || TextIndexHelper.isWhitespaceAhead(eIdx3, 1, replaceText)))) {
                            continue;
                        }
                    }
                    // Marker words keep "," and "." from colliding when they are swapped.
                    // "1,234.5" becomes "1.234,5" for the opposite list, "1 234,5" for the space
                    // list, and stays "1,234.5" otherwise.
                    String markedNum = strTmp.replace(",", "Thousand semicolon").replace(".", "Decimal point");
                    List<String> oppositeNumLangList = new ArrayList<>();
                    Object oppositeNumObject = LanguageConfig.getConfig("opposite_num_lang_list");
                    if (oppositeNumObject instanceof List) {
                        oppositeNumLangList = (List<String>) oppositeNumObject;
                    }
                    List<String> spaceNumLangList = new ArrayList<>();
                    Object spaceNumObject = LanguageConfig.getConfig("space_num_lang_list");
                    if (spaceNumObject instanceof List) {
                        spaceNumLangList = (List<String>) spaceNumObject;
                    }
                    // write the separators the way the target language expects
                    String targetNum;
                    // The opposite list is checked first, so a language in both lists gets the
                    // dot-grouped form.
                    if (oppositeNumLangList.contains(toLang3)) {
                        targetNum = markedNum.replace("Thousand semicolon", ".").replace("Decimal point", ",");
                    } else if (spaceNumLangList.contains(toLang3)) {
                        targetNum = markedNum.replace("Thousand semicolon", " ").replace("Decimal point", ",");
                    } else {
                        targetNum = markedNum.replace("Thousand semicolon", ",").replace("Decimal point", ".");
                    }
                    List<Object> curList = Arrays.asList(strTmp, targetNum, new ArrayList<>(), 0);
                    if (!tmpDntIntervences.contains(curList)) {
                        longNumList.add(curList);
                    }
                }
                // cnt counts every match, including those skipped above. A line with three or more
                // long numbers keeps none of these replacements.
                if (cnt >= 3) {
                    longNumList = new ArrayList<>();
                }
            }

            // extract email addresses
            List<List<Object>> emailReplaceList = new ArrayList<>();
            pathMatcher = Pattern.compile("(?<!\\w)([a-zA-Z0-9]+@[a-zA-Z0-9]+(?:\\.com|\\.cn|\\.org|\\.edu))").matcher(replaceText);
            List<List<String>> emailList = new ArrayList<>();
            while (pathMatcher.find()) {
                emailList.add(
                        Arrays.asList(
                                pathMatcher.group(0),
                                String.valueOf(pathMatcher.start()),
                                TextIndexHelper.getMatchEndOffset(pathMatcher, 1)));
            }
            int emailTextLength = replaceText.length();
            for (List<String> emailItem : emailList) {
                String emailText = String.valueOf(emailItem.get(0));
                if (DntTextUtils.isBlank(emailText.trim())) {
                    continue;
                }
                if (!InterventionApplier.noLatinLangList.contains(fromLang3)) {
                    int sIdx3 = Integer.parseInt(emailItem.get(1));
                    int eIdx3 = Integer.parseInt(emailItem.get(2));
                    if (!(((0 == sIdx3) || TextIndexHelper.isWhitespaceBehind(sIdx3, 1, replaceText)) && ((emailTextLength - 1 == eIdx3) || TextIndexHelper.isWhitespaceAhead(eIdx3, 1, replaceText)))) {
                        continue;
                    }
                }
                List<Object> curList = Arrays.asList(emailText, emailText, new ArrayList<>(), 0);
                if (!tmpDntIntervences.contains(curList)) {
                    emailReplaceList.add(curList);
                }
            }

            // extract symbols
            List<List<Object>> symbolReplaceList = new ArrayList<>();
            // Optional "#" marks, then two or more capitalized words run together, e.g.
            // "#HelloWorld" or "CamelCase", but not "camelCase" or "HTML".
            Matcher symbolMatcher = Pattern.compile("(?<!\\w)([#]*(?:[A-Z][a-z]+){2,})").matcher(replaceText);
            List<List<String>> symbolList = new ArrayList<>();
            while (symbolMatcher.find()) {
                symbolList.add(Arrays.asList(symbolMatcher.group(0), String.valueOf(symbolMatcher.start()), TextIndexHelper.getMatchEndOffset(symbolMatcher, 1)));
            }
            int symbolTextLength = replaceText.length();
            for (List<String> symbolItem : symbolList) {
                String symbolText = String.valueOf(symbolItem.get(0));
                if (DntTextUtils.isBlank(symbolText.trim())) {
                    continue;
                }
                if (!InterventionApplier.noLatinLangList.contains(fromLang3)) {
                    int sIdx4 = Integer.parseInt(symbolItem.get(1));
                    int eIdx4 = Integer.parseInt(symbolItem.get(2));
                    if (!(((0 == sIdx4) || TextIndexHelper.isWhitespaceBehind(sIdx4, 1, replaceText)) && ((symbolTextLength - 1 == eIdx4) || TextIndexHelper.isWhitespaceAhead(eIdx4, 1, replaceText)))) {
                        continue;
                    }
                }
                List<Object> curList = Arrays.asList(symbolText, symbolText, new ArrayList<>(), 0);
                if (!tmpDntIntervences.contains(curList)) {
                    symbolReplaceList.add(curList);
                }
            }

            // extract configured identity patterns
            List<List<Object>> identityReplaceList = new ArrayList<>();
            // Each key is a regex compiled anew for every line. An empty value keeps the matched
            // text, and a non-empty one replaces it. Unlike the other extractors, no whitespace
            // boundary is required here.
            Map<String, String> identityMap = InterventionApplier.identityMap;
            if (null != identityMap) {
                for (Map.Entry<String, String> identity : identityMap.entrySet()) {
                    Matcher identityMatcher = Pattern.compile(identity.getKey()).matcher(replaceText);
                    List<List<String>> identityList = new ArrayList<>();

                    while (identityMatcher.find()) {
                        identityList.add(Arrays.asList(identityMatcher.group(), String.valueOf(identityMatcher.start()), TextIndexHelper.getMatchEndOffset(identityMatcher, 1)));
                    }
                    for (List<String> tokenList : identityList) {
                        String primaryStr = tokenList.get(0);
                        if (DntTextUtils.isBlank(primaryStr.trim())) {
                            continue;
                        }
                        String targetStr = identity.getValue().isEmpty() ? primaryStr : identity.getValue();
                        List<Object> curList = new ArrayList<>(Arrays.asList(primaryStr, targetStr, new ArrayList<>(), 0));
                        if (!tmpDntIntervences.contains(curList)) {
                            identityReplaceList.add(curList);
                        }
                    }
                }
            }

            // Order sets priority: DNT rules first, then URLs, language tags, tokens, numbers,
            // emails, symbols and identity patterns. Each entry searches the text as already
            // rewritten by the earlier ones.
            allToreplaceList.addAll(tmpDntIntervences);
            allToreplaceList.addAll(urlList);
            allToreplaceList.addAll(langTagReplaceList);
            allToreplaceList.addAll(passTokenList);
            allToreplaceList.addAll(longNumList);
            allToreplaceList.addAll(emailReplaceList);
            allToreplaceList.addAll(symbolReplaceList);
            allToreplaceList.addAll(identityReplaceList);

            HashMap<String, Object> replaceMap3 = new HashMap<>();
            for (List toReplaceList : allToreplaceList) {
                // Entries that are not four-element lists are ignored.
                if (toReplaceList.size() == 4) {
                    String strTmp1 = String.valueOf(toReplaceList.get(0));
                    String strTmp2 = String.valueOf(toReplaceList.get(1));
                    List<String> passRanges = new ArrayList<>();
                    if (toReplaceList.get(2) instanceof List) {
                        passRanges = (List<String>) toReplaceList.get(2);
                    }
                    // Parsed through toString, so an Integer or a numeric String both work.
                    int passTimes = Integer.parseInt(toReplaceList.get(3).toString());

                    List<List<Integer>> replaceRanges = interventionApplier.findBoundedRanges(
                            replaceText, strTmp1, passRanges, fromLang3, passTimes
                    );

                    if (replaceRanges.size() == 0) {
                        continue;
                    }

                    String replaceText2;
                    // New spans get the "#*@$2" marker so the merge below can tell them from the
                    // "#*@$1" markers already in the text.
                    replaceText2 = interventionApplier.replaceRanges(replaceText, replaceRanges, "#*@$2");

                    // Every range of this candidate maps to the same replacement text.
                    List<String> replaceRuleList = new ArrayList<>();
                    for (int k = 0; k < replaceRanges.size(); k++) {
                        replaceRuleList.add(strTmp2);
                    }

                    HashMap<String, Object> replaceMap;

                    // First successful candidate on the line: nothing to merge, so the new markers
                    // simply become "#*@$1".
                    if (linedntList.size() == 0) {
                        replaceMap = new HashMap<>();
                        replaceMap.put("text", replaceText2.replace("#*@$2", "#*@$1"));
                        replaceMap.put("mergerList", replaceRuleList);
                    } else {
                        // merge the new placeholders with the existing ones in text order
                        List<String> newDntList = new ArrayList<>();
                        int setIdx = 0;
                        int oldDntIdx = 0;

                        // A line break is inserted before every marker and the text is split
                        // there, so each segment after the first starts with a marker. Walking the
                        // segments in order pairs each "#*@$2" with the next new value and each
                        // "#*@$1" with the next old one, keeping the list in text order. With old
                        // list [A] and text "x #*@$1 y", a new span at the start gives "#*@$2 x
                        // #*@$1 y", which yields [B, A].
                        String[] tangHLList = replaceText2.replace("#*@$", System.lineSeparator() + "#*@$").split(System.lineSeparator());

                        for (int curLinIdx = 0; curLinIdx < tangHLList.length; curLinIdx++) {
                            String tangLin = tangHLList[curLinIdx];
                            if (tangLin.startsWith("#*@$2")) {
                                if (setIdx < replaceRuleList.size()) {
                                    newDntList.add(replaceRuleList.get(setIdx));
                                    setIdx++;
                                } else {
                                    // Extra markers with no value left are removed, so every
                                    // remaining marker has exactly one list entry.
                                    tangLin = tangLin.replace("#*@$2", "");
                                }
                            }
                            if (tangLin.startsWith("#*@$1")) {
                                if (oldDntIdx < linedntList.size()) {
                                    newDntList.add(linedntList.get(oldDntIdx));
                                    oldDntIdx += 1;
                                } else {
                                    tangLin = tangLin.replace("#*@$1", "");
                                }
                            }
                            tangHLList[curLinIdx] = tangLin;
                        }
                        // Segments are rejoined with nothing between them, which drops the
                        // inserted line breaks.
                        replaceText2 = "";
                        for (String l : tangHLList) {
                            replaceText2 += l;
                        }

                        replaceMap = new HashMap<>();
                        replaceMap.put("text", replaceText2.replace("#*@$2", "#*@$1"));
                        replaceMap.put("mergerList", newDntList.isEmpty() ? new ArrayList<>() : newDntList);

                    }

                    // Carries the merged list and text into the next candidate.
                    linedntList = replaceMap.get("mergerList") instanceof List ?
                            (List<String>) replaceMap.get("mergerList") : linedntList;
                    replaceText = String.valueOf(replaceMap.get("text"));
                }
            }
            replaceMap3.put("text", replaceText);
            replaceMap3.put("dntList", linedntList);

            // allDntList and linesBak2 grow together, so index i of each belongs to source line i.
            List lineDnt = new ArrayList<>();
            if (replaceMap3.get("dntList") instanceof List) {
                lineDnt = (List) replaceMap3.get("dntList");
            }
            allDntList.add(lineDnt);
            linesBak2.add(String.valueOf(replaceMap3.get("text")));

        }

        HashMap<String, Object> allDntMap = new HashMap<>();
        allDntMap.put("dntLists", allDntList);
        allDntMap.put("newLines", linesBak2);

        // Unpacked through helpers that fall back to empty lists.
        List<List> linedntList = getNestedList(allDntMap, "dntLists");

        List<String> lines2 = getStringList(allDntMap, "newLines");

        b3.a spmModel = this.spmModel;
        List<String> pieceLines = new ArrayList<>();
        for (int id2 = 0; id2 < lines2.size(); id2++) {
            String line3 = lines2.get(id2);
            String pices = SentencePieceJNI.sppEncodeAsPieces(spmModel.b, line3);
            pieceLines.add(DntTextUtils.joinArray(" ", pices.split(" ")));
        }

        // Returns the piece lines as "linesOut" and their matching DNT lists as "dntList".
        Map<String, Object> spmLines = DntTextUtils.buildDntOutput(pieceLines, linedntList, vocab, fromLang3, toLang3);

        List<String> lines5 = getStringList(spmLines, "linesOut");
        List<List> dntList2 = getNestedList(spmLines, "dntList");

        List<String> linesOut9 = new ArrayList<>();

        // transpose pairs each piece line with its own DNT list.
        for (List lo : ListAligner.transpose(lines5, dntList2)) {
            String line4Tmp = String.valueOf(lo.get(0));
            List<String> dntListTmp;
            if (lo.get(1) instanceof List) {
                dntListTmp = (List<String>) lo.get(1);
            } else {
                dntListTmp = new ArrayList<>();
            }
            // each distinct DNT item gets its own label, taken in turn from the label list
            List<String> dntLabels = LanguageCodes.numberLabels;
            HashMap<String, String> mergeList2 = new HashMap<>();
            int nextDntIdx = 0;

            String[] lines5Split = line4Tmp.split(" ");
            for (int idx_ = 0; idx_ < lines5Split.length; idx_++) {
                String strTmp = lines5Split[idx_];
                // Placeholder pieces beyond the DNT list are deleted rather than labelled.
                if (strTmp.startsWith("\u2581#*@$1")) {
                    if (nextDntIdx < dntListTmp.size()) {
                        String nextDntIdx2 = String.valueOf(dntListTmp.get(nextDntIdx));
                        nextDntIdx += 1;
                        String nextDntIdx3 = "";
                        if (mergeList2.containsKey(nextDntIdx2)) {
                            nextDntIdx3 = mergeList2.get(nextDntIdx2);
                        } else {
                            nextDntIdx3 = dntLabels.get(0);
                            List<String> aSubList = new ArrayList<>(dntLabels.subList(1, dntLabels.size()));
                            aSubList.add(nextDntIdx3);
                            List<Object> labels = Arrays.asList(nextDntIdx3, aSubList);
                            nextDntIdx3 = String.valueOf(labels.get(0));
                            if (labels.get(1) instanceof List) {
                                dntLabels = (List<String>) labels.get(1);
                            }
                            mergeList2.put(nextDntIdx2, nextDntIdx3);
                        }
                        lines5Split[idx_] = strTmp.replace("\u2581#*@$1", nextDntIdx3);
                    } else {
                        lines5Split[idx_] = strTmp.replace("\u2581#*@$1", "");
                    }
                }
            }
            line4Tmp = DntTextUtils.joinArray(" ", lines5Split);
            // Collapses the gaps that deleted pieces leave behind.
            line4Tmp = line4Tmp.replaceAll("\\s+", " ");
            linesOut9.add(line4Tmp.trim());
        }

        // Three reversible splits run in order: paragraphs, over-long lines, and then lines that
        // bypass the model ("noMeanLines"). Each returns the info needed to undo it.
        Map<String, Object> buildInfo = DntTextUtils.splitParagraphs(fromLang3, linesOut9);
        List<String> linesOut10 = getStringList(buildInfo, "lines");
        List<Integer> nmtInfo = getIntList(buildInfo, "paraInfo");
        Map<String, Object> cutLongInfo = DntTextUtils.cutLongLines(fromLang3, linesOut10);
        List<String> aftLines = getStringList(cutLongInfo, "aftLines");
        List<Integer> noMeanInfos = getIntList(cutLongInfo, "cutInfo");
        Map<String, Object> linesOutInfo = TextUtils2.classifyLines(aftLines);
        List<String> linesTransOut = getStringList(linesOutInfo, "linesOut");
        List<String> decodeTrunc = getStringList(linesOutInfo, "noMeanLines");
        List<Integer> decodeNoMeanInfo = getIntList(linesOutInfo, "noMeanInfo");
        // Every model input line starts with the langPrefix fixed at load time.
        List<String> batch = TextUtils2.prefixLines(linesTransOut, langPrefix);
        // Model process
        long modelStart = System.currentTimeMillis();
        // Encodes the batch to ids, runs the model once for the whole batch, and decodes through
        // reverseVocab.
        List inputIdsList = TextUtils2.encodeLines(batch, vocab,
                modelVersion, translateMode);
        List decodedLines = TextUtils2.decodeIds(translator.runBatch(inputIdsList, idMatcher), reverseVocab);
        SmartLog.i("TimePrint", TextIndexHelper.newStringBuilder("MttlTranslate: model MT spend: ").append(System.currentTimeMillis() - modelStart).append(" ms").toString());

        // The three splits are undone in reverse order: bypassed lines are merged back, cut lines
        // are rejoined, then paragraphs are rejoined.
        List<String> lines6 = TranslationPostProcessor.mergeByFlags(decodedLines, decodeTrunc, decodeNoMeanInfo);
        lines6 = TranslationPostProcessor.joinGroups(lines6, noMeanInfos);
        lines6 = TranslationPostProcessor.joinGroupsWithSeparator(lines6, nmtInfo, false);
        // Labels in the output are mapped back to protected source text using the labelled input
        // lines and their DNT lists.
        lines6 = TranslationPostProcessor.restorePlaceholders(lines6, linesOut9, dntList2);

        List<String> lines7 = TextUtils2.stripSpaces(lines6);
        lines7 = interventionApplier.applyInterventions(lines7, fromLang3, toLang3);
        // Receives the punctuation-normalized source lines so the output can be checked against
        // them.
        lines7 = TranslationPostProcessor.postProcessTranslation(linesBak, lines7, fromLang3, toLang3);

        String divider = System.lineSeparator();
        // Lines are joined with the platform separator, which may differ from the one in src3.
        String result = DntTextUtils.joinList(divider, lines7);
        SmartLog.i("TimePrint", TextIndexHelper.newStringBuilder("MttlTranslate: translate process spend: ")
                .append(System.currentTimeMillis() - start).append(" ms").toString());
        return result;

    }

    /**
     * Returns the stored list itself. Element types are not checked, so a wrong type fails later
     * with ClassCastException.
     */
    public final List<String> getStringList(Map<String, Object> map, String key) {
        List<String> emptyList = new ArrayList<>();
        Object value = map.get(key);
        if (value instanceof List) {
            return (List<String>) value;
        }
        return emptyList;
    }

    /**
     * Like getStringList, but for lists of lists; a missing or non-list value gives a new empty
     * list.
     */
    public final List<List> getNestedList(Map<String, Object> map, String key) {
        List<List> l = new ArrayList<>();
        Object value = map.get(key);
        if (value instanceof List) {
            l = (List<List>) value;
        }
        return l;
    }

    /**
     * Expects modelDir to contain fileName with the ".model", ".txt", ".bin" and ".bolt"
     * extensions. Only IOException is caught and logged, which leaves loaded false. Fields set
     * before the failing step keep their new values.
     */
    public final void loadModels(String modelDir, String fileName, String toLangPrefix) {
        String separator = File.separator;
        String spmPath = v5_2.d(TextIndexHelper.newStringBuilder(modelDir), separator, fileName, ".model");
        String vocabPath = modelDir + separator + fileName + ".txt";
        try {
            long curTime = System.currentTimeMillis();
            spmModel = ModelFileLoader.loadSpm(spmPath);
            long endTime = System.currentTimeMillis();
            SmartLog.i("TimePrint", "MttlTranslate: load spm spend: " + (endTime - curTime) + " ms");
            curTime = System.currentTimeMillis();
            vocab = ModelFileLoader.loadVocabMap(vocabPath);
            // Sized to vocab so the inversion does not need to resize.
            reverseVocab = new HashMap<>(vocab.size());
            for (Map.Entry<String, String> e : vocab.entrySet()) {
                reverseVocab.put(e.getValue(), e.getKey());
            }

            String dntBinPath = modelDir + File.separator + fileName + ".bin";
            String modelPath = modelDir + File.separator + fileName + ".bolt";

            endTime = System.currentTimeMillis();
            SmartLog.i("TimePrint", "MttlTranslate: load voc spend: " + (endTime - curTime) + " ms");
            curTime = System.currentTimeMillis();
            idMatcher = new IdMatcher(dntBinPath);
            // The handle is stored on the matcher so release can free it later.
            idMatcher.nativeHandle = idMatcher.loadModel(idMatcher.modelPath);

            endTime = System.currentTimeMillis();
            SmartLog.i("TimePrint", "MttlTranslate: loadIdMatcher spend: " + (endTime - curTime) + " ms");
            translator = new CenterBoltModelWrapper(modelPath, BoltModel.a.CPU_HIGH_PERFORMANCE);
            translator.loadModel();

            // langPrefix, modelName and loaded are set only after every file has loaded, so a
            // failed load never looks like a finished one.
            langPrefix = "\u2581" + toLangPrefix + " ";
            modelName = fileName;
            loaded = true;
        } catch (IOException e) {
            SmartLog.e("MachineTranslateCenter", TextIndexHelper.newStringBuilder("load model file  error:").append(e.getMessage()).toString());
        }
    }

    /**
     * Same fallback as getStringList, for integer info lists.
     */
    public final List<Integer> getIntList(Map<String, Object> map, String key) {
        List<Integer> l = new ArrayList<>();
        Object value = map.get(key);
        if (value instanceof List) {
            return (List<Integer>) value;
        }
        return l;
    }

    /**
     * Frees only the native resources; the fields and loaded are left as they are. translate
     * clears loaded itself after calling this. A zero handle means no matcher model is held, so it
     * is skipped.
     */
    public void release() {
        if (translator != null) {
            translator.boltModel.destRuctor();
        }
        if (idMatcher != null) {
            long handle = idMatcher.nativeHandle;
            if (handle != 0L) {
                idMatcher.releaseModel(handle);
            }
        }
    }
}
