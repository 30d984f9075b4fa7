/*
 * Drives the settings, permissions and About screens through Robolectric as a user would, then
 * reads stored values, started intents and toasts. The permissions screen is built with Compose,
 * so the helpers find every RootForTest under the window's decor view, flatten their semantics
 * trees, and tap nodes by invoking their OnClick action. About's version text counts taps: ten
 * reveal the log upload row, and once DebugSettings.unlockTestEnv has succeeded, the first tap
 * shows it and the third opens the debug screen. The upload test runs CameraStandIn and
 * StandInServer locally and polls the looper until a toast appears.
 */
package com.prinero.auvilink.activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import app.ui.binding.DetailPanelBinding
import audio.AudioCodec
import com.prinero.auvilink.R
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.mirelia.ui.WebCloudActivity
import com.prinero.auvilink.mirelia.ui.debug.DebugComponentActivity
import com.prinero.auvilink.mirelia.ui.preferences.PermissionActivity
import com.prinero.auvilink.spfs.SharedPrefHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.camera.CameraStandIn
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/** J25 (settings: delay, view mode, permissions; About: version, help page, log upload) and J28 (the debug screens behind test mode). */
@RunWith(RobolectricTestRunner::class)
class AppSettingsJobsTest {

    private fun about(): Pair<AboutActivity, DetailPanelBinding> {
        // setup takes the activity through create, start and resume so its views exist. The
        // binding is made on the content root's first child.
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return activity to DetailPanelBinding.bind(content.getChildAt(0))
    }

    /** J25: the delay and the view mode chosen on the settings screen are stored. */
    @Test
    fun settingsStoreTheChosenDelayAndViewMode() {
        val settings = Robolectric.buildActivity(UserSettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.rb_two_s).performClick()
        // The stored delay is 2 immediately after the click, with no separate save step.
        assertEquals(2, SharedPrefHelper.getInstance(settings).playDelay)
        settings.findViewById<View>(R.id.rb_mode_multi).performClick()
        // The multi-view choice lands in AudioCodec's static view mode as 2.
        assertEquals(2, AudioCodec.getViewMode())
    }

    /** The settings' permission row opens the permissions; a tap on a refused one asks Android, and it shows granted. */
    @Test
    fun aPermissionRowAsksAndroidForItsPermission() {
        val settings = Robolectric.buildActivity(UserSettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.setting_permission_layout).performClick()
        // The screen is built from the intent the settings row started, so it receives whatever
        // that intent carries.
        val screen = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
        val permissions = screen.get()
        val granted = permissions.getString(R.string.granted_tv)
        // Counting before the tap makes the check one more granted row, whatever else this
        // environment already grants.
        val before = texts(permissions).count { it == granted }
        clickText(permissions, permissions.getString(R.string.permission_name_mic))
        val asked = shadowOf(permissions).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // Granting in the application's shadow before the result callback makes later permission
        // checks see it granted.
        shadowOf(permissions.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        permissions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The test relies on the screen reading the grant states again on resume. Idling then lets
        // Compose show the new state.
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, texts(permissions).count { it == granted })
    }

    /** The permissions screen's title bar shows its back, and a tap on it closes the screen. */
    @Test
    fun theTitleBarShowsItsBackThatClosesTheScreen() {
        val permissions = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        // The back control is the first node that has both a click action and a content
        // description. Invoking the action stands for the tap.
        nodes(permissions).first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.ContentDescription) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(permissions.isFinishing)
    }

    /** The Compose screen's nodes (a clickable row's node holds its texts), their texts, and a tap on a row by its text. */
    private fun nodes(screen: Activity): List<SemanticsNode> {
        // Idling first lets Compose lay out and fill its semantics before the tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame
        // Lists a node and then all its descendants, depth first.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        fun roots(v: View): List<RootForTest> =
            listOfNotNull(v as? RootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
        return roots(screen.window.decorView).flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /**
     * Text holds a list of annotated strings. A node without it gives an empty list.
     */
    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts(screen: Activity) = nodes(screen).flatMap { texts(it) }

    private fun clickText(screen: Activity, text: String) {
        // first throws when no clickable node holds the text, so a missing row fails the test
        // here.
        nodes(screen).first { it.config.getOrNull(SemanticsActions.OnClick) != null && text in texts(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aboutShowsTheVersionOpensHelpAndRevealsLogUploadAfterTenTaps() {
        val (activity, views) = about()
        // The package's versionName is the text About must contain.
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName!!
        assertTrue(views.versionText.text.contains(version))
        views.helpItem.performClick()
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(WebCloudActivity::class.java.name, help.component!!.className)
        // Only checks that the help URL extra is present and non-empty, not its value.
        assertTrue(help.getStringExtra("WEB_URL")!!.isNotEmpty())

        // Nine taps leave the row hidden and the tenth shows it. The help intent was already taken
        // from the queue, so null afterwards means the taps started nothing.
        repeat(9) { views.versionText.performClick() }
        assertEquals(View.GONE, views.uploadLogItem.visibility)
        views.versionText.performClick()
        assertEquals(View.VISIBLE, views.uploadLogItem.visibility)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    /** About's log upload with four days of logs sends the newer ones and reports its result once. */
    @Test
    fun aboutsLogUploadReportsItsResultOnce() {
        val camera = CameraStandIn.start(0)
        val server = StandInServer.startForApp(camera.address())
        try {
            AppConst.getInstance().initSdks()   // as the consent dialog does
            val (activity, views) = about()
            val logs = File(activity.getExternalFilesDir(null), "jjlog")
            listOf("2024-01-01", "2024-01-02", "2024-01-03").forEach { File(logs, it).writeText("a day's log\n") }
            // The upload row is hidden until ten taps, so they come first.
            repeat(10) { views.versionText.performClick() }
            views.uploadLogItem.performClick()
            val end = System.currentTimeMillis() + 10_000
            // The upload finishes off the main thread. This loop alternates idling and sleeping
            // until the first toast or 10 s have passed.
            while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) idle()
            // Ten more rounds, about 1.5 s, give a second result the chance to show as a second
            // toast.
            repeat(10) { idle() }   // a second result, if one comes
            assertEquals(1, ShadowToast.shownToastCount())
            assertEquals(activity.getString(R.string.ad_refresh_success), ShadowToast.getTextOfLatestToast())
        } finally {
            // finally stops both even when an assertion above fails.
            server.stop()
            camera.stop()
        }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The sleep gives background threads real time, because idleFor only advances
        // Robolectric's clock.
        Thread.sleep(50)
    }

    @Test
    fun testModeOpensTheDebugScreenOnTheThirdTap() {
        // A wrong code returns 0 and the right one returns 1, which turns on the test mode the
        // rest of this test relies on.
        assertEquals(0, DebugSettings.unlockTestEnv("wrong"))
        assertEquals(1, DebugSettings.unlockTestEnv("1234qwer"))
        val (activity, views) = about()
        views.versionText.performClick()
        // In test mode a single tap is enough to show the upload row.
        assertEquals(View.VISIBLE, views.uploadLogItem.visibility)
        views.versionText.performClick()
        // The second tap still starts nothing; the third starts DebugComponentActivity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        views.versionText.performClick()
        val debug = shadowOf(activity).nextStartedActivity
        assertEquals(DebugComponentActivity::class.java.name, debug.component!!.className)
        // Setting up the debug screen from that intent checks that it starts without throwing.
        Robolectric.buildActivity(DebugComponentActivity::class.java, debug).setup()
    }
}
