/*
 * Lists the five connection states, splits them into transient ones (CONNECTING, ONLINE) and final
 * ones (LOGIN_SUCCESS, LOGIN_ERROR_PWD, TIMEOUT), and gives display text per state and connection
 * type.
 */
package com.prinero.auvilink.network

// P2P 设备连接状态枚举类
enum class P2PConnState{
    CONNECTING,             // 连接中
    ONLINE,                 // 在线（穿透成功, 转发成功）
    LOGIN_SUCCESS,          // 登录成功
    LOGIN_ERROR_PWD,        // 密码错误
    TIMEOUT;                // 超时

    /** 是否为临时连接状态 */
    fun isConnecting(): Boolean = this == CONNECTING || this == ONLINE
    /** 是否为最终状态 */
    fun isStateFinish(): Boolean = this == LOGIN_SUCCESS || this == LOGIN_ERROR_PWD || this == TIMEOUT

    companion object {

        /**
         * 将 [P2PConnState] 转换为可读字符串
         *
         * @param state P2P 连接阶段
         * @param p2PClientType 连接类型
         */
        fun getStateText(state: P2PConnState, p2PClientType: ConnectType): String {
            // Both when blocks are expressions without else, so adding a value to either enum
            // fails to compile until a text is given here.
            return when (p2PClientType) {
                ConnectType.NORMAL -> when (state) {
                    CONNECTING -> "连接中"
                    ONLINE -> "穿透/转发成功"
                    LOGIN_SUCCESS -> "登录成功"
                    LOGIN_ERROR_PWD -> "密码错误"
                    TIMEOUT -> "超时"
                }
                ConnectType.PUNCH -> when (state) {
                    CONNECTING -> "连接中"
                    ONLINE -> "穿透成功"
                    LOGIN_SUCCESS -> "穿透登录"
                    LOGIN_ERROR_PWD -> "密码错误"
                    TIMEOUT -> "超时"
                }

                ConnectType.RELAY -> when (state) {
                    CONNECTING -> "连接中"
                    ONLINE -> "转发成功"
                    LOGIN_SUCCESS -> "转发登录"
                    LOGIN_ERROR_PWD -> "密码错误"
                    TIMEOUT -> "超时"
                }
            }
        }
    }
}
