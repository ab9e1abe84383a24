/*
 * Adapts the cropper's activity to the app's options and to its choice of image source. onCreate
 * swaps the app's CropImageOptions in the launch bundle for the cropper's own options type before
 * the parent reads the intent. The app's copy, language codes included, is kept in appOptions.
 */
package elnoRix;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's crop screen over the image cropper: the image comes from the camera
 * (CROP_DIRECT_CAMERA_ACTIVITY_REQUEST) or from the gallery, and the cropped image goes back under
 * CROP_IMAGE_EXTRA_RESULT.
 */
public class CropImageActivity extends com.canhub.cropper.CropImageActivity {
    /**
     * The defaults stay when the intent carries no bundle or no options of the app's type.
     */
    public CropImageOptions appOptions = new CropImageOptions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        if (bundle != null) {
            bundle.setClassLoader(getClassLoader());
            // Only the app's options class is converted; a bundle that already holds the cropper's
            // options passes through unchanged.
            if (bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS") instanceof CropImageOptions) {
                this.appOptions = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", this.appOptions.toCropperOptions());
                getIntent().putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            }
        }
        // Must come after the swap, so the parent sees the converted options.
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by the cropper when no source image was given.
     */
    @Override
    public void showImageSourceDialog(Function1<? super Source, Unit> openSource) {
        // Without the extra, the gallery is used.
        openSource.invoke(getIntent().getBooleanExtra("CROP_DIRECT_CAMERA_ACTIVITY_REQUEST", false) ? Source.CAMERA : Source.GALLERY);
    }
}
