/*
 * Lists the permission groups that the permission screen can show.
 */
package com.prinero.auvilink.mirelia.ui.preferences

/**
 * 功能描述：权限的默认顺序
 */
enum class PermissionType {
    LOCATION,
    BLUETOOTH,
    MIC,
    CAMERA,
    STORAGE,
    FLOAT_WINDOW,
}
