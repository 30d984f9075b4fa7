package com.prinero.auvilink.mirelia.ui.preferences

/**
 * 功能描述：权限列表
 */
data class PermissionListState(val list: List<PermissionState>)
