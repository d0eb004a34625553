/*
 * Supplies random values from the calling thread's ThreadLocalRandom, fetched anew on each call so
 * that every thread uses its own generator.
 */
package app.random

import core.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A [Random] source backed by [ThreadLocalRandom].
 */
class ThreadRandom : RandomBase() {

    override fun getRandom(): Random = ThreadLocalRandom.current()

    /**
     * Both bounded methods return values in [0, until) and throw IllegalArgumentException unless
     * until is positive.
     */
    override fun nextLongBounded(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLongBelow(
        until: Long,
    ): Long {
        return ThreadLocalRandom.current().nextLong(0L, until)
    }
}
