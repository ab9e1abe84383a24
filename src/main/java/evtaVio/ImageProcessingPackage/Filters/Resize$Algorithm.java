/*
 * Lists the interpolation methods an image resize can use.
 */
package evtaVio.ImageProcessingPackage.Filters;

/**
 * Interpolation used when an OCR image is resized.
 */
public enum Resize$Algorithm {
    NEAREST_NEIGHBOR, BILINEAR, BICUBIC
}
