package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding's ViewBinding (that artifact is not served).
 * The image cropper's generated binding classes implement it.
 */
public interface ViewBinding {
    View getRoot();
}
