/*
 * Pairs a type code with two objects and acts as a failure listener, and as a plain string for
 * type 11. On failure, type 3 removes the secondary key from the in-progress download set and
 * reports the primary code with the exception message. Type 4 resets the model manager's state to
 * 0. Any other type treats the secondary as a ModelCallback and calls onFailed.
 */
package app.measurement;

import android.net.Uri;

import com.huawei.hmf.tasks.OnFailureListener;

import java.io.File;

public final class CallbackHolder implements OnFailureListener {
    /**
     * Selects the behavior of onFailure and toString. The constructors set it directly, and the
     * Uri/File constructor fixes it at 13.
     */
    public int type;

    public Object primary;

    public Object secondary;

    @Override
    public final String toString() {
        // Only type 11 overrides the text, and its primary must then be a String.
        switch (this.type) {
            case 11:
                return (String) this.primary;
            default:
                return super.toString();
        }
    }

    @Override // com.huawei.hmf.tasks.OnFailureListener
    public final void onFailure(Exception exception) {
        if (this.type == 3) {
            // A translation model download failed (TranslateManager.downloadModel): the tag may be
            // requested again and the listener learns of the model code.
            if (app.languages.ModelManager.downloading != null) {
                app.languages.ModelManager.downloading.remove(this.secondary);
            }
            if (app.languages.ModelManager.instance != null && app.languages.ModelManager.instance.listener != null) {
                app.languages.ModelManager.instance.listener.onError((String) this.primary, exception.getMessage());
            }
            return;
        }
        if (this.type == 4) {
            // Loading the installed models failed (ModelManager.getModels): the next call tries again.
            if (app.languages.ModelManager.instance != null) {
                app.languages.ModelManager.instance.state = 0;
            }
            return;
        }
        // For other types the secondary must be a ModelCallback or null, and a null callback means
        // the failure is ignored.
        app.languages.ModelCallback callback = (app.languages.ModelCallback) this.secondary;
        if (callback != null) {
            callback.onFailed();
        }
    }

    public CallbackHolder(int type, Object second, Object first) {
        this.type = type;
        this.secondary = second;
        this.primary = first;
    }

    public CallbackHolder(Uri uri, File file) {
        this.type = 13;
        this.primary = uri;
        this.secondary = file;
    }

    public CallbackHolder(Object value, int type) {
        this.type = type;
        this.primary = value;
        this.secondary = null;
    }
}
