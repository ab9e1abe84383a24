// Stand-in for CameraX's CameraX instance (minified u.t_2).
package u;

import android.content.Context;

public final class t_2 {
    public final Context context;

    public t_2(Context context) {
        this.context = context;
    }
}
