/*
 * Receives long-connection push messages and turns each one into toasts, notifications, call
 * screens and EventBus events. connect registers a listener with PushHttpManager, and every
 * callback launches a coroutine on the IO scope. Message types above 100 go to handleShareMessage.
 * Other types go to handleMessage, which dispatches on type and then increments a per-device event
 * count in the "eventNum" database under a lock. All notifications take their id from one shared
 * atomic counter, and nothing arrives until connect has been called.
 */
package com.prinero.auvilink.mirelia.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager

import com.prinero.auvilink.activity.BellCallActivity
import com.prinero.auvilink.activity.BirdPlayActivity
import com.prinero.auvilink.activity.EventListActivity
import com.prinero.auvilink.bean.EventNumBean
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import net.talvelix.pushv3.bean.LongMsg
import net.talvelix.pushv3.http.PushHttpManager
import net.talvelix.pushv3.webs.LongMsgListener

import db.DbManager

import app.common.NotificationChannelHelper

import stack.ActivityStack

import db.QueryBuilder
import db.WhereBuilder

import db.DbException

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Every service lookup uses the one Context passed in; the lazy fields are built the first time a
 * message handler touches them, and Kotlin's default lazy is synchronized, so concurrent IO
 * coroutines create each one only once.
 */
class Push3Manager(private val context: Context) {

    /**
     * With SupervisorJob, a message coroutine that throws does not cancel the scope or its sibling
     * coroutines, and the exception goes to PushExceptionHandler. Dispatchers.IO keeps the
     * database reads and writes in handleMessage off the main thread.
     */
    private val scope = CoroutineScope(
            SupervisorJob() + Dispatchers.IO + PushExceptionHandler + CoroutineName(
                    Push3Manager::class.java.simpleName
            )
    )

    private val powerManager by lazy { createPowerManager() }

    private val wakeLock by lazy { createWakeLock() }

    private val notificationManager by lazy { createNotificationManager() }

    private val sharedPrefHelper by lazy { createSharedPrefHelper() }

    /**
     * Starts at 0, and each notification takes the next value (0, then 1, and so on) as both its
     * notify id and its PendingIntent request code. Distinct request codes keep
     * FLAG_UPDATE_CURRENT from overwriting the extras of an earlier notification's intent.
     */
    private val notifyIdCounter = AtomicInteger()


    private fun createPowerManager() =
            context.applicationContext.getSystemService(
                    Context.POWER_SERVICE
            ) as PowerManager

    private fun createSharedPrefHelper() = SharedPrefHelper.getInstance(context)

    /**
     * FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired, and
     * ON_AFTER_RELEASE keeps it lit briefly after release. Without reference counting, one release
     * frees the lock however many times it was acquired.
     */
    private fun createWakeLock() =
            powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK or
                            PowerManager.ACQUIRE_CAUSES_WAKEUP or
                            PowerManager.ON_AFTER_RELEASE, "itl-后台服务:"
            ).apply {
                setReferenceCounted(false)
            }

    private fun createNotificationManager() =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Wraps deviceId in a Bundle under the "deviceId" key and posts a TestEvent with the given
     * action on the default EventBus.
     */
    private fun postDeviceEvent(deviceId: String, action: String) {
        val event = TestEvent(action)
        val bundle = Bundle()
        bundle.putString("deviceId", deviceId)
        event.set_bundle(bundle)
        EventBus.getDefault().post(event)
    }

    /**
     * Posts only when AppConst.logEnabled is true. Tapping the notification opens BirdPlayActivity
     * with deviceId and pushTime, and the notification goes on the "a_device_bell_bird_0" channel.
     */
    private fun showBirdNotification(id: Int, title: String, body: String, deviceId: String, time: String) {
        if (!AppConst.logEnabled) return
        val intent = Intent(context, BirdPlayActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("pushTime", time)
        val pendingIntent =
                PendingIntent.getActivity(
                        context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        val builder =
                NotificationChannelHelper.createNotificationBuilder(
                        context, "a_device_bell_bird_0"
                )
        builder.setSmallIcon(2131755008).setContentTitle(title)
                .setContentText(body).setAutoCancel(true).setContentIntent(pendingIntent)
        val notification = builder.build()
        notificationManager.notify(id, notification)
    }

    /**
     * The event-count change is posted before the logEnabled check, so subscribers receive it even
     * when no notification is shown.
     */
    private fun showEventNumNotification(id: Int, title: String, body: String, deviceId: String) {
        val event = TestEvent("com.auvilink.action.event.event.num.change")
        val bundle = Bundle()
        bundle.putString("deviceId", deviceId)
        event.set_bundle(bundle)
        EventBus.getDefault().post(event)
        if (!AppConst.logEnabled) return
        val intent = Intent(context, EventListActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        val pendingIntent =
                PendingIntent.getActivity(
                        context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        val builder =
                NotificationChannelHelper.createNotificationBuilder(
                        context, NotificationChannelHelper.getAlarmChannelId()
                )
        builder.setSmallIcon(2131755008).setContentTitle(title)
                .setContentText(body).setAutoCancel(true).setContentIntent(pendingIntent)
        val notification = builder.build()
        notificationManager.notify(id, notification)
    }

    /**
     * Built the same way as the event-count notification, but the intent also carries msgType and
     * no EventBus event is posted here.
     */
    private fun showEventNotification(id: Int, title: String, body: String, deviceId: String, msgType: Int) {
        if (!AppConst.logEnabled) return
        val intent = Intent(context, EventListActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("msgType", msgType)
        val pendingIntent =
                PendingIntent.getActivity(
                        context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        val builder =
                NotificationChannelHelper.createNotificationBuilder(
                        context, NotificationChannelHelper.getAlarmChannelId()
                )
        builder.setSmallIcon(2131755008).setContentTitle(title)
                .setContentText(body).setAutoCancel(true).setContentIntent(pendingIntent)
        val notification = builder.build()
        notificationManager.notify(id, notification)
    }

    /**
     * Callers run on IO threads, so the toast is launched on Dispatchers.Main in a new scope that
     * is separate from this manager's scope.
     */
    private fun showResTip(str: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            context.showToast(str)
        }
    }

    private fun showTip(str: String) {
        CoroutineScope(Dispatchers.Main).launch {
            context.showToast(str)
        }
    }

    /**
     * Keeps at most one row per device: when a row for deviceId exists it is deleted before the
     * new bean is saved. Any exception is caught and ignored, so callers never see a failed write.
     */
    private fun saveEventNum(bean: EventNumBean, deviceId: String) {
        val db = DbManager.create(context, "eventNum")
        db.configAllowTransaction(true)
        db.configDebug(false)
        try {
            val stored: EventNumBean? = db.findFirst(QueryBuilder.from(EventNumBean::class.java).where("deviceId", "=", deviceId))
            if (stored == null) {
                db.save(bean)
            } else {
                db.delete(EventNumBean::class.java, WhereBuilder.create("deviceId", "==", deviceId))
                db.save(bean)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Returns 0 when the device has no row or when the read throws DbException, so a failed read restarts
     * the count at 1.
     */
    private fun loadEventNum(deviceID: String): Int {
        val db = DbManager.create(context, "eventNum")
        db.configAllowTransaction(true)
        db.configDebug(false)
        return try {
            val stored: EventNumBean? = db.findFirst(QueryBuilder.from(EventNumBean::class.java).where("deviceId", "=", deviceID))
            stored?.eventNum ?: 0
        } catch (e: DbException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Acquires only while the screen is off. The 3000 ms timeout releases the lock on its own, so
     * no caller releases it.
     */
    private fun acquireWakeLock() {
        wakeLock.setReferenceCounted(false)
        if (!powerManager.isScreenOn) {
            wakeLock.acquire(3000)
            LogHelper.logInfo("itl-s", "收到通知 亮屏")
        }
    }

    /**
     * Wakes the screen first, then starts the call screen. FLAG_ACTIVITY_NEW_TASK is required
     * because the Context here is not an Activity.
     */
    private fun openBellCallActivity(msg: LongMsg) {
        val push = msg.notify.push
        acquireWakeLock()
        val intent = Intent(context, BellCallActivity::class.java)
        intent.putExtra("msgType", push.type)
        intent.putExtra("pushTime", push.loc)
        // Multiplies push.utc by 1000 before passing it on; for example, a utc of 5 becomes 5000.
        intent.putExtra("utcTime", push.utc * 1000)

        intent.putExtra("deviceId", msg.notify.deviceId)
        intent.putExtra("deviceType", msg.notify.deviceType)
        intent.putExtra("msgId", push.msgId)
        intent.putExtra("appPush", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Types 2, 1, 13, 14 and 11 each have their own handler; any other type posts an event-count
     * notification. Whichever branch runs, the count update below runs afterwards.
     */
    private fun handleMessage(msg: LongMsg) {
        when (msg.notify.push.type) {
            2 -> {
                handleLowPowerMsg(msg = msg)
            }

            1 -> {
                handleBellMsg(msg = msg, resId = 2131954280)
            }

            13 -> {
                handleCallMsg(msg = msg)
            }

            14 -> handleVideoCallCancel(msg = msg)
            11 -> {
                handleIgnorableMsg(msg = msg)
            }

            else -> {
                showEventNumNotification(
                        notifyIdCounter.getAndIncrement(),
                        msg.notify.push.title,
                        msg.notify.push.content,
                        msg.notify.deviceId
                )
            }
        }

        // The lock makes the read-increment-write atomic across concurrent coroutines. Without it,
        // two messages for the same device could both read 4 and both store 5, losing one count. A
        // device with no row reads 0 and stores 1.
        val deviceId = msg.notify.deviceId
        synchronized(this) {
            val storedCount = loadEventNum(deviceId)
            EventNumBean().apply {
                this.deviceId = deviceId
                eventNum = storedCount + 1
                saveEventNum(this, deviceId)
            }
        }
    }

    /**
     * Posts the "com.auvilink.another.login" action with errorType 1 and a localized errorInfo
     * string.
     */
    private fun sendAnotherLoginEvent() {
        val event = TestEvent("com.auvilink.another.login")
        val bundle = Bundle()
        bundle.putString("errorInfo", context.getString(2131952516))
        bundle.putInt("errorType", 1)
        event.set_bundle(bundle)
        EventBus.getDefault().post(event)
    }

    /**
     * Each of types 101 to 104 shows a toast and pairs its type with the EventBus actions to post.
     * Types 102 and 103 add a play-page action only while the play page is shown.
     */
    private fun handleShareMessage(msg: LongMsg) {
        val shareAction = when (msg.notify.push.type) {
            101 -> {
                showResTip(2131952685)
                101 to listOf("com.auvilink.sharetoyou")
            }

            102 -> {
                showResTip(2131952262)
                val shareAction =
                        if (ActivityStack.isPlayPageShown(context)) listOf(
                                "com.auvilink.play.unshare",
                                "com.auvilink.devicelist.unshare"
                        ) else listOf(
                                "com.auvilink.devicelist.unshare"
                        )
                102 to shareAction
            }

            103 -> {
                showResTip(2131954222)
                val shareAction = if (ActivityStack.isPlayPageShown(context)) {
                    listOf(
                            "com.auvilink.addyourdevice",
                            "com.auvilink.play.addyourdevice"
                    )
                } else listOf("com.auvilink.addyourdevice")
                103 to shareAction
            }

            104 -> {
                showResTip(2131952686)
                104 to listOf(
                        "com.auvilink.sharetranstoyou"
                )
            }

            else -> 0 to emptyList<String>()
        }
        val type = shareAction.first
        val actions = shareAction.second
        if (type > 0) {
            // Posts one notification per share message, then one event per action, all carrying
            // the same deviceId.
            showEventNotification(
                    notifyIdCounter.getAndIncrement(),
                    msg.notify.push.title,
                    msg.notify.push.content,
                    msg.notify.deviceId,
                    msgType = msg.notify.push.type
            )
            actions.forEach {
                postDeviceEvent(msg.notify.deviceId, it)
            }
        }
    }

    /**
     * Only the play page or the call page counts as foreground here; other screens of the app do
     * not.
     */
    private fun isAppInForeground(): Boolean {
        return ActivityStack.isPlayPageShown(context) || ActivityStack.isCallPageShown(context)
    }

    private fun handleIgnorableMsg(msg: LongMsg) {
        // At three or more, a bird notification is posted, but only when loc is non-null.
        // Below three, handleBellMsg runs instead.
        if (sharedPrefHelper.birdNeglect >= 3) {
            LogHelper.logInfo("Push3Manager", "鸟推送已经忽略了三次 这波不弹框: ${msg.notify.push.loc}")
            // When loc is null, nothing is shown at all. Otherwise loc is passed on as the
            // pushTime extra.
            msg.notify.push.loc?.let {
                showBirdNotification(
                        notifyIdCounter.getAndIncrement(),
                        msg.notify.push.title,
                        msg.notify.push.content,
                        msg.notify.deviceId,
                        it
                )
            }
        } else {
            handleBellMsg(msg, 2131954281)
        }
    }

    /**
     * If the play or call page is up, only a toast with resId is shown; otherwise the screen is
     * woken and BellCallActivity opens over whatever is showing.
     */
    private fun handleBellMsg(msg: LongMsg, resId: Int) {
        if (isAppInForeground()) {
            LogHelper.logInfo(
                    "Push3Manager",
                    "正在播放页面 或者 系统通话页面 或者设置页面"
            )
            showResTip(resId)
        } else {
            openBellCallActivity(msg = msg)
        }
    }

    /**
     * Posts two events for each message: the event-count change from showEventNumNotification,
     * then NOW_DEVICE_IS_LOW_POWER.
     */
    private fun handleLowPowerMsg(msg: LongMsg) {
        showEventNumNotification(
                notifyIdCounter.getAndIncrement(),
                msg.notify.push.title,
                msg.notify.push.content,
                msg.notify.deviceId
        )
        val event = TestEvent("NOW_DEVICE_IS_LOW_POWER")
        val bundle = Bundle()
        bundle.putString("deviceId", msg.notify.deviceId)
        event.set_bundle(bundle)
        EventBus.getDefault().post(event)
    }

    /**
     * Same foreground rule as handleBellMsg, but the toast is a formatted string built with the
     * deviceId.
     */
    private fun handleCallMsg(msg: LongMsg) {
        if (isAppInForeground()) {
            LogHelper.logInfo(
                    "Push3Manager",
                    "正在播放页面 或者 系统通话页面 或者设置页面"
            )
            val str = context.getString(2131953261, msg.notify.deviceId)
            showTip(str)
        } else {
            openBellCallActivity(msg = msg)
        }
    }

    /**
     * Shows nothing itself; it only posts "com.auvilink.video_call_cancel" with the deviceId.
     */
    private fun handleVideoCallCancel(msg: LongMsg) {
        EventBus.getDefault().post(TestEvent("com.auvilink.video_call_cancel").also {
            it.set_bundle(Bundle().apply { putString("deviceId", msg.notify.deviceId) })
        })
    }

    /**
     * Passes the credentials and push address to PushHttpManager.init along with the listener.
     * Each callback hands its work to a coroutine, so the listener thread returns at once.
     */
    fun connect(
            userId: String,
            userToken: String,
            userType: Int,
            mfrToken: String,
            language: String,
            pushRegisterTime: Long,
            userPushIp: String,
    ) {
        PushHttpManager.init(
                userId,
                userToken,
                userType,
                mfrToken,
                language,
                pushRegisterTime,
                userPushIp,
                object : LongMsgListener {
                    override fun onEventMsg(pushIp: String, longMsg: LongMsg) {
                        scope.launch {
                            LogHelper.logInfo(
                                    "Push3Manager",
                                    "收到消息 onEventMsg：$pushIp\t$longMsg"
                            )
                            // Handlers receive a copy whose title has "[D]" prepended, so "Motion"
                            // becomes "[D]Motion". Only the title changes, so routing on the
                            // original type gives the same result as routing on the copy.
                            val new = longMsg.copy(
                                    notify = longMsg.notify.copy(
                                            push = longMsg.notify.push.copy(
                                                    title = "[D]" + longMsg.notify.push.title
                                            )
                                    )
                            )
                            // Types above 100 go to share handling and skip handleMessage, so they
                            // never increment the stored event count.
                            if (longMsg.notify.push.type > 100) {
                                handleShareMessage(msg = new)
                            } else {
                                handleMessage(new)
                            }
                        }
                    }

                    override fun onShareMsg(pushIp: String, longMsg: LongMsg) {
                        scope.launch {
                            LogHelper.logInfo(
                                    "Push3Manager",
                                    "收到消息 onShareMsg：$pushIp\t$longMsg"
                            )
                            val new = longMsg.copy(
                                    notify = longMsg.notify.copy(
                                            push = longMsg.notify.push.copy(
                                                    title = "[D]" + longMsg.notify.push.title
                                            )
                                    )
                            )
                            // Share callbacks skip the type check and go straight to
                            // handleShareMessage, where types outside 101 to 104 produce nothing.
                            handleShareMessage(msg = new)
                        }
                    }

                    override fun onOtherLoginMsg(pushIp: String, code: Int, msg: String) {
                        scope.launch {
                            LogHelper.logInfo(
                                    "Push3Manager",
                                    "收到消息 onOtherLoginMsg：$pushIp\t$code,$msg"
                            )
                            // The code and msg are only logged; the posted event carries a fixed
                            // errorType and resource string.
                            sendAnotherLoginEvent()
                        }
                    }
                }
        )
    }

    companion object {
        const val MAX_NOTIFY_COUNT = 8
    }

    /**
     * Installed in the scope so that an exception in a message coroutine is logged and
     * stack-printed rather than left uncaught. Cancellation is expected when coroutines end early,
     * so it is ignored.
     */
    private object PushExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is CancellationException) {
                return
            }
            LogHelper.logError("Push3Manager", "Exception: $exception")
            exception.printStackTrace()
        }
    }

}
