/*
 * Sorts FileEntry items for the language picker by one of two rules, fixed at construction.
 */
package comparators;

import com.selleria.SpeakAndTranslateFree.FileEntry;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the language picker's entries: kind 6 by language name, kind 7 (recently used) newest
 * first.
 */
public final class LanguageComparator implements Comparator<FileEntry> {
    public final int kind;

    public LanguageComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(FileEntry first, FileEntry second) {
        // The arguments are reversed, so an entry modified at 200 sorts before one modified at
        // 100. Every kind other than 7 compares path with the default locale's Collator.
        if (this.kind == 7) {
            return Long.compare(second.lastModified, first.lastModified);
        }
        return Collator.getInstance().compare(first.path, second.path);
    }
}
