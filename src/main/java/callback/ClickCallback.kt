package callback

/** Hands a dialog's answer (the clicked view, the picked text or index) to its caller. */
fun interface ClickCallback<T> {
    fun call(value: T)
}
