/*
 * Maps popup and cloud-plan models into NotificationBean and NotificationState values for the
 * compose notification UI. Cloud expiry items pass through asPlan to get their plan status and
 * button text.
 */
@file:JvmName("PopupBeanKt")

package com.prinero.auvilink.mirelia.http.model

import android.content.Context
import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.NotificationBean
import com.prinero.customviews.compose.NotificationState
import com.prinero.customviews.compose.PlanBean

/**
 * A null popup_list gives an empty Normal state. Otherwise each item becomes one NotificationBean
 * keyed by its device_id.
 */
fun PopupBean.asNotificationState(): NotificationState.Normal {

    return NotificationState.Normal(popup_list?.map {
        val (planBean, status) = it.asPlan()
        NotificationBean(
            id = it.device_id,
            icon = R.drawable.ic_alert,
            title = it.title,
            content = it.content,
            plan = planBean,
            sureText = status
        )
    } ?: emptyList())

}

/**
 * Statuses 1, 2 and 3 keep their number in PlanBean and each picks its own string resource. Any
 * other status, including 0 or negative values, becomes 4.
 */
fun CloudItemBean.asPlan(): Pair<PlanBean, Int> {
    return when(current_status){
        1-> PlanBean(1, current_combo, remain_days, open_combo) to R.string.MSC_T_004
        2-> PlanBean(2, current_combo, remain_days, open_combo) to R.string.MSC_T_005
        3-> PlanBean(3, current_combo, remain_days, open_combo) to R.string.MSC_T_006
        else ->PlanBean(4, current_combo, remain_days, open_combo) to R.string.MSC_T_007
    }
}

/**
 * Joins video_mode, product_detail and product_name with hyphens, so "A", "B" and "C" give
 * "A-B-C". That text fills both the localized content and the plan name, with plan status 0.
 */
fun CloudReceivePlan.asBean(
    context: Context,
    deviceId:String,
    deviceName: String,
) =
    (video_mode+"-"+product_detail+"-"+product_name).let { plan ->
        NotificationBean(
            id = deviceId,
            icon = R.drawable.ic_alert,
            title = context.resources.getString(R.string.PopUp_title),
            content = context.resources.getString(
                R.string.PopUp_content,
                deviceName,
                plan
            ),
            plan = PlanBean(0, plan, remain_day, ""),
            sureText = 2131952192
        )
    }
