/*
 * Maps app language codes to offline model codes and asks for download state, passing both calls
 * straight to TranslateManager.
 */
package translation;

import app.languages.TranslateManager;

/** Download state of the offline (Huawei) translation models, by app language code. */
public final class OfflineTranslationManager {
    private OfflineTranslationManager() {
    }

    /** The model code of the language ("" when it has no offline model). */
    public static String getDownloadId(String languageCode) {
        // The mapping is TranslateManager's; this class adds no cache or check.
        return TranslateManager.mapLanguage(languageCode);
    }

    public static boolean isDownloading(String languageCode) {
        // Reports TranslateManager's download flag for the code as it is.
        return TranslateManager.isDownloading(languageCode);
    }
}
