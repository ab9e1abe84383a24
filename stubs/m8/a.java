// Stand-in for ML Kit's LanguageIdentificationOptions (minified m8.a): the confidence threshold
// and the executor of a language identifier (a null executor means the identifier's own thread).
package m8;

import java.util.concurrent.Executor;

public final class a {
    public final float threshold;
    public final Executor executor;

    public a(float threshold, Executor executor) {
        this.threshold = threshold;
        this.executor = executor;
    }
}
