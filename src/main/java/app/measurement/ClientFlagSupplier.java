/*
 * Flag supplier that returns a Boolean from the measurement client flag holder. The getClass call
 * fails with NullPointerException if the fetched instance is null.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.a9_2;
import com.google.android.gms.internal.measurement.y8_2;
import com.google.android.gms.internal.measurement.z8;

import java.util.List;

public final class ClientFlagSupplier implements FlagSupplier {
    public static final ClientFlagSupplier INSTANCE = new ClientFlagSupplier();

    @Override
    public final Object get() {
        List<FlagValue> list = PhraseListAdapter.allFlags;
        ((a9_2) (z8) y8_2.c.b.zza()).getClass();
        return ((Boolean) a9_2.b.b()).booleanValue();
    }
}
