package com.prinero.auvilink.mirelia.ui.preferences

/**
 * 功能描述：权限数据
 */
data class PermissionState(
    val name: String, //权限名字
    val desc: String, //权限描述
    val permission: Array<String>, //需要申请的权限集合
    val granted: Boolean //是否有此权限
)
