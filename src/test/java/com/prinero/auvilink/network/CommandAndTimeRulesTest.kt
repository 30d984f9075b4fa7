/*
 * Runs two rule checks under Robolectric. The first drives the night-mode setting through a device
 * that records each set command and answers at once with a fixed status, then reads the wire
 * command, the payload layout and the kept value. The second round-trips a UTC instant through
 * TimeConverter's two-element HL form.
 */
package com.prinero.auvilink.network

import android.app.Application
import com.prinero.auvilink.mirelia.bean.devcie.IDevice
import com.prinero.auvilink.mirelia.bean.devcie.NightModeNJ
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules under the camera engine: a setting's command on the wire, its result, and HL time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommandAndTimeRulesTest {

    /** A device that answers every set command with [status] and keeps what was sent. */
    private class Device(var status: Int) : IDevice() {
        val sent = mutableListOf<Pair<Int, ByteArray>>()
        val nightMode = NightModeNJ(this)

        /**
         * Runs synchronously inside setData. It records the command and the first len bytes, then
         * feeds a 4-byte reply holding status straight to setResponse, so setData's result is
         * already settled when it returns. Status 0 passes and 1 fails in the test below.
         */
        override fun sendSetCmd(cmdReq: Int, requestId: Int, data: ByteArray, len: Int) {
            sent += cmdReq to data.copyOf(len)
            val reply = PacketWriter(4)
            reply.writeInt(status)
            nightMode.setResponse(PacketReader(4).apply { setData(reply.data, 4) })
        }
    }

    private fun nightMode(mode: Int, closeHour: Int) = NightModeNJ.NightModeNJData().apply {
        this.mode = mode.toByte()
        this.closeHour = closeHour.toByte()
    }

    @Test
    fun aSettingGoesOutInFieldOrderAndOnlyAcceptedValuesStay() = runBlocking {
        val device = Device(status = 0)
        assertTrue(device.nightMode.setData(nightMode(2, 6)).isSuccess)
        val (command, payload) = device.sent.single()
        assertEquals(2411, command)
        assertEquals(32, payload.size)
        // With mode 2 and close hour 6, those two values sit at indexes 2 and 3. The test also
        // pins indexes 0 and 1 to 1 and 7.
        assertArrayEquals(byteArrayOf(1, 7, 2, 6, 0), payload.copyOf(5))

        device.status = 1
        assertFalse(device.nightMode.setData(nightMode(1, 0)).isSuccess)
        assertEquals(2.toByte(), device.nightMode.currentData!!.mode)

        // The query's answer (2414) has the layout that the setting wrote.
        device.nightMode.getResponse(PacketReader(32).apply { setData(payload, 32) })
        assertEquals(6.toByte(), device.nightMode.currentData!!.closeHour)
    }

    @Test
    fun hlTimeKeepsTheWallClockFieldsAndGoesOutHighWordFirst() {
        // clear() zeroes every field, milliseconds included, so the instant is whole seconds and
        // both round trips can compare with exact equality.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear()
            set(2024, Calendar.FEBRUARY, 29, 23, 59, 58)
        }.timeInMillis
        val hl = TimeConverter.toHLTimeUtc(utc)
        assertEquals(utc, TimeConverter.hlToMillisWithZone(hl[1], hl[0], true))
        // Adding one to hl[1] moves the result by exactly 1000 ms, from 23:59:58 to 23:59:59, so
        // at this instant that element counts seconds.
        assertEquals(utc + 1000, TimeConverter.hlToMillisWithZone(hl[1] + 1, hl[0], true))
        assertEquals(0, hl[0])
    }
}
