/*
 * Singleton that reports a version number by delegating to g_2.i().
 */
package app.platform;

import androidx.activity.g_2;

public final class SdkInfo {

    public static final SdkInfo INSTANCE = new SdkInfo();

    public final int getVersion() {
        return g_2.i();
    }
}
