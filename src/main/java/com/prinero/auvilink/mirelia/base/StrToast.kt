/*
 * Toast request carrying literal text and whether it should be long.
 */
package com.prinero.auvilink.mirelia.base

data class StrToast (val str: String, val isLong: Boolean) : ToastEvent() {
    override fun toString(): String {
        return "StrToast(str=$str, long=$isLong)"
    }
}
