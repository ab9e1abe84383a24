/*
 * Holds a text string with its bounds, stored as a float rectangle and turned back into an integer
 * Rect on request.
 */
package com.selleria.SpeakAndTranslateFree;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class TextBlock {
    public final RectF boundsF;
    public final Point[] cornerPoints;
    public final String text;

    public final Rect getRect() {
        RectF bounds = this.boundsF;
        // Each edge is cast to int, which truncates toward zero, so 10.7 becomes 10 and -0.5
        // becomes 0.
        return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    public TextBlock(String text, Rect rect) {
        this.text = text;
        this.boundsF = new RectF(rect);
        // This constructor leaves cornerPoints null, so any code reading it has to handle that.
        this.cornerPoints = null;
    }
}
