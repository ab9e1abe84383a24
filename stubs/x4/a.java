// Stand-in for CameraX's CameraXExecutors (minified x4.a): g() = directExecutor().
package x4;

import java.util.concurrent.Executor;

public final class a {
    private a() {
    }

    public static Executor g() {
        return Runnable::run;
    }
}
