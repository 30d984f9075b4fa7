package net.talvelix.pushv3.webs

import net.talvelix.pushv3.bean.LongMsg

/** What PushWebSocketListener hands on: event and share messages, and being logged out elsewhere. */
interface LongMsgListener {
    fun onEventMsg(pushIp: String, longMsg: LongMsg)

    fun onShareMsg(pushIp: String, longMsg: LongMsg)

    fun onOtherLoginMsg(pushIp: String, code: Int, msg: String)
}
