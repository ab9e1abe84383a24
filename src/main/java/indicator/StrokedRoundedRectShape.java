/*
 * Pairs a fill color with a RoundedRectShape and adds a stroke width and stroke color. The color
 * and rectangle are exposed through a() and b() for IndicatorLayout to read. Equality, hash and
 * text form use all four values.
 */
package indicator;

import com.google.android.gms.internal.mlkit_vision_common.f8_2;
import com.google.android.gms.internal.mlkit_vision_common.g8_2;

import text.StringBuilderUtils;
import util.Checks;

public final class StrokedRoundedRectShape extends g8_2 {
    public final int color;
    public final RoundedRectShape itemSize;
    public final float strokeWidth;
    public final int strokeColor;

    /**
     * Arguments run color, rectangle, stroke width, stroke color.
     */
    public StrokedRoundedRectShape(int i, RoundedRectShape roundedRectShape, float f, int i2) {
        this.color = i;
        this.itemSize = roundedRectShape;
        this.strokeWidth = f;
        this.strokeColor = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof StrokedRoundedRectShape) {
            StrokedRoundedRectShape strokedRoundedRectShape = (StrokedRoundedRectShape) obj;
            return this.color == strokedRoundedRectShape.color && Checks.areEqual(this.itemSize, strokedRoundedRectShape.itemSize) && Checks.areEqual(this.strokeWidth, strokedRoundedRectShape.strokeWidth) && this.strokeColor == strokedRoundedRectShape.strokeColor;
        }
        return false;
    }

    @Override
    public final int a() {
        return this.color;
    }

    @Override
    public final f8_2 b() {
        return this.itemSize;
    }

    @Override
    public final int hashCode() {
        // A 31-based chain in that same order: ((color * 31 + rect) * 31 + stroke width) * 31 +
        // stroke color. itemSize is dereferenced directly, so it must be non-null.
        return Integer.hashCode(this.strokeColor) + ((Float.hashCode(this.strokeWidth) + ((this.itemSize.hashCode() + (Integer.hashCode(this.color) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The text starts with "RoundedRect(" just as RoundedRectShape's does; the color= field
        // after it is what tells the two apart in logs.
        StringBuilder sb = new StringBuilder("RoundedRect(color=");
        sb.append(this.color);
        sb.append(", itemSize=");
        sb.append(this.itemSize);
        sb.append(", strokeWidth=");
        sb.append(this.strokeWidth);
        sb.append(", strokeColor=");
        return StringBuilderUtils.appendAndBuild(sb, this.strokeColor, ')');
    }
}
