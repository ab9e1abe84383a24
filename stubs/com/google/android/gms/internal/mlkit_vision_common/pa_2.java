// Stand-in for Play services' Preconditions as CloudSettingsActivity names it
// (com.google.android.gms.internal.mlkit_vision_common.pa_2): i = checkNotNull.
package com.google.android.gms.internal.mlkit_vision_common;

public final class pa_2 {
    public static <T> T i(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
