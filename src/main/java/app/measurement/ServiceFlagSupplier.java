/*
 * Flag supplier that returns a Boolean from the measurement service flag holder. The getClass call
 * throws NullPointerException if the fetched instance is null.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.x7_2;
import com.google.android.gms.internal.measurement.y7_2;
import com.google.android.gms.internal.measurement.z7_2;

import java.util.List;

public final class ServiceFlagSupplier implements FlagSupplier {
    public static final ServiceFlagSupplier INSTANCE = new ServiceFlagSupplier();

    @Override
    public final Object get() {
        List<FlagValue> list = PhraseListAdapter.allFlags;
        ((z7_2) (y7_2) x7_2.c.b.zza()).getClass();
        return ((Boolean) z7_2.a.b()).booleanValue();
    }
}
