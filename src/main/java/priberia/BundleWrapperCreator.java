/*
 * Rebuilds a zzp from a Parcel by reading field headers until the position given by a.D. The field
 * with id 1 becomes the MetadataBundle, decoded through MetadataBundle.CREATOR. Headers with any
 * other id go to a.A. The bundle is null when the parcel has no id-1 field.
 */
package priberia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.query.internal.zzp;

import app.view.a;

public final class BundleWrapperCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new zzp[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        MetadataBundle bundle = null;

        int valid = a.D(parcel);
        while (parcel.dataPosition() < valid) {
            int first = parcel.readInt();
            switch ((char) first) {
                case 1:
                    bundle = (MetadataBundle) a.e(parcel, first, MetadataBundle.CREATOR);
                    break;
                default:
                    a.A(parcel, first);
                    break;
            }
        }
        // Runs once the loop has reached the end position, and receives that position from a.D.
        a.l(parcel, valid);
        return new zzp<>(bundle);
    }
}
