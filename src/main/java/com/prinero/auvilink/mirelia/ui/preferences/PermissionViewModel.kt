/*
 * Builds the state for the permission screen. For each permission group, in a fixed order, it
 * reads the localized name and description and the Android permissions to request, and asks
 * XXPermissions whether they are all granted. The list is built once during construction and
 * exposed read-only through uiState. Grant status is a snapshot taken when the list is built, so
 * it only changes when emitPermissions rebuilds the list from current grants and pushes it into
 * the same flow.
 */
package com.prinero.auvilink.mirelia.ui.preferences

import android.Manifest
import androidx.lifecycle.viewModelScope
import com.hjq.permissions.XXPermissions
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.util.PermissionConstants
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 功能描述：权限列表的ViewModel
 */
class PermissionViewModel : BaseViewModel() {
    companion object {
        /**
         * Sets the display order of the rows. buildPermissionList walks this list, so reordering
         * it reorders the screen, and a type left out of it gets no row.
         */
        private val PERMISSIONS = listOf(
            PermissionType.LOCATION,
            PermissionType.BLUETOOTH,
            PermissionType.MIC,
            PermissionType.CAMERA,
            PermissionType.STORAGE,
            PermissionType.FLOAT_WINDOW
        )
    }

    /**
     * The initializer calls buildPermissionList during construction, so the base class's context
     * and getString2 are already used at that point.
     */
    private val stateFlow: MutableStateFlow<PermissionListState> = MutableStateFlow(
        buildPermissionList()
    )

    /**
     * Gives callers a read-only view, so only this class can replace the list.
     */
    val uiState: StateFlow<PermissionListState> = stateFlow.asStateFlow()

    /**
     * 通知刷新权限状态
     */
    fun emitPermissions() {
        // StateFlow drops a value equal to the current one. PermissionState compares its array by
        // reference, so whether an unchanged list is re-emitted depends on whether the same array
        // instances come back.
        viewModelScope.launch {
            stateFlow.emit(buildPermissionList())
        }
    }

    private fun buildPermissionList(): PermissionListState {
        // The capacity matches PERMISSIONS, since exactly one row is added per type.
        val permissionList = ArrayList<PermissionState>(PERMISSIONS.size)
        PERMISSIONS.forEach {
            // The when is an expression over the enum, so a new PermissionType without a branch
            // here fails to compile.
            val permission: PermissionState = when (it) {
                PermissionType.LOCATION -> {
                    // The array stored for requesting is the same one checked by isGranted, so the
                    // status shown matches what a tap would request.
                    PermissionState(
                        getString2(R.string.permission_name_location),
                        getString2(R.string.permission_des_location),
                        PermissionConstants.LOCATION,
                        XXPermissions.isGranted(
                            context, PermissionConstants.LOCATION
                        )
                    )
                }

                // The Bluetooth set comes from a getter, called once for the row's array and again
                // for the grant check.
                PermissionType.BLUETOOTH -> {
                    PermissionState(
                        getString2(R.string.permission_name_bluetooth),
                        getString2(R.string.permission_des_bluetooth),
                        PermissionConstants.getBluetoothPermissions(),
                        XXPermissions.isGranted(
                            context, PermissionConstants.getBluetoothPermissions(),
                        )
                    )
                }

                PermissionType.MIC -> {
                    PermissionState(
                        getString2(R.string.permission_name_mic),
                        getString2(R.string.permission_des_mic),
                        PermissionConstants.RECORD_AUDIO,
                        XXPermissions.isGranted(
                            context, PermissionConstants.RECORD_AUDIO
                        )
                    )
                }

                PermissionType.CAMERA -> {
                    PermissionState(
                        getString2(R.string.permission_name_camera),
                        getString2(R.string.permission_des_camera),
                        PermissionConstants.CAMERA,
                        XXPermissions.isGranted(context, PermissionConstants.CAMERA)
                    )
                }

                // Storage works like Bluetooth: the getter supplies both the request set and the
                // set that is checked.
                PermissionType.STORAGE -> {
                    PermissionState(
                        getString2(R.string.permission_name_storage),
                        getString2(R.string.permission_des_storage),
                        PermissionConstants.getMediaPermissions(),
                        XXPermissions.isGranted(context,
                            PermissionConstants.getMediaPermissions())
                    )
                }

                // The overlay permission is wrapped in a one-element array, so it flows through
                // onClick like every other row.
                PermissionType.FLOAT_WINDOW -> {
                    PermissionState(
                        getString2(R.string.permission_name_float_window),
                        getString2(R.string.permission_des_float_window),
                        arrayOf(Manifest.permission.SYSTEM_ALERT_WINDOW),
                        XXPermissions.isGranted(context, Manifest.permission.SYSTEM_ALERT_WINDOW)
                    )
                }
            }
            // Rows are appended in PERMISSIONS order, which is the order the list shows them.
            permissionList.add(permission)
        }
        // Returns a new state object on every call, and emitPermissions relies on this to replace
        // the flow's value.
        return PermissionListState(permissionList)
    }
}
