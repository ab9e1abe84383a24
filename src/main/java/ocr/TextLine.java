/*
 * Line-level text element with kind 0 and no extra state.
 */
package ocr;

import android.graphics.Rect;

public final class TextLine extends TextElement {
    public TextLine(String str, Rect rect) {
        super(str, rect, 0);
    }
}
