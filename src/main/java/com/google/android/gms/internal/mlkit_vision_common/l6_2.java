/*
 * Keeps the translate server address once it has been looked up; d reads it from
 * Translator.baseUrl and may throw IOException.
 */
package com.google.android.gms.internal.mlkit_vision_common;

import java.io.IOException;

import translation.Translator;

/**
 * The translation clients' cached server address. Once the network is up, ToggleCallback has
 * MultiActionRunnable 3 fill c from d() on a worker thread; while c is empty the lookup is tried
 * again at the next change of the network state.
 */
public final class l6_2 {
    /**
     * Volatile so the worker's write is seen by other threads; empty means not yet looked up.
     */
    public static volatile String c = "";

    private l6_2() {
    }

    /** The address of the translate server the clients talk to. */
    public static String d() throws IOException {
        return Translator.baseUrl();
    }
}
