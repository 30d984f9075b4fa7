/*
 * Holds the white-light alarm setting; ItemState reads its enabled flag through isEnabled, which
 * mirrors enable.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class AlpWhiteLight(
    val enable: Boolean,
    override val name: String,
    override val description: String
) : ItemState(){
    override val isEnabled get() = enable

    override fun toString() = "ALPWhiteLight(enable=$enable, name=$name, description=$description)"
}
