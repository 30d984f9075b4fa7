/*
 * Bundles recording-related settings, keeping two of them private and exposing recordModeLP, and
 * derives a single enabled flag from them. Equality and hashing follow the three fields in order
 * and leave out enabled.
 */
package app.device

class RecordSetting(private val recordMode: RecordMode,
                    private val formatSd: FormatSd,
                    val recordModeLP: RecordModeLP) {



    /**
     * Computed once when the object is built, it is true if any of the three settings reports
     * isEnabled.
     */
    val enabled: Boolean = recordMode.isEnabled || formatSd.isEnabled || recordModeLP.isEnabled


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordSetting) return false
        val setting = other
        if (recordMode != setting.recordMode) return false
        if (formatSd != setting.formatSd) return false
        return if (recordModeLP != setting.recordModeLP) false else true
    }

    override fun hashCode(): Int {
        var result: Int = recordMode.hashCode()
        result = 31 * result + formatSd.hashCode()
        result = 31 * result + recordModeLP.hashCode()
        return result
    }

    override fun toString(): String {
        return "RecordSetting(recordMode=$recordMode, formatSd=$formatSd, recordModeLP=$recordModeLP)"
    }

}
