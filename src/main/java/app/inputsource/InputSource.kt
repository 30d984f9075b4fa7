/*
 * An inline class wrapping an Int tag for the last input source, so values compare by number. Only
 * Touch (1) and Keyboard (2) exist.
 */
package app.inputsource

/**
 * 描述当前的输入源。
 */
internal inline class InputSource private constructor(
    val value: Int,
) {
    override fun toString() = when (this) {
        Touch -> "Touch"
        Keyboard -> "Keyboard"
        else -> "Error"
    }

    companion object {
        /**
         * 表示最后一个（当前）输入源是触摸。
         */
        val Touch = InputSource(1)

        /**
         * 表示最后一个（当前）输入源是键盘。
         */
        val Keyboard = InputSource(2)
    }
}
