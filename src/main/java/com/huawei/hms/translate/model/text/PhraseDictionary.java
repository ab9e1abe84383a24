/*
 * Builds a trie keyed by code points from phrase files and rewrites text by walking it. reset must
 * run first: root starts null, insert fails on a null root, and translate returns input unchanged
 * until root is set. Each node holds a pair of the key prefix up to that node and a replacement.
 * translate emits the replacement (or the key when the replacement is null) each time a match
 * ends, and copies unmatched code points through.
 */
package com.huawei.hms.translate.model.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PhraseDictionary {
    /**
     * The whitespace Pattern constant to get words
     */
    public static final Pattern whitespacePattern = Pattern.compile("[ \t]+");

    /**
     * the trie root
     */
    public Node root;

    /**
     * add dictionary to trie from file
     *
     * @param context Context from service
     * @param dicts   file paths
     */
    public void loadDictionaries(Context context, List<String> dicts) {
        long beginTime = System.currentTimeMillis();
        // Null paths are skipped. An IOException on one file is logged and loading moves to the
        // next file, keeping any entries already inserted from it.
        for (String path : dicts) {
            if (path == null) {
                continue;
            }
            InputStream ins = null;
            InputStreamReader insReader = null;
            BufferedReader bufferedReader = null;
            try {
                ins = context.getAssets().open(path);
                insReader = new InputStreamReader(ins, "UTF-8");
                bufferedReader = new BufferedReader(insReader);
                String line = bufferedReader.readLine();
                while (line != null) {
                    // Only the first two fields of a line are used, as key and value; if a key is
                    // already present, a later line replaces its final pair.
                    String[] pair = whitespacePattern.split(line);
                    insert(pair[0], pair[1]);
                    line = bufferedReader.readLine();
                }
            } catch (IOException ex) {
                Log.e("com.huawei.hms.translate.model.p.e0", "loadNode IOException :" + ex.getMessage());
            } finally {
                // Readers are closed from outermost to innermost, each in its own try, so one
                // failed close does not stop the others.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ex) {
                        SmartLog.e("com.huawei.hms.translate.model.p.e0", "close failed: " + ex.getMessage());
                    }
                }
                if (insReader != null) {
                    try {
                        insReader.close();
                    } catch (IOException ex) {
                        SmartLog.e("com.huawei.hms.translate.model.p.e0", "close failed: " + ex.getMessage());
                    }
                }
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException ex) {
                        SmartLog.e("com.huawei.hms.translate.model.p.e0", "close failed: " + ex.getMessage());
                    }
                }
            }
        }

        long endTime = System.currentTimeMillis();
        SmartLog.i("TimePrint", "load node spend time :" + (endTime - beginTime));
    }

    /**
     * clear all data from trie
     */
    public void reset() {
        // The root has a null value; translate never reads it, because it emits only when the
        // current node is not the root.
        root = new Node(null, new HashMap<Integer, Node>());
    }

    /**
     * Matching is greedy with no backtracking: when the walk stalls on an inner node, that node's
     * own pair is emitted and the stalled code point is retried from the root. Example: with only
     * ab→XY inserted, "ab" reaches the leaf and yields XY, while "ac" stalls at a, emits its value
     * prefix X, then copies c, giving Xc.
     */
    public String translate(String input) {
        if (root == null) {
            return input;
        }
        List<String> path = new ArrayList<>();
        // Null or empty input returns the join of an empty list rather than the input itself.
        if (TextUtils.isEmpty(input)) {
            return StringUtils.joinList("", path);
        }
        List<Integer> codepoints = new ArrayList<>();
        toCodePoints(input, codepoints);
        Node current = root;
        Node child;
        int index = 0;
        while (index < codepoints.size()) {
            int codepoint = codepoints.get(index);
            child = current.children == null ? null : current.children.get(codepoint);
            if (child == null) {
                // At the root, an unmatched code point is copied and consumed; deeper in the trie,
                // the index is left alone so the same code point is tried again from the root.
                if (current == root) {
                    path.add(new String(Character.toChars(codepoint)));
                    index++;
                } else {
                    // emit the match so far and retry this code point from the root
                    Pair<String, String> value = current.value;
                    path.add(value.second != null ? value.second : value.first);
                    current = root;
                }
                continue;
            }
            if (child.children == null || child.children.size() == 0) {
                // leaf reached: emit its value and start again from the root
                Pair<String, String> value = child.value;
                path.add(value.second != null ? value.second : value.first);
                // Setting child to root makes the assignment below restart matching at the next
                // code point.
                child = root;
            }
            index++;
            current = child;
        }
        // Input that ends partway down a branch emits that node's pair; with ab→XY inserted, a
        // trailing a gives X.
        if (current != root) {
            Pair<String, String> value = current.value;
            path.add(value.second != null ? value.second : value.first);
        }
        return StringUtils.joinList("", path);
    }

    /**
     * add key and value to pattern trie
     *
     * @param key   input string
     * @param value value of key
     */
    public void insert(String key, String value) {
        // Each node on the key's path gets a pair of the key prefix and the value's code points at
        // the same positions, but only when the node is new; existing inner nodes keep the pair
        // from whichever key created them. Example: insert("abc", "XY") makes a:(a, X), ab:(ab,
        // XY) and abc:(abc, XY), and the last node then gets the full value.
        Node pointer = root;
        StringBuilder keyString = new StringBuilder();
        StringBuilder valueString = new StringBuilder();
        List<Integer> srcCodePoints = new ArrayList<>();
        toCodePoints(value, srcCodePoints);
        int length = key.length();

        // the value is read at the key's code point position; past the value's end nothing is added
        int srcIndex = 0;
        for (int index = 0; index < length; index++) {
            // get codepoint from string with surrogateCharacter
            int codepoint = key.charAt(index);
            // A high surrogate followed by a low one counts as one code point and consumes both
            // chars, the same way toCodePoints splits text, so trie keys and translate lookups
            // agree.
            if (Character.isHighSurrogate((char) codepoint) && index + 1 < length) {
                char nextChar = key.charAt(index + 1);
                if (Character.isLowSurrogate(nextChar)) {
                    codepoint = Character.toCodePoint((char) codepoint, nextChar);
                    index++;
                }
            }
            keyString.append(Character.toChars(codepoint));
            if (srcIndex < srcCodePoints.size()) {
                valueString.append(Character.toChars(srcCodePoints.get(srcIndex)));
                srcIndex++;
            } else {
                // Once the value is shorter than the key, nothing is added, so deeper prefixes
                // repeat the whole value.
                valueString.append(new char[0]);
            }

            Node childNode = pointer.children.get(codepoint);
            if (childNode == null) {
                Pair<String, String> nodeValue = new Pair<>(keyString.toString(), valueString.toString());
                pointer.children.put(codepoint, new Node(nodeValue, new HashMap<Integer, Node>()));
                childNode = pointer.children.get(codepoint);
            }
            pointer = childNode;
        }
        // The final node always gets the full value, overwriting a prefix pair set by a longer key
        // or a pair from an earlier insert of the same key.
        pointer.value = new Pair<>(keyString.toString(), value);
    }

    /**
     * Unpaired surrogates, including a high surrogate at the very end, are added as their own char
     * values.
     */
    public final void toCodePoints(String string, List<Integer> codePoints) {
        int strLength = string.length();
        for (int index = 0; index < strLength; index++) {
            char high = string.charAt(index);
            if (Character.isHighSurrogate(high) && index + 1 < strLength) {
                char low = string.charAt(index + 1);
                if (Character.isLowSurrogate(low)) {
                    index++;
                    int codePoint = Character.toCodePoint(high, low);
                    codePoints.add(codePoint);
                } else {
                    codePoints.add((int) high);
                }
            } else {
                codePoints.add((int) high);
            }
        }
    }

    /**
     * the dict node class
     */
    public static class Node {
        public Pair<String, String> value;
        /**
         * Children are keyed by code point; translate treats a node with a null or empty map as a
         * leaf.
         */
        public Map<Integer, Node> children;

        public Node(Pair<String, String> value, Map<Integer, Node> children) {
            this.value = value;
            this.children = children;
        }
    }
}
