// Stand-in for CameraX's ListenableFuture implementation (minified h0.m_2 as CropCameraXActivity
// names it): a future completed by the CameraX stand-ins.
package h0;

import com.google.common.util.concurrent.AbstractFuture;

public class m_2<V> extends AbstractFuture<V> {
    public boolean complete(V value) {
        return set(value);
    }

    public boolean fail(Throwable error) {
        return setException(error);
    }
}
