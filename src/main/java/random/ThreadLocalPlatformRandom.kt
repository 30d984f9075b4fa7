/*
 * Backs PlatformRandom with a per-thread java.util.Random taken from RandomHolder.
 */
package random

internal class ThreadLocalPlatformRandom: PlatformRandom() {
    private val holder = RandomHolder()

    override val impl: java.util.Random get() = holder.get()
}
