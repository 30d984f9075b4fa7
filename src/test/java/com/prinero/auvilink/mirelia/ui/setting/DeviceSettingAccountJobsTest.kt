package com.prinero.auvilink.mirelia.ui.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import alarm.SignedIn
import app.ui.binding.InputFormBinding
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.HttpDeviceResponse
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.ui.MainActivity
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.CallSetFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.CallSetSelectFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.CallSetViewModel
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.spfs.SharedPrefHelper
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.camera.CameraStandIn
import standin.server.StandInServer

/**
 * Device settings (J19) of a signed-in user's camera with call buttons, opened as the home list
 * opens its settings: rename, delete, transfer and call receivers go through the account on the
 * server replacement, the screen pause to the camera.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingAccountJobsTest {
    /**
     * Replaced in each start and stopped in stop, so no test sees another test's account.
     */
    private lateinit var server: StandInServer
    private lateinit var userId: String
    private lateinit var screen: ActivityController<DeviceSettingActivity>
    /**
     * Reads the controller on each use, so after screen.recreate() it gives the new activity
     * instance.
     */
    private val activity get() = screen.get()

    @Before
    fun start() {
        val app = ApplicationProvider.getApplicationContext<AppConst>()
        // A server of its own each test, as a transfer or delete leaves the account without the camera.
        server = StandInServer.startForApp(camera.address())
        userId = SignedIn.logIn(server)
        SignedIn.call(RequestMaker.getInstance().getAddSingleDevice(app, "try_add_device", "phone", id, "Hall",
            "pw", "15", userId, "secret"))
        // single() fails the setup if the server lists this camera for the account zero times or
        // more than once.
        val row = rows().single()
        CameraManager.getInstance().addCameraFromBean(row)
        // The camera has to be logged in first, as its p2pState is copied into the DeviceInfo
        // below.
        SignedIn.waitFor { CameraManager.getInstance().getCamera(id).isLoggedIn }
        val info = DeviceInfo().apply {
            strUUID = row.device_id; strCameraName = row.device_name; deviceType = row.deviceType
            setDevicePsw(row.device_pass); pushIp = row.pushserver_ip; setIsOnline(1)
            setP2PConnState(CameraManager.getInstance().getCamera(id).p2pState)
        }
        val intent = Intent(app, DeviceSettingActivity::class.java).putExtra("entryType", 0)
            .putExtra("deviceUid", info.strUUID).putExtra("deviceName", info.strCameraName)
            .putExtra("isShare", false).putExtra("deviceInfo", info)
        screen = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup()
        // Lets the screen's start-up requests settle: 30 rounds, each of 100 ms of main-looper
        // time.
        idle(3)
    }

    @After
    fun stop() {
        // The activity is destroyed before the cameras and sign-in state are cleared and before
        // the server stops.
        screen.pause().stop().destroy()
        SignedIn.removeCameras()
        SignedIn.reset()
        server.stop()
    }

    companion object {
        /** A camera with call buttons (type 15), so that its settings have the call and pause rows. */
        private const val id = "ABCD0005000E"
        /**
         * Starts on first use by the first start() and serves every test of the class.
         */
        private val standIn = lazy { CameraStandIn.start(0).also { it.addDevice(id, "pw") } }
        private val camera get() = standIn.value

        @JvmStatic
        @AfterClass
        fun stopCamera() {
            if (standIn.isInitialized()) standIn.value.stop()
        }
    }

    /** The account's rows of this camera, as the home list asks for them. */
    private fun rows() = ApplicationProvider.getApplicationContext<AppConst>().let { app ->
        SharedPrefHelper.getInstance(app).run {
            (SignedIn.call(RequestMaker.getInstance().getDeviceList(app, accountType, userId, userPassword,
                accessToken, "en")) as HttpDeviceResponse).deviceBeans.filter { it.device_id == id }
        }
    }

    /**
     * Each of the seconds × 10 rounds moves the main looper 100 ms on and sleeps 30 ms of real
     * time so background threads can post; idle() gives 20 rounds, 2 s of looper time.
     */
    private fun idle(seconds: Int = 2) = repeat(seconds * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(30)
    }

    /**
     * Looks the id up by its resource name at run time.
     */
    private fun <T : View> view(name: String): T =
        activity.findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))

    /**
     * The page just opened is taken to be the last fragment that is not hidden; last throws if
     * every fragment is hidden.
     */
    private fun open(row: String): Fragment {
        view<View>(row).performClick()
        idle(3)
        return activity.supportFragmentManager.fragments.last { !it.isHidden }
    }

    /** The click actions of the shown composables in screen order, each with its text. */
    private fun taps(): List<Pair<String, () -> Unit>> {
        // Walks the view tree depth-first, so roots and then their nodes come out in view order.
        val roots = ArrayList<RootForTest>()
        fun walk(v: View) {
            if (v is RootForTest && v.isShown) roots.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        // Flattens one semantics tree in pre-order: a node, then each child's subtree.
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        // Only nodes with an OnClick action are kept; the label joins the texts, then the content
        // descriptions, with ", ", so texts "A" and description "B" give "A, B". The click's
        // Boolean result is dropped.
        return roots.flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }.mapNotNull { node ->
            node.config.getOrNull(SemanticsActions.OnClick)?.action?.let { click ->
                (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString() to { click(); Unit }
            }
        }
    }

    private fun register(name: String) = RequestMaker.getInstance().run {
        SignedIn.call(getEmailVerificationCode(activity, name, 1))
        SignedIn.call(getRegisterV2(activity, name, "secret", "email", server.verificationCode(name)))
    }

    private fun backToMainScreen() {
        // peek leaves the intent queued; nextStartedActivity below then takes it off.
        SignedIn.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNameIsWrittenToTheServer() {
        // Opens the rename dialog, whose input and confirm button are read below.
        view<View>("iv_redact").performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.et_input).text = "Porch"
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        SignedIn.waitFor { view<TextView>("tv_device_name").text == "Porch" }
        // The name is checked on the server too, not only on the screen.
        assertEquals("Porch", rows().single().device_name)
    }

    @Test
    fun deleteRemovesTheDeviceFromTheAccount() {
        view<View>("tv_delete_device").performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        backToMainScreen()
        assertEquals(activity.getString(R.string.delete_device_success), ShadowToast.getTextOfLatestToast())
        // The account's device list no longer holds the camera.
        assertTrue(rows().isEmpty())
    }

    @Test
    fun transferGivesTheDeviceToAnotherAccount() {
        val other = "other@example.org"
        // The receiving account has to exist before the transfer form is sent.
        register(other)
        val form = InputFormBinding.bind(open("cl_transfer").requireView())
        form.editText1.setText(other)
        form.editText2.setText(userId)   // the page asks for the account's id (SharedPrefHelper.account)
        // Sends the filled form.
        form.textView2.performClick()
        backToMainScreen()
        assertEquals(activity.getString(R.string.device_migrate_success), ShadowToast.getTextOfLatestToast())
        assertTrue(rows().isEmpty())
    }

    @Test
    fun aCallButtonIsGivenToASharedUserOnTheServer() {
        register("other@example.org")
        SignedIn.call(RequestMaker.getInstance().shareDevice(activity, id, userId, "other@example.org", "secret", "email", "Neighbour"))
        // The nickname of the second call button in the page's selection state, or null while the
        // page holds fewer than two buttons.
        val button2 = { page: Fragment -> (page as CallSetFragment).viewModel.selectionState.value.items.getOrNull(1)?.nickname }
        val page = open("cl_call_set")
        // Before any change, button 2 carries the signed-in admin's name.
        SignedIn.waitFor { button2(page) == SignedIn.USER }
        assertFalse(taps().any { '%' in it.first })   // the buttons' labels carry no unfilled format arguments
        taps().last { it.first.endsWith("2") }.second()   // call button 2
        SignedIn.waitFor { taps().count { it.first == "Switch" } == 2 }
        taps().filter { it.first == "Switch" }[1].second()   // the account it is shared with, after the admin
        // Choosing a user closes the selection page and shows the call page again.
        SignedIn.waitFor { !page.isHidden }
        // Leaving the page makes the next open build a fresh page that reads from the server.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The page reads the buttons from the server again.
        val again = open("cl_call_set")
        // "Neighbour" is the name the share above gave the other account.
        SignedIn.waitFor { button2(again) == "Neighbour" }
        // and its user list shows that account chosen, not the admin
        val users = (again as CallSetFragment).viewModel.indexState
        SignedIn.waitFor { users.value.items.size == 2 }
        assertEquals(1, users.value.selectedIndex)
    }

    @Test
    fun theCallButtonsUserPageOutlivesTheScreensRecreation() {
        // The page on top, judged as in open.
        val shown = { activity.supportFragmentManager.fragments.last { !it.isHidden } }
        open("cl_call_set")
        SignedIn.waitFor { taps().any { it.first.endsWith("2") } }
        taps().last { it.first.endsWith("2") }.second()   // call button 2
        SignedIn.waitFor { shown() is CallSetSelectFragment }
        screen.recreate()   // as after a turn of the phone
        idle()
        // After recreation the call page, not the selection page, is the page on top.
        assertTrue(shown() is CallSetFragment)
    }

    @Test
    fun screenPauseIsWrittenToTheCameraAndReadBack() {
        // The view model scoped to the given page, so each opened page is asked for its own state.
        val state = { page: Fragment -> ViewModelProvider(page)[CallSetViewModel::class.java].getUiState().value }
        val page = open("cl_pause_screen")
        assertEquals(5, state(page).current)   // the camera's 0: no limit
        taps().filter { it.first == "Switch" }[1].second()   // 1 minute (value 2)
        taps().last().second()   // save
        // Saving closes the page; either flag shows it has gone.
        SignedIn.waitFor { page.isRemoving || !page.isAdded }
        // The value 2 written to the camera reads back as index 1, while the camera's 0 showed as
        // index 5, so the index is a position in the list and not the camera's value.
        assertEquals(1, state(open("cl_pause_screen")).current)
    }
}
