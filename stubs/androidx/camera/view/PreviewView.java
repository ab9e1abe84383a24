// Stand-in for CameraX's androidx.camera.view.PreviewView: an empty view (no camera picture).
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import u.g1_2;

public class PreviewView extends FrameLayout {
    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public g1_2.SurfaceProvider getSurfaceProvider() {
        return request -> {
        };
    }
}
