/*
 * Supplies a boolean flag as a boxed Object read from m9_2, after first calling zza on a k9_2
 * holder.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.k9_2;
import com.google.android.gms.internal.measurement.m9_2;

public final class FlagBoolean implements FlagSupplier {
    public static final FlagBoolean INSTANCE = new FlagBoolean();

    @Override // FlagSupplier
    public final Object get() {
        k9_2.c.b.zza();
        return Boolean.valueOf(((Boolean) m9_2.a.b()).booleanValue());
    }
}
