/*
 * Frequency item exposing description as title, name as summary and state as hint, with frequency
 * left mutable.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class AlpFrequency(
    val name: String,
    val description: String,
    val state: String,
    var frequency: Int
) : ItemLabels() {
    override val title: String
        get() = description

    override val summary: String
        get() = name

    override val hint: String
        get() = state
}
