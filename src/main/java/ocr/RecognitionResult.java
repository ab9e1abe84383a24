/*
 * Turns the OCR engine's blocks into TextBlocks, each holding its TextLines. For every line, it
 * joins the words with single spaces and takes the union of the word rectangles as the line's box.
 * A block's box is the union of its line boxes. Every box is divided by the scale factor f, which
 * maps it back to the original bitmap. text collects all block texts in order, and language holds
 * the label passed in unchanged.
 */
package ocr;

import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextBase;

import java.util.ArrayList;

public final class RecognitionResult {

    /**
     * Concatenation of every block's text, with each line ending in a newline; it stays empty when
     * the input has no entries.
     */
    public String text = "";

    public String language = "";

    /**
     * One TextBlock per input entry, in input order; the constructor always creates the list
     * before filling it.
     */
    public ArrayList blocks = null;

    public RecognitionResult(SparseArray sparseArray, float f, String str) {
        this.language = str;
        if (this.blocks == null) {
            this.blocks = new ArrayList();
        }
        for (int i = 0; i < sparseArray.size(); i++) {
            StringBuilder sb = new StringBuilder();
            ArrayList arrayList = new ArrayList();
            MLText.Block block = (MLText.Block) sparseArray.get(i);
            // Running bounds of the whole block in the engine's unscaled coordinates, starting at
            // the extremes so the first word sets them.
            int i2 = Integer.MAX_VALUE;
            int i3 = Integer.MAX_VALUE;
            int i4 = Integer.MIN_VALUE;
            int i5 = Integer.MIN_VALUE;
            for (int i6 = 0; i6 < block.getContents().size(); i6++) {
                StringBuilder sb2 = new StringBuilder();
                MLText.TextLine textLine = block.getContents().get(i6);
                // Bounds of the current line only; they are reset for each line and widened word
                // by word.
                int i7 = Integer.MIN_VALUE;
                int i8 = Integer.MIN_VALUE;
                int i9 = Integer.MAX_VALUE;
                int i10 = Integer.MAX_VALUE;
                for (int i11 = 0; i11 < textLine.getContents().size(); i11++) {
                    MLTextBase word = textLine.getContents().get(i11);
                    sb2.append(word.getStringValue());
                    sb2.append(" ");
                    Rect border = word.getBorder();
                    i9 = Math.min(i9, border.left);
                    i10 = Math.min(i10, border.top);
                    i7 = Math.max(i7, border.right);
                    i8 = Math.max(i8, border.bottom);
                    // The block bounds are folded in from the line's running bounds after every
                    // word, so when the line ends they cover all of its words.
                    i2 = Math.min(i2, i9);
                    i3 = Math.min(i3, i10);
                    i4 = Math.max(i4, i7);
                    i5 = Math.max(i5, i8);
                }
                // Drops the space appended after the last word, so the words "Hi" and "there"
                // become "Hi there".
                sb2.deleteCharAt(sb2.lastIndexOf(" "));
                sb.append(sb2);
                sb.append("\n");
                // Coordinates are scaled back to the original bitmap size
                arrayList.add(new TextLine(sb2.toString(), new Rect((int) ((i9 / f) + 0.5d), (int) ((i10 / f) + 0.5d), (int) ((i7 / f) + 0.5d), (int) ((i8 / f) + 0.5d))));
            }
            int iMin = Math.min(Integer.MAX_VALUE, i2);
            int iMin2 = Math.min(Integer.MAX_VALUE, i3);
            int iMax = Math.max(Integer.MIN_VALUE, i4);
            int iMax2 = Math.max(Integer.MIN_VALUE, i5);
            // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
            // integer; for example, left 101 with f = 2 gives 50.5 + 0.5 = 51.
            TextBlock textBlock = new TextBlock(sb.toString(), new Rect((int) ((iMin / f) + 0.5d), (int) ((iMin2 / f) + 0.5d), (int) ((iMax / f) + 0.5d), (int) ((iMax2 / f) + 0.5d)));
            if (textBlock.lines == null) {
                textBlock.lines = new ArrayList();
            }
            textBlock.lines.addAll(arrayList);
            // The block text already ends with a newline after its last line, so blocks follow
            // each other without an extra separator.
            this.text = this.text + sb;
            this.blocks.add(textBlock);
        }
    }
}
