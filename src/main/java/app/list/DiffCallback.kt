package app.list

import androidx.recyclerview.widget.h_2

/**
 * Both checks return false for any pair, so no two items ever match.
 */
open class DiffCallback : h_2.f_2<Any>() {
    override fun a(oldItem: Any, newItem: Any): Boolean = false
    override fun b(oldItem: Any, newItem: Any): Boolean = false
}
