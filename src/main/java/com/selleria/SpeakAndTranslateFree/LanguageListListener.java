/*
 * Callbacks for selecting, adding and removing a LanguageItem.
 */
package com.selleria.SpeakAndTranslateFree;

public interface LanguageListListener {
    void onItemSelected(LanguageItem item);

    void onItemAdded(LanguageItem item);

    void onItemRemoved(LanguageItem item);
}
