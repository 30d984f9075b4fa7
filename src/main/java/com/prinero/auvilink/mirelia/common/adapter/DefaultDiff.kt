/*
 * Treats every item pair as different, so each diff replaces all old rows with new ones.
 */
package com.prinero.auvilink.mirelia.common.adapter

import androidx.recyclerview.widget.DiffUtil

open class DefaultDiff<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = false
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = false
}
