package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class AlpVoice(
    val name: String,
    val description: String,
    val state: String
) : ItemLabels() {
    override fun getTitle() = description
    override fun getSummary() = name
    override fun getHint() = state

    override fun toString() = "ALPVoice(name=$name, description=$description, state=$state)"
}
