/*
 * A language entry with a code, a display name and offline content, ordered by sortKey. Neither
 * constructor sets sortKey, and the two-argument one leaves name null, so sortKey must be assigned
 * before sorting or compareTo throws NullPointerException.
 */
package com.selleria.SpeakAndTranslateFree;

public final class LanguageItem implements Comparable {
    public final String code;
    public final SpeechRecognizerOffline$OfflineLanguageContent content;
    public String name;
    public String sortKey;

    @Override
    public final int compareTo(Object o) {
        LanguageItem other = (LanguageItem) o;
        return sortKey.compareTo(other.sortKey);
    }

    public LanguageItem(String code, String name, SpeechRecognizerOffline$OfflineLanguageContent content) {
        this.code = code;
        this.name = name;
        this.content = content;
    }

    public LanguageItem(String code, SpeechRecognizerOffline$OfflineLanguageContent content) {
        this.code = code;
        this.content = content;
    }
}
