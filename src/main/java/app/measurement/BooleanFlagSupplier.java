/*
 * Flag supplier that returns a Boolean read from the measurement flag holder. The getClass call
 * throws NullPointerException if the fetched instance is null, before the static flag is read.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.q9_2;
import com.google.android.gms.internal.measurement.r9_2;
import com.google.android.gms.internal.measurement.s9_2;

import java.util.List;

public final class BooleanFlagSupplier implements FlagSupplier {
    public static final BooleanFlagSupplier INSTANCE = new BooleanFlagSupplier();

    @Override
    public final Object get() {
        List<FlagValue> list = PhraseListAdapter.allFlags;
        ((s9_2) (r9_2) q9_2.c.b.zza()).getClass();
        return ((Boolean) s9_2.b.b()).booleanValue();
    }
}
