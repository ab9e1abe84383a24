// Helper of the translation stand-ins (offline Huawei MLLocalTranslator and the translation server
// stand-in): translates word by word from the small word list words.tsv beside this class.
// Unknown words are passed through; a capitalised or all-capital word keeps its case.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WordList {
    private static WordList instance;

    /** Language codes of the columns, e.g. "en", "es". */
    private final List<String> languages = new ArrayList<>();
    /** Rows of the list: one word per language column. */
    private final List<String[]> rows = new ArrayList<>();
    /** Per language: lower-case word to row index (the first row naming a word wins). */
    private final Map<String, Map<String, Integer>> index = new HashMap<>();

    public static synchronized WordList get() {
        if (instance == null) {
            instance = new WordList();
        }
        return instance;
    }

    private WordList() {
        InputStream in = WordList.class.getResourceAsStream("words.tsv");
        if (in == null) {
            throw new IllegalStateException("standin/words.tsv is not on the classpath");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split("\t");
                if (languages.isEmpty()) {
                    for (String code : cells) {
                        languages.add(code.trim());
                        index.put(code.trim(), new HashMap<>());
                    }
                    continue;
                }
                rows.add(cells);
                for (int i = 0; i < cells.length && i < languages.size(); i++) {
                    index.get(languages.get(i)).putIfAbsent(cells[i].toLowerCase(Locale.ROOT), rows.size() - 1);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "en-US", "es_ES", "EN" all give "en". */
    private static String baseLanguage(String code) {
        if (code == null) {
            return "";
        }
        return code.split("[-_]")[0].toLowerCase(Locale.ROOT);
    }

    /** Translates text word by word from one language to the other; unknown words stay. */
    public String translate(String text, String from, String to) {
        if (text == null) {
            return null;
        }
        Map<String, Integer> source = index.get(baseLanguage(from));
        int target = languages.indexOf(baseLanguage(to));
        if (source == null || target < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int start = i;
            boolean word = isWordChar(text.charAt(i));
            while (i < text.length() && isWordChar(text.charAt(i)) == word) {
                i++;
            }
            String token = text.substring(start, i);
            if (!word) {
                out.append(token);
                continue;
            }
            Integer row = source.get(token.toLowerCase(Locale.ROOT));
            String[] cells = row == null ? null : rows.get(row);
            if (cells == null || target >= cells.length) {
                out.append(token);
            } else {
                out.append(withCaseOf(token, cells[target]));
            }
        }
        return out.toString();
    }

    private static boolean isWordChar(char c) {
        return Character.isLetter(c) || c == '\'';
    }

    private static String withCaseOf(String original, String translated) {
        if (original.length() > 1 && original.equals(original.toUpperCase(Locale.ROOT))
                && !original.equals(original.toLowerCase(Locale.ROOT))) {
            return translated.toUpperCase(Locale.ROOT);
        }
        if (Character.isUpperCase(original.charAt(0)) && !translated.isEmpty()) {
            return translated.substring(0, 1).toUpperCase(Locale.ROOT) + translated.substring(1);
        }
        return translated;
    }
}
