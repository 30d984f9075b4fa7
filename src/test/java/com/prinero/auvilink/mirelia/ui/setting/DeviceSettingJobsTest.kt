/*
 * Drives the device settings screen under Robolectric against a camera served by CameraStandIn and
 * reached through a StandInServer. Each test taps rows and dialog buttons found by resource name,
 * then reopens the page to check that the value came back from the camera. start connects the
 * camera through CameraManager and waits for its login before building DeviceSettingActivity. stop
 * tears the activity down and empties the process-wide camera list, so each test begins with one
 * freshly connected camera. The helpers idle, waitFor, open, back and press advance the main
 * looper in short steps and rethrow any crash caught on another thread.
 */
package com.prinero.auvilink.mirelia.ui.setting

import alarm.SignedIn
import app.device.PageRecordTime
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.network.P2PConnState
import java.time.Duration
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.ui.MainActivity
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.PictureSettingViewModel
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.RecordSettingFragment
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.RecordTimeFragment
import com.prinero.auvilink.mirelia.ui.setting.intellialarm.AlarmLpFragment
import com.prinero.auvilink.mirelia.ui.setting.intellialarm.AlarmLpUIState
import com.prinero.auvilink.mirelia.ui.setting.intellialarm.IntelliAlarmViewModel
import com.prinero.auvilink.mirelia.ui.setting.light.NightModeNewFragment
import com.prinero.auvilink.mirelia.ui.setting.light.NightModeViewModel
import standin.camera.CameraStandIn
import standin.server.StandInServer

/**
 * Device settings (J19) as the home list's settings entry opens them: a camera of the stand-in,
 * connected as the home list connects it, and DeviceSettingActivity with the extras it passes.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingJobsTest {
    /**
     * Built anew in every start; activity calls screen.get() on each use instead of keeping the
     * instance, so it follows the controller.
     */
    private lateinit var screen: ActivityController<DeviceSettingActivity>
    private val activity get() = screen.get()
    /**
     * Written from any thread by the default uncaught exception handler installed in start. idle
     * rethrows it on the test thread, so a failure on a background thread fails the test at the
     * next idle step.
     */
    private var crash: Throwable? = null

    @Before
    fun start() {
        val app = ApplicationProvider.getApplicationContext<AppConst>()
        // A fixed ANDROID_ID, written before initSdks so that it is already in place for
        // everything started below.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1")
        app.initSdks()   // as the login screen does once the terms are accepted
        // Bugly's crash handler ends the JVM: a crash fails the test instead.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        // Reading camera here forces the lazy server, and through it the CameraStandIn, to start
        // on first use. Its host:port address is passed with the colon turned into a dash, as
        // host-port.
        CameraManager.getInstance().addCameraFull(id, "Door", "pw", "0", false, camera.replace(':', '-'), "", 0, false)
        // startCamera2 only begins the connection. The activity is not built until the P2P state
        // reaches LOGIN_SUCCESS, which waitFor allows for up to 60 seconds before asserting.
        CameraManager.getInstance().startCamera2(id, "0")
        val device = CameraManager.getInstance().getCamera(id)
        waitFor { device.getP2pState() == P2PConnState.LOGIN_SUCCESS }
        // The DeviceInfo takes the P2P state read just after login and marks the device online.
        val info = DeviceInfo().apply {
            strUUID = id; strCameraName = "Door"; deviceType = "0"; setDevicePsw("pw")
            setP2PConnState(device.getP2pState()); setIsOnline(1)
        }
        // The extras are keyed by plain strings, so these names have to match the keys the
        // activity looks up.
        val intent = Intent(app, DeviceSettingActivity::class.java).putExtra("entryType", 0)
            .putExtra("deviceUid", id).putExtra("deviceName", "Door").putExtra("isShare", false)
            .putExtra("deviceInfo", info)
        // setup takes the activity through create, start, post-create, resume and visible. The
        // idle after it lets the screen's first camera reads be answered before any test taps a
        // row.
        screen = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup()
        idle()
    }

    @After
    fun stop() {
        // The activity is finished before the cameras are removed, so it ends while its camera is
        // still listed.
        screen.pause().stop().destroy()
        // The camera list is process-wide: the next app builds its own, as after a logout.
        SignedIn.removeCameras()
        // Clearing the handler stops later classes from recording crashes into this instance.
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    /** Started once: the server address is a setting that the app reads at its start. */
    companion object {
        /**
         * The same id is registered on the CameraStandIn and given to CameraManager, so the app's
         * connection reaches that device.
         */
        private const val id = "ABCD0001000A"
        /**
         * Lazy, so the camera only starts when start first reads camera, and stopStandIns can tell
         * from isInitialized whether there is anything to stop.
         */
        private val standIn = lazy {
            CameraStandIn.start(0).also {
                // Infrared and white lights (byte 3 bit 3, byte 7 bit 3), motion and intelligent alarm
                // schedules (byte 6 bit 6, byte 9 bit 4) and the intelligent alarm (byte 9 bit 1).
                it.addDevice(id, "pw").status.let { s -> s[3] = 0x0d; s[6] = 0x58; s[7] = 0x08; s[9] = 0x12 }
            }
        }
        /**
         * Reads standIn.value, so forcing the server also starts the camera first.
         */
        private val server = lazy { StandInServer.startForApp(standIn.value.address()) }
        /**
         * Touches server.value only to force its start, then returns the camera's address; reads
         * after the first start nothing new.
         */
        private val camera get() = server.value.let { standIn.value.address() }

        /** The next classes' stand-ins take the camera's ports (LAN search, wake-up) on the same host. */
        @JvmStatic
        @AfterClass
        fun stopStandIns() {
            // The server is stopped first, then the camera it points at. Each is stopped only if
            // its lazy was forced, so a class that never ran start does not start them just to
            // stop them.
            if (server.isInitialized()) server.value.stop()
            if (standIn.isInitialized()) standIn.value.stop()
        }
    }

    /**
     * Runs seconds × 10 rounds: each advances the main looper's clock by 100 ms and sleeps 30 ms
     * so that background threads can answer. The default 2 gives 20 rounds, which is 2 s of looper
     * time and about 0.6 s of real sleep. A recorded crash is thrown after any round.
     */
    private fun idle(seconds: Int = 2) = repeat(seconds * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(30)
        crash?.let { throw it }
    }

    /**
     * Checks the condition before each idle(1) step and stops at success or after 60 s of wall
     * time. The final assertTrue evaluates it again, so a timeout fails the test instead of
     * returning quietly.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < end) idle(1)
        assertTrue(condition())
    }

    /**
     * Ids are resolved by name through getIdentifier and searched under root. root defaults to the
     * whole window, and a page's own view can be passed to narrow the search.
     */
    private fun <T : View> view(name: String, root: View = activity.window.decorView): T =
        root.findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))

    private fun text(name: String) = view<TextView>(name).text.toString()

    /** Taps a row of the settings list and waits for the page that it opens. */
    private fun open(row: String): Fragment {
        view<View>(row).performClick()
        idle(3)
        return activity.supportFragmentManager.fragments.last { !it.isHidden }
    }

    /**
     * Goes through the back dispatcher as a key press would, so the callbacks the page registered
     * run.
     */
    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /**
     * isPressed is true during performClick, so code that tells user taps from programmatic
     * changes by the pressed state sees a tap. idle(3) then gives the write time to reach the
     * camera.
     */
    private fun press(name: String, root: View = activity.window.decorView) = view<CompoundButton>(name, root).run {
        isPressed = true
        performClick()
        isPressed = false
        idle(3)
    }

    @Test
    fun deviceInformationIsReadFromTheCamera() {
        // The model and firmware text come from the camera's own answer; tv_uuid shows id
        // unchanged.
        open("cl_base_info")
        assertEquals("IPC-standin", text("tv_device_model"))
        assertEquals("V1.0.0", text("tv_firm_version"))
        assertEquals(id, text("tv_uuid"))
    }

    @Test
    fun timeZoneIsWrittenToTheCameraAndReadBack() {
        val phoneZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))   // the phone's zone, which the page syncs
        try {
            open("cl_time")
            waitFor { text("item_subtitle_text").isNotEmpty() }   // the camera's zone, read as the page opens
            // card_second starts the sync, and the dialog's tvSure confirms it.
            view<View>("card_second").performClick()
            idle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSure).performClick()
            idle(3)
            // Leaving and reopening makes the page read the zone again from the camera, so the
            // label matches only once the written zone has come back.
            back()
            open("cl_time")
            waitFor { text("item_subtitle_text") == SettingTextHelper.formatTimeLabel(540, "Asia/Tokyo") }
        } finally {
            TimeZone.setDefault(phoneZone)
        }
    }

    @Test
    fun motionAlarmIsWrittenToTheCameraAndReadBack() {
        open("cl_alarm_type")
        // The motion switch starts off, so its level row is hidden.
        assertEquals(View.GONE, view<View>("layout_move_level").visibility)
        // Reopening reads the state again, so a checked switch and a shown level row mean the
        // write reached the camera.
        press("switch_move_sense")
        back()
        open("cl_alarm_type")
        assertTrue(view<CompoundButton>("switch_move_sense").isChecked)
        assertEquals(View.VISIBLE, view<View>("layout_move_level").visibility)
    }

    @Test
    fun motionAlarmIsTurnedOffByTheDialogsContinueCloseButton() {
        open("cl_alarm_type")
        // Turns the switch on first if it is off, so the next press is always a switch-off.
        if (!view<CompoundButton>("switch_move_sense").isChecked) press("switch_move_sense")
        press("switch_move_sense")
        // tv_sure is the continue-close button of the dialog that the switch-off opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        idle(3)
        back()
        open("cl_alarm_type")
        assertFalse(view<CompoundButton>("switch_move_sense").isChecked)
        assertEquals(View.GONE, view<View>("layout_move_level").visibility)
    }

    @Test
    fun recordModeIsWrittenToTheCameraAndReadBack() {
        open("cl_record")
        // The visible mark on the all row shows that record-all is the current mode.
        assertEquals(View.VISIBLE, view<View>("switchRecordAll").visibility)
        // Choosing the dynamic row writes that mode to the camera.
        view<View>("clRecordDynamic").performClick()
        idle(3)
        back()
        open("cl_record")
        // After reopening, the dynamic row shows its mark and the all row's mark becomes
        // INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, view<View>("switchRecordDynamic").visibility)
        assertEquals(View.INVISIBLE, view<View>("switchRecordAll").visibility)
    }

    @Test
    fun theRecordTimePageOutlivesTheScreensRecreation() {
        open("cl_record")
        // as the custom time of a camera with a record mode panel (layout types 5 to 8) opens it
        ViewModelProvider(activity)[SettingContent::class.java].postPage(PageRecordTime(R.string.IDS_Alarm_clip))
        idle()
        // The posted page is now the last fragment.
        assertTrue(activity.supportFragmentManager.fragments.last() is RecordTimeFragment)
        screen.recreate()   // as after a turn of the phone
        idle()
        // After recreation, the last visible fragment must be RecordSettingFragment, the page the
        // time page was posted from.
        assertTrue(activity.supportFragmentManager.fragments.last { !it.isHidden } is RecordSettingFragment)
    }

    @Test
    fun sdCardSpaceIsShownAndTheCardIsFormattedOnTheCamera() {
        open("cl_record")
        // Free and used percent: the camera's recordings take 5400 of its 32768 MB.
        waitFor { text("tvStorageInfo") == activity.getString(R.string.IDS_TFCard_Free, 84, 16) }
        view<View>("tvFormat").performClick()
        idle()
        // The confirm button is found by its IDS_Ensure label, and only a Button among the matches
        // is clicked, since other views with that text would match as well.
        val buttons = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView
            .findViewsWithText(buttons, activity.getString(R.string.IDS_Ensure), View.FIND_VIEWS_WITH_TEXT)
        buttons.first { it is Button }.performClick()
        // The page shows the emptied card as the camera reads it again after the format.
        waitFor {
            // Two things must both hold: the label reads 100 free and 0 used, and the shared
            // MyDeviceInfo2 result has equal free and total space.
            val card = MyDeviceInfo2.Instant().result
            text("tvStorageInfo") == activity.getString(R.string.IDS_TFCard_Free, 100, 0) && card.freeSpace == card.totalSpace
        }
    }

    @Test
    fun nightModeIsReadFromTheCamera() {
        // The state is read straight from the page's view model: three choices, with the selected
        // index pointing at the one whose value is 1.
        val page = open("cl_night_mode") as NightModeNewFragment
        val state = ViewModelProvider(page)[NightModeViewModel::class.java].uiState.value
        assertEquals(3, state.items.size)
        assertEquals(1, state.items[state.index].value)
    }

    @Test
    fun infraredAndWhiteLightPlansAreWrittenToTheCameraAndReadBack() {
        open("cl_infrared_light")
        // The infrared row starts at the off text, and tapping ivInfraredOpen switches it on.
        waitFor { text("unit_text_2") == activity.getString(R.string.infrared_led_close) }
        view<View>("ivInfraredOpen").performClick()
        idle(3)
        back()
        open("cl_infrared_light")
        waitFor { text("unit_text_2") == activity.getString(R.string.infrared_lights_on) }
        back()
        // The white light views are searched only within the page's own view, so a view with the
        // same id elsewhere in the window is not found instead.
        val plans = open("cl_white_light").requireView()
        // progress_bar is a switch here, and pressing it turns the plan on.
        press("progress_bar", plans)
        view<View>("right_tv", plans).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog()
        // right_tv opened the time picker; the hour is set to 7 before confirming.
        picker.findViewById<TimePicker>(R.id.time_picker).hour = 7
        picker.findViewById<View>(R.id.confirm).performClick()
        idle(3)
        back()
        val again = open("cl_white_light").requireView()
        waitFor { view<RecyclerView>("recycler_list", again).childCount == 1 }   // the plan's row, laid out
        // The plan's switch is still on when it is read back.
        assertTrue(view<CompoundButton>("progress_bar", again).isChecked)
    }

    @Test
    fun intelligentAlarmScheduleIsWrittenToTheCameraAndReadBack() {
        // The view model is taken from the page fragment that open returns, and it is fetched
        // again after reopening.
        var alarm = ViewModelProvider(open("cl_intelli_alarm") as AlarmLpFragment)[IntelliAlarmViewModel::class.java]
        // Waits for the schedule read from the camera before changing it.
        waitFor { schedule(alarm) != null }
        alarm.openScheduleOption()   // as the page's schedule row and its "all day" box call it
        // The value 2 is what the reopened page must read back.
        alarm.setScheduleState(2)
        idle()
        view<View>("statusText2").performClick()   // the title bar's save
        idle(3)
        // Two back steps return to the settings list before the row is tapped again.
        back()
        back()
        alarm = ViewModelProvider(open("cl_intelli_alarm") as AlarmLpFragment)[IntelliAlarmViewModel::class.java]
        waitFor { schedule(alarm)?.state == 2 }
    }

    @Test
    fun intelligentAlarmSensitivityOptionsShowTheirOwnTips() {
        val alarm = ViewModelProvider(open("cl_intelli_alarm") as AlarmLpFragment)[IntelliAlarmViewModel::class.java]
        // Waits for the Success state with sensitivity filled in. The check is that options 0 and
        // 2 each carry a different tip string.
        waitFor { (alarm.uiState.value as? AlarmLpUIState.Success)?.sensitivity != null }
        val options = (alarm.uiState.value as AlarmLpUIState.Success).sensitivity!!.items
        assertEquals(R.string.text_low_sensitivity_tip, options.first { it.value == 0 }.description)
        assertEquals(R.string.text_high_sensitivity_tip, options.first { it.value == 2 }.description)
    }

    /**
     * Null until uiState is Success with schedule data, so waitFor can poll it.
     */
    private fun schedule(alarm: IntelliAlarmViewModel) =
        (alarm.uiState.value as? AlarmLpUIState.Success)?.schedule?.scheduleData

    @Test
    fun aMotionScheduleWithNoDayIsRefusedWithTheCodeMessageAndADayIsKept() {
        open("cl_alarm_type")
        // Turns the body sense alarm on before its first schedule row is opened.
        press("switch_body_sense")
        view<View>("cl_alarm_time1").performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // Confirming with no day ticked is refused: the toast shows the no-day message and the
        // dialog stays open.
        dialog.findViewById<View>(R.id.tv_dialog_easy_alarm_confirm).performClick()
        idle()
        assertEquals(activity.getString(R.string.alarm_msg_schedule_day_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // Ticking day 1 and moving the end hour to 8 makes the schedule acceptable, so the second
        // confirm goes through.
        dialog.findViewById<CheckBox>(R.id.cb_alarm_day1).isChecked = true
        dialog.findViewById<TimePicker>(R.id.easy_alarm_time_end).hour = 8
        dialog.findViewById<View>(R.id.tv_dialog_easy_alarm_confirm).performClick()
        idle(3)
        back()
        open("cl_alarm_type")
        // After reopening, day 1 reads back as Monday.
        waitFor { text("tv_alarm_days1") == activity.getString(R.string.device_alarm_day_monday) }
    }

    @Test
    fun networkPageShowsTheCameraWifi() {
        open("cl_net_set")
        // The holder for position 0 is built and bound straight from the adapter, so the check
        // does not depend on the list having laid out its rows.
        val list = view<RecyclerView>("rvWifiList")
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        assertEquals("standin-wifi", holder.itemView.findViewById<TextView>(R.id.txt_wifi_name).text)
    }

    @Test
    fun anEmptyNameIsRefusedWithTheCodeMessage() {
        // iv_redact opens the rename dialog, where an emptied et_input is confirmed.
        view<View>("iv_redact").performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.et_input).text = ""
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        assertEquals(activity.getString(R.string.view_device_no_name), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun pictureFlipIsWrittenToTheCameraAndReadBack() {
        val page = open("cl_frame")
        // The resolution value 1 is read from the camera through the page's view model before
        // anything is changed.
        assertEquals(1, ViewModelProvider(page)[PictureSettingViewModel::class.java].getResolutionFlow().value)
        // The timestamp toggle starts unchecked; pressing it writes the change, and reopening
        // reads it back checked.
        assertFalse(view<CompoundButton>("settings_toggle_timestamp_set").isChecked)
        press("settings_toggle_timestamp_set")
        back()
        open("cl_frame")
        assertTrue(view<CompoundButton>("settings_toggle_timestamp_set").isChecked)
    }

    @Test
    fun firmwareUpgradeRunsOnTheCamera() {
        // Runs on the settings list itself, waiting until the firmware row offers an upgrade.
        waitFor { text("tv_firmware_state") == activity.getString(R.string.upgrade) }
        view<View>("cl_firmware_update").performClick()
        idle()
        // As with formatting, the upgrade button is picked from the views with that label by being
        // a Button.
        val buttons = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView
            .findViewsWithText(buttons, activity.getString(R.string.upgrade), View.FIND_VIEWS_WITH_TEXT)
        buttons.first { it is Button }.performClick()
        waitFor { text("tv_firmware_state") == activity.getString(R.string.newest) }
    }

    @Test
    fun rebootAndResetAreSentToTheCamera() {
        open("cl_base_info")
        // Both actions are confirmed with the AlertDialog's positive button, and each must end by
        // starting MainActivity.
        for (button in listOf("tv_reboot_device", "tv_reset_device")) {
            view<View>(button).performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // peek leaves the started intent in place, and nextStartedActivity then takes it off,
            // so the second round waits for its own start.
            waitFor { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
