/*
 * Holds one stored composable lambda for a cancel button's label, so every caller passes the same
 * lambda instance instead of building a new one.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prinero.customviews.R
import com.prinero.customviews.compose.components.ButtonText
import theme.CancelTextColor

/**
 * Static composable lambdas of the notification item.
 */
internal object NotificationItemSingletons {
    /**
     * Button content showing the "Cancel" label.
     */
    val CancelButtonLambda: @Composable RowScope.() -> Unit = { CancelButtonContent() }

    /**
     * This is a RowScope extension so it can run inside the button's row content, where it places
     * the localized cancel text in the cancel color.
     */
    @Composable
    private fun RowScope.CancelButtonContent() {
        ButtonText(text = stringResource(id = R.string.notification_cancel), color = CancelTextColor)
    }
}
