/*
 * Flag supplier that returns a String read from the measurement config flag holder. The getClass
 * call throws NullPointerException if the fetched instance is null.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.v6_2;
import com.google.android.gms.internal.measurement.x6_2;

import java.util.List;

public final class StringFlagSupplier implements FlagSupplier {
    public static final StringFlagSupplier INSTANCE = new StringFlagSupplier();

    @Override
    public final Object get() {
        List<FlagValue> list = PhraseListAdapter.allFlags;
        ((x6_2) v6_2.c.zza()).getClass();
        return (String) x6_2.K.b();
    }
}
