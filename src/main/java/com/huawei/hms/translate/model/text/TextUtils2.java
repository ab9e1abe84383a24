/*
 * Small list and regex helpers: regrouping several lists into rows by position, collecting every
 * match of a regex, and testing a string for ASCII letters.
 */
package com.huawei.hms.translate.model.text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils2 {

    private static final Pattern LETTER_PATTERN = Pattern.compile("^[A-Za-z]+$");

    public static <T> List<List<T>> transpose(List<T>... lists){
        // Row j collects element j of each list in argument order. [a,b,c] and [d,e] give rows
        // [a,d], [b,e], [c], and the shorter [c] is then dropped, leaving [[a,d],[b,e]].
        List<List<T>> transposedLists = new ArrayList<>();
        for (List<T> list : lists){
            int size = list.size();
            for (int j = 0; j < size; j++){
                List<T> subList;
                if (j >= transposedLists.size()){
                    subList = new ArrayList<>();
                    transposedLists.add(subList);
                } else {
                    subList = transposedLists.get(j);
                }
                subList.add(list.get(j));
            }
        }

        // Drop a trailing row that is not as long as the row before it
        if (transposedLists.size() >= 2) {
            // Only the final row is compared with the row before it.
            List<T> end = transposedLists.get(transposedLists.size() - 1);
            List<T> endBefore = transposedLists.get(transposedLists.size() - 2);
            if (end.size() != endBefore.size()) {
                transposedLists.remove(transposedLists.size() - 1);
            }
        }
        return transposedLists;
    }

    public static List<String> findAllMatches(String regex, String input) {
        // The pattern is compiled on every call, and an invalid regex throws
        // PatternSyntaxException. Matches come back in input order and do not overlap.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        ArrayList<String> target = new ArrayList<>();
        while (matcher.find()) {
            target.add(matcher.group());
        }
        return target;
    }

    public static boolean containsLetters(String string) {
        // matches() must cover the whole input, and '.' does not cross line terminators by
        // default. Input containing a line break therefore yields false.
        Pattern pattern = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

}
