/*
 * Replaces the source dialog with the system content picker for images. CallbackWrapper handles
 * the picked image, using the cropImageView kept here.
 */
package elnoRix;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.canhub.cropper.CropImageView;
import com.selleria.SpeakAndTranslateFree.CallbackWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The crop screen that takes its image from the system photo picker only; CallbackWrapper hands
 * the picked image to the crop view, or cancels.
 */
public class CropImagePhotoPickerOnlyActivity extends CropImageActivity {
    public static int requestCode = 203;
    public Uri imageUri;
    public CropImageView cropImageView;
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the activity
     * result API requires.
     */
    public final ActivityResultLauncher<String> picker = registerForActivityResult(new ActivityResultContracts.GetContent(), new CallbackWrapper(this));

    @Override
    public void setCropImageView(CropImageView cropImageView) {
        // The parent keeps its own reference; this copy is the view that CallbackWrapper hands the
        // picked image to.
        super.setCropImageView(cropImageView);
        this.cropImageView = cropImageView;
    }

    @Override
    public void showImageSourceDialog(Function1<? super Source, Unit> openSource) {
        // openSource is never called here; the picker's result arrives through CallbackWrapper
        // instead.
        this.picker.launch("image/*");
    }
}
