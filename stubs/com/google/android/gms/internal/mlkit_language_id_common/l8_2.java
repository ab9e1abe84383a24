// Stand-in for Play services' Tasks (minified l8_2 as the app names it): l = forResult,
// k = forException.
package com.google.android.gms.internal.mlkit_language_id_common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class l8_2 {
    public static <T> Task<T> l(T result) {
        return Tasks.forResult(result);
    }

    public static <T> Task<T> k(Exception e) {
        return Tasks.forException(e);
    }
}
