/*
 * position is mutable, so a listed marker can be moved in place.
 */
package audio;

/** A sample position in the recording (start or end of a speech segment). */
public final class Marker {
    public int position;

    public Marker(int position) {
        this.position = position;
    }
}
