package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.AlarmAreaJ

data class ALPArea(
    val name: String,
    val description: String,
    val state: String,
    var areaData: AlarmAreaJ.AlarmAreaData,
    val deviceType: String
) : ItemLabels() {
    /**
     * Labels map description to title, name to summary and state to hint; areaData and deviceType
     * never appear in them.
     */
    override fun getTitle(): String {
        return description
    }

    override fun getSummary(): String {
        return name
    }

    override fun getHint(): String {
        return state
    }

    override fun toString(): String {
        return "ALPArea(name=$name, description=$description, state=$state, areaData=$areaData, deviceType=$deviceType)"
    }
}
