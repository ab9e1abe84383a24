/*
 * Holds one translator model language code, as listed by TranslateManager.getLanguages.
 */
package app.languages;

public final class LanguageItem {

    public String code = "";

    public LanguageItem(String code) {
        this.code = code;
    }

}
