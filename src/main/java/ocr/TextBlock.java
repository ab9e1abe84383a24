/*
 * Block-level text element whose lines list RecognitionResult fills after construction.
 */
package ocr;

import android.graphics.Rect;

import java.util.ArrayList;

public final class TextBlock extends TextElement {

    public ArrayList<TextLine> lines;

    public TextBlock(String str, Rect rect) {
        super(str, rect, 0);
    }
}
