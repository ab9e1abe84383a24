package speech;

/**
 * An interface with no members.
 */
public interface Callback2 {
}
