/*
 * Filters that edit pixels in place set dirty; a filter that needs a Bitmap calls toBitmap, which
 * copies the array back only when dirty, and a filter that produces a new bitmap hands it to
 * setBitmap, which rereads the array and clears dirty. Pixels are row-major, at index y * width +
 * x.
 */
package imaging;

import android.graphics.Bitmap;

/**
 * A bitmap with its ARGB pixels in an array for the OCR filters. dirty marks pixels changed since
 * they were read, so toBitmap writes them back first.
 */
public final class ImageBuffer {
    public Bitmap bitmap;
    public int[] pixels;
    public boolean dirty;

    public ImageBuffer(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(this.pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        this.dirty = false;
    }

    public final int getWidth() {
        return this.bitmap.getWidth();
    }

    public final int getHeight() {
        return this.bitmap.getHeight();
    }

    public final Bitmap toBitmap() {
        if (this.dirty) {
            this.bitmap.setPixels(this.pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
            this.dirty = false;
        }
        return this.bitmap;
    }
}
