/*
 * Keeps one PushHttpClient per push server address in a concurrent map, each built from the login
 * parameters held in this singleton. init stops and drops the existing clients, stores the new
 * parameters, and then, in the background, creates, logs in and starts a client for the user's own
 * push address. updateDeviceList and getOrCreateClient add clients for further addresses as they
 * are needed, and the remote operations go through the client for the address they are given.
 * logout and updateMfrToken run over every client and report the counts through a
 * CompletionCallback. init must run before any client is started, because start receives
 * longMsgListener through !!.
 */
package net.talvelix.pushv3.http

import com.prinero.util.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import net.talvelix.pushv3.bean.PushDevice
import net.talvelix.pushv3.bean.PushMigrateReq
import net.talvelix.pushv3.bean.PushReAddReq
import net.talvelix.pushv3.bean.PushShareReq
import net.talvelix.pushv3.bean.PushUnShareAllReq
import net.talvelix.pushv3.bean.PushUnShareReq
import net.talvelix.pushv3.webs.CompletionCallback
import net.talvelix.pushv3.webs.LongMsgListener

object PushHttpManager {
    /**
     * Replaced by updateDeviceList, whose coroutine reads this field rather than its argument.
     */
    private var deviceList = listOf<PushDevice>()

    private var userId = ""
    // login state
    private var userToken = ""
    // manufacturer (ROM) type
    private var mfrRom = -1
    /**
     * These values are copied into each client when it is built, so a client keeps the values
     * current at its creation.
     */
    private var mfrToken = ""
    private var language = "zh"
    private var loginTime = 0L
    private var userPushIp = ""

    // push ip => client
    private val httpClients: MutableMap<String, PushHttpClient> = ConcurrentHashMap()

    /**
     * Set only by init, and handed to every client's start.
     */
    private var longMsgListener: LongMsgListener? = null

    /**
     * While this is non-null, a second logout returns at once without calling its callback.
     */
    private var currentJob: Job? = null
    fun init(
        userId: String,
        userToken: String,
        mfrRom: Int,
        mfrToken: String,
        language: String,
        loginTime: Long,
        userPushIp: String,
        myLongMsgListener: LongMsgListener
    ) {
        this.longMsgListener = myLongMsgListener

        // Base parameters changed: stop and drop every existing client
        for ((key, value) in httpClients) {
            // Old clients are stopped before they are removed from the map, so none keeps its
            // connection open with the previous login parameters.
            value.stop()
            // The two-argument remove deletes the entry only if the key still maps to this same
            // client.
            httpClients.remove(key, value)
        }


        // The coroutine below reads these object fields, not the parameters.
        PushHttpManager.userId = userId
        PushHttpManager.userToken = userToken
        PushHttpManager.mfrRom = mfrRom
        PushHttpManager.mfrToken = mfrToken
        PushHttpManager.language = language
        PushHttpManager.loginTime = loginTime
        PushHttpManager.userPushIp = userPushIp
        LogHelper.logInfo("push3",
            "initPushV3 $userId, userPushIp：${userPushIp}, loginTime:$loginTime, language:$language, mfrRom:$mfrRom, mfrToken:$mfrToken"
        )
        // Creation runs off the caller's thread, so init returns before the client is in the map.
        CoroutineScope(Dispatchers.IO).launch {

            httpClients[PushHttpManager.userPushIp] = PushHttpClient(
                PushHttpManager.userPushIp,
                PushHttpManager.userId,
                PushHttpManager.userToken,
                PushHttpManager.mfrRom,
                PushHttpManager.mfrToken,
                PushHttpManager.language,
                PushHttpManager.loginTime
            )
            LogHelper.logInfo("push3","新增了一个http实例 ${PushHttpManager.userPushIp}")
            // The client is put in the map before it logs in, so a lookup of this address may find
            // a client that is not yet logged in; start follows userLogin.
            CoroutineScope(Dispatchers.IO).launch {
                httpClients[PushHttpManager.userPushIp]?.userLogin()
                httpClients[PushHttpManager.userPushIp]?.start(longMsgListener!!)
            }
        }
    }

    fun logout(back: CompletionCallback) {
        if (currentJob != null) {
            return
        }

        // With no clients, logout returns without calling the callback.
        if (httpClients.isEmpty()) {
            return
        }
        currentJob = CoroutineScope(Dispatchers.IO).launch {
            LogHelper.logInfo("push3","logout IO " + Thread.currentThread().name)
            var success = 0
            var total = 0
            httpClients.forEach { (pushIp, client) ->
                if (client.logout()) success++
                client.stop()
                total++
                httpClients.remove(pushIp, client)
            }
            // Reports (logouts that returned true, total clients), e.g. 3 clients with 2 successes
            // gives onComplete(2, 3). Every client is stopped whatever its logout returned, and
            // is removed from the map once stopped, so the total counts every client.
            back.onComplete(success, total)

            // Cleared only after the callback, so a later logout can run again.
            currentJob = null
        }
    }

    /**
     * region Basic operations
     */
    // push ip = key, client = value
    private fun getOrCreateClient(pushIp: String): PushHttpClient {

        // Fast path for an address that already has a client.
        if (httpClients.containsKey(pushIp)) {
            return httpClients.get(pushIp)!!
        }

        // Only the caller whose putIfAbsent returns null launches login and start. If another
        // thread inserted first, the client built here is dropped and that thread's client is
        // returned.
        if (httpClients.putIfAbsent(
            pushIp,
            PushHttpClient(
                pushIp,
                userId,
                userToken,
                mfrRom,
                mfrToken,
                language,
                loginTime
            )
        ) == null) CoroutineScope(Dispatchers.IO).launch {
            httpClients.get(pushIp)?.let {
                it.userLogin()
                it.start(longMsgListener!!)
            }
        }
        // The returned client may still be logging in.
        return httpClients.get(pushIp)!!
    }

    //endregion

    /**
     * region Remote operations
     */
    suspend fun checkDevice(pushIp: String, device: PushDevice) =
        withContext(Dispatchers.IO) {
            getOrCreateClient(pushIp).deleteDevice(device)
        }
    /**
     * endregion
     */
    public  fun updateDeviceList(newDeviceList : List<PushDevice>)
    {
        deviceList = newDeviceList
        CoroutineScope(Dispatchers.IO).launch{
            android.util.Log.i("push3","updateDevice " + Thread.currentThread().name + " " + userId)
            for( device in deviceList)
            {
                // A device with an empty push_ip gets no client.
                if( device.push_ip.length == 0)
                {
                    android.util.Log.i("push3","没有push ip 直接抛")
                    continue
                }

                if (httpClients.containsKey(device.push_ip)) {
                    android.util.Log.i("push3","${device.push_ip} 的连接 已经创建了 请勿重复创建")
                    continue
                }
                // A non-null result means another coroutine created this client first, so it is
                // not logged in a second time.
                if (httpClients.putIfAbsent(
                    device.push_ip,
                    PushHttpClient(
                        device.push_ip,
                        userId,
                        userToken,
                        mfrRom,
                        mfrToken,
                        language,
                        loginTime
                    )
                ) != null) continue
                LogHelper.logInfo("push3","新增了一个http实例 ${device.push_ip}");
                CoroutineScope(Dispatchers.IO).launch {
                    httpClients.get(device.push_ip)?.userLogin()
                    httpClients.get(device.push_ip)?.start(longMsgListener!!)
                }
            }
            // Second pass: every client in the map, including clients created before this call,
            // gets the devices whose push_ip equals its key. For example, devices A(ip1, 16-char
            // id), B(ip1, 8-char id) and C(ip2, 16-char id) give ip1 the list [A] and ip2 the list
            // [C]. A client with no matching device gets an empty list.
            for( oneHttp in httpClients){
                 val oneList = mutableListOf<PushDevice>()
                 for( device in deviceList)
                 {
                     // ids shorter than 12 characters are the user's own placeholder devices
                     if(  device.device_id.length < 12)
                     {
                         android.util.Log.i("push3","自己的虚假设备 直接抛")
                         continue
                     }
                     if( device.push_ip.length == 0)
                     {
                         android.util.Log.i("push3","没有push ip 直接抛")
                         continue
                     }
                     if( device.push_ip == oneHttp.key )
                         oneList.add(device)
                 }
                // Each client's update runs in its own coroutine, so a slow server does not hold
                // up the others.
                CoroutineScope(Dispatchers.IO).launch{
                    oneHttp.value.updateDevices(oneList)
                }
            }
        }
    }

    /**
     * Looks up only an existing client and never creates one, so an unknown address is ignored.
     */
    fun updateDeviceName(deviceIp: String, deviceId: String, deviceName: String) {
        CoroutineScope(Dispatchers.IO).launch{
            httpClients.get(deviceIp)?.updateDeviceName(deviceId,deviceName)
        }
    }

    public  fun updateMfrToken(newMfrRom: Int, newMfrToken: String, back: CompletionCallback)
    {
        // Stored first so that clients created from now on use the new values; existing clients
        // are updated one after another below.
        PushHttpManager.mfrRom = newMfrRom
        PushHttpManager.mfrToken = newMfrToken
        LogHelper.logInfo("push3","更新厂商 " + newMfrRom + " " + newMfrToken)
        CoroutineScope(Dispatchers.IO).launch {
            var elapsed = System.currentTimeMillis()
            var success = 0
            httpClients.forEach { (_, client) ->
                if (client.updateManufacturerToken(newMfrRom,newMfrToken)) success++
            }
            elapsed = System.currentTimeMillis() - elapsed
            android.util.Log.i("push3","更新厂商耗时 ${elapsed}")
            android.util.Log.i("push3","更新厂商结束IO " + Thread.currentThread().name)
            // success counts the clients whose update returned true; the total is the map's size
            // when the loop ends.
            back.onComplete(success, httpClients.size)
        }
    }
    /**
     * Fire-and-forget: this creates the client for the address if there is none, and the caller
     * gets no result.
     */
    fun migrateDevice(pushIp: String,   migrateReq: PushMigrateReq) {
        CoroutineScope(Dispatchers.IO).launch{
            getOrCreateClient(pushIp).migrateDevice(migrateReq)
        }
    }

    /**
     * Same pattern: runs in the background on the address's client, creating it if needed.
     */
    fun reAddDevice(pushIp: String, reAddReq:PushReAddReq) {
        CoroutineScope(Dispatchers.IO).launch{
            getOrCreateClient(pushIp).forceAddDevice(reAddReq)
        }
    }
    /**
     * Same pattern: runs in the background and creates the client if there is none.
     */
    fun shareDevice(pushIp: String, share: PushShareReq) {
        CoroutineScope(Dispatchers.IO).launch{
            getOrCreateClient(pushIp).shareDevice(share)
        }
    }

    /**
     * Same pattern: runs in the background and creates the client if there is none.
     */
    fun unShareAllDevices(pushIp: String, unShareAll: PushUnShareAllReq)  {
        CoroutineScope(Dispatchers.IO).launch{
            getOrCreateClient(pushIp).unshareAllDevices(unShareAll)
        }
    }

    /**
     * Same pattern: runs in the background and creates the client if there is none.
     */
    fun unShareDevice(pushIp: String, unShare: PushUnShareReq) {
        CoroutineScope(Dispatchers.IO).launch{
            getOrCreateClient(pushIp).unshareDevice(unShare)
        }
    }
}
