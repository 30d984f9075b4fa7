package com.prinero.auvilink.mirelia.common

/**
 * Result is at most 23 characters: named classes keep the start of their name, anonymous classes
 * the end.
 */
fun Any.tagOf(): String {
    val name = javaClass.run {
        if (isAnonymousClass) {
            // Anonymous classes have no simple name, so keep the end of the full name
            name.let {
                if (it.length > 23) {
                    it.substring(it.length - 23, it.length)
                } else it
            }
        } else {
            simpleName.let {
                if (it.length > 23) {
                    it.substring(0, 23)
                } else it
            }
        }
    }
    return name
}
