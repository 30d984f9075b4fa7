package random

/**
 * Random number generator backed by a [java.util.Random] instance.
 */
abstract class PlatformRandom internal constructor() : BaseRandom() {

    internal abstract val impl: java.util.Random

    /** Returns an `Int` with at most [bitCount] bits set to one and the rest set to zero. */
    override fun nextBits(bitCount: Int): Int = takeUpperBits(impl.nextInt(), bitCount)

    override fun nextBoolean(): Boolean = impl.nextBoolean()

    override fun nextBytes(array: ByteArray): ByteArray = array.also { impl.nextBytes(it) }

    override fun nextDouble(): Double = impl.nextDouble()

    override fun nextFloat(): Float = impl.nextFloat()

    override fun nextInt(): Int = impl.nextInt()

    override fun nextInt(until: Int): Int = impl.nextInt(until)

    override fun nextLong(): Long = impl.nextLong()
}
