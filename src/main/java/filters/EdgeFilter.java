/*
 * Reads only the low byte of each ARGB pixel as its gray level, writes replaced pixels back as
 * opaque gray and leaves the others as they were; dirty is set at the end so ImageBuffer.toBitmap
 * copies the result into the bitmap.
 */
package filters;

import imaging.ImageBuffer;
import imaging.ImageFilter;

/**
 * Edge-preserving cleanup of a gray or black and white image: each pixel takes the median of its
 * square neighbourhood of the given radius where it differs from that median by more than
 * tolerance, so lone specks go and strokes stay.
 */
public final class EdgeFilter implements ImageFilter {
    public final int radius;
    public final int tolerance;

    public EdgeFilter(int radius, int tolerance) {
        this.radius = radius;
        this.tolerance = tolerance;
    }

    @Override
    public final void apply(ImageBuffer image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Neighbours are read from this copy, so pixels already replaced in this pass don't shift
        // the medians of later pixels.
        int[] source = image.pixels.clone();
        int side = 2 * this.radius + 1;
        int[] window = new int[side * side];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int n = 0;
                for (int dy = -this.radius; dy <= this.radius; dy++) {
                    // Coordinates outside the image clamp to the nearest border pixel, so every
                    // window holds exactly side * side values.
                    int yy = Math.min(height - 1, Math.max(0, y + dy));
                    for (int dx = -this.radius; dx <= this.radius; dx++) {
                        int xx = Math.min(width - 1, Math.max(0, x + dx));
                        window[n++] = source[yy * width + xx] & 0xff;
                    }
                }
                java.util.Arrays.sort(window, 0, n);
                int median = window[n / 2];
                // Example: with radius 1 and tolerance 40, a 255 speck among eight 0 pixels has
                // median 0 (window[4] of 9 sorted values); 255 - 0 > 40, so it turns black. Radius
                // 0 never changes a pixel, since the median is the pixel itself.
                if (Math.abs((source[y * width + x] & 0xff) - median) > this.tolerance) {
                    image.pixels[y * width + x] = 0xff000000 | median << 16 | median << 8 | median;
                }
            }
        }
        image.dirty = true;
    }
}
