/*
 * Plain holder whose fields are set once in the constructor; bounds and corners are stored as
 * passed, so the caller's Rect and array remain shared with it.
 */
package recognition;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * One recognized line with its box and corner points.
 */
public class TextLineData {
    public final String text;
    public final Rect bounds;
    public final Point[] corners;

    public TextLineData(String text, Rect bounds, Point[] corners) {
        this.text = text;
        this.bounds = bounds;
        this.corners = corners;
    }

    public final String getText() {
        return this.text;
    }
}
