/*
 * Sends every random-number request to the calling thread's ThreadLocalRandom instead of to one
 * shared generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomImpl : kotlin.random.a_2() {

    /**
     * Looked up again on each read rather than stored, because the current instance belongs to
     * whichever thread asks for it.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)
    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
