/*
 * Holds a single radius as a value object whose equality, hash and text form all depend on that
 * radius alone.
 */
package indicator;

import com.google.android.gms.internal.mlkit_vision_common.f8_2;

import util.Checks;

public final class CircleShape extends f8_2 {
    /**
     * Not final, so reassigning it changes hashCode; keep it fixed while an instance sits in a
     * hash-based collection.
     */
    public float radius;

    public CircleShape(float f) {
        this.radius = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CircleShape) {
            return Checks.areEqual(this.radius, ((CircleShape) obj).radius);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.radius);
    }

    @Override
    public final String toString() {
        return "Circle(radius=" + this.radius + ')';
    }
}
