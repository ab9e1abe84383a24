/*
 * Describes a rectangle by width, height and corner radius, as a value object compared, hashed and
 * printed by all three.
 */
package indicator;

import com.google.android.gms.internal.mlkit_vision_common.f8_2;

import util.Checks;

public final class RoundedRectShape extends f8_2 {
    public final float cornerRadius;
    /**
     * Width and height are not final while the corner radius is; changing either alters hashCode,
     * so hold them fixed while the shape is used as a key.
     */
    public float itemHeight;
    public float itemWidth;

    /**
     * Arguments run width, height, corner radius, the same order toString prints them in.
     */
    public RoundedRectShape(float f, float f2, float f3) {
        this.itemWidth = f;
        this.itemHeight = f2;
        this.cornerRadius = f3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof RoundedRectShape) {
            RoundedRectShape roundedRectShape = (RoundedRectShape) obj;
            return Checks.areEqual(this.itemWidth, roundedRectShape.itemWidth) && Checks.areEqual(this.itemHeight, roundedRectShape.itemHeight) && Checks.areEqual(this.cornerRadius, roundedRectShape.cornerRadius);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A 31-based chain: (width hash * 31 + height hash) * 31 + corner hash, using
        // Float.hashCode for each.
        return Float.hashCode(this.cornerRadius) + ((Float.hashCode(this.itemHeight) + (Float.hashCode(this.itemWidth) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RoundedRect(itemWidth=");
        sb.append(this.itemWidth);
        sb.append(", itemHeight=");
        sb.append(this.itemHeight);
        sb.append(", cornerRadius=");
        sb.append(this.cornerRadius);
        sb.append(')');
        return sb.toString();
    }
}
