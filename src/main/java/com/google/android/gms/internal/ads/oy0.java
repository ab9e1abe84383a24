/*
 * Immutable: the three totals are fixed at construction and can only be read afterwards.
 */
package com.google.android.gms.internal.ads;

/**
 * Sample totals of the pending chunks after the oldest one (AudioTask.computeSegmentStats):
 * a = voiced run at the head, b = voiced total, c = unvoiced total.
 */
public final class oy0 {
    public final int a;
    public final int b;
    public final int c;

    public oy0(Object owner, int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
