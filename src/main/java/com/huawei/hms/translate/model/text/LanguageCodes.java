/*
 * Holds static language-code data built at class load: a fixed code list, a separator string
 * joined from it, a pattern string assembled around that separator, and two small parallel lists
 * of numbered strings.
 */
package com.huawei.hms.translate.model.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class LanguageCodes {
    /**
     * Read-only view of the language list.
     */
    public static List<String> getLanguages() {
        // Writes through the returned view throw UnsupportedOperationException; languageList
        // itself, from Arrays.asList, allows set but not add or remove.
        return Collections.unmodifiableList(languageList);
    }

    public static final List<String> languageList = Arrays.asList(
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
        ""
    );

    /**
     * Needs languageList initialized first; static fields initialize in textual order, so this
     * must stay below it, and joinedPattern must stay below this.
     */
    public static final String separator = StringUtils.joinList("",languageList);

    public static final String joinedPattern = StringBuilderFactory.newBuilder("")
        .append(separator)
        .append("")
        .append(separator)
        .append("")
        .toString();

    public static final List<String> numberStrings = new ArrayList<String>();

    public static final List<String> numberLabels = new ArrayList<String>();

    static {
        Pattern.compile("");
        // Adds one entry per i from 1 through 5, so five in all; numberLabels then gets one entry
        // per numberStrings entry in the same order, so both lists hold five.
        for (int i = 1; i < 6; i++) {
            numberStrings.add("" + i);
        }
        for (String s : numberStrings) {
            numberLabels.add("" + s);
        }
    }
}
