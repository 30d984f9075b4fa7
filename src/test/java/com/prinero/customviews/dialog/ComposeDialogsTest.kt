/*
 * Robolectric Compose tests that show each dialog fragment through the activity's fragment manager
 * under the tag "dialog", press its buttons by their visible text, and record each callback in
 * answers. Comparing that list shows which caller-supplied action each button runs, and in what
 * order. show and click both wait for idle, so the fragment transaction, the composition and any
 * dismissal settle before the next lookup. One test renders the update dialog with native graphics
 * and reads a pixel of its card.
 */
package com.prinero.customviews.dialog

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Compose dialogs open in their window and hand each button to what their callers gave them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComposeDialogsTest {

    /**
     * The rule launches a FragmentActivity, so dialogs can use its supportFragmentManager and
     * their Compose nodes can be found by the test.
     */
    @get:Rule
    val rule = createAndroidComposeRule<FragmentActivity>()

    private val answers = mutableListOf<String>()

    private fun show(dialog: BaseDialog) {
        // Fragment transactions are committed on the main thread, and waitForIdle lets the commit
        // and first composition finish before nodes are queried.
        rule.runOnUiThread { dialog.show(rule.activity.supportFragmentManager, "dialog") }
        rule.waitForIdle()
    }

    private fun click(text: String) {
        // Waiting after the click lets the callback and any dismissal finish before the next node
        // is looked up.
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    @Test
    fun alertDialogsAnswerConfirmCancelAndTheirLinks() {
        show(CenterAlertDialog().apply {
            setTitle("Delete the account?")
            setConfirmAction { answers += "center confirm" }
            setCancelAction { answers += "center cancel" }
        })
        rule.onNodeWithText("Delete the account?").assertExists()
        click("Confirm")
        click("Cancel")

        val alert = AlertDialog2().apply {
            setTitle("Agreement")
            setAlertTexts(listOf(AnnotatedAlertText("Privacy policy")))
            setConfirmText("Agree")
            setCancelText("Disagree")
            // The first lambda is the confirm callback and the second is the cancel callback.
            setCallbacks({ answers += "agree" }, { answers += "disagree" })
            setOnAnnotatedClick { answers += "link $it" }
        }
        show(alert)
        // the first letters of the link
        rule.onNodeWithText("Privacy policy").performTouchInput { click(Offset(4f, centerY)) }
        click("Agree")
        click("Disagree")
        // Dismissed before the next dialog is shown under the same tag.
        alert.dismiss()

        show(CloseAdDialog().apply {
            setConfirmAction { answers += "ad close" }
            setCancelAction { answers += "ad keep" }
        })
        // No labels are set on this dialog, so these button texts are its own defaults.
        click("Ad hint close")
        click("Ad hint open")
        assertEquals(listOf("center confirm", "center cancel", "link 0", "agree", "disagree", "ad close", "ad keep"), answers)
    }

    @Test
    fun bluetoothDialogsHandOnTheirAnswersAndClose() {
        val enable = BleEnableDialog().apply {
            setMessage("Bluetooth is off")
            setButtonLabel("Turn on")
            // The listener's argument is a View, so this entry reads "enable true".
            setItemClickListener { answers += "enable ${it is View}" }
            setCancelAction { answers += "enable cancel" }
        }
        show(enable)
        click("Turn on")
        // The main button closes the dialog as well as calling the listener.
        assertFalse(enable.isAdded)
        // A second dialog with nothing but a cancel action still offers a button labelled
        // "Cancel".
        show(BleEnableDialog().apply { setCancelAction { answers += "enable cancel" } })
        click("Cancel")

        val result = BleResultDialog().apply {
            setTitle("Camera found")
            setMessage("IPC-01")
            setDetail("More cameras")
            setPrimaryButtonText("Add")
            setSecondaryButtonText("Scan QR")
            // The primary listener receives the message text, so this entry reads "add IPC-01".
            setPrimaryListener { answers += "add $it" }
            setCloseListener { answers += "more" }
            setCancelAction { answers += "qr" }
        }
        show(result)
        click("Add")
        // Showing the same fragment again works only because the last click dismissed it; the
        // detail text then runs the close listener, and the secondary button runs the cancel
        // action.
        show(result)
        click("More cameras")
        show(result)
        click("Scan QR")
        assertEquals(listOf("enable true", "enable cancel", "add IPC-01", "more", "qr"), answers)
    }

    @Test
    fun oneAnswerDialogsReportTheirChoice() {
        show(NextStepErrorDialog().apply {
            setTitle("Tip")
            setButtonLabel("OK")
            setConfirmAction { answers += "next" }
        })
        click("OK")

        rule.runOnUiThread {
            // The noise hint reports through a fragment result under this key. The listener is
            // registered on the main thread before the dialog is shown, with the activity as its
            // lifecycle owner.
            rule.activity.supportFragmentManager.setFragmentResultListener("noise_hint_result", rule.activity) { _, bundle ->
                answers += "noise never again ${bundle.getBoolean("never_show_again")}"
            }
        }
        val noise = NoiseHintDialog()
        show(noise)
        // Toggling the switch makes the result's never_show_again flag true.
        rule.onNodeWithContentDescription("Switch").performClick()
        click("I see")
        assertFalse(noise.isAdded)

        // The constructor takes the version, the notes and a callback; the version is shown in
        // brackets. The first button passes true, the second false.
        show(UpdateDialog("2.1.0", "Fixes") { update, _ -> answers += "update $update" })
        rule.onNodeWithText("[2.1.0]").assertExists()
        click("更新")
        click("去网页下载")

        show(SaveQrCodeDialog().apply {
            setTitle("Save the code")
            setMessage("UID:123")
            setConfirmText("Save")
            setCancelText("Close")
            // A blank 8 by 8 px bitmap is enough, since only the save callback is checked.
            setQrBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
            setItemClickListener { answers += "qr saved" }
        })
        click("Save")

        // The callback receives the chosen address as it was given in the array.
        show(ShareAccountDialog(arrayOf("a@example.com", "b@example.com")) { answers += "share $it" })
        click("b@example.com")

        show(PerDescriptionDialog().apply { setDescription("The camera needs the microphone") })
        rule.onNodeWithText("The camera needs the microphone").assertExists()

        assertEquals(listOf("next", "noise never again true", "update true", "update false", "qr saved", "share b@example.com"), answers)
        // No button of the last dialog was pressed, so a fragment under the tag is still added.
        assertTrue(rule.activity.supportFragmentManager.findFragmentByTag("dialog")!!.isAdded)
    }

    /** The update dialog (on a see-through window) shows its texts on the white rounded card. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theUpdateDialogDrawsItsCard() {
        show(UpdateDialog("2.1.0", "Fixes") { _, _ -> })
        val dialog = rule.activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        // The card is found by the library's content id inside the dialog window's decor view.
        val card = dialog.dialog!!.window!!.decorView.findViewById<ComposeView>(com.prinero.customviews.R.id.content)
        val bitmap = Bitmap.createBitmap(card.width, card.height, Bitmap.Config.ARGB_8888)
        // Native graphics mode makes this draw produce real pixels to read back.
        card.draw(Canvas(bitmap))
        // The middle column avoids the rounded corners, so the pixel 4 rows down is card fill and
        // should be opaque white rather than the window's transparent background.
        assertEquals(Color.WHITE, bitmap.getPixel(card.width / 2, 4))
    }
}
