/*
 * Packs CropImageOptions into the launch intent for a given crop activity class.
 */
package elnoRix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Builds the intent that opens a crop screen with these options and no source image.
 */
public final class CropImageBuilder {
    public final CropImageOptions options = new CropImageOptions();

    public final Intent getIntent(Context context, Class<?> cls) {
        // Throws IllegalArgumentException when guidelines is null, before anything is packed.
        this.options.validate();
        Bundle bundle = new Bundle();
        // A null source makes the crop activity ask for one through showImageSourceDialog.
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", this.options);
        return new Intent(context, cls).putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
    }
}
