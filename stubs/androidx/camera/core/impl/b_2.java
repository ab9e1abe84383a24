// Stand-in for CameraX's Config.Option (minified androidx.camera.core.impl.b_2): a named key.
package androidx.camera.core.impl;

public final class b_2 {
    public final String id;

    public b_2(String id) {
        this.id = id;
    }
}
