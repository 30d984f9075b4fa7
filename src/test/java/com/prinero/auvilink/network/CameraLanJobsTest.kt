/*
 * Tests the camera's jobs on the local network against a CameraStandIn started fresh for each
 * test. It covers LAN search through the p2ptransdk reader and NearbyDeviceScanner, the TCP
 * wake-up of JjTcpClient, and the UDP online query of JjUdpClient. It also covers
 * DeviceOnlineHelper's checkOnline for a device of type 16. The last three tests stop the camera
 * and hold its wake-up port with a ServerSocket, so the TCP path gives nothing back. checkOnline's
 * results are collected by idling the main looper in short steps.
 */
package com.prinero.auvilink.network

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.NearbyDeviceBean
import com.prinero.auvilink.mirelia.helper.DeviceOnlineHelper
import com.prinero.auvilink.mirelia.tcp.JjTcpClient
import com.prinero.auvilink.mirelia.udp.JjUdpClient
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import p2ptran.sdk.p2ptransdk
import standin.camera.CameraStandIn

/** The camera's jobs on the local network: LAN search, the TCP wake-up and the UDP online check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraLanJobsTest {
    /**
     * Registered on the camera in start; each test uses it as the known device.
     */
    private val id = "ABCD0001000A"
    private lateinit var camera: CameraStandIn
    private lateinit var host: String

    @Before
    fun start() {
        camera = CameraStandIn.start(0)
        camera.addDevice(id, "pw")
        // The host without its port, used to check the search answer and as the target of every
        // client below.
        host = camera.address().substringBefore(':')
    }

    @After
    fun stop() = camera.stop()

    @Test
    fun searchWakeUpAndOnlineCheckReachTheCamera() = runBlocking {
        val found = LinkedBlockingQueue<NearbyDeviceBean>()
        // The scanner's handler runs on its own HandlerThread and puts each found bean into a
        // blocking queue, so the test thread can wait with poll without idling the main looper.
        val looper = HandlerThread("nearby").apply { start() }.looper
        val scanner = NearbyDeviceScanner(Handler(looper) { found.add(it.obj as NearbyDeviceBean); true },
            ApplicationProvider.getApplicationContext())
        // The order is: create the reader, start the search client on SEARCH_PORT, hand the reader
        // to the scanner, then send the scan.
        val reader = p2ptransdk.P2PCreateReader()
        p2ptransdk.P2PStartSearchClient(reader, CameraStandIn.SEARCH_PORT)
        scanner.startReading(reader)
        p2ptransdk.P2PClientScan(0)
        // poll gives null after 10 s, which is turned into a failing error.
        val nearby = found.poll(10, TimeUnit.SECONDS) ?: error("no LAN search answer")
        assertEquals(id, nearby.deviceUid)
        assertEquals(host, nearby.deviceIp)

        // The TCP client takes the id's last eight characters, here 0001000A.
        val wakeUp = JjTcpClient(id.takeLast(8), host)
        wakeUp.connect()
        assertTrue(wakeUp.sendWakeup(20000).first().getOrThrow())

        // Queries a registered id and one never added. toMap pairs each id with its Result, and
        // the unknown id must succeed with false, not fail.
        val online = JjUdpClient(host).queryOnline(listOf(id, "ABCD0001FFFF"), 20000).toList().toMap()
        assertTrue(online.getValue(id).getOrThrow())
        assertEquals(false, online.getValue("ABCD0001FFFF").getOrThrow())
    }

    @Test
    fun aCameraWhoseShortIdHasTheTopBitSetIsWokenAndFoundOnline() = runBlocking {
        // The short id 8001000A starts with the hex digit 8, which sets the top bit of its 32
        // bits.
        val high = "ABCD8001000A"
        camera.addDevice(high, "pw")
        val wakeUp = JjTcpClient(high.takeLast(8), host)
        wakeUp.connect()
        assertTrue(wakeUp.sendWakeup(20000).first().getOrThrow())
        assertTrue(JjUdpClient(host).queryOnline(listOf(high), 20000).toList().toMap().getValue(high).getOrThrow())
    }

    @Test
    fun aCancelledOnlineCheckOfASmartCameraClosesItsTcpConnection() {
        camera.stop()
        ServerSocket().use { silent -> // the wake-up port, once the stopped camera lets it go: it takes the connection and answers nothing
            var tries = 0
            // Retries the bind up to 50 times at 100 ms, about 5 s, while the stopped camera
            // releases the port; the loop ends at the first successful bind.
            while (runCatching { silent.bind(InetSocketAddress(host, CameraStandIn.WAKE_PORT)) }.isFailure && ++tries < 50) Thread.sleep(100)
            // accept gives up after 5 s instead of hanging.
            silent.soTimeout = 5000
            // Type 16 and the camera's host as p2pIp are the inputs under which this test expects
            // checkOnline to open the wake-up connection.
            val info = DeviceInfo().apply { strUUID = id; deviceType = "16"; p2pIp = host }
            // Dispatchers.Main runs on the main looper here, so the check only moves when that
            // looper is idled.
            CoroutineScope(Dispatchers.Main).launch { DeviceOnlineHelper.checkOnline(listOf(info)) {} }
            shadowOf(Looper.getMainLooper()).idle()
            // cancelAll is called while the connection is open.
            silent.accept().use { connection ->
                DeviceOnlineHelper.cancelAll()
                shadowOf(Looper.getMainLooper()).idle()
                connection.soTimeout = 5000
                val input = connection.getInputStream()
                input.readNBytes(16) // the handshake
                // After the handshake, the stream must end, with read returning -1. With soTimeout
                // set, a connection left open fails with a timeout instead.
                assertEquals(-1, input.read())
            }
        }
    }

    @Test
    fun aSmartCameraWhoseWakeUpPortIsShutIsFoundOnlineByUdp() {
        camera.stop()
        ServerSocket().use { taken -> // held while the camera starts, so that its wake-up port stays shut
            var tries = 0
            while (runCatching { taken.bind(InetSocketAddress(host, CameraStandIn.WAKE_PORT)) }.isFailure && ++tries < 50) Thread.sleep(100)
            // The camera starts while taken holds the wake-up port.
            camera = CameraStandIn.start(0)
        }
        // Added after the restart, since the new camera starts with no devices.
        camera.addDevice(id, "pw")
        val info = DeviceInfo().apply { strUUID = id; deviceType = "16"; p2pIp = host }
        val reported = mutableListOf<Any>()
        // The callback's arguments are collected in reported, so the whole report can be compared
        // at the end.
        CoroutineScope(Dispatchers.Main).launch { DeviceOnlineHelper.checkOnline(listOf(info)) { reported.add(it) } }
        // Polls for up to 30 s, idling the main looper 100 ms per round. Exactly one report, the
        // id paired with true, must arrive.
        val end = System.currentTimeMillis() + 30_000
        while (reported.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(listOf(id to true), reported)
    }

    @Test
    fun aSmartCameraThatOnlyTheUdpCheckFindsIsOnline() {
        camera.stop()
        ServerSocket().use { silent -> // the wake-up port, once the stopped camera lets it go: the handshake times out
            var tries = 0
            while (runCatching { silent.bind(InetSocketAddress(host, CameraStandIn.WAKE_PORT)) }.isFailure && ++tries < 50) Thread.sleep(100)
            // The rest of the test depends on the port being held, so the bind is asserted before
            // the camera starts.
            assertTrue(silent.isBound)
            // silent stays open through the whole check, so the wake-up connection gets no
            // handshake and the device can only be found online by UDP.
            camera = CameraStandIn.start(0)
            camera.addDevice(id, "pw")
            val info = DeviceInfo().apply { strUUID = id; deviceType = "16"; p2pIp = host }
            val reported = mutableListOf<Any>()
            CoroutineScope(Dispatchers.Main).launch { DeviceOnlineHelper.checkOnline(listOf(info)) { reported.add(it) } }
            val end = System.currentTimeMillis() + 30_000
            while (reported.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            assertEquals(listOf(id to true), reported)
        }
    }
}
