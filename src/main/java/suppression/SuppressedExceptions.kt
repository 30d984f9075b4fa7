/*
 * Gives access to Throwable's suppressed-exception methods by looking them up once through
 * reflection. When a method is not found, adding does nothing and reading returns an empty list
 * instead of failing. Subclasses supply platform and may override each operation; createStrategy
 * returns a new ThreadLocalPlatformRandom by default.
 */
package suppression

import java.lang.reflect.Method
import platform.Platform
import random.BaseRandom
import random.ThreadLocalPlatformRandom

internal abstract class SuppressedExceptions {
  abstract val platform: Platform

  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    SuppressedReflection.addSuppressedMethod?.invoke(cause, exception)
  }

  open fun getSuppressed(exception: Throwable): List<Throwable> {
    // When the method was not found, invoke is skipped and the cast yields null, which becomes an
    // empty list.
    val result = SuppressedReflection.getSuppressedMethod?.invoke(exception) as Array<Throwable>?
    return result?.asList() ?: listOf()
  }

  open fun createStrategy(): BaseRandom = ThreadLocalPlatformRandom()

  /**
   * The lookup runs once, in this object's initializer, on the first access from either method.
   */
  private object SuppressedReflection {
    @JvmField
    val addSuppressedMethod: Method?

    @JvmField
    val getSuppressedMethod: Method?

    init {
      val throwableMethods = Throwable::class.java.methods

      var thisAddSuppressedMethod: Method? = null
      for (throwableMethod in throwableMethods) {
        // The first public addSuppressed whose last parameter is Throwable is taken; getSuppressed
        // below is matched by name alone.
        if (throwableMethod.name == "addSuppressed" &&
          throwableMethod.parameterTypes.lastOrNull() == Throwable::class.java
        ) {
          thisAddSuppressedMethod = throwableMethod
          break
        }
      }
      addSuppressedMethod = thisAddSuppressedMethod

      var thisGetSuppressedMethod: Method? = null
      for (throwableMethod in throwableMethods) {
        if (throwableMethod.name == "getSuppressed") {
          thisGetSuppressedMethod = throwableMethod
          break
        }
      }
      getSuppressedMethod = thisGetSuppressedMethod
    }
  }
}
