/*
 * The list is raw, so receivers cast each entry themselves.
 */
package callbacks;

import java.util.ArrayList;

/** Receives a cloud storage folder listing: String[] {name, size} entries. */
public interface SuccessCallback {
    void onSuccess(ArrayList values);
}
