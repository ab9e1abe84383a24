/*
 * A checked exception, so callers must catch or declare it; the two-argument constructor keeps the
 * underlying cause for the stack trace.
 */
package google_translate_package_paid;

/** A Google translation request failed (no answer, an error status or an unreadable answer). */
public class GoogleAPIException extends Exception {
    public GoogleAPIException(String message) {
        super(message);
    }

    public GoogleAPIException(String message, Throwable cause) {
        super(message, cause);
    }
}
