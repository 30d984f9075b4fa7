/*
 * Holds one alarm voice option, exposing description as title, name as summary and state as hint
 * through ItemLabels.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class AlpVoice(
    val name: String,
    val description: String,
    val state: String
) : ItemLabels() {
    override val title get() = description
    override val summary get() = name
    override val hint get() = state

    override fun toString() = "ALPVoice(name=$name, description=$description, state=$state)"
}
