/*
 * An inline Int wrapper that names the pointer event kinds: 0 is unknown, 1 press, 2 release and 3
 * move.
 */
package app.pointer

@JvmInline
value class PointerEventType internal constructor(@Suppress("unused") private val value: Int) {
    companion object {

        val Unknown = PointerEventType(0)


        val Press = PointerEventType(1)


        val Release = PointerEventType(2)


        val Move = PointerEventType(3)
    }

}
