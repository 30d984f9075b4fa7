/*
 * Writes system, package, region, user, device and network diagnostics into the log, and uploads
 * stored log files to a server through the Logan library. logDiagnostics writes each report at
 * warn level and then flushes, so uploadLogs sees the new lines when it lists the files right
 * after. uploadLogs sends each selected file in its own request and merges the per-file callbacks
 * into one Boolean result. After each successful request, flushIfOversized deletes the log files
 * once the entry with the largest key is over 25 MB.
 */
package logupload

import android.content.Context
import android.os.Build
import com.dianping.logan.Logan
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.mirelia.helper.AppFileHelper
import com.prinero.auvilink.mirelia.helper.DistrictHelper
import com.prinero.auvilink.mirelia.helper.PackageVersionUtils
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper
import app.config.AppConfig2
import app.state2.SessionState
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object LogUploadHelper {

    /**
     * The region is looked up from the district stored in shared preferences and reported together
     * with the configured server URL.
     */
    private fun buildAreaInfo(context: Context): String {
        val spf = SharedPrefHelper.getInstance(context)
        val bean = DistrictHelper.instance.getDistrictBean(spf.district)
        return "AreaInfo {districtBean:$bean, httpUrl:${AppConfig2.serverUrl}}"
    }

    private fun getDeviceInfoList(context: Context): List<DeviceInfo>{
        val deviceInfoList = SessionState.getInstance().deviceInfoList
        // The cast is unchecked, so the elements are not verified as DeviceInfo here.
        @Suppress("UNCHECKED_CAST")
        return deviceInfoList as List<DeviceInfo>

    }

    /**
     * Lists every network interface with its up, virtual and point-to-point flags and each
     * address, noting loopback and IPv4. If any exception is thrown, the enumeration stops and the
     * partial text is still returned with its closing bracket.
     */
    private fun buildNetworkInfo(): String {
        val reportBuilder = StringBuilder()
        reportBuilder.append("[")
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()
                val isVirtual = networkInterface.isVirtual
                val name = networkInterface.name
                val isPPP = networkInterface.isPointToPoint
                reportBuilder.append("")
                reportBuilder.append("NetworkInterface:").append(networkInterface)
                reportBuilder.append("")
                reportBuilder.append(networkInterface.isUp)
                reportBuilder.append(", bVirtual:").append(isVirtual)
                reportBuilder.append("")
                reportBuilder.append(isPPP)
                reportBuilder.append(", ").append("InetAddress: [")
                val inetAddresses = networkInterface.inetAddresses
                while (inetAddresses.hasMoreElements()) {
                    val inetAddress = inetAddresses.nextElement()
                    reportBuilder.append(" {")
                    reportBuilder.append("hostAddress:").append(inetAddress.hostAddress)
                    reportBuilder.append(", isLoopbackAddress:").append(inetAddress.isLoopbackAddress)
                    reportBuilder.append("")
                    reportBuilder.append(inetAddress is Inet4Address)
                    reportBuilder.append(" }")
                }
                reportBuilder.append("] }")
            }
        } catch (e: Exception) {
        }
        val deviceInfo = reportBuilder.append("\n\t\t\t]").toString()
        return deviceInfo
    }

    private fun buildSystemInfo(): String {
        val systemInfo =
            "SystemInfo {brand:" + Build.BRAND + Build.MODEL + ", version:" + Build.VERSION.SDK_INT + "}"
        return systemInfo
    }

    private fun buildUserInfo(context: Context): String {
        val spf = SharedPrefHelper.getInstance(context)
        return "UserInfo {userId:${spf.userId}, phone:${spf.bindPhone}, email:${spf.bindEmail}}"
    }

    /**
     * Only HTTP 200 counts as success. Any other code, including other 2xx codes, reports false
     * and skips the size check.
     */
    private fun onLogUploaded(onResult: (Boolean) -> Unit, code: Int, rs: ByteArray) {
        LogHelper.logDebug("LoganHelper", "日志上传结果, http状态码: $code" + rs)
        val success = code == 200
        if (success) {
            flushIfOversized()
        }
        onResult(success)
    }

    // Flushes the log and deletes the log files when the entry with the highest key exceeds 25 MB
    fun flushIfOversized() {
        // The flush comes first so the file sizes read next include buffered entries.
        Logan.f()
        val filesInfo = Logan.getAllFilesInfo()
        if (filesInfo.isNullOrEmpty()) {
            return
        }
        // maxOf throws on an empty set, which the check above rules out.
        val maxKey = filesInfo.keys.maxOf { it }
        val maxSize = filesInfo[maxKey]
        // The limit is 26,214,400 bytes. A size exactly at the limit does not trigger deletion.
        if (maxSize == null || maxSize <= 25*1024*1024) {
            return
        }
        AppFileHelper.deleteFilesInDir("")
        LogHelper.logError("LoganHelper", "flushAndCheck: ")
    }

    fun logDiagnostics(context: Context = AppConst.getInstance()) {
        val systemInfo = buildSystemInfo()
        val pkgInfo = PackageVersionUtils.getVersionInfo(context)
        val areaInfo = buildAreaInfo(context)
        val userInfo = buildUserInfo(context)
        val deviceInfoList = getDeviceInfoList(context)
        // The network report is built last, after the device list is read, but it is written to
        // the log after the device lines.
        val networkInfo = buildNetworkReport()

        LogHelper.logWarn("LoganHelper", systemInfo)
        LogHelper.logWarn("LoganHelper", pkgInfo)
        LogHelper.logWarn("LoganHelper", areaInfo)
        LogHelper.logWarn("LoganHelper", userInfo)
        LogHelper.logWarn("LoganHelper", "DeviceList ${deviceInfoList.size}--------")
        deviceInfoList.forEach {
            LogHelper.logWarn("LoganHelper", it.toString())
        }

        LogHelper.logWarn("LoganHelper", "DeviceList --------")
        LogHelper.logWarn("LoganHelper", networkInfo)
        // The flush writes these lines out before uploadLogs reads the file list.
        Logan.f()
    }


    fun buildNetworkReport(): String {
        val cameraManager = CameraManager.getInstance()
        return """
            Current IP: ${cameraManager.networkInfo}
            NetworkList: ${buildNetworkInfo()}
        """.trimIndent()
    }

    /**
     * Diagnostics are logged through AppConst's context, while the user name for the upload comes
     * from the passed context.
     */
    fun uploadLogs(onResult: (Boolean) -> Unit, context: Context) {
        val userId = SharedPrefHelper.getInstance(AppConst.getInstance()).userId
        logDiagnostics()
        // Keys are sorted in natural order and the two smallest are dropped. For example, keys a,
        // b, c, d give [c, d]. With two or fewer keys, nothing is sent.
        val logFiles = Logan.getAllFilesInfo().keys.toSortedSet().drop(2).toTypedArray()
        LogHelper.logDebug("LoganHelper", "upload date:${Arrays.toString(logFiles)}")
        val spf = SharedPrefHelper.getInstance(context)
        val path = AppConfig2.pointAt("http://203.0.113.10:8080") + "/logan-web/logan/upload.json"
        val cloudToken = if(PackageVersionUtils.isTestVersion(context)) {
            ""// dev
        } else {
            ""// release
        }
        val imei = Build.BRAND+Build.MODEL// 手机的名字
        val platFormId = "mirelia"// 平台id
        // One result for the whole upload: false when no file is sent or any file fails
        if (logFiles.isEmpty()) onResult(false)
        // The counter starts at the number of files, and each upload callback lowers it by one.
        val pending = AtomicInteger(logFiles.size)
        // This flag stays true once any single file fails. It is never reset within this call.
        val failed = AtomicBoolean(false)
        for (date in logFiles) {
            Logan
               .s(
                    path,
                    date,
                    platFormId,
                    spf.userName,
                    imei,
                    "buildVersion",
                    cloudToken, { code, rs ->
                        onLogUploaded({ ok ->
                            if (!ok) failed.set(true)
                            // Only the callback that brings the count to zero reports, so onResult
                            // runs once. For example, with three files and the second failing, the
                            // counts go 2, 1, 0 and the last callback reports false.
                            if (pending.decrementAndGet() == 0) onResult(!failed.get())
                        }, code, rs)
                    }
                )

        }
    }
}
