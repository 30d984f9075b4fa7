/*
 * Fixed-capacity stack of reusable instances: release pushes an instance unless the pool is full
 * and then returns false, and acquire pops the latest release or returns null when empty.
 * Releasing an instance already pooled, compared by identity, throws IllegalStateException.
 */
package pool

open class ObjectPool<T : Any>(
  maxPoolSize: Int,
) : Pool<T> {

  init {
    require(maxPoolSize > 0) { "The max pool size must be > 0" }
  }

  private var size = 0
  private val pool: Array<T?> = arrayOfNulls(maxPoolSize)

  @Suppress("BooleanMethodIsAlwaysInverted")
  private fun contains(instance: T): Boolean {
    return pool.indexOfFirst { it === instance } != -1
  }

//
// Overrides
//

  override fun release(instance: T): Boolean {
    check(!contains(instance)) { "Already in the pool!" }
    return if (size < pool.size) {
      pool[size] = instance
      size++
      true
    } else {
      false
    }
  }

  override fun acquire(): T? {
    return if (size > 0) {
      val lastIndex = size - 1
      val instance = pool[lastIndex]
      // Clearing the slot drops the pool's reference.
      pool[lastIndex] = null
      size--
      instance
    } else {
      null
    }
  }
}
