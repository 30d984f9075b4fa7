/*
 * Simulates a device answering get and set commands for one BaseDeviceFun. sendCmd lazily loads
 * the subclass's model, waits responseDelay ms on an RxJava timer on the io scheduler, then
 * dispatches on cmd + 1. A set parses the incoming bytes into the cached model and returns a
 * status byte. A get serializes the cached model.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.network.PacketReader

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

abstract class TestDeviceFun<T : BaseDeviceFun.BeanData>(protected val deviceFunBean: BaseDeviceFun<T>) :
    ITestDeviceBean {
    /**
     * Shared by get and set replies; it is null until the first sendCmd and is replaced by each
     * accepted set.
     */
    private var dataModel: T? = null

    protected abstract fun getDataModel(): T


    /**
     * Copies only the first writer.position bytes, so a writer at position 6 yields a 6-byte
     * reader holding just the serialized model.
     */
    private fun buf(targetDeviceData: T): PacketReader {
        val writer = deviceFunBean.parseData2Byte(targetDeviceData)
        val length = writer.position
        val bytes = ByteArray(length)
        System.arraycopy(writer.data, 0, bytes, 0, length)
        val reader = PacketReader(length)
        System.arraycopy(bytes, 0, reader.data, 0, length)
        return reader
    }

    /**
     * Status byte is 0 if setResult allows the set, 1 otherwise; length must not exceed 500, the
     * reader size, or arraycopy throws.
     */
    private fun setBuf(data: ByteArray, length: Int): PacketReader {
        var result = 0
        if (setResult()) {
            val reader = PacketReader(500)
            System.arraycopy(data, 0, reader.data, 0, length)
            dataModel = deviceFunBean.parseGetData(reader)
        } else {
            result = 1
        }
        val resp = PacketReader(10)
        resp.data[0] = result.toByte()
        return resp
    }

    protected open fun setResult(): Boolean {
        return true
    }

    open fun functionEnable(): Boolean {
        return true
    }

    protected open var responseDelay: Int = 1000

    override fun sendCmd(cmd: Int, channel: Int, data: ByteArray, length: Int) {
        if (dataModel == null) {
            dataModel = getDataModel()
        }
        Observable.timer(responseDelay.toLong(), TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .doOnComplete {
                // The reply type comes from cmd + 1; for example, cmd 0x20 is handled as a set
                // only when cmdSetResp is 0x21.
                when (cmd + 1) {
                    deviceFunBean.cmdSetResp -> {
                        deviceFunBean.setResponse(setBuf(data, length))
                    }
                    deviceFunBean.cmdGetResp -> {
                        deviceFunBean.getResponse(buf(dataModel!!))
                    }
                    else -> {
                        throw Exception("cmd error")
                    }
                }
            }.subscribe()
    }
}
