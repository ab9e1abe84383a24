/*
 * Pairs a color with a CircleShape, exposes them through a() and b(), and compares, hashes and
 * prints by both.
 */
package indicator;

import com.google.android.gms.internal.mlkit_vision_common.f8_2;
import com.google.android.gms.internal.mlkit_vision_common.g8_2;

import util.Checks;

public final class ColoredCircleShape extends g8_2 {
    public final int color;
    public final CircleShape itemSize;

    public ColoredCircleShape(int i, CircleShape circleShape) {
        this.color = i;
        this.itemSize = circleShape;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ColoredCircleShape) {
            ColoredCircleShape coloredCircleShape = (ColoredCircleShape) obj;
            return this.color == coloredCircleShape.color && Checks.areEqual(this.itemSize, coloredCircleShape.itemSize);
        }
        return false;
    }

    @Override
    public final int a() {
        return this.color;
    }

    @Override
    public final f8_2 b() {
        // Returns the circle as its f8_2 supertype, which is what IndicatorLayout reads through
        // b().b() when a style uses this shape.
        return this.itemSize;
    }

    @Override
    public final int hashCode() {
        // The color's hash is multiplied by 31 and the circle's hash is added; color 2 with radius
        // 1.0f gives 62 + 1065353216 = 1065353278. itemSize is dereferenced directly, so it must
        // be non-null.
        return this.itemSize.hashCode() + (Integer.hashCode(this.color) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Circle(color=");
        sb.append(this.color);
        sb.append(", itemSize=");
        sb.append(this.itemSize);
        sb.append(')');
        return sb.toString();
    }
}
