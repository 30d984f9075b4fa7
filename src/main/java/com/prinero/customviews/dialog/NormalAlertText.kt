package com.prinero.customviews.dialog

class NormalAlertText(val text: String) : AlertText() {
    /**
     * Equality and hashCode use only text. Two instances with different color values compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NormalAlertText) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String {
        return "NormalAlertText(text=$text)"
    }
}
