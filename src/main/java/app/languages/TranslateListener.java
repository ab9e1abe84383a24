/*
 * Receives model loading, download and error events from ModelManager and TranslateManager.
 */
package app.languages;

public interface TranslateListener {

    void onModelsLoaded();

    void onDownloaded(String lang);

    void onError(String lang, String error);

    void onCancelled();
}
