/*
 * Default item callback that reports every old and new pair as different, so each submitted list
 * rebinds all rows.
 */
package app.list

import androidx.recyclerview.widget.DiffUtil

open class DiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = false
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = false
}
