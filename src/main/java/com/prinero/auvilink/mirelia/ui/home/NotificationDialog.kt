/*
 * Shows either a list of notifications or one newly received notification, and reports taps to the
 * host. The current NotificationState lives in a field that is mirrored into a lazily built
 * MutableStateFlow, which NotificationView collects. Each change writes the field first and then
 * pushes it into the flow, so the saved and displayed state match. The state arrives as a
 * parcelable under "arg_data" and is written back under the same key on save.
 */
package com.prinero.auvilink.mirelia.ui.home

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.compose.NotificationBean
import com.prinero.customviews.compose.NotificationState
import com.prinero.customviews.compose.NotificationState.Normal
import com.prinero.customviews.compose.NotificationState.Received
import com.prinero.customviews.compose.NotificationView
import com.prinero.customviews.dialog.BaseDialog
import com.prinero.util.LogHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class NotificationDialog : BaseDialog() {

    private var state: NotificationState = Normal(listOf())

    /**
     * Built on first access, so it starts from whatever state holds then; if it is read before
     * onCreate, it starts from the empty list.
     */
    private val stateFlowLazy = lazy {
        createStateFlow()
    }

    companion object {
        fun newInstance(state: NotificationState): NotificationDialog {
            val dialog = NotificationDialog()
            val bundle = Bundle()
            bundle.putParcelable("arg_data", state)
            dialog.arguments = bundle
            return dialog
        }
    }

    private fun createStateFlow(): MutableStateFlow<NotificationState> {
        return MutableStateFlow(state)
    }

    private fun getStateFlow(): MutableStateFlow<NotificationState> {
        return stateFlowLazy.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments because it carries deletions and a showReceived
        // switch made after creation, which the arguments never see.
        if (savedInstanceState != null) {
            state = restoreState(savedInstanceState)
        } else {
            arguments?.let { bundle ->
                state = restoreState(bundle)
            } ?: run {
                state = Normal(listOf())
            }
        }
    }

    private fun restoreState(bundle: Bundle): NotificationState {
        val savedState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("arg_data", NotificationState::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<NotificationState>("arg_data")
        }
        // A missing key or an absent parcelable falls back to an empty Normal list.
        return savedState ?: Normal(listOf())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("arg_data", state)
    }

    @Composable
    private fun renderContent() {
        NotificationView(getStateFlow(), ::onItemClick, ::onItemDelete)
    }

    private fun onItemClick(id: String) {
        LogHelper.logDebug(TAG, "onClick: $id")
        handleItemClick(id)
    }

    private fun onItemDelete(id: String) {
        delete(id)
    }

    // Removes the entry; the dialog is closed once nothing is left to show
    private fun delete(id: String) {
        // In Received mode any delete closes the dialog, whatever the id.
        when (val s = getStateFlow().value) {
            is Normal -> {
                val newData = s.list.filter { it.id != id }
                if (newData.isEmpty()) {
                    dismiss()
                } else {
                    // The field is updated too, so onSaveInstanceState keeps the shortened list.
                    state = Normal(newData)
                    getStateFlow().update {
                        state
                    }
                }
            }

            is Received -> {
                dismiss()
            }
        }
    }

    private fun handleItemClick(id: String) {
        when (val s = getStateFlow().value) {
            is Normal -> {
                // An id that is not in the list produces no result at all.
                val n = s.list.firstOrNull { it.id == id } ?: return
                val f = n.plan.state
                // Items whose plan state is 2, 3 or 4 are removed before the result goes out. If
                // such an item was the last one, the dialog is dismissed and the result is still
                // sent.
                if (f == 2 || f == 3 || f == 4) {
                    delete(id)
                }
                setResult("notification_click_result", Bundle().apply {
                    putString("deviceId", id)
                    putInt("status", n.plan.state)
                })
            }

            is Received -> {
                setResult("notification_click_result", Bundle().apply {
                    putString("deviceId", id)
                    // Received items always report status 0.
                    putInt("status", 0)
                })
                dismiss()
            }
        }
    }

    override fun initView(composeView: ComposeView, root: View) {
        composeView.setContent { renderContent() }
    }

    override fun defaultDialogWidth(): Int {
        return getPortraitSize().x
    }

    /**
     * Can run while the dialog is showing. It locks cancelling and replaces the whole list with
     * the single bean.
     */
    fun showReceived(bean: NotificationBean) {
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }

        state = Received(bean)
        getStateFlow().update {
            state
        }
    }
}
