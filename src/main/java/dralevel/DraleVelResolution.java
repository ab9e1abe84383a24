/*
 * Immutable width and height pair with value equality, so two instances with the same dimensions
 * compare equal and hash alike.
 */
package dralevel;

public final class DraleVelResolution {

    public final int width;

    public final int height;

    public DraleVelResolution(int i, int i2) {
        this.width = i;
        this.height = i2;
    }

    @Override
    public final String toString() {
        return "DraleVelResolution(width=" + this.width + ", height=" + this.height + ')';
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DraleVelResolution)) {
            return false;
        }
        DraleVelResolution draleVelResolution = (DraleVelResolution) obj;
        return this.width == draleVelResolution.width && this.height == draleVelResolution.height;
    }

    @Override
    public final int hashCode() {
        // The hash is width * 31 + height, because Integer.hashCode returns the value itself; for
        // example, width 2 and height 3 give 65.
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }
}
