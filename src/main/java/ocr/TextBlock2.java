/*
 * A TextElement block that can carry a list of TextLine2 lines.
 */
package ocr;

import android.graphics.Rect;

import java.util.ArrayList;

public final class TextBlock2 extends TextElement {
   public ArrayList<TextLine2> lines;

   public TextBlock2(String text, Rect bounds) {
      super(text, bounds, 1);
   }
}
