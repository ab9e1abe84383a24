/*
 * Keeps one shared c0_2 instance, created when the class loads.
 */
package translation;

import com.yandex.div.core.c0_2;

/** Holds the translation client tried first while SelleRiaActivity.isOfflineAllowed is set. */
public final class TranslatorV4 {
    public static final c0_2 instance = new c0_2();

    private TranslatorV4() {
    }
}
