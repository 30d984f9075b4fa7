/*
 * Builds small binary request payloads for one camera and hands each to CameraManager for
 * delivery. Every method makes a fresh PacketWriter, writes its fields in a fixed order, then
 * passes the writer's buffer and its current position to sendControlData (or sendAudioData in
 * resetConnection). The shared state is mDeviceUID, which setDeviceUid must assign before any call
 * that reads it. Methods with a uid parameter default to that stored uid, and the remove methods
 * also delete the uid from a local store once the request is handed off. No reply is read here;
 * each call only sends.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.text.format.Time
import com.prinero.auvilink.bean.MyBodySenseAll
import com.prinero.auvilink.bean.MyCloudSwitchAll
import com.prinero.auvilink.bean.MyInfraredLight
import com.prinero.auvilink.bean.MyMoveInfoAll
import com.prinero.auvilink.bean.WhiteLedPlanBean
import com.prinero.auvilink.network.CameraDevice
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.network.PacketWriter
import com.prinero.util.LogHelper
import java.util.TimeZone
import p2ptran.sdk.p2ptransdk

object SettingManager {

    /**
     * Target of every call without a uid argument, and the default for those with one. Being
     * lateinit, reading it before setDeviceUid runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mDeviceUID: String

    /**
     * No fields are written, so the length passed is whatever position a fresh PacketWriter
     * reports; the same holds for every other query that writes nothing.
     */
    fun queryNet4gInfo() {
        val writer = PacketWriter(4)
        CameraManager.getInstance().sendControlData(mDeviceUID, 2323, 100, writer.data, writer.position)
    }

    fun queryEthernetInfo() {
        val writer = PacketWriter(4)
        CameraManager.getInstance().sendControlData(mDeviceUID, 2321, 100, writer.data, writer.position)
    }

    /**
     * The default argument reads mDeviceUID at call time, so omitting the uid still needs
     * setDeviceUid first. Passing a uid queries another camera without changing the stored one.
     */
    fun queryCloudStorage(deviceUid: String = mDeviceUID) {
        val writer = PacketWriter(2)
        CameraManager.getInstance()
            .sendControlData(deviceUid, 2114, 100, writer.data, writer.position)
    }

    fun queryFlip() {
        val writer = PacketWriter(4)
        CameraManager.getInstance().sendControlData(mDeviceUID, 2074, 100, writer.data, writer.position)
    }

    fun queryPirGap() {
        LogHelper.logInfo("itl-d", "查询了2181")
        val writer = PacketWriter(4)
        // Body is two zero shorts, the same 4-byte query body most other queries here send.
        writer.writeShort(0)
        writer.writeShort(0)
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2181, 100, writer.data, writer.position)
    }

    fun queryRecordMode() {
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2024, 100, writer.data, writer.position)
    }

    fun queryStatusIndicator() {
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2100, 100, writer.data, writer.position)
    }

    fun queryTimeZone() {
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2016, 100, writer.data, writer.position)
    }

    fun queryTone() {
        val writer = PacketWriter(0)
        CameraManager.getInstance().sendControlData(mDeviceUID, 2126, 100, writer.data, writer.position)
    }

    fun queryResolution() {
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2006, 100, writer.data, writer.position)
    }

    fun queryVoiceSense() {
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2082, 100, writer.data, writer.position)
    }


    fun queryWhiteLedPlan() {
        val writer = PacketWriter(4)
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2303, 100, writer.data, writer.position)
    }

    fun queryWhiteLight() {
        val writer = PacketWriter(4)
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2313, 100, writer.data, writer.position)
    }

    /**
     * Layout is a zero short, one flag byte (1 for enabled, 0 otherwise), then a zero pad byte: 4
     * bytes written into a 100-byte writer.
     */
    fun setHumanDetect(enabled: Boolean) {
        val writer = PacketWriter(100)
        writer.writeShort(0.toShort())
        writer.writeByte(if (enabled) 1 else 0)
        writer.writeByte(0.toByte())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2327, 100, writer.data, writer.position)
    }

    fun setHumanShape(value: Int) {
        val writer = PacketWriter(100)
        writer.writeShort(0.toShort())
        // value keeps only its low byte, so 257 is sent as 1 and 200 as the signed byte -56; the
        // other single-byte setters truncate the same way.
        writer.writeByte(value.toByte())
        writer.writeByte(0.toByte())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2171, 100, writer.data, writer.position)
    }

    fun setInfraredSensitivity(value: Int) {
        // Sets the shared MyInfraredLight result to -1 for all three values before sending. No
        // other setter here touches shared state first.
        MyInfraredLight.Instant().setResult(-1, -1, -1)
        val writer = PacketWriter(100)
        writer.writeShort(0.toShort())
        writer.writeByte(value.toByte())
        writer.writeByte(0.toByte())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2293, 100, writer.data, writer.position)
    }

    /**
     * Each schedule array is copied in full, in argument order, with no size check. Three 16-byte
     * arrays exactly fill the 48-byte writer.
     */
    fun setMotionSchedule(
        schedule1: ByteArray,
        schedule2: ByteArray,
        schedule3: ByteArray
    ) {
        // contentToString prints each array's elements rather than its identity.
        LogHelper.logDebug(
            "SettingManager",
            "sendSetMotionSchedule: ${schedule1.contentToString()}\n${schedule2.contentToString()}\n${schedule3.contentToString()}"
        )
        val writer = PacketWriter(48)
        writer.writeBytes(schedule1)
        writer.writeBytes(schedule2)
        writer.writeBytes(schedule3)
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2167, 100, writer.data, writer.position)
    }

    fun removeCloudDevice(num: Int, deviceUid: String = mDeviceUID) {
        val writer = PacketWriter(16)
        writer.writeShort(0.toShort())
        // num is cut to a byte, then sign-extended to a short. 5 stays 5, but 200 becomes -56
        // (0xFFC8 as a short). Body: zero short, this short, four zero bytes, 8 bytes in total.
        writer.writeShort(num.toByte().toShort())
        writer.writeBytes(ByteArray(4))
        CameraManager.getInstance()
            .sendControlData(deviceUid, 2112, 100, writer.data, writer.position)
        // The local entry is removed right after the send call returns, without waiting for any
        // reply from the camera.
        MyCloudSwitchAll.Instant().deleteDevice(deviceUid)
    }

    /**
     * Body is a zero short followed by the type byte and the value byte, 4 bytes.
     */
    fun setFlip(type: Byte, value: Byte) {
        val writer = PacketWriter(8)
        writer.writeShort(0)
        writer.writeByte(type)
        writer.writeByte(value)
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2076, 100, writer.data, writer.position)
    }

    fun setStatusIndicator(value: Int) {
        val writer = PacketWriter(100)
        writer.writeShort(0.toShort())
        writer.writeByte(value.toByte())
        writer.writeByte(0.toByte())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2098, 100, writer.data, writer.position)
    }

    fun syncTime() {
        val timeZone = TimeZone.getTimeZone("Etc/GMT+0")
        val time = Time(timeZone.toString())
        time.setToNow()
        val timeParts = intArrayOf(0, 0)
        // Time.month counts from 0, so 1 is added to give 1 to 12. The other fields pass through
        // unchanged, and Time2HL fills the two slots of timeParts.
        p2ptransdk.Time2HL(
            time.year,
            time.month + 1,
            time.monthDay,
            time.hour,
            time.minute,
            time.second,
            0,
            timeParts
        )
        val writer = PacketWriter(100)
        // The two results are written in reverse index order, element 1 before element 0, as two
        // ints.
        writer.writeInt(timeParts[1])
        writer.writeInt(timeParts[0])
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2020, 100, writer.data, writer.position)
    }

    /**
     * Body: color int, name given a 256-byte field length, then 10 zero bytes. That is 4 + 256 +
     * 10 = 270 bytes within the 300-byte capacity.
     */
    fun setDeviceName(color: Int, name: String) {
        val writer = PacketWriter(300)
        writer.writeInt(color)
        writer.writeString(name, 256)
        writer.writeBytes(ByteArray(10))
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2018, 100, writer.data, writer.position)
    }

    fun setTone(value: Int) {
        val writer = PacketWriter(8)
        // Body is this single int with no leading zero short.
        writer.writeInt(value)
        CameraManager.getInstance().sendControlData(mDeviceUID, 2124, 100, writer.data, writer.position)
    }

    fun clearDeviceBean(clear: Boolean) {
        // When getCamera finds no camera for mDeviceUID it returns null, and the safe call then
        // does nothing.
        getDevice()?.clearBean(clear)
    }

    fun setWhiteLedPlan(
        enable: Boolean,
        items: List<WhiteLedPlanBean>
    ) {
        // Body: enable byte, item count byte, then 4 bytes per item. Three items give 2 + 3 × 4 =
        // 14 bytes, and 37 items fill the 150-byte capacity exactly.
        val writer = PacketWriter(150)
        writer.writeByte(if (enable) 1 else 0)
        writer.writeByte(items.size.toByte())
        LogHelper.logDebug(
            "SettingManager",
            "发送 设置白光灯计划 enable: ${if (enable) 1 else 0}:${items.size}"
        )

        // index is used only in the per-item log line.
        var index = 0
        items.forEach {
            // Per item, the order is enable flag, open flag, hour, minute. Hour and minute are
            // each cut to one byte.
            writer.writeByte(if (it.isEnable) 1 else 0)
            writer.writeByte(if (it.isOpen) 1 else 0)
            writer.writeByte(it.hour.toByte())
            writer.writeByte(it.min.toByte())
            LogHelper.logDebug(
                "SettingManager", "发送 设置白光灯计划 index: $index $it"
            )
            index++
        }

        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2301, 100, writer.data, writer.position)
    }

    fun getDevice(): CameraDevice? {
        // Lookup uses the stored uid, so it needs setDeviceUid first.
        return CameraManager.getInstance().getCamera(mDeviceUID)
    }

    fun setWhiteLight(value: Int) {
        val writer = PacketWriter(100)
        // One byte only, with none of the zero short the other setters put in front.
        writer.writeByte(value.toByte())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2311, 100 , writer.data, writer.position)
    }

    fun setDeviceUid(deviceUid: String) {
        mDeviceUID = deviceUid
    }

    /**
     * Sends the same two-zero-short body as the queries.
     */
    fun sendCommand2062() {
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2062, 100, writer.data, writer.position)
    }

    fun removeBodySenseDevice(num: Int, deviceUid: String = mDeviceUID) {
        // Body: zero short, num cut to one byte, zero pad byte. That is 4 bytes, unlike
        // removeCloudDevice's 8-byte body with a short count.
        val writer = PacketWriter(100)
        writer.writeShort(0.toShort())
        writer.writeByte(num.toByte())
        writer.writeByte(0.toByte())
        CameraManager.getInstance()
            .sendControlData(deviceUid, 2034, 100, writer.data, writer.position)
        // As in removeCloudDevice, the local entry goes away without waiting for a reply.
        MyBodySenseAll.Instant().deleteDevice(deviceUid)
    }

    fun setResolution(value: Short) {
        // Body is four shorts in this order: 0, value, 25, 0. That makes 8 bytes.
        val writer = PacketWriter(100)
        writer.writeShort(0.toShort())
        writer.writeShort(value)
        writer.writeShort(25.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2008, 100, writer.data, writer.position)
    }

    fun setVoiceSense(value: Int) {
        val writer = PacketWriter(100)
        writer.writeShort(0.toShort())
        writer.writeByte(value.toByte())
        writer.writeByte(0.toByte())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2080, 100, writer.data, writer.position)
    }

    fun sendCommand2022() {
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2022, 100, writer.data, writer.position)
    }

    fun configWifi(
        ssid: String,
        wifiPassword: String,
        userId: String,
        areaCode: String
    ) {
        // Body: ssid and password in 64-byte fields, a fixed literal in a 16-byte field, userId in
        // 16, two zero bytes, areaCode in a 1-byte field, then 13 zero bytes. That totals 176
        // bytes.
        val writer = PacketWriter(300)
        writer.writeString(ssid, 64)
        writer.writeString(wifiPassword, 64)
        writer.writeString("111111", 16)
        writer.writeString(userId, 16)
        writer.writeByte(0.toByte())
        writer.writeByte(0.toByte())
        writer.writeString(areaCode, 1)
        writer.writeBytes(ByteArray(13))
        CameraManager.getInstance().sendControlData(mDeviceUID, 2333, 100, writer.data, writer.position)
        // Logged after sending, with the password masked; the SSID and area code appear in clear.
        LogHelper.logInfo(
            "SettingManager",
            "发送命令[2333] 配置WIFI\tSSID:$ssid\tpwd:******\tarea:$areaCode"
        )
    }

    fun requestUpgradeCheck() {
        LogHelper.logDebug("SettingManager", "发送 ${mDeviceUID} 获取是否需要升级的指令")
        // Same two-zero-short body as the queries, tagged with command 2060.
        val writer = PacketWriter(4)
        writer.writeShort(0)
        writer.writeShort(0)
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2060, 100, writer.data, writer.position)
    }

    /**
     * Same idea as configWifi, but with 32-byte SSID and password fields. Body: 32 + 32 + 2 + 10 =
     * 76 bytes.
     */
    fun setWifiCredentials(ssid: String, wifiPassword: String) {
        val writer = PacketWriter(100)
        writer.writeString(ssid, 32)
        writer.writeString(wifiPassword, 32)
        writer.writeByte(0)
        writer.writeByte(0)
        writer.writeBytes(ByteArray(10))
        CameraManager.getInstance()
            .sendControlData(this.mDeviceUID, 2004, 100, writer.data, writer.position)
    }

    fun removeMoveInfoDevice(num: Int, deviceUid: String = mDeviceUID) {
        // Same 4-byte layout as removeBodySenseDevice, under a different command code and local
        // store.
        val writer = PacketWriter(100)
        writer.writeShort(0.toShort())
        writer.writeByte(num.toByte())
        writer.writeByte(0.toByte())
        CameraManager.getInstance()
            .sendControlData(deviceUid, 2030, 100, writer.data, writer.position)
        MyMoveInfoAll.Instant().deleteDevice(deviceUid)
    }

    fun setPirInterval(num: Int) {
        // The interval goes out as one int, whatever its size.
        LogHelper.logInfo("itl-d", "PIR间隔设置了$num")
        val writer = PacketWriter(100)
        writer.writeInt(num)
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2179, 100, writer.data, writer.position)
    }

    fun sendCommand2152() {
        // Nothing is written, so only the command code is meaningful; sendCommand2154 works the
        // same way.
        val writer = PacketWriter(2)
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2152, 100, writer.data, writer.position)
    }

    fun setRecordMode(value: Int) {
        // Same layout as the other byte setters: zero short, value byte, zero pad byte.
        val writer = PacketWriter(100)
        writer.writeShort(0.toShort())
        writer.writeByte(value.toByte())
        writer.writeByte(0.toByte())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2026, 100, writer.data, writer.position)
    }

    fun sendCommand2154() {
        val writer = PacketWriter(2)
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2154, 100, writer.data, writer.position)
    }

    /**
     * Sends to the given uid, which defaults to the stored one.
     */
    fun queryBodySensitivity(deviceUid: String = mDeviceUID) {
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(deviceUid, 2032, 100, writer.data, writer.position)
    }

    /**
     * strCameraID defaults to the stored uid, so other cameras can be queried without switching.
     */
    fun queryDeviceInfo(strCameraID: String = mDeviceUID) {
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(strCameraID, 2000, 100, writer.data, writer.position)
    }

    fun sendCommand2325() {
        val writer = PacketWriter(4)
        CameraManager.getInstance().sendControlData(mDeviceUID, 2325, 100, writer.data, writer.position)
    }

    fun sendCommand2335() {
        // Writes 4 bytes into a 64-byte writer; only the position is passed as the length.
        val writer = PacketWriter(64)
        writer.writeShort(0)
        writer.writeShort(0)
        CameraManager.getInstance()
            .sendControlData(mDeviceUID, 2335, 100, writer.data, writer.position)
    }


    /**
     * Goes through sendAudioData rather than sendControlData. Its payload starts with two ints,
     * the same 2331 used as the command code, then 100, followed by the 24-byte uid block: 32
     * bytes in all.
     */
    fun resetConnection() {
        val camera = CameraManager.getInstance().getCamera(mDeviceUID)
        // Skipped when no camera is registered for the uid, but the packet below is still sent.
        camera?.scheduleStartUserStream()
        val packageData = PacketWriter(100)
        packageData.writeInt(2331)
        packageData.writeInt(0 + 100)
        // UID逐字符写入24字节数组
        val uid = ByteArray(24)
        var temp = 0
        // mDeviceUID must be at most 24 characters, or the write past the array end throws
        // ArrayIndexOutOfBoundsException. Shorter uids leave trailing zero bytes. Each char keeps
        // only its low byte, so non-ASCII characters change.
        while (temp < mDeviceUID.length) {
            uid[temp] = mDeviceUID[temp].code.toByte()
            ++temp
        }
        packageData.writeBytes(uid)
        CameraManager.getInstance()
            .sendAudioData(mDeviceUID, 2331, packageData.data, packageData.position)
    }

    fun sendCommand2042() {
        // Same 4-byte zero body as sendCommand2335, also in a 64-byte writer.
        val writer = PacketWriter(64)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2042, 100, writer.data, writer.position)
    }

    fun queryHumanDetect() {
        // Unlike queryHumanShape, nothing is written.
        val writer = PacketWriter(4)
        CameraManager.getInstance().sendControlData(mDeviceUID, 2329, 100, writer.data, writer.position)
    }

    fun queryHumanShape() {
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2173, 100, writer.data, writer.position)
    }

    fun queryInfraredSensitivity() {
        val writer = PacketWriter(4)
        CameraManager.getInstance().sendControlData(mDeviceUID, 2295, 100, writer.data, writer.position)
    }

    fun queryMotionSchedule() {
        // Same two-zero-short body as the other queries.
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(mDeviceUID, 2169, 100, writer.data, writer.position)
    }

    /**
     * Like queryBodySensitivity, the target uid can be passed in and defaults to the stored one.
     */
    fun queryMoveSensitivity(deviceUid: String = mDeviceUID) {
        val writer = PacketWriter(4)
        writer.writeShort(0.toShort())
        writer.writeShort(0.toShort())
        CameraManager.getInstance().sendControlData(deviceUid, 2028, 100, writer.data, writer.position)
    }
}
