/*
 * Describes a placement that spreads a set number of items across the width with a given gap.
 * IndicatorLayout takes maxVisibleItems as its count, capped at itemCount, and adds itemSpacing to
 * the width before dividing by that count.
 */
package indicator;

import text.StringBuilderUtils;
import util.Checks;

public final class StretchItemSpacing implements ItemPlacement {
    public final float itemSpacing;
    public final int maxVisibleItems;

    /**
     * The count comes first here, unlike the order used by equals, hashCode and toString.
     */
    public StretchItemSpacing(int i, float f) {
        this.itemSpacing = f;
        this.maxVisibleItems = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof StretchItemSpacing) {
            StretchItemSpacing stretchItemSpacing = (StretchItemSpacing) obj;
            return Checks.areEqual(this.itemSpacing, stretchItemSpacing.itemSpacing) && this.maxVisibleItems == stretchItemSpacing.maxVisibleItems;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.maxVisibleItems) + (Float.hashCode(this.itemSpacing) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Stretch(itemSpacing=");
        sb.append(this.itemSpacing);
        sb.append(", maxVisibleItems=");
        return StringBuilderUtils.appendAndBuild(sb, this.maxVisibleItems, ')');
    }
}
