/*
 * Wraps a Retrofit API for one push server, reached over HTTP on port 25565, and keeps a shared
 * loginState that gates most calls. userLogin must run first: it sets the state to 1 and retries
 * until the server answers code 0, which sets 2. Forced add, device updates, token update and
 * start poll that state every 300 ms, going ahead at 2 and giving up at 3 (stop, or a login
 * elsewhere reported over the socket) or 4 (logout). start then creates a PushWebSocketListener
 * whose messages pass through PushListenerRelay to the caller's listener. Most request methods
 * turn the server's result code into a Boolean and log and swallow exceptions.
 */
package net.talvelix.pushv3.http

import android.util.Log
import com.prinero.util.LogHelper.logDebug
import com.prinero.util.LogHelper.logError
import com.prinero.util.LogHelper.logErrorWithThrowable
import com.prinero.util.LogHelper.logInfo
import com.prinero.util.LogHelper.logWarn
import kotlinx.coroutines.delay
import net.AuthInterceptor
import net.Encoding
import net.RomHelper
import net.LoggingInterceptor
import net.talvelix.pushv3.bean.Login
import net.talvelix.pushv3.bean.LoginMfr
import net.talvelix.pushv3.bean.LongMsg
import net.talvelix.pushv3.bean.PushDevice
import net.talvelix.pushv3.bean.PushMigrateReq
import net.talvelix.pushv3.bean.PushReAddReq
import net.talvelix.pushv3.bean.PushShareReq
import net.talvelix.pushv3.bean.PushUnShareAllReq
import net.talvelix.pushv3.bean.PushUnShareReq
import net.talvelix.pushv3.bean.UpdNameReq
import net.talvelix.pushv3.bean.UpdateDevice
import net.talvelix.pushv3.webs.LongMsgListener
import net.talvelix.pushv3.webs.PushWebSocketListener
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class PushHttpClient(
    private val pushIp: String,
    private val userId: String,
    private val userToken: String,
    private val mfrType: Int,
    private var mfrToken: String,
    private val language: String,
    private val loginTime: Long,
) {
    private val baseUrl = "http://{base_url}:25565/app/v1/".replace("{base_url}", pushIp)

    // 日志标签
    private val TAG = "oneHttp $pushIp"

    /**
     * callTimeout bounds each whole call to 3 seconds, so a slow server shows up as an exception
     * that the request methods catch. AuthInterceptor gets the user id, token and login time and
     * is added before the logging interceptor.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .readTimeout(3L, TimeUnit.SECONDS)
        .callTimeout(3, TimeUnit.SECONDS)
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .writeTimeout(3, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addInterceptor(
            AuthInterceptor(userId, userToken, loginTime)
        )
        .addInterceptor(LoggingInterceptor(TAG))
        .build()

    /**
     * Gson converts the request beans and the responses; every method here reads only the response
     * code, where 0 means success.
     */
    private val pushApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient).build()
        .create(PushApi::class.java)


    private val list: List<PushDevice> = emptyList()

    // 登录用的签名信息
    private val signedInfo = Encoding.encode("YOUR_APP_KEY")

    init {
        Log.i(TAG, "签名后的信息")
        Log.i(TAG, "初始化 客户端 ${Thread.currentThread().name} $userId")
    }

    private var pushSocket: PushWebSocketListener? = null

    // 删除设备
    suspend fun deleteDevice(devices: PushDevice): Boolean {
        // Unlike the other gated methods, this one does not wait for login: any state other than 2
        // fails at once.
        if (loginState != 2) {
            logInfo(TAG, "删除设备失败: 未登录成功")
            return false
        }
        try {
            val result = pushApi.deleteDevice(devices)
            if (result.code == 0) {
                logInfo(TAG, "删除设备成功")
                return true
            } else {
                logInfo(TAG, "删除设备失败 $result")
            }
        } catch (e: Exception) {
            logErrorWithThrowable(TAG, "删除设备异常 ${e.message}", e)
        }
        return false
    }

    // 退出登录
    suspend fun logout(): Boolean {
        // The state is set before the request so that waiting calls and a running userLogin loop
        // stop even if the logout request itself fails.
        loginState = 4
        try {
            val result = pushApi.logout()
            if (result.code == 0) {
                logInfo(TAG, "退出登录成功")
                return true
            } else {
                logError(TAG, "退出登录接口异常: $result")
            }
        } catch (e: Exception) {
            logError(TAG, "退出登录异常: $e")
        }
        return false
    }

    // 迁移设备
    suspend fun migrateDevice(pushMigrateReq: PushMigrateReq): Boolean {
        // No login-state check here, so the request is sent whatever loginState is; the same holds
        // for share and unshare.
        try {
            val result = pushApi.migrateDevice(pushMigrateReq)
            if (result.code == 0) {
                logDebug(TAG, "设备转移成功")
                return true
            } else {
                logInfo(TAG, "设备转移失败 $result")
            }
        } catch (e: Exception) {
            logErrorWithThrowable(TAG, "设备转移异常 ${e.message}", e)
        }
        return false
    }

    // 强制添加设备
    suspend fun forceAddDevice(pushReAddReq: PushReAddReq): Boolean {
        // Polls every 300 ms until login succeeds (2), the client is stopped (3) or it is logged
        // out (4); while the state is 0 or 1 it keeps waiting with no limit.
        while (true) {
            if (loginState == 2)
                break
            else if (loginState == 3 || loginState == 4) {
                return false
            }

            delay(300)
        }
        try {
            val result = pushApi.forceAddDevice(pushReAddReq)
            if (result.code == 0) {
                logDebug(TAG, "强制添加成功")
                return true
            } else {
                logInfo(TAG, "强制添加失败 $result")
            }
        } catch (e: Exception) {
            logErrorWithThrowable(TAG, "强制添加异常 ${e.message}", e)
        }
        return false
    }

    // 分享设备
    suspend fun shareDevice(pushShareReq: PushShareReq): Boolean {
        try {
            val result = pushApi.shareDevice(pushShareReq)
            if (result.code == 0) {
                logDebug(TAG, "分享成功")
                return true
            } else {
                logWarn(TAG, "分享失败: $result")
            }
        } catch (e: Exception) {
            logErrorWithThrowable(TAG, "分享异常:$e", e)
        }
        return false
    }


    /**
     * Drives the linear login backoff; it is reset at the start of each userLogin call and on
     * success.
     */
    private var retryCount = 0

    /**
     * Suspends the caller until the server accepts the login, or until loginState leaves 1 through
     * stop(), logout() or an other-login message.
     */
    suspend fun userLogin() {
        retryCount = 0
        logInfo(TAG, "userLogin: ${retryCount}")
        val login =
            Login(signedInfo, 2, RomHelper.getLanguageCode(language), language, true, mfrType, mfrToken, null)
        val begin = System.currentTimeMillis()
        loginState = 1
        // The condition re-reads the volatile state on each pass, so a stop or logout from another
        // coroutine ends the retries after the current delay.
        while (loginState == 1) {
            logInfo(TAG, "tyr userLogin: ${retryCount}")
            try {
                val result = pushApi.userLogin(login)
                if (result.code == 0) {
                    loginState = 2
                    logInfo(TAG, "登录成功")
                    retryCount = 0
                    break
                }
            } catch (e: Exception) {
                logError(TAG, "登录异常 $e")
            }
            // A non-zero code and an exception both reach this point. The wait grows by 600 ms per
            // failure (600, 1200, 1800 ms and so on) and is capped at retryCount 100, which is 60
            // s.
            retryCount++
            if (retryCount > 100) {
                retryCount = 100
            }
            delay(retryCount * 600L)
        }
    }

    /**
     * Shared state: 0 new, 1 logging in, 2 logged in, 3 stopped, 4 logged out. It is volatile so
     * polling loops on other threads see each write.
     */
    @Volatile
    private var loginState: Int = 0

    suspend fun unshareDevice(shareReq: PushUnShareReq): Boolean {
        try {
            val result = pushApi.unshareDevice(shareReq)
            if (result.code == 0) {
                logDebug(TAG, "取消分享成功")
                return true
            } else {
                logWarn(TAG, "取消分享失败: $result")
            }
        } catch (e: Exception) {
            logErrorWithThrowable(TAG, "取消分享异常: $e", e)
        }
        return false
    }

    suspend fun unshareAllDevices(shareReq: PushUnShareAllReq): Boolean {
        try {
            val result = pushApi.unshareAllDevices(shareReq)
            if (result.code == 0) {
                logDebug(TAG, "取消分享[All]成功")
                return true
            } else {
                logInfo(TAG, "取消分享[All]失败 $result")
            }
        } catch (e: Exception) {
            logErrorWithThrowable(TAG, "取消分享[All]异常 ${e.message}", e)
        }
        return false
    }

    suspend fun updateDevices(list: List<PushDevice>) {
        while (true) {
            if (loginState == 2)
                break
            else if (loginState == 3 || loginState == 4) {
                return
            }

            delay(300)
        }
        try {
            val updateDevice = UpdateDevice(device_list = list)
            val response = pushApi.updateDevices(
                updateDevice
            )
            if (response.code == 0) {
                // Restores 2 only if stop() or logout() did not run while the request was in
                // flight.
                if (loginState != 3 && loginState != 4) loginState = 2
                logError(TAG, "更新设备成功")
            }
        } catch (e: Exception) {
            logError(TAG, "更新设备异常: $e")
        }
    }

    suspend fun updateDeviceName(deviceUid: String, name: String) {
        logInfo(TAG, "updateDeviceName: $deviceUid, $name")
        while (true) {
            if (loginState == 2)
                break
            else if (loginState == 3 || loginState == 4) {
                return
            }

            delay(300)
        }
        try {
            val updateReq = UpdNameReq(device_id = deviceUid, device_name = name)
            val response = pushApi.updateDeviceName(updateReq)
            if (response.code == 0) {
                if (loginState != 3 && loginState != 4) loginState = 2
                logError(TAG, "updateDeviceName成功")
            }
        } catch (e: Exception) {
            logError(TAG, "updateDeviceName异常: $e")
        }
    }

    /**
     * The mfrType parameter shadows the constructor property, so the request carries the caller's
     * type.
     */
    suspend fun updateManufacturerToken(mfrType: Int, newToken: String): Boolean {
        while (true) {
            if (loginState == 2)
                break
            else if (loginState == 3 || loginState == 4) {
                logInfo(TAG, "更新厂商token失败 loginState： $loginState")
                return false
            }

            delay(300)
        }
        val loginMfr = LoginMfr(
            mfr_type = mfrType,
            mfr_token = newToken
        )
        logInfo(TAG, "当前厂商token $mfrToken")
        logInfo(TAG, "新的厂商token $newToken")
        // Compares against the constructor's token or the last one the server accepted, and skips
        // the request when it is unchanged.
        if (newToken == mfrToken) {
            logInfo(TAG, "厂商token未变更 直接更新成功")
            return true
        }
        val startTime = System.currentTimeMillis()
        try {
            val result = pushApi.updateManufacturerToken(loginMfr)
            if (result.code == 0) {
                // Stored so that a repeat call with the same token returns true without a request.
                mfrToken = newToken
                logInfo(TAG, "厂商token更新成功")
                return true
            }
        } catch (e: Exception) {
            logError(TAG, "厂商token更新异常: $e")
            return false
        }
        // Reached only when the server returns a non-zero code; exceptions return earlier and skip
        // this timing log.
        val endTime = System.currentTimeMillis()
        Log.i(TAG, "厂商token耗时 ${endTime - startTime}")
        logInfo(TAG, "更新厂商token失败 loginState： $loginState")
        return false
    }

    // 强制停止
    fun stop(): Boolean {
        // State 3 makes every waiting loop and userLogin exit; pushSocket is disconnected but not
        // cleared.
        loginState = 3
        pushSocket?.disconnect()
        return true
    }

    // 消息监听器转发器
    class PushListenerRelay(
        private val listener: LongMsgListener,
        private val pushHttpClient: PushHttpClient
    ) : LongMsgListener {
        /**
         * Marks the owning client stopped before forwarding, so its pending gated calls and any
         * userLogin loop end. Because the class is nested rather than inner, it reaches the
         * private state through the client passed in.
         */
        override fun onOtherLoginMsg(pushIp: String, code: Int, msg: String) {
            pushHttpClient.loginState = 3
            listener.onOtherLoginMsg(pushIp, code, msg)
        }

        override fun onEventMsg(pushIp: String, longMsg: LongMsg) {
            listener.onEventMsg(pushIp, longMsg)
        }


        override fun onShareMsg(pushIp: String, longMsg: LongMsg) {
            listener.onShareMsg(pushIp,  longMsg)
        }
    }

    // 启动
    suspend fun start(
        listener: LongMsgListener,
    ) {
        while (true) {
            if (loginState == 2)
                break
            else if (loginState == 3 || loginState == 4) {
                return
            }

            delay(300)
        }

        // Allows one socket per client; repeat start calls after login return here.
        if (pushSocket != null) {
            Log.i(TAG, "已经启动了 请勿重复启动 ${Thread.currentThread().name}")
            return
        }
        
        // The caller's listener is wrapped in the relay so that an other-login message also
        // changes this client's state.
        pushSocket = PushWebSocketListener(
            pushIp, userId,
            userToken, loginTime, PushListenerRelay(listener, this)
        )
    }
}
