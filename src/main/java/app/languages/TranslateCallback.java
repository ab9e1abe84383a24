/*
 * Either the translated string arrives, or a failure with no detail.
 */
package app.languages;

/**
 * Outcome of one offline translate call (see TranslateTaskListener).
 */
public interface TranslateCallback {
    void onTranslated(String translated);

    void onTranslateFailed();
}
