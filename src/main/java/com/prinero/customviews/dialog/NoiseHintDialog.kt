/*
 * Shows a noise hint whose single choice is sent as a fragment result under "noise_hint_result"
 * with the boolean "never_show_again", after which the dialog closes itself. Back press and
 * outside touches are blocked, so the Compose callback is the only way out.
 */
package com.prinero.customviews.dialog

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.compose.NoiseHintCompose

class NoiseHintDialog : BaseDialog() {
    private fun onNeverShowAgain(neverShowAgain: Boolean) {
        val result = Bundle()
        result.putBoolean("never_show_again", neverShowAgain)

        parentFragmentManager.setFragmentResult("noise_hint_result", result)

        dismiss()
    }

    override fun initView(composeView: ComposeView, root: View) {
        composeView.setContent {
            NoiseHintCompose(::onNeverShowAgain)
        }

        // 90% of the shorter usable side, so the size is the same in both orientations.
        setDialogWidth((getPortraitSize().x * .9f).toInt())
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    companion object
}
