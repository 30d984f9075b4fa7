/*
 * Runs ObjectPool's release and acquire under one private lock, so calls from different threads
 * never interleave.
 */
package pool

open class SynchronizedObjectPool<T : Any>(
  maxPoolSize: Int,
) : ObjectPool<T>(maxPoolSize) {

  private val lock = Any()

  override fun release(instance: T): Boolean {
    return synchronized(lock) {
      super.release(instance)
    }
  }

  override fun acquire(): T? {
    synchronized(lock) {
      return super.acquire()
    }
  }
}
