package com.prinero.auvilink.mirelia.ui.add

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.alibaba.fastjson.JSONObject
import com.prinero.auvilink.activity.AddSuccessActivity
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.spfs.SharedPrefHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import p2ptran.sdk.p2ptransdk
import standin.camera.CameraStandIn
import standin.server.StandInServer
import java.time.Duration

/** Adding a device, against the server replacement and the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AddDeviceJobsTest {
    private val id = "ABCD00010002"
    private lateinit var camera: CameraStandIn
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        camera = CameraStandIn.start(0)
        camera.addDevice(id, "admin") // a reset camera keeps the default password
        server = StandInServer.startForApp(camera.address())
        // The application started before the server: pick its address again, as the app does at start.
        RequestMaker.getInstance().setAreaUrl(app)
    }

    @After
    fun stop() {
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
        val scanner = Robolectric.buildActivity(AddScanActivity::class.java).setup().get()
        scanner.findViewById<View>(R.id.statusImage3).performClick() // the menu
        shadowOf(Looper.getMainLooper()).idle()
        (shadowOf(app).latestPopupWindow.contentView as ViewGroup).getChildAt(2).performClick() // add by ID
        val form = Robolectric.buildActivity(AddInternetActivity::class.java, nextScreen()).setup().get()
        form.findViewById<EditText>(R.id.input).setText(id)
        form.findViewById<EditText>(R.id.phone_input).setText("Door")
        form.findViewById<View>(R.id.second_label).performClick() // add
        assertEquals(AddSuccessActivity::class.java.name, nextScreen()?.component?.className)
        val list = post("/ipc", "action", "device_list", "user_id", session.getString("user_id"),
            "user_token", session.getString("user_token"))
        assertEquals(id, list.getJSONArray("device_list").getJSONObject(0).getString("device_id"))
    }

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
