package elnoRix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's crop screen over the image cropper: the image comes from the app's camera screen
 * (CROP_DIRECT_CAMERA_ACTIVITY_REQUEST, with the language pair of the options) or from the gallery,
 * and the cropped image goes back under CROP_IMAGE_EXTRA_RESULT.
 */
public class CropImageActivity extends com.canhub.cropper.CropImageActivity {
    public static final int CAMERA_REQUEST = 2011;
    public CropImageOptions appOptions = new CropImageOptions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        if (bundle != null) {
            bundle.setClassLoader(getClassLoader());
            if (bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS") instanceof CropImageOptions) {
                this.appOptions = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", this.appOptions.toCropperOptions());
                getIntent().putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by the cropper when no source image was given.
     */
    @Override
    public void showImageSourceDialog(Function1<? super Source, Unit> openSource) {
        if (getIntent().getBooleanExtra("CROP_DIRECT_CAMERA_ACTIVITY_REQUEST", false)) {
            startActivityForResult(new Intent(this, CropCameraXActivity.class)
                    .putExtra("INPUT_LANG1", this.appOptions.sourceLangCode)
                    .putExtra("INPUT_LANG2", this.appOptions.targetLangCode), CAMERA_REQUEST);
        } else {
            openSource.invoke(Source.GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST) {
            onPickImageResult(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        }
    }
}
