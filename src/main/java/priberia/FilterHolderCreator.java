/*
 * Rebuilds a zzb from a Parcel by reading field headers until the end position returned by a.D.
 * Field 1 is decoded as a zzx operand through zzx.CREATOR, and field 2 as a MetadataBundle through
 * its CREATOR. Other ids go to a.A. Either value stays null if its field is absent, and fields may
 * arrive in any order.
 */
package priberia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.query.internal.zzb;
import com.google.android.gms.drive.query.internal.zzx;

import app.view.a;

public final class FilterHolderCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new zzb[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        zzx operand = null;
        MetadataBundle bundle = null;

        int valid = a.D(parcel);
        while (parcel.dataPosition() < valid) {
            int first = parcel.readInt();
            // The low 16 bits of each header, taken by the char cast, select the field.
            switch ((char) first) {
                case 1:
                {
                    operand = (zzx) a.e(parcel, first, zzx.CREATOR);
                    break;
                }
                case 2:
                {
                    bundle = (MetadataBundle) a.e(parcel, first, MetadataBundle.CREATOR);
                    break;
                }
                default:
                {
                    a.A(parcel, first);
                    break;
                }
            }
        }
        a.l(parcel, valid);
        return new zzb<>(operand, bundle);
    }
}
