// Stand-in for CameraX's FutureChain (minified w.c_2): a = addListener(Runnable, Executor).
package w;

import java.util.concurrent.Executor;

public class c_2<V> extends h0.m_2<V> {
    public void a(Runnable listener, Executor executor) {
        addListener(listener, executor);
    }
}
