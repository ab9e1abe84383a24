// Stand-in for Play Billing's ProductDetails.PricingPhases, which billing/ names
// androidx.camera.core.impl.r0_2: a = the pricing phases (k_2).
package androidx.camera.core.impl;

import java.util.ArrayList;

public class r0_2 {
    public final ArrayList a;

    public r0_2(ArrayList phases) {
        this.a = phases;
    }
}
