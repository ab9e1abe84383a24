/*
 * Bundles the animation, three shapes and an item placement that IndicatorLayout reads, held in
 * final fields and compared, hashed and printed by all five.
 */
package indicator;

import com.google.android.gms.internal.mlkit_vision_common.g8_2;
import com.yandex.div.internal.widget.indicator.IndicatorParams$Animation;

import util.Checks;

public final class IndicatorStyle {
    public final IndicatorParams$Animation animation;
    public final g8_2 activeShape;
    public final g8_2 inactiveShape;
    public final g8_2 minimumShape;
    public final ItemPlacement itemsPlacement;

    public IndicatorStyle(IndicatorParams$Animation animation, g8_2 activeShape, g8_2 inactiveShape, g8_2 minimumShape, ItemPlacement itemsPlacement) {
        // Only the animation is checked; the other four are stored as given. hashCode calls
        // hashCode on each of them, so a null among them fails at hashing.
        Checks.checkNotNull(animation, "animation");
        this.animation = animation;
        this.activeShape = activeShape;
        this.inactiveShape = inactiveShape;
        this.minimumShape = minimumShape;
        this.itemsPlacement = itemsPlacement;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof IndicatorStyle) {
            IndicatorStyle indicatorStyle = (IndicatorStyle) obj;
            // The animation is compared by identity and the shapes and placement through
            // Checks.areEqual, so two styles match only when all five agree.
            return this.animation == indicatorStyle.animation && Checks.areEqual(this.activeShape, indicatorStyle.activeShape) && Checks.areEqual(this.inactiveShape, indicatorStyle.inactiveShape) && Checks.areEqual(this.minimumShape, indicatorStyle.minimumShape) && Checks.areEqual(this.itemsPlacement, indicatorStyle.itemsPlacement);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A 31-based chain in field order: ((((animation * 31 + active) * 31 + inactive) * 31 +
        // minimum) * 31 + placement), where each term is that field's hashCode.
        return this.itemsPlacement.hashCode() + ((this.minimumShape.hashCode() + ((this.inactiveShape.hashCode() + ((this.activeShape.hashCode() + (this.animation.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Style(animation=");
        sb.append(this.animation);
        sb.append(", activeShape=");
        sb.append(this.activeShape);
        sb.append(", inactiveShape=");
        sb.append(this.inactiveShape);
        sb.append(", minimumShape=");
        sb.append(this.minimumShape);
        sb.append(", itemsPlacement=");
        sb.append(this.itemsPlacement);
        sb.append(')');
        return sb.toString();
    }
}
