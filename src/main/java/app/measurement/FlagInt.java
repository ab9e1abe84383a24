/*
 * Supplies an integer flag, boxed as Object, by reading a Long from x6_2 after calling zza on
 * v6_2.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.v6_2;
import com.google.android.gms.internal.measurement.x6_2;

import java.util.List;

public final class FlagInt implements FlagSupplier {
    public static final FlagInt INSTANCE = new FlagInt();

    @Override // FlagSupplier
    public final Object get() {
        List entries = FlagRegistry.entries;
        v6_2.c.zza();
        // The cast to int keeps only the low 32 bits, so 4294967297L yields 1.
        return Integer.valueOf((int) ((Long) x6_2.i.b()).longValue());
    }
}
