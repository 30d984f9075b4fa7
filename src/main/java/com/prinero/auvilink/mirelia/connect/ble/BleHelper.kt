/*
 * Runs Bluetooth LE scanning for devices that advertise BleUuids.serviceUuid, connects to one
 * found device by name, and exchanges data through two GATT characteristics. Scanning is shared:
 * callers register ScanListenerPair objects, the first registration starts a low-power scan, later
 * ones get the devices already found, and the last unregistration or a one-minute timer stops it.
 * connectDevice looks the name up in foundDevices, so it needs an earlier scan to have found the
 * device; connecting stops the scan, and GattCallback then discovers services, stores
 * characteristic2 and characteristic3, and reports through the listener. startReading polls
 * characteristic2 every 1.5 s and only changed values reach onData, while writeData writes to
 * characteristic3. disconnectGatt clears the connection, the characteristics and lastData.
 */
package com.prinero.auvilink.mirelia.connect.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.ParcelUuid
import android.util.Log

import com.prinero.auvilink.mainapp.AppConst
import com.prinero.util.LogHelper

import java.util.concurrent.CopyOnWriteArraySet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import okio.internal.commonToUtf8String

object BleHelper {
    private const val TAG = "BleHelper"
    /**
     * Last value passed on from a read; both read callbacks compare against it so a repeated value
     * is dropped, and disconnectGatt resets it to empty so a non-empty first read after
     * reconnecting is forwarded.
     */
    var lastData: ByteArray = byteArrayOf()
    private var connectedDevice: BluetoothDevice? = null
    private var gatt: BluetoothGatt? = null
    @Volatile
    var characteristic2: BluetoothGattCharacteristic? = null
    /**
     * Write target used by writeData, with the same lifecycle as characteristic2.
     */
    @Volatile
    var characteristic3: BluetoothGattCharacteristic? = null
    /**
     * Set by connectGatt; whether it is null also decides if a disconnect tears down the gatt in
     * onConnectionStateChange.
     */
    @Volatile
    private var listener: BleEventListener? = null
    private var scanning = false

    /**
     * Devices of the current scan; cleared only when a new scan starts, so they stay available to
     * connectDevice after the scan stops.
     */
    private val foundDevices = CopyOnWriteArraySet<BluetoothDevice>()
    private var scanRequests: MutableSet<ScanListenerPair> = CopyOnWriteArraySet()
    /**
     * Every system object below is lazy, so nothing is fetched until the first call that needs
     * Bluetooth.
     */
    private val context by lazy {
        AppConst.instance.applicationContext
    }
    private val bluetoothManager by lazy {
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }
    private val adapter by lazy {
        bluetoothManager.adapter
    }
    private val scanner by lazy {
        // The platform returns null here while Bluetooth is off, which startScan2 checks.
        adapter.bluetoothLeScanner
    }
    private val scanCallback by lazy {
        object : ScanCallback() {
            override fun onScanFailed(errorCode: Int) {
                LogHelper.logError(
                    TAG,
                    "BLE Scan Failed with code " + errorCode
                )
            }

            /**
             * Unlike onScanResult, batch results are added without the name or service-UUID
             * checks, and the whole list is dispatched once per batch even when nothing new was
             * added.
             */
            override fun onBatchScanResults(results: MutableList<ScanResult>) {
                for (result in results) {
                    result?.let {
                        foundDevices.add(result.device)
                        LogHelper.logDebug(
                            TAG,
                            "onBatchScanResults: ${result.device.name}, ${result.device.uuids.contentToString()}, List:${foundDevices.joinToString(transform = {
                                it.name
                            })}"
                        )
                    }
                }
                dispatchScanResults(foundDevices.toList())
            }

            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                result?.let {
                    // Unnamed devices are skipped because connectDevice matches by name; known
                    // devices are skipped so each is dispatched once.
                    if (result.device.name.isNullOrEmpty()) {
                        return
                    }
                    if (foundDevices.contains(result.device)) {
                        return
                    }

                    val uuidList = result.scanRecord?.serviceUuids

                    // A scan record with no service UUID list counts as a match; only a list
                    // lacking serviceUuid rejects the device, e.g. null gives true, a list of
                    // other UUIDs gives false.
                    val containsUUID =
                        uuidList?.contains(ParcelUuid(BleUuids.serviceUuid)) ?: true

                    if (containsUUID) {
                        // add returns false if another callback added the device first, so
                        // listeners only hear about a growing list.
                        if (foundDevices.add(result.device)) {
                            dispatchScanResults(foundDevices.toList())
                        }
                    }
                    LogHelper.logDebug(TAG, "onScanResult: $containsUUID")
                    LogHelper.logDebug(
                        TAG,
                        "onScanResult: ${result.device.name}, ${result.scanRecord?.serviceUuids?.joinToString()}, List:${foundDevices.joinToString(
                            transform = {
                                it.name
                            })}"
                    )
                }
            }

        }
    }

    fun isDeviceConnected(): Boolean {
        return connectedDevice != null
    }

    private var jobReadChar: Job? = null
    /**
     * Needs characteristic2 from service discovery; cancelling the previous job keeps one poll
     * running. Each read completes in onCharacteristicRead, and the loop ends when disconnectGatt
     * or a new call cancels it.
     */
    fun startReading() {
        characteristic2?.let {
            jobReadChar?.cancel()
            jobReadChar = CoroutineScope(Dispatchers.IO).launch {
                while (isActive) {
                    try {
                        Log.d(TAG, "try readChar: ${gatt?.readCharacteristic(characteristic2)}")
                    } catch (t: Throwable) {
                        // Cancelling makes the following delay throw, which ends the loop after a
                        // failed read.
                        cancel()
                    }
                    delay(1500)
                }
            }
        } ?: LogHelper.logError(TAG, "readChar error: charRead is null")
    }

    private var scanJob: Job? = null
    /**
     * Filters by serviceUuid in the scanner itself; the caller has already set scanning to true.
     */
    private fun startScan2() {
        LogHelper.logDebug(TAG, "startScanReal: ")
        val scanSettings =
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .build()
        val filters: MutableList<ScanFilter> = ArrayList()
        filters.add(ScanFilter.Builder().setServiceUuid(ParcelUuid(BleUuids.serviceUuid)).build())
        if (scanner == null) {
            LogHelper.logError(TAG, "startScanReal err: bluetoothScanner is null!")
            return
        }
        scanner!!.startScan(filters, scanSettings, scanCallback)

        // stop scanning after one minute
        scanJob = CoroutineScope(Dispatchers.IO).launch {
            delay(60000)
            resetScan()
        }
    }

    private fun stopScan2() {
        LogHelper.logDebug(TAG, "stopScanReal: ")
        // runCatching swallows a null scanner or a failing stopScan, so stopping never throws.
        runCatching {
            scanner!!.stopScan(scanCallback)
        }
    }

    /**
     * Cancels the timer, and only if a scan is running tells every listener false before stopping
     * it; registered requests are kept. Called by the timer, the last unregistration and
     * connectGatt.
     */
    @Synchronized
    private fun resetScan()
    {
        scanJob?.cancel()
        if (scanning) {
            scanning = false
            notifyScanState(scanning)
            stopScan2()
        }
    }

    /**
     * The caller first hears the current state; if idle, a fresh scan starts with an emptied
     * device list, otherwise the devices found so far are replayed to all listeners. Requests stay
     * registered after a scan ends, so a later registration restarts it.
     */
    @Synchronized
    fun registerScanRequest(bleScanRequest: ScanListenerPair) {
        scanRequests.add(bleScanRequest)
        bleScanRequest.scanningCallback.call(scanning)
        if (!scanning) {
            scanning = true
            bleScanRequest.scanningCallback.call(scanning)
            foundDevices.clear()
            startScan2()
        } else {
            if (foundDevices.isNotEmpty())
                dispatchScanResults(foundDevices.toList())
        }
    }

    @Synchronized
    fun unregisterScanRequest(bleScanRequest: ScanListenerPair) {
        // Removing the last request stops the scan even if the timer has not run out.
        scanRequests.remove(bleScanRequest)
        if (scanRequests.isEmpty()) {
            resetScan()
        }
    }

    /**
     * Listeners receive a snapshot list, not the live set.
     */
    private fun dispatchScanResults(devices: List<BluetoothDevice>) {
        scanRequests.forEach { it.devicesListener.call(devices) }
    }

    private fun notifyScanState(isScanning: Boolean) {
        scanRequests.forEach { it.scanningCallback.call(isScanning) }
    }

    /**
     * A new instance is made per connectGatt; it writes into the object's shared fields.
     */
    class GattCallback : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt0: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt0, status, newState)
            LogHelper.logDebug(
                TAG,
                "onConnectionStateChange: $status, $newState, listener:$listener"
            )
            // Copying the volatile field keeps the null check and the call on the same listener.
            val l = listener
            l?.onStatus(status, newState)
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // onServicesDiscovered fills the characteristics once discovery completes.
                    gatt0.discoverServices()
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    // Only with no listener does a disconnect tear down the gatt here; with one,
                    // gatt and characteristics are kept and onStatus has reported the change.
                    if (listener == null) {
                        LogHelper.logDebug(
                            TAG,
                            "onConnectionStateChange STATE_DISCONNECTED: clear gatt"
                        )
                        disconnectGatt()
                    }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            LogHelper.logDebug(TAG, "onServicesDiscovered status:${status} ${listener}")
            // A failed discovery reports nothing to onFlags.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                for (s in gatt.services) {
                    LogHelper.logDebug(TAG, "services: uuid: ${s.uuid}")
                    for (c in s.characteristics) {
                        LogHelper.logDebug(
                            TAG,
                            "\t char: ${c.uuid}, ${c.properties}"
                        )
                        val descriptors = c.descriptors
                        for (d in descriptors) {
                            LogHelper.logDebug(
                                TAG,
                                "\t\tdescriptors: ${d.uuid}, ${d.permissions}"
                            )
                        }

                        // Only characteristics under the characteristicUuid1 service are taken. A missing one
                        // stays null and is reported through onFlags.
                        if (s.uuid == BleUuids.characteristicUuid1) {
                            if (c.uuid == BleUuids.characteristicUuid3) {
                                characteristic3 = c
                            }

                            if (c.uuid == BleUuids.characteristicUuid2) {
                                characteristic2 = c
                            }
                        }
                    }
                }
                if (characteristic2 == null) {
                    LogHelper.logError(TAG, "can't find charRead")
                }

                if (characteristic3 == null) {
                    LogHelper.logError(TAG, "can't find charWrite")
                }

                val l = listener
                // Reports (read found, write found), e.g. (true, false) if only characteristic2
                // was found.
                l?.onFlags(characteristic2 != null, characteristic3 != null)
            }
        }

        /**
         * Notifications are only logged; nothing reaches the listener.
         */
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            super.onCharacteristicChanged(gatt, characteristic, value)
            val charValue = characteristic.value
            LogHelper.logDebug(TAG, "onCharacteristicChanged raw: ${charValue.contentToString()}")
            LogHelper.logDebug(
                TAG,
                "onCharacteristicChanged: ${
                    charValue!!.commonToUtf8String(endIndex = charValue.size - 1)
                }"
            )
        }
        /**
         * The three-argument read callback is the one older Android versions call; the
         * four-argument one below is used on newer ones, and both forward the same way. Example:
         * polls returning [1,2] then [1,2] forward only the first.
         */
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, status)
            if (!lastData.contentEquals(characteristic.value)) {
                lastData = characteristic.value
                val charValue = characteristic.value
                LogHelper.logDebug(TAG, "${characteristic.uuid} Read message raw: ${charValue.contentToString()}")
                LogHelper.logDebug(
                    TAG,
                    "Read message: ${
                        charValue!!.commonToUtf8String(endIndex = charValue.size - 1)
                    }"
                )

                listener?.onData(characteristic.value)
            }
        }

        /**
         * Completion of writeData's write; only logged.
         */
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            val charValue = characteristic.value
            LogHelper.logDebug(TAG, "write message raw: ${charValue.contentToString()}")
            LogHelper.logDebug(TAG, "write message: ${charValue!!.commonToUtf8String(endIndex = charValue.size - 1)}")
        }

        /**
         * Same filtering as the older read callback above.
         */
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, value, status)
            if (!lastData.contentEquals(characteristic.value)) {
                lastData = characteristic.value
                val charValue = characteristic.value
                LogHelper.logDebug(TAG, "${characteristic.uuid} new Read message raw: ${charValue.contentToString()}")
                LogHelper.logDebug(
                    TAG, "new Read message: ${
                        charValue!!.commonToUtf8String(endIndex = charValue.size - 1)
                    }"
                )
                listener?.onData(characteristic.value)
            }
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            val charValue = characteristic.value
            LogHelper.logDebug(TAG, "Received message raw: ${charValue.contentToString()}")
            LogHelper.logDebug(
                TAG,
                "Received message: ${charValue!!.commonToUtf8String(endIndex = charValue.size - 1)}"// without the last byte
            )
        }
    }

    /**
     * The write is asynchronous; its outcome arrives in onCharacteristicWrite.
     */
    fun writeData(data: ByteArray) {
        // The result is null when no write characteristic was found; the write below is then
        // skipped.
        val c = characteristic3
        val b = c?.setValue(data)
        LogHelper.logDebug(
            TAG,
            "set value:$b , data:${data.contentToString()}"
        )
        if (c == null) return
        LogHelper.logDebug(
            TAG,
            "sendResult:${gatt?.writeCharacteristic(c)} "
        )
    }

    /**
     * False when the device lacks BLE support, otherwise the adapter's on/off state.
     */
    fun isBluetoothEnabled(): Boolean {
        if (!context.applicationContext.packageManager
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
        ) {
            LogHelper.logError(TAG, "not support BLE!")
            return false
        }
        return adapter.isEnabled
    }

    /**
     * Matches the exact name among scanned devices, taking the first match; if none matches,
     * nothing happens and the listener is not stored.
     */
    fun connectDevice(deviceName: String, listener1: BleEventListener?) {
        LogHelper.logDebug(
            TAG,
            "connectDevice : ${deviceName}, ${listener1}, ${foundDevices.joinToString { it.name ?: "null name " }}"
        )
        val device = foundDevices.find { it.name == deviceName }
        if (device != null) {
            connectGatt(context, device, listener1)
        }
    }

    /**
     * The listener is replaced and the scan stopped on every call. autoConnect is false, so the
     * platform makes a direct connection attempt.
     */
    private fun connectGatt(context: Context?, device: BluetoothDevice, listener1: BleEventListener?) {
        LogHelper.logDebug(
            TAG,
            "connectDevice1: ${device.name},${device.address}, $listener1"
        )
        this.listener = listener1

        resetScan()
        // Compared by name: if a device named "A" is already connected, a second call for "A"
        // keeps the existing gatt and only swaps the listener.
        if (device.name != connectedDevice?.name) {
            disconnectGatt()
            LogHelper.logDebug(TAG, "connectGatt last conn:${connectedDevice?.name}")
            this@BleHelper.gatt =
                device.connectGatt(context, false, GattCallback(), BluetoothDevice.TRANSPORT_LE)
            connectedDevice = device
        }
    }

    /**
     * Stops polling first, then disconnects and closes the gatt; cleared characteristics make
     * writeData a no-op and startReading log an error. The listener is left as it is.
     */
    fun disconnectGatt(){
        jobReadChar?.cancel()
        if (gatt != null) {
            LogHelper.logDebug(TAG, "disconnectGattServer: ")
            gatt?.disconnect()
            gatt?.close()
            gatt = null
            characteristic2 = null
            characteristic3 = null
        }
        connectedDevice = null
        lastData = byteArrayOf()
    }
}
