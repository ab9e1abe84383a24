/*
 * Converts the buffer to a Bitmap, which first flushes any pending pixel edits, scales it, and
 * loads the result back with setBitmap, which rereads the pixel array and clears dirty; the
 * filtering flag passed to createScaledBitmap is true for every mode except 2.
 */
package filters;

import android.graphics.Bitmap;

import imaging.ImageBuffer;
import imaging.ImageFilter;

/**
 * Scales the image to width x height; mode 2 takes the nearest pixel, the others interpolate.
 */
public final class ResizeFilter implements ImageFilter {
    public final int width;
    public final int height;
    public final int mode;

    public ResizeFilter(int width, int height, int mode) {
        this.width = width;
        this.height = height;
        this.mode = mode;
    }

    @Override
    public final void apply(ImageBuffer image) {
        Bitmap source = image.toBitmap();
        Bitmap scaled = Bitmap.createScaledBitmap(source, this.width, this.height, this.mode != 2);
        // createScaledBitmap can return the very same bitmap when the size already matches, and
        // recycling it then would destroy the result.
        if (scaled != source) {
            source.recycle();
        }
        image.setBitmap(scaled);
    }
}
