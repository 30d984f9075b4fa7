/*
 * Holds one list entry's label, timestamp and selected flag; equality and hashing cover all three
 * fields, so two entries are equal only when text, timestamp and selection all match.
 */
package com.prinero.auvilink.mirelia.ui.play

data class FunctionBean2(
    val text: String, val timestamp: Long, val selected: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionBean2) return false

        if (text != other.text) return false
        if (timestamp != other.timestamp) return false
        return selected == other.selected
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + selected.hashCode()
        return result
    }

    override fun toString(): String =
        "EventFlowBean(text=$text, timestamp=$timestamp, selected=$selected)"
}
