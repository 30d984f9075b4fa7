/*
 * Holds a boolean that counts, and can be changed, only while the flag is enabled; subclasses may
 * override isEnabled and setEnabled.
 */
package com.prinero.auvilink.mirelia.helper

abstract class GatedFlag(
) {
    private var enabled: Boolean = false
    private var value: Boolean = false

    open fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Disabling keeps the stored value, so enabling again makes an earlier true active again.
     */
    fun isValueActive(): Boolean {
        return isEnabled() && value
    }

    open fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setValue(v: Boolean) {
        // 只有开启后才能设置值
        if (isEnabled()) {
            value = v
        }
    }
}
