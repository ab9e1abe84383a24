package com.selleria.SpeakAndTranslateFree;

import android.net.Uri;

import com.yandex.mobile.ads.impl.fz0;
import com.yandex.mobile.ads.impl.nh;

import ocr.AuthCheckListener;
import elnoRix.CropImagePhotoPickerOnlyActivity;

/**
 * Each method casts target to the type its interface needs, so a wrapper built for one interface
 * throws ClassCastException when called as another.
 */
public final class CallbackWrapper implements com.yandex.div.evaluable.x_2, fz0.b_2, nh.a, androidx.activity.result.ActivityResultCallback, q5.e_2, w6.f_2 {
    public final Object target;

    public CallbackWrapper(Object target) {
        this.target = target;
    }

    /**
     * kind is not stored, so this behaves like the single-argument constructor.
     */
    public CallbackWrapper(Object target, int kind) {
        this.target = target;
    }

    @Override
    public final void a(long first, long second, long third) {
        com.yandex.mobile.ads.exo.offline.e_2.a((com.yandex.mobile.ads.exo.offline.e_2) target, first, second, third);
    }

    @Override
    public final Object get(String variableName) {
        com.yandex.div.core.expression.c_2 owner = (com.yandex.div.core.expression.c_2) target;
        u8.a.k(owner, "this$0");
        u8.a.k(variableName, "variableName");
        // An unknown variable name yields null rather than an error.
        aa.k_2 variable = owner.b.b(variableName);
        if (variable == null) {
            return null;
        }
        return variable.b();
    }

    @Override
    public final void onFailure(Exception exc) {
        ((AuthCheckListener) target).recognizer.onError(exc);
    }

    @Override
    public final void a(fz0 source, int flags) {
        com.yandex.mobile.ads.exo.offline.c_2.b((com.yandex.mobile.ads.exo.offline.c_2) target, source, flags);
    }

    // Receives the picked image; without one the picker is cancelled
    @Override
    public final void onActivityResult(Object result) {
        CropImagePhotoPickerOnlyActivity activity = (CropImagePhotoPickerOnlyActivity) target;
        Uri uri = (Uri) result;
        if (uri != null) {
            activity.imageUri = uri;
            activity.cropImageView.setImageUriAsync(uri);
        } else {
            int requestCode = CropImagePhotoPickerOnlyActivity.requestCode;
            // 0 is Activity.RESULT_CANCELED.
            activity.setResult(0);
            activity.finish();
        }
    }

    @Override
    public final Object c(androidx.appcompat.widget.j3_2 item) {
        return target;
    }

}
