package crashlytics.breadcrumb;

import android.util.Log;

import c7.n_2;

/**
 * Breadcrumb Handler Fallback
 *
 * <p>Only logs that no breadcrumb handler could be registered.
 */
public final class BreadcrumbHandlerFallback implements BreadcrumbHandler {

    public BreadcrumbHandlerFallback() {}

    @Override
    public final void registerHandler(n_2 breadcrumbHandler) {
        // Level 3 is Log.DEBUG. The message is written only when debug logging is enabled for this
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d(
                    "FirebaseCrashlytics",
                    "Could not register handler for breadcrumbs events.",
                    null);
        }
    }
}
