/*
 * Callback given to TranslateManager.deleteModel; onDeleted also fires at once for the built-in
 * English model.
 */
package app.languages;

public interface ModelCallback {

    void onDeleted();

    void onFailed();
}
