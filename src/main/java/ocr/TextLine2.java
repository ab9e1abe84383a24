/*
 * A TextElement for a single line, built from text and bounds.
 */
package ocr;

import android.graphics.Rect;

public final class TextLine2 extends TextElement {
   public TextLine2(String text, Rect bounds) {
      super(text, bounds, 1);
   }
}
