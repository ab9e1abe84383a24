/*
 * Counts the low byte of every pixel into a 256-bin histogram, finds the threshold in one pass
 * over the levels, then rewrites each pixel as opaque black (level at or below the threshold) or
 * opaque white, and sets dirty so toBitmap writes the array back.
 */
package filters;

import imaging.ImageBuffer;
import imaging.ImageFilter;

/**
 * Turns a gray image black and white at the level that best separates its dark and light pixels
 * (Otsu's method).
 */
public final class ThresholdFilter implements ImageFilter {
    @Override
    public final void apply(ImageBuffer image) {
        int[] pixels = image.pixels;
        int[] histogram = new int[256];
        for (int pixel : pixels) {
            histogram[pixel & 0xff]++;
        }
        long sum = 0;
        for (int level = 0; level < 256; level++) {
            sum += (long) level * histogram[level];
        }
        long sumBelow = 0;
        int countBelow = 0;
        double bestVariance = -1;
        // 127 stays the threshold when no split exists: an empty image, or one whose pixels all
        // share one level.
        int threshold = 127;
        for (int level = 0; level < 256; level++) {
            countBelow += histogram[level];
            if (countBelow == 0) {
                continue;
            }
            int countAbove = pixels.length - countBelow;
            if (countAbove == 0) {
                break;
            }
            sumBelow += (long) level * histogram[level];
            double meanBelow = (double) sumBelow / countBelow;
            double meanAbove = (double) (sum - sumBelow) / countAbove;
            // Both counts are turned into double before multiplying, so large images can't
            // overflow int.
            double variance = (double) countBelow * countAbove * (meanBelow - meanAbove) * (meanBelow - meanAbove);
            // Only a strictly larger value wins, so ties keep the lowest level: two pixels at 10
            // and two at 200 give 2 * 2 * 190 squared at level 10, levels 11 to 199 tie, and the
            // threshold stays 10.
            if (variance > bestVariance) {
                bestVariance = variance;
                threshold = level;
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xff) <= threshold ? 0xff000000 : 0xffffffff;
        }
        image.dirty = true;
    }
}
