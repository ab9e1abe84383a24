// Stand-in for Google Mobile Ads (not available here): FullScreenContentCallback under its minified
// name: a = dismissed, b = failed to show, c = shown.
package com.google.android.gms.internal.mlkit_vision_common;

public abstract class k8_2 {
    /**
     * All three are abstract here, so every subclass must override them; Google Mobile Ads'
     * FullScreenContentCallback gives them empty bodies.
     */
    public abstract void a();

    public abstract void b();

    public abstract void c();
}
