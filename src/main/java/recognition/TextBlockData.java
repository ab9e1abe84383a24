/*
 * A block reuses TextLineData's text, box and corners for itself and adds its lines; the list is
 * stored as given, not copied.
 */
package recognition;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * One recognized block: its text, box, corner points and lines.
 */
public final class TextBlockData extends TextLineData {
    public final List<TextLineData> lines;

    public TextBlockData(String text, Rect bounds, Point[] corners, List<TextLineData> lines) {
        super(text, bounds, corners);
        this.lines = lines;
    }
}
