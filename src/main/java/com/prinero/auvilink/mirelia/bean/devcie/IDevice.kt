/*
 * Abstract base for a device that sends numbered commands and matches incoming packets to them.
 * Outgoing traffic always goes through the abstract sendSetCmd. Incoming packets enter through
 * parseResponse, which hands them to registered function beans or publishes them on cmdEvent.
 * sendCmd, sendSimpleCmd and sendCmdGet resend a request while collecting cmdEvent for the
 * expected response id, and return either a single Result or a Flow driven by the lifecycle.
 * initScope must run before any of this, because every launch goes through ioScope, and
 * destroyScope ends them all.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.prinero.auvilink.network.PacketReader
import com.prinero.auvilink.network.PacketWriter
import com.prinero.util.LogHelper
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest

abstract class IDevice {
    /**
     * Lateinit, so touching it before initScope throws UninitializedPropertyAccessException; this
     * covers any send, parseResponse publishing and destroyScope.
     */
    lateinit var ioScope: CoroutineScope
    /**
     * Beans added through addBean; parseResponse, clearBean and updateFunction walk this list, but
     * release does not.
     */
    private val functionList: ArrayList<DeviceFunBean<out DeviceFunBean.BeanData>> = ArrayList()
    /**
     * Second bean list with the same role; release runs only on these entries.
     */
    private val functionListNew: ArrayList<BaseDeviceFun<out BaseDeviceFun.BeanData>> = ArrayList()

    /**
     * A default MutableSharedFlow has no replay, so a waiting sendCmd or sendCmdGet sees only
     * packets emitted while it is collecting.
     */
    var cmdEvent = MutableSharedFlow<Pair<Int, PacketReader>>()

    private fun createIOScope(): CoroutineScope {
        // With SupervisorJob, one failed send or collector does not cancel the others. The handler
        // logs failures, and the scope is named after the runtime subclass.
        return CoroutineScope(
            SupervisorJob()
                .plus(Dispatchers.IO)
                .plus(CoroutineExceptionHandlerWithReleaseUploadAndDebugThrow)
                .plus(CoroutineName(javaClass.simpleName))
        )
    }

    fun addBean(bean: DeviceFunBean<out DeviceFunBean.BeanData>) {
        functionList.add(bean)
    }

    fun addBean(bean: BaseDeviceFun<out BaseDeviceFun.BeanData>) {
        functionListNew.add(bean)
    }

    /**
     * JvmOverloads gives Java callers a no-argument form that does the plain clear.
     */
    @JvmOverloads
    fun clearBean(realClear: Boolean = false) {
        for (bean in functionList) {
            if (realClear) bean.realClear()
            else bean.clear()
        }
        for (fun_bean in functionListNew) {
            if (realClear) fun_bean.realClear()
            else fun_bean.clear()
        }
    }

    protected fun destroyScope() {
        ioScope.cancel()
    }

    /**
     * Default payload for sendCmd and sendSimpleCmd: a writer of width 4 holding the byte 1, then
     * a string field of width 3.
     */
    fun geneReqData(): ByteArray {
        return PacketWriter(4).apply {
            writeByte(1)
            writeString("", 3)
        }.data
    }

    protected fun initScope() {
        ioScope = createIOScope()
    }

    /**
     * Builds T through its first public constructor with one argument per FunctionSize field, so
     * the constructor's parameter order must match the annotation order. Any exception, such as a
     * short reader or mismatched arguments, becomes null through runCatching.
     */
    fun <T> parseGetData(bufIn: PacketReader, clazz: Class<T>): T? {
        // Reflection gives no fixed order for declared fields, so sorting by the annotation's
        // order sets the read sequence.
        val properties = clazz.declaredFields
            .filter {
                it.getAnnotation(FunctionSize::class.java) != null
            }
            .sortedBy {
                it.getAnnotation(FunctionSize::class.java)?.order ?: Int.MAX_VALUE
            }

        return runCatching {
            val constructor = clazz.constructors.first()
            val args = mutableListOf<Any?>()
            for (property in properties) {
                val annotation = property.getAnnotation(FunctionSize::class.java)
                    ?: throw IllegalArgumentException("Missing or unsupported annotation")

                val size = annotation.size
                val value: Any? = when {
                    // "[B", "[S" and "[I" are the JVM names of byte, short and int arrays; for
                    // these, size is an element count.
                    property.type.name == "[B" -> {
                        ByteArray(size) { bufIn.readByte() }
                    }
                    property.type.name == "[S" -> {
                        ShortArray(size) { bufIn.readShort() }
                    }
                    property.type.name == "[I" -> {
                        IntArray(size) { bufIn.readInt() }
                    }
                    // Arrays are tested first, so an array field marked isString is still read as
                    // an array.
                    annotation.isString -> {
                        bufIn.readFixedString(size)
                    }
                    // A scalar's reader depends on size: 1 uses readByte, 2 uses readShort, 4 uses
                    // readInt. Any other size logs and passes null without reading, and for a
                    // primitive parameter newInstance then throws, so the result is null.
                    size == 1 -> {
                        bufIn.readByte()
                    }
                    size == 2 -> {
                        bufIn.readShort()
                    }
                    size == 4 -> {
                        bufIn.readInt()
                    }
                    else -> {
                        LogHelper.logError(
                            TAG,
                            "bean property error type:" +
                            property.type.name + ", isStr:" + annotation.isString + ", size:" + size
                        )
                        null
                    }
                }
                args.add(value)
            }
            constructor.newInstance(*args.toTypedArray()) as T
        }.getOrNull()
    }

    /**
     * In each list, only the first bean whose get or set response id equals cmd receives the
     * reader. The two lists are searched separately, so one bean from each can handle the same
     * packet.
     */
    protected fun parseResponse(cmd: Int, bufIn: PacketReader) {
        for (fun_bean in functionList) {
            if (cmd == fun_bean.cmdGetResp) {
                fun_bean.getResponse(bufIn)
                break
            }
            if (cmd == fun_bean.cmdSetResp) {
                fun_bean.setResponse(bufIn)
                break
            }
        }

        for (fun_bean in functionListNew) {
            if (cmd == fun_bean.cmdGetResp) {
                fun_bean.getResponse(bufIn)
                break
            }
            if (cmd == fun_bean.cmdSetResp) {
                fun_bean.setResponse(bufIn)
                break
            }
        }

        // Published only when bufIn.position is still 0 after the beans ran. The launch is needed
        // because emit suspends and this method does not.
        if (bufIn.position == 0) {
            val result = bufIn.copy()
            ioScope.launch {
                cmdEvent.emit(Pair(cmd, result))
            }
        }
    }

    protected fun release() {
        for (fun_bean in functionListNew) {
            fun_bean.release()
        }
    }

    protected fun updateFunction(functionDouble: Array<ByteArray>) {
        for (fun_bean in functionList) {
            fun_bean.updateEnable(functionDouble)
        }
        for (fun_bean in functionListNew) {
            fun_bean.updateEnable(functionDouble)
        }
    }

    /**
     * Every send helper in this class ends here.
     */
    abstract fun sendSetCmd(cmdReq: Int, requestId: Int, data: ByteArray, len: Int)

    /**
     * Sends once and does not wait for a reply.
     */
    fun sendCmd(cmdReq: Int, data: ByteArray = geneReqData(), len: Int = data.size, requestId: Int = 100) {
        sendSetCmd(cmdReq, requestId, data, len)
    }

    /**
     * Suspends until a cmdRsp packet appears on cmdEvent or the sends run out. With the defaults,
     * 6 sends 500 ms apart give about 3 s before a timeout failure. Parser exceptions come back as
     * a failed Result.
     */
    suspend inline fun <T> sendCmd(
        cmdReq: Int,                  //发送的请求值
        data: ByteArray,              //发送的数据
        len: Int = data.size,         //发送数据的长度
        cmdRsp: Int = cmdReq + 1,     //期待的返回的值
        requestId: Int = 100,         //消息id
        sendCount: Int = CMD_SEND_COUNT,  //发送次数
        sendInterval: Long = CMD_SEND_INTERVAL, //发送间隔
        crossinline parser: (PacketReader) -> T   //数据解析
    ): Result<T> = suspendCancellableCoroutine { continuation ->
        var job: Job? = null
        // The timeout and the response can race. compareAndSet lets only the first of them resume,
        // since a second resume would throw.
        val resumed = AtomicBoolean(false)
        job = ioScope.launch {
            // Child of job, so cancelling job also stops the resends.
            val repeatJob = launch {
                repeat(sendCount) {
                    sendSetCmd(cmdReq, requestId, data, len)
                    delay(sendInterval)
                }
                LogHelper.logDebug(TAG, "$cmdRsp cmdEvent collectLatest timeout")
                // Reached only after the last delay, so the final interval counts toward the
                // timeout.
                if (resumed.compareAndSet(false, true)) continuation.resume(Result.failure(Throwable("CMD $cmdRsp response timeout")))
                job?.cancel()
            }

            // Collecting a shared flow never ends by itself; only the cancel calls end this
            // coroutine.
            cmdEvent.collectLatest {
                if (it.first == cmdRsp) {
                    if (resumed.compareAndSet(false, true)) continuation.resume(runCatching { parser(it.second) })
                    repeatJob.cancel()
                    // The collectLatest action has no scope receiver, so this cancels the outer
                    // launch, which is job.
                    cancel()
                }
            }
        }

        // If job ends without resuming, for example because destroyScope cancelled ioScope, the
        // caller is cancelled instead of left suspended.
        job.invokeOnCompletion {
            if (continuation.isActive) continuation.cancel()
        }
    }

    /** Cancels the waiting caller when the sending job ends before it was resumed. */
    fun sendCmdCompletionHandler(continuation: CancellableContinuation<*>): CompletionHandler = {
        if (continuation.isActive) continuation.cancel()
    }

    /**
     * Emits T parsed by the Class-based parseGetData and drops replies it cannot parse. While the
     * lifecycle is started, the request is resent every repeatInterval (4000 ms by default), and
     * ON_DESTROY ends the flow.
     */
    fun <T> sendCmdGet(
        lifecycle: Lifecycle,
        clazz: Class<T>,
        cmdReq: Int,                            //发送的请求值
        data: ByteArray,                        //发送的数据
        len: Int = data.size,                   //发送数据的长度
        cmdRsp: Int = cmdReq + 1,               //期待的返回的值
        requestId: Int = 100,                   //消息id
        repeatCount: Int = Int.MAX_VALUE,       //重复次数
        repeatInterval: Long = CMD_SEND_INTERVAL_UPDATE //重复间隔
    ): Flow<T> = callbackFlow {
        var repeatJob: Job? = null

        // Runs in the producer scope, so it also stops when the collector cancels.
        val collectJob = launch {
            cmdEvent.collectLatest {
                if (it.first == cmdRsp) {
                    parseGetData(it.second, clazz)?.let { send(it) }
                }
            }
        }

        val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        // Runs in ioScope rather than the flow's scope, so ON_STOP and awaitClose
                        // must cancel it explicitly. A later ON_START starts a new job.
                        repeatJob = ioScope.launch {
                            repeat(repeatCount) {
                                sendSetCmd(cmdReq, requestId, data, len)
                                delay(repeatInterval)
                            }
                        }
                    }

                    Lifecycle.Event.ON_STOP -> {
                        repeatJob?.cancel()
                    }

                    // close ends the channel for the collector; collectJob is cancelled separately
                    // because collectLatest would keep running.
                    Lifecycle.Event.ON_DESTROY -> {
                        close()
                        collectJob.cancel()
                    }

                    else -> {}
                }
            }
        // Observers must be added on the main thread. A lifecycle already started delivers
        // ON_START to the new observer, so sending begins at once.
        launch(Dispatchers.Main) { lifecycle.addObserver(observer) }

        awaitClose {
            repeatJob?.cancel()
            // Uses ioScope because the producer scope is shutting down here.
            ioScope.launch(Dispatchers.Main) { lifecycle.removeObserver(observer) }
        }
    }

    suspend fun sendSimpleCmd(cmdReq: Int, cmdRsp: Int = cmdReq + 1): FuncSetResult {
        return sendSetCmd(cmdReq, geneReqData(), cmdRsp = cmdRsp)
    }

    /**
     * Overloads the abstract sendSetCmd with a different parameter list, and waits for an int
     * status reply.
     */
    private suspend fun sendSetCmd(
        cmdReq: Int,                  //发送的请求值
        data: ByteArray,              //发送的数据
        len: Int = data.size,         //发送数据的长度
        cmdRsp: Int = cmdReq + 1,     //期待的返回的值
        requestId: Int = 100,         //消息id
    ): FuncSetResult {
        // 0 and -3 count as success: -3 gives FuncSetResult(true, -3), and 5 gives
        // FuncSetResult(false, 5). Timeouts and read failures give failResult.
        return sendCmd(cmdReq, data, len, cmdRsp, requestId, CMD_SEND_COUNT, CMD_SEND_INTERVAL) {
            val value = it.readInt()
            LogHelper.logDebug(TAG, "$cmdRsp cmdEvent collectLatest: $value")
            value
        }.fold(
            onSuccess = {
                FuncSetResult(it == 0 || it == -3, it)
            },
            onFailure = {
                FuncSetResult.failResult()
            }
        )
    }

    /**
     * Unlike the Class overload, this one fills an instance made by the no-argument constructor
     * field by field. Read errors propagate; constructor reflection errors are rethrown wrapped in
     * RuntimeException.
     */
    inline fun <reified T> parseGetData(bufIn: PacketReader): T {
        val instance = try {
            T::class.java.getDeclaredConstructor().newInstance()
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        } catch (e: InstantiationException) {
            throw RuntimeException(e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException(e)
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(e)
        }

        var prop_size: Int
        var prop_is_string: Boolean
        val fields = T::class.java.declaredFields
            .filter {
                it.getAnnotation(FunctionSize::class.java) != null
            }
            .sortedBy {
                it.getAnnotation(FunctionSize::class.java)?.order
            }

        for (field in fields) {
            // Lets private fields be set.
            field.isAccessible = true
            val annotation = field.getAnnotation(FunctionSize::class.java)
            if (annotation != null) {
                prop_size = annotation.size
                prop_is_string = annotation.isString
                // Fields are filled in order, so the public fieldLen(int), called with this
                // field's order, can work out a length from fields already read. A null result
                // keeps the annotation size; a missing or throwing fieldLen is logged and also
                // keeps it.
                if (annotation.variableLen) {
                    try {
                        val method = instance!!.javaClass.getMethod("fieldLen", Int::class.javaPrimitiveType)
                        val result = method.invoke(instance, annotation.order) ?: prop_size
                        prop_size = result as Int
                        LogHelper.logDebug(TAG, "parseGetData ${field.name} variableLen: $prop_size")
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                        LogHelper.logError(TAG, "parseGetData ${field.name}variableLen error: $e")
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                        LogHelper.logError(TAG, "parseGetData ${field.name}variableLen error: $e")
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                        LogHelper.logError(TAG, "parseGetData ${field.name}variableLen error: $e")
                    }
                }
            } else {
                prop_size = 1
                prop_is_string = false
            }
            try {
                if (field.type.name == "[B") {
                    field[instance] = ByteArray(prop_size) { bufIn.readByte() }
                } else if (field.type.name == "[S") {
                    field[instance] = ShortArray(prop_size) { bufIn.readShort() }
                } else if (field.type.name == "[I") {
                    field[instance] = IntArray(prop_size) { bufIn.readInt() }
                } else if (prop_is_string) {
                    field[instance] = bufIn.readFixedString(prop_size)
                } else {
                    // Same mapping from size to reader as the Class overload; any other size logs
                    // and leaves the field at its constructed value without reading.
                    when (prop_size) {
                        1 -> {
                            field[instance] = bufIn.readByte()
                        }

                        2 -> {
                            field[instance] = bufIn.readShort()
                        }

                        4 -> {
                            field[instance] = bufIn.readInt()
                        }

                        else -> {
                            LogHelper.logError(TAG, "bean property error type:" + field.type.name + ", isStr:" + prop_is_string + ", size:" + prop_size)
                        }
                    }
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                LogHelper.logError(TAG, "parseData: error isStr:$prop_is_string, size:$prop_size")
            }
        }
        LogHelper.logDebug(TAG, "parseGetData: $instance")
        return instance
    }

    /**
     * Cancellation is normal control flow in sendCmd and sendCmdGet, so it is skipped here; other
     * exceptions are logged.
     */
    private object CoroutineExceptionHandlerWithReleaseUploadAndDebugThrow : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is CancellationException) return
            LogHelper.logError(TAG, "handleException: $exception")
            exception.printStackTrace()
        }
    }

    companion object {
        const val TAG: String = "IDevice"
        /**
         * Defaults for sendCmd: 6 attempts 500 ms apart.
         */
        const val CMD_SEND_COUNT = 6
        const val CMD_SEND_INTERVAL = 500L
        /**
         * Default resend period for sendCmdGet.
         */
        const val CMD_SEND_INTERVAL_UPDATE = 4000L
    }
}
