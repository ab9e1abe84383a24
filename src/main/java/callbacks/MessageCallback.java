/*
 * Has a single method, so a lambda can implement it.
 */
package callbacks;

/** Told the error message when a cloud storage request fails. */
public interface MessageCallback {
    void onMessage(String message);
}
