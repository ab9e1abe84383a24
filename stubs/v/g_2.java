// Stand-in for CameraX's CallbackToFutureAdapter (minified v.g_2): g(resolver) = getFuture.
package v;

import h0.m_2;

public final class g_2 {
    private g_2() {
    }

    public static <V> m_2<V> g(p.l0_2 resolver) {
        m_2<V> future = new m_2<>();
        resolver.attach(future);
        return future;
    }
}
