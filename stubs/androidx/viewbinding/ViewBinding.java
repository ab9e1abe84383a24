// Stand-in for androidx.databinding:viewbinding's ViewBinding (that artifact is not served).
// The image cropper's generated binding classes implement it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
