/*
 * Holds the shared settings of the cloud storage client: a stop flag, one worker thread and the
 * base address that request URLs start with.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Client of the cloud object storage that offline packages and their catalogues are fetched from
 * first. a: set to stop delivering results; b: the worker its requests run on; c: the storage base
 * address (from the string resource cloud_storage_url, set by the owner). Requests are
 * GET {c}/{bucket}/ (a listing: one "name<TAB>size" line per object) and GET {c}/{bucket}/{name}.
 */
public final class yx {
    public volatile boolean a = false;
    /**
     * One thread, so requests run one at a time in the order they are submitted.
     */
    public final Executor b = Executors.newSingleThreadExecutor();
    public volatile String c = "";
}
