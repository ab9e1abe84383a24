/*
 * Describes a fixed distance between item centers as an ItemPlacement value. IndicatorLayout uses
 * it directly as the item step, and divides the free width by it to get how many items fit.
 */
package indicator;

import util.Checks;

public final class DefaultItemSpacing implements ItemPlacement {
    public final float spaceBetweenCenters;

    public DefaultItemSpacing(float f) {
        this.spaceBetweenCenters = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DefaultItemSpacing) {
            return Checks.areEqual(this.spaceBetweenCenters, ((DefaultItemSpacing) obj).spaceBetweenCenters);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.spaceBetweenCenters);
    }

    @Override
    public final String toString() {
        return "Default(spaceBetweenCenters=" + this.spaceBetweenCenters + ')';
    }
}
