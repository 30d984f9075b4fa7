/*
 * Sealed base for every setting in this package: each subclass supplies a bit pair, may override
 * the set and get command codes, and shares a mutable enabled flag.
 */
package app.device


sealed class DeviceSetting {

    abstract val bit: Pair<Int, Int>

    open val cmdSet: Int = 0

    open val cmdGet: Int = 0

    /**
     * Declared in the base body, so it is left out of the subclasses' data-class equals, hashCode
     * and copy, and a copy starts at false.
     */
    var isEnabled: Boolean = false
}
