/*
 * Static holder: a stays null until app start assigns it, and the private constructor prevents
 * instances.
 */
package com.google.android.gms.internal.mlkit_vision_common;

/**
 * Holder of the Huawei IAP public key; the app start sets it from R.string.huaweiIAPPublicKey.
 */
public final class a9_2 {
    public static String a;

    private a9_2() {
    }
}
