// Stand-in for Yandex AppMetrica (not available here): activation and activity tracking do
// nothing; no data leaves the app.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    /**
     * Does nothing; the SDK starts reporting.
     */
    public static void activate(Context context, YandexMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }
}
