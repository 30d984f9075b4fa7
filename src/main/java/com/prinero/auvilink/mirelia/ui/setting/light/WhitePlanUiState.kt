package com.prinero.auvilink.mirelia.ui.setting.light

import com.prinero.auvilink.bean.WhiteLedPlanBean

/**白光灯计划ui更新
 * */
data class WhitePlanUiState(
    val enable: Boolean,
    val list: List<WhiteLedPlanBean>
)
