/*
 * Builds a snapshot of six permission entries and publishes it through a StateFlow. Each entry
 * pairs a display title and description with the permission names it covers and whether
 * XXPermissions reports them granted. The snapshot is computed once when the view model is created
 * and again on every refresh call. Each refresh replaces the whole list rather than patching
 * single entries, so observers receive a complete list in the companion's fixed order.
 */
package com.prinero.auvilink.mirelia.ui.preferences

import android.Manifest
import androidx.lifecycle.viewModelScope
import com.hjq.permissions.XXPermissions
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.util.PermissionNames
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PermissionVM : BaseViewModel() {

    companion object {
        /**
         * The order here is the order of entries in the emitted state, and every type listed must
         * have a branch in the when inside buildPermissionState.
         */
        private val permissions = listOf(
            PermissionType.LOCATION,
            PermissionType.BLUETOOTH,
            PermissionType.MIC,
            PermissionType.CAMERA,
            PermissionType.STORAGE,
            PermissionType.FLOAT_WINDOW,
        )
    }

    /**
     * Seeded synchronously at construction, so the context and string resources used by
     * buildPermissionState must already be usable when the view model is created.
     */
    private val mutableState = MutableStateFlow(buildPermissionState())
    val stateFlow: StateFlow<PermissionListState> = mutableState.asStateFlow()

    /**
     * Grant status is read only here and at construction, so call this after the user returns from
     * a permission request or the settings screen.
     */
    fun refresh() {
        viewModelScope.launch {
            mutableState.emit(buildPermissionState())
        }
    }

    /**
     * Maps each type to a title, a description, the permission names and the current grant flag,
     * querying XXPermissions with the same names it stores.
     */
    private fun buildPermissionState(): PermissionListState {
        val permissionList = permissions.map { type ->
            when (type) {
                PermissionType.LOCATION -> {
                    val permissionName = PermissionNames.LOCATION
                    PermissionState(
                        getString(R.string.xa_location),
                        getString(R.string.xa_location_permission),
                        permissionName,
                        XXPermissions.isGranted(context, permissionName),
                    )
                }

                PermissionType.BLUETOOTH -> {
                    // The Bluetooth names come from a PermissionNames helper rather than a
                    // constant, and the same helper is called again for the grant check.
                    val permissionName = PermissionNames.getBlePermission()
                    PermissionState(
                        getString(R.string.xa_bluetooth),
                        getString(R.string.xa_bluetooth_permission),
                        permissionName,
                        XXPermissions.isGranted(context, PermissionNames.getBlePermission()),
                    )
                }

                PermissionType.MIC -> {
                    val permissionName = PermissionNames.RECORD_AUDIO
                    PermissionState(
                        getString(R.string.xa_microphone),
                        getString(R.string.xa_microphone_permission),
                        permissionName,
                        XXPermissions.isGranted(context, permissionName),
                    )
                }

                PermissionType.CAMERA -> {
                    val permissionName = PermissionNames.CAMERA
                    PermissionState(
                        getString(R.string.xa_camera),
                        getString(R.string.xa_camera_permission),
                        permissionName,
                        XXPermissions.isGranted(context, permissionName),
                    )
                }

                PermissionType.STORAGE -> {
                    val permissionName = PermissionNames.getMediaPermission()
                    PermissionState(
                        getString(R.string.xa_album),
                        getString(R.string.xa_album_permission),
                        permissionName,
                        XXPermissions.isGranted(context, PermissionNames.getMediaPermission()),
                    )
                }

                PermissionType.FLOAT_WINDOW -> {
                    // The overlay entry uses the platform SYSTEM_ALERT_WINDOW name, wrapped in a
                    // single-element array for the entry, while the grant check receives the bare
                    // name.
                    val permissionName = Manifest.permission.SYSTEM_ALERT_WINDOW
                    PermissionState(
                        getString(R.string.xa_overlay),
                        getString(R.string.xa_overlay_permission),
                        arrayOf(permissionName),
                        XXPermissions.isGranted(context, permissionName),
                    )
                }
            }
        }
        // The result matches the companion list in length and order, giving six entries with the
        // overlay entry last.
        return PermissionListState(permissionList)
    }
}
