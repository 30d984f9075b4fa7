package com.prinero.customviews.dialog

import theme.LinkColor

class AnnotatedAlertText(val text: String) : AlertText() {
    init {
        // This runs after AlertText's property initializer, so it replaces the text color.
        color = LinkColor
    }

    /**
     * color is ignored. A NormalAlertText with the same text is never equal, because of the
     * type check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnnotatedAlertText) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String {
        return "AnnotatedAlertText(text=$text)"
    }
}
