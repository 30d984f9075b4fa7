package com.prinero.auvilink.mirelia.ui.add

import alarm.SignedIn
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import app.common.QrCodeHelper
import com.alibaba.fastjson.JSONObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.prinero.auvilink.activity.AboutActivity
import com.prinero.auvilink.activity.AddNearbyActivity
import com.prinero.auvilink.activity.AddSuccessActivity
import com.prinero.auvilink.activity.newguide.AddGuideByQRActivity
import com.prinero.auvilink.activity.newguide.AddGuideSelectWifiActivity
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.NearbyDeviceBean
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.mirelia.ui.debug.DebugComponentActivity
import com.prinero.auvilink.mirelia.ui.play.IPCameraActivity
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.spfs.SharedPrefHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import p2ptran.sdk.p2ptransdk
import standin.camera.CameraStandIn
import standin.server.StandInServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration

/** Adding a device, against the server replacement and the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AddDeviceJobsTest {
    private val id = "ABCD00010002"
    private lateinit var camera: CameraStandIn
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun start() {
        // A camera stand-in of an earlier test may still hold the LAN ports of the last address: a new one.
        System.clearProperty("mirelia.camera.host")
        camera = CameraStandIn.start(0)
        camera.addDevice(id, "admin") // a reset camera keeps the default password
        server = StandInServer.startForApp(camera.address())
        // The application started before the server: pick its address again, as the app does at start.
        RequestMaker.getInstance().setAreaUrl(app)
    }

    @After
    fun stop() {
        SignedIn.removeCameras()
        screens.forEach { it.pause().stop().destroy() } // their listeners would outlive the test
        DebugSettings.applyEnvOverride(false)
        // The prefs helper outlives the test's application: the next app starts without consent.
        SharedPrefHelper.getInstance(app).setAcceptUse(0)
        server.stop()
        camera.stop()
    }

    @Test
    fun aWiredDeviceIsAddedByItsIdFromTheScannerMenu() {
        val session = logIn()
        shadowOf(app).grantPermissions("android.permission.CAMERA")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the scanner's beep
        // What MainActivity opens on the home list's add button.
        val scanner = open(AddScanActivity::class.java)
        scanner.findViewById<View>(R.id.statusImage3).performClick() // the menu
        shadowOf(Looper.getMainLooper()).idle()
        (shadowOf(app).latestPopupWindow.contentView as ViewGroup).getChildAt(2).performClick() // add by ID
        val form = open(AddInternetActivity::class.java, nextScreen())
        form.findViewById<EditText>(R.id.input).setText(id)
        form.findViewById<EditText>(R.id.phone_input).setText("Door")
        form.findViewById<View>(R.id.second_label).performClick() // add
        assertEquals(AddSuccessActivity::class.java.name, nextScreen()?.component?.className)
        val list = post("/ipc", "action", "device_list", "user_id", session.getString("user_id"),
            "user_token", session.getString("user_token"))
        assertEquals(id, list.getJSONArray("device_list").getJSONObject(0).getString("device_id"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: a photo of the code, and the code shown to the camera
    fun aWifiCameraIsPairedByTheQrCodeShownToIt() {
        val newId = "WXYZ00030004" // reset, not yet on a network: the camera stand-in doesn't know it
        val session = logIn()
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_WIFI_STATE")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // The phone is on the 2.4 GHz Wi-Fi network "home".
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("home"); shadowOf(it).setFrequency(2437)
        })
        scanLabelAndReset("0:$newId")
        // The Wi-Fi network: an empty name is refused, then the phone's network with its password.
        val wifi = open(AddGuideSelectWifiActivity::class.java, nextScreen())
        val ssid = wifi.findViewById<EditText>(R.id.edt_ssid)
        assertEquals("home", ssid.text.toString())
        // The pairing help (the question mark) opens over the screen.
        wifi.findViewById<View>(R.id.img_tutorial).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        ssid.setText("")
        wifi.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(app.getString(R.string.ssid_blank_hint), ShadowToast.getTextOfLatestToast())
        ssid.setText("home")
        wifi.findViewById<EditText>(R.id.edt_password).setText("pw123456")
        wifi.findViewById<View>(R.id.btn_next).performClick()
        // The QR code shown to the camera; the camera reads it, joins "home" and reports in with the check code.
        val qr = open(AddGuideByQRActivity::class.java, nextScreen())
        qr.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        qr.findViewById<View>(R.id.tv_next).performClick()
        val lines = String(readQr((qr.findViewById<ImageView>(R.id.iv_qr_code).drawable as BitmapDrawable).bitmap)
            .chunked(2).map { it.toInt(16).toByte() }.toByteArray()).split("\n")
        assertEquals(listOf("home", "pw123456", session.getString("user_id")), lines.subList(1, 4))
        server.pairDevice(lines[0], newId, "0", "s3cret")
        assertEquals(AddSuccessActivity::class.java.name, nextScreen()?.component?.className)
        val list = post("/ipc", "action", "device_list", "user_id", session.getString("user_id"),
            "user_token", session.getString("user_token"))
        assertEquals(newId, list.getJSONArray("device_list").getJSONObject(0).getString("device_id"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: a photo of the code
    fun theQrScreensQuitDialogKeepsAddingOnCancelAndQuitsOnConfirm() {
        logIn()
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_WIFI_STATE")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("home"); shadowOf(it).setFrequency(2437)
        })
        scanLabelAndReset("0:WXYZ00030004")
        val wifi = open(AddGuideSelectWifiActivity::class.java, nextScreen())
        wifi.findViewById<EditText>(R.id.edt_password).setText("pw123456")
        wifi.findViewById<View>(R.id.btn_next).performClick()
        val qr = open(AddGuideByQRActivity::class.java, nextScreen())
        // Back asks to confirm quitting: Cancel keeps the screen, Confirm closes it.
        for ((label, quits) in listOf(R.string.cancel to false, R.string.confirm to true)) {
            qr.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).map { dialog.getButton(it) }
                .first { it.text == app.getString(label) }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(quits, qr.isFinishing)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: a photo of the code
    fun a4gCameraIsAddedByTheQrCodeOnItsLabel() {
        val session = logIn()
        server.addSimCard(id, "89860000000000000002", "860000000000002", 1024, 10) // the camera's SIM
        shadowOf(app).grantPermissions("android.permission.CAMERA")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        scanLabelAndReset("6:$id")
        // The SIM's account is open (/ipc/4g): the camera is found, logged in to and added under its default name.
        open(AddInternetActivity::class.java, nextScreen())
        assertEquals(AddSuccessActivity::class.java.name, nextScreen()?.component?.className)
        val list = post("/ipc", "action", "device_list", "user_id", session.getString("user_id"),
            "user_token", session.getString("user_token"))
        assertEquals(id, list.getJSONArray("device_list").getJSONObject(0).getString("device_id"))
    }

    /** The scanner reads the code on the camera's label from a picked photo; then the reset guide: ready, then "I have reset it". */
    private fun scanLabelAndReset(code: String) {
        val scanner = open(AddScanActivity::class.java)
        scanner.findViewById<View>(R.id.statusText2).performClick()
        val photo = Uri.parse("content://photos/label.png")
        val png = ByteArrayOutputStream().also { QrCodeHelper.createQrBitmap(code, 300, ErrorCorrectionLevel.Q).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app.contentResolver).registerInputStream(photo, ByteArrayInputStream(png.toByteArray()))
        shadowOf(scanner).receiveResult(shadowOf(scanner).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        val reset = open(AddResetDeviceActivity::class.java, nextScreen())
        reset.findViewById<View>(R.id.tv_play_show_mode_l).findViewById<View>(R.id.textView8).performClick()
        reset.findViewById<View>(R.id.add_ready_child).apply {
            findViewById<CheckBox>(R.id.checkBox).isChecked = true
            findViewById<View>(R.id.action_text).performClick()
        }
    }

    @Test
    fun aCameraFoundOnTheLanIsAddedFromTheDebugPanel() {
        logIn()
        DebugSettings.unlockTestEnv("1234qwer") // the login screen's test-mode password
        val about = open(AboutActivity::class.java)
        repeat(3) { about.findViewById<View>(R.id.about_debug).performClick() } // the version line
        val panel = open(DebugComponentActivity::class.java, nextScreen())
        tap(panel, "测试功能页面")
        tap(panel, "局域网直连")
        // The LAN search finds the camera stand-in; the user picks it and the app logs in with the default password.
        val nearby = open(AddNearbyActivity::class.java, nextScreen())
        val list = nearby.findViewById<ListView>(R.id.lv_nearby_device)
        val end = System.nanoTime() + 30_000_000_000
        while (list.adapter.count == 0 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertEquals(id, (list.adapter.getItem(0) as NearbyDeviceBean).deviceUid)
        shadowOf(list).performItemClick(0)
        val play = nextScreen()!!
        assertEquals(IPCameraActivity::class.java.name, play.component?.className)
        assertEquals(id, (play.getSerializableExtra("deviceInfo") as DeviceInfo).strUUID)
    }

    /** Taps the Compose element that shows this text (the debug panel is a Compose screen), once it shows. */
    private fun tap(screen: Activity, text: String) {
        val shows = { node: SemanticsNode -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        var found: SemanticsNode? = null
        for (frame in 1..100) { // a page that an earlier tap opens shows after some frames
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            var views = listOf(screen.window.decorView)
            while (views.isNotEmpty() && views.none { it is RootForTest }) views = views.flatMap { (it as? ViewGroup)?.children ?: emptySequence() }
            var nodes = views.filterIsInstance<RootForTest>().map { it.semanticsOwner.rootSemanticsNode }
            while (nodes.isNotEmpty() && nodes.none(shows)) nodes = nodes.flatMap { it.children }
            found = nodes.firstOrNull(shows)
            if (found != null) break
        }
        found!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun readQr(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    private fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).also { screens.add(it) }.setup().get()

    /** The next screen started, waiting for answers from the stand-ins' threads (generously, for a loaded machine). */
    private fun nextScreen(): Intent? {
        var next: Intent? = null
        val end = System.nanoTime() + 90_000_000_000
        while (next == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(app).nextStartedActivity?.takeIf { it.component != null } // not a system request
            if (next == null) Thread.sleep(50)
        }
        return next
    }

    private fun logIn(): JSONObject {
        post("/ipc/send_email", "user_name", "ann@example.org", "task_type", 1)
        post("/ipc/register_user", "user_name", "ann@example.org", "user_pass", "secret", "user_type", "email",
            "veri_code", server.verificationCode("ann@example.org"))
        val session = post("/ipc", "action", "login", "user_name", "ann@example.org", "user_pass", "secret", "user_type", "email")
        SharedPrefHelper.getInstance(app).apply {
            setUserId(session.getString("user_id"))
            setPassword("secret")
            setLoginToken(session.getString("user_token"))
            setAcceptUse(1)
        }
        // A phone always has an Android ID; Robolectric's settings start without one.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // What the app does at start for a user who has accepted the terms.
        AppConst.getInstance().initSdks()
        return session
    }

    /** The server's wire format, as the app's HttpRequestAsyncTask sends it. */
    private fun post(path: String, vararg fields: Any?): JSONObject {
        val body = JSONObject().apply {
            put("app_id", "app")
            for (i in fields.indices step 2) put(fields[i] as String, fields[i + 1])
        }
        val buffer = ByteArray(10 * 1024)
        p2ptransdk.Encrypt(body.toString(), buffer)
        val request = Request.Builder().url(server.url() + path)
            .post(zeroTerminated(buffer).toRequestBody("application/x-www-form-urlencoded;charset=utf-8".toMediaType()))
            .build()
        val answer = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        val decoded = ByteArray(maxOf(20, answer.length))
        p2ptransdk.Decrypt(answer, decoded)
        return JSONObject.parseObject(zeroTerminated(decoded))
    }

    private fun zeroTerminated(bytes: ByteArray): String {
        val end = bytes.indexOf(0).let { if (it < 0) bytes.size else it }
        return String(bytes, 0, end, Charsets.UTF_8)
    }
}
