/*
 * Represents one device function: it keeps the latest decoded state of a `BeanData` subclass and
 * exchanges get/set packets with the device, or with a test bean when one is supplied. Fields
 * annotated with `FunctionSize` are read and written by reflection in ascending `order`, so the
 * bean's field order defines the wire layout. Reads come in through `getResponse`, which stops the
 * 3-second polling loop started by `refreshData` and pushes the value to the flow collectors.
 * Writes go through `setData`: it applies the new value at once, then suspends on a channel until
 * `setResponse` or the timeout calls `setResult`, which rolls the value back if the set failed.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.DeviceSetting
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun
import com.prinero.auvilink.network.PacketReader
import com.prinero.auvilink.network.PacketWriter
import com.prinero.util.LogHelper
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

/**
 *功能实体基类
 */
abstract class BaseDeviceFun<T : BaseDeviceFun.BeanData>(
    private val iDevice: IDevice, private val TAG: String, val functionBean: DeviceSetting, private val realClass: Class<T>
) {
    /**
     * Latest known state. `setData` sets it before the device confirms, `getResponse` replaces it,
     * and a failed set restores it from `oldData`.
     */
    var currentData: T? = null
        protected set
    protected var enable = false
    /**
     * Polling loop from `refreshData`. The first `getResponse` cancels it, so polling stops once
     * the device answers.
     */
    private var getJob: Job? = null
    private var setJob: Job? = null
    /**
     * Value from before the pending set, kept so a failed set can roll back. `setResult` clears it
     * after reporting.
     */
    protected var oldData: T? = null
    /**
     * Created with `Channel()`, which is a rendezvous channel. `setResult`'s `send` therefore
     * suspends until `setData` calls `receive`.
     */
    private var setEvent: Channel<FuncSetResult>
    /**
     * The flow has no replay, so a collector only sees values emitted after it subscribes. That is
     * why `getData` and `observeData` emit `currentData` first.
     */
    private val getEvent: MutableSharedFlow<T>
    /**
     * When this is non-null, all commands go to it instead of `iDevice`. It is loaded lazily in
     * `updateEnable`.
     */
    private var testDeviceBean: TestDeviceFun<T>? = null
    protected abstract fun getTestBean(): TestDeviceFun<T>?

    //是是否需要延迟清理bean
    protected open val needClearDelay: Boolean
        get() = false

    /**
     * Default hooks for bean subclasses. `length()` is passed to `PacketWriter` when serializing.
     * `fieldLen` is called reflectively by `parseGetData` for `variableLen` fields. The default
     * `copy()` returns the same instance, so `copyData` shares the object unless a subclass
     * overrides it.
     */
    open class BeanData {
        //单条数据长度
        open fun length(): Int {
            return 100 //default
        }

        open fun fieldLen(order: Int): Int {
            return 1
        }

        open fun copy(): BeanData {
            return this
        }
    }

    /**
     * A failure in `addBean` is only logged, so the object is still built but may not be
     * registered with the device.
     */
    init {
        try {
            iDevice.addBean(this)
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.logError(TAG, "init FunctionBean error:" + e.message)
        }
        getEvent = MutableSharedFlow()
        setEvent = Channel()
    }


    /**
     * Routes every outgoing command either to the test bean or to the real device.
     */
    private fun sendCmd(cmd: Int, value: Int, bytes: ByteArray, length: Int) {
        if (testDeviceBean != null) {
            testDeviceBean!!.sendCmd(cmd, value, bytes, length)
        } else iDevice.sendSetCmd(cmd, value, bytes, length)
    }

    /**
     * 向设备发送获取命令
     */
    private fun sendGetCMD() {
        // Nothing is written to this writer, so the get request carries only what the fresh writer
        // reports as its position.
        val writer = PacketWriter(4)
        sendCmd(functionBean.cmdGet, 100, writer.data, writer.position)
    }

    /**
     * 根据 实体类 和 功能名字, 发送相应设置命令
     */
    private fun sendSetCMD(data: T) {
        val writer: PacketWriter = parseData2Byte(data)
        sendCmd(functionBean.cmdSet, 100, writer.data, writer.position)
    }


    /**
     * Result codes 0 and -3 count as success; any other code, e.g. -1 from the timeout, restores
     * `oldData` and re-emits it so observers undo the early update. The work runs in a new IO
     * coroutine because `setEvent.send` suspends until `setData` receives it.
     */
    private fun setResult(result: Int) {
        val success = result == CMD_SET_SUCCESS || result == CMD_SET_SUCCESS_LP
        CoroutineScope(Dispatchers.IO).launch {
            if (!success) {
                currentData = oldData
                currentData?.let {
                    getEvent.emit(it)
                }
            }
            oldData = null
            setEvent.send(FuncSetResult(success, result))
        }

    }

    /**
     * 清除数据
     */
    fun clear() {
        // Beans that delay clearing keep their data here.
        if (needClearDelay) {
            LogHelper.logDebug(TAG, "clear needClearDelay: ")
            return
        }
        realClear()
    }


    fun copyData(): T? {
        // This cast is unchecked, so it relies on the subclass's `copy()` returning the same type
        // `T`.
        return currentData?.copy() as T?
    }


    fun enable(): Boolean {
        return enable
    }

    /**
     * Reply command ids are the request id plus one, e.g. `cmdGet` 0x20 gives 0x21.
     */
    val cmdGetResp: Int
        get() = functionBean.cmdGet + 1

    val cmdSetResp: Int
        get() = functionBean.cmdSet + 1

    /**
     * With no cached value, this starts polling instead of emitting, and the first reply then
     * arrives through `getEvent`. The flow never completes on its own.
     */
    fun getData(): Flow<T> {
        return flow {
            val data = currentData
            if (data == null) {
                refreshData()
            } else {
                emit(data)
            }
            getEvent.collect {
                emit(it)
            }
        }


    }

    /**
     * Each reply stops polling, is parsed synchronously, and is emitted from a separate coroutine
     * so the caller does not suspend.
     */
    fun getResponse(bufIn: PacketReader) {
        getJob?.cancel()
        currentData = parseGetData(bufIn)
        CoroutineScope(Dispatchers.IO).launch {
            currentData?.let {
                getEvent.emit(it)
            }
        }
    }

    fun hasData(): Boolean {
        return currentData != null
    }


    /**
     * Unlike `getData`, this never triggers a device request.
     */
    fun observeData(): Flow<T> {
        return flow {
            currentData?.let {
                emit(it)
            }
            getEvent.collect {
                emit(it)
            }
        }
    }


    /**
     * 将实体Bean按注解顺序序列化为字节流
     */
    fun parseData2Byte(data: T): PacketWriter {
        LogHelper.logDebug(TAG, "send data: $data")
        val writer = PacketWriter(data.length())
        // `declaredFields` covers only `realClass` itself, so annotated fields inherited from a
        // superclass are not serialized.
        val declaredFields = realClass.declaredFields

        val sortedList = declaredFields.filter {
            it.getAnnotation(FunctionSize::class.java) != null
        }.sortedBy {
            it.getAnnotation(FunctionSize::class.java)?.order
        }
        for (field in sortedList) {
            field.isAccessible = true
            var size = 1
            var isStr = false
            field.getAnnotation(FunctionSize::class.java)?.let {
                size = it.size
                isStr = it.isString
            }
            val typeName = field.type.name
            try {
                when {
                    typeName == "[B" -> {
                        val bytes = field.get(data) as ByteArray
                        writer.writeBytes(bytes)
                    }
                    typeName == "[S" -> {
                        val shorts = field.get(data) as ShortArray
                        writer.writeShorts(shorts)
                    }
                    typeName == "[I" -> {
                        val ints = field.get(data) as IntArray
                        writer.writeInts(ints)
                    }
                    // A null string is written as an empty string of length `size`.
                    isStr -> writer.writeString(field.get(data) as String? ?: "", size)
                    else -> when (size) {
                        1 -> {
                            val value: Byte = when (typeName) {
                                "byte" -> field.getByte(data)
                                "short" -> field.getShort(data).toByte()
                                "int" -> field.getInt(data).toByte()
                                else -> {
                                    LogHelper.logError(TAG, "bean property error type:" + field.type.name)
                                    0
                                }
                            }
                            writer.writeByte(value)
                        }
                        2 -> {
                            val value: Short = when (typeName) {
                                "short" -> field.getShort(data)
                                "int" -> field.getInt(data).toShort()
                                else -> {
                                    LogHelper.logError(TAG, "bean property error type:" + field.type.name)
                                    0
                                }
                            }
                            writer.writeShort(value)
                        }
                        4 -> writer.writeInt(field.getInt(data))
                        else -> LogHelper.logError(
                            TAG, "bean property error type:" + field.type.name + ", isStr:" + isStr + ", size:" + size
                        )
                    }
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                LogHelper.logError(TAG, "parseData: error isStr:$isStr, size:$size")
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                LogHelper.logError(TAG, "parseData: error isStr:$isStr, size:$size")
            }
        }
        return writer
    }

    /**
     * 解析获取到的数据(字节数组)为指定的实体对象
     */
    fun parseGetData(bufIn: PacketReader): T {
        val data: BeanData
        data = try {
            realClass.getDeclaredConstructor().newInstance() as BeanData
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        } catch (e: InstantiationException) {
            throw RuntimeException(e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException(e)
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(e)
        }
        val declaredFields = realClass.declaredFields
        val sortedList = declaredFields.filter {
            it.getAnnotation(FunctionSize::class.java) != null
        }.sortedBy {
            it.getAnnotation(FunctionSize::class.java)?.order
        }
        for (field in sortedList) {
            field.isAccessible = true
            var size = 1
            var isStr = false
            field.getAnnotation(FunctionSize::class.java)?.apply {
                size = this.size
                isStr = this.isString
                // Fields are filled in `order`, so `fieldLen(order)` runs on a bean whose earlier
                // fields are already set. This lets it size an array from a count field read just
                // before. If the call fails, the annotation's `size` is kept.
                if (variableLen) {
                    try {
                        val fieldLen = data.javaClass.getMethod("fieldLen", Int::class.java)
                        //自定义字段长度
                        fieldLen.invoke(data, order)?.let {
                            size = it as Int
                        }
                        LogHelper.logDebug(TAG, "parseGetData ${field.name} variableLen: $size")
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

            }
            try {
                val typeName = field.type.name
                when {
                    typeName == "[B" -> {
                        // `size` sets the element count: size 3 reads three values into a
                        // 3-element array.
                        field.set(data, ByteArray(size) { bufIn.readByte() })
                    }
                    typeName == "[S" -> {
                        field.set(data, ShortArray(size) { bufIn.readShort() })
                    }
                    typeName == "[I" -> {
                        field.set(data, IntArray(size) { bufIn.readInt() })
                    }
                    isStr -> field.set(data, bufIn.readFixedString(size))
                    else -> when (size) {
                        // The width read depends on `size`, not on the field type. `Field.set`
                        // applies widening, so a size-1 byte can fill a byte, short or int field.
                        1 -> field[data] = bufIn.readByte()
                        2 -> field[data] = bufIn.readShort()
                        4 -> field[data] = bufIn.readInt()
                        else -> LogHelper.logError(
                            TAG, "bean property error type:" + field.type.name + ", isStr:" + isStr + ", size:" + size
                        )
                    }
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                LogHelper.logError(TAG, "parseData: error isStr:$isStr, size:$size")
            }
        }
        LogHelper.logDebug(TAG, "parseGetData: $data")

        return data as T
    }

    /**
     * 清理资源
     */
    fun realClear() {
        LogHelper.logDebug(TAG, "realClear: ")
        setJob?.cancel()
        getJob?.cancel()
        currentData = null
        oldData = null
    }

    /**
     * Sends a get request every 3000 ms until the loop is cancelled by `getResponse`, `realClear`,
     * another `refreshData` or `refreshDataTimeout`. Each call replaces the previous loop.
     */
    fun refreshData() {
        getJob?.cancel()
        getJob = CoroutineScope(Dispatchers.IO).launch {
            repeat(Int.MAX_VALUE) {
                sendGetCMD()
                delay(CMD_REQUEST_INTERVAL)
            }
        }
    }

    // 在超时前收到数据则返回 true
    suspend fun refreshDataTimeout(timeout: Long): Boolean {
        var getResult = false
        refreshData()
        var collectJob: Job? = null
        val timerJob = CoroutineScope(Dispatchers.IO).launch {
            delay(timeout)
            collectJob?.cancel()
        }
        collectJob = CoroutineScope(Dispatchers.IO).launch {
            getEvent.collect {
                getResult = true
                timerJob.cancel()
                cancel()
            }
        }
        timerJob.join()
        collectJob?.join()
        getJob?.cancel()
        return getResult
    }


    /**
     * Closes the set channel, so any pending or later `setData` fails in `receive` with a
     * cancellation.
     */
    fun release() {
        setEvent.cancel()
    }


    /**
     * The order matters: save the old value, apply the new one and notify observers, arm the
     * timeout, send, then wait. The timeout is in milliseconds (default 3,000,000); when it
     * expires, `setResult(CMD_SET_FAIL)` rolls the value back.
     */
    suspend fun setData(currentData: T, timeout: Long = 3000000): FuncSetResult {
        oldData = this.currentData
        this.currentData = currentData
        getEvent.emit(currentData)

        // Cancelling a previous timer leaves an earlier, still-waiting `setData` to be resolved
        // only by the next result sent on the channel.
        setJob?.cancel()
        setJob = CoroutineScope(Dispatchers.IO).launch {
            delay(timeout)
            setResult(CMD_SET_FAIL)
        }
        sendSetCMD(currentData)
        val result = setEvent.receive()
        return result
    }

    fun setResponse(bufIn: PacketReader) {
        // A response that arrives after the timeout has already reported failure is dropped.
        val job = setJob
        // A job that completed without being cancelled means the timer ran out and `setResult`
        // already reported failure.
        if (job != null && job.isCompleted && !job.isCancelled) {
            LogHelper.logDebug(TAG, "setResponse after timeout, ignored")
            return
        }
        setJob?.cancel()
        // The first int of the reply is the device's result code, interpreted by `setResult`.
        val result = bufIn.readInt()
        LogHelper.logDebug(TAG, "setResponse: $result")
        setResult(result)

    }

    //初始化,判断设备支不支持该功能(当知道了设备的功能列表额)
    fun updateEnable(functions: Array<ByteArray>) {
        val first = functionBean.bit.first
        val second = functionBean.bit.second
        var enable = (first < 0 && second < 0) || functions[first][second] == FUNCTION_ENABLE.toByte()
        if (testDeviceBean == null) {
            testDeviceBean = getTestBean()
        }
        if (testDeviceBean != null) {
            enable = testDeviceBean!!.functionEnable()
        }
        if (enable != this.enable) {
            this.enable = enable
            functionBean.isEnabled = enable
            LogHelper.logDebug(TAG, "updateEnable: " + this.enable)
        }
    }

    /**
     * Only 0 and -3 are treated as success by `setResult`; -1 is what the timeout reports.
     * `CMD_REQUEST_INTERVAL` is the polling period in ms.
     */
    companion object {
        const val CMD_SET_SUCCESS = 0
        const val CMD_SET_SUCCESS_LP = -3
        const val CMD_SET_FAIL = -1
        const val CMD_SET_FAIL_LP = -2
        const val CMD_REQUEST_INTERVAL = 3000L
        const val FUNCTION_ENABLE = 1
    }

}
