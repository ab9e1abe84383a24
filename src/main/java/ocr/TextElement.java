/*
 * Base for recognised text pieces: the text, a float box copied from the given Rect, and a kind
 * code. The constructor sets cornerPoints to null on both paths, so getCornerPoints returns null.
 */
package ocr;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract class TextElement {

    public final int kind;

    public final String text;

    public final RectF box;

    public final Point[] cornerPoints;

    public TextElement(String str, Rect rect, int i) {
        this.kind = i;
        if (i != 1) {
            this.text = str;
            this.box = new RectF(rect);
            this.cornerPoints = null;
            return;
        }
        this.text = str;
        this.box = new RectF(rect);
        this.cornerPoints = null;
    }

    /**
     * The int casts truncate toward zero, so a stored left of 50.7 comes back as 50.
     */
    public final Rect getBoundingBox() {
        RectF rectF = this.box;
        switch (this.kind) {
            case 0:
                return new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            default:
                return new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        }
    }

    public final Point[] getCornerPoints() {
        return this.cornerPoints;
    }

    public final String getText() {
        return this.text;
    }
}
