/*
 * Backs the platform random source with ThreadLocalRandom, fetching the current thread's generator
 * on each call so threads never share one generator.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {

    @Override
    public final long nextLong(long initialX) {
        // The bound is exclusive and must be positive, or ThreadLocalRandom throws
        // IllegalArgumentException.
        return ThreadLocalRandom.current().nextLong(initialX);
    }

    @Override
    public final long nextLong(long initialX, long topIndex) {
        return ThreadLocalRandom.current().nextLong(initialX, topIndex);
    }

    @Override
    public final Random getImpl() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return random;
    }

    @Override
    public final double nextDouble(double initialX) {
        return ThreadLocalRandom.current().nextDouble(initialX);
    }

    @Override
    public final int nextInt(int initialX, int topIndex) {
        // Gives a value from the origin up to, but not including, the bound; the origin must be
        // below the bound.
        return ThreadLocalRandom.current().nextInt(initialX, topIndex);
    }
}
