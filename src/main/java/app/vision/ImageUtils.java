/*
 * Builds the shared INSTANCE while the class loads, after constructing an r_2.
 */
package app.vision;

import com.android.billingclient.api.r_2;

public final class ImageUtils {
    public static final ImageUtils INSTANCE;

    static {
        new r_2("MLKitImageUtils", "", 1);
        INSTANCE = new ImageUtils();
    }
}
