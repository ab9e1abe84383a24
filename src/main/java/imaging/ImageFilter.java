/*
 * Implementations change the buffer's pixels or bitmap and return nothing.
 */
package imaging;

/**
 * One OCR preprocessing step, applied to the image in place.
 */
public interface ImageFilter {
    void apply(ImageBuffer image);
}
