/*
 * Contract for a network session: start, stop, pause and resume control, plus queries for
 * timestamp, connection, state, P2P state and connect type.
 */
package com.prinero.auvilink.network;

public interface NetworkSession {
    void pause();

    void resume();

    /**
     *
     * @return 得到的时间戳
     */
    long getTimestamp();

    /**
     *
     * @return 网络是否连接
     */
    boolean isConnected();

    /**
     *
     * @return 连接的类型
     */
    P2PConnState getSessionInfo();

    /**
     * 开始连接
     */
    void start();

    void stop();

    int getState();

    ConnectType getNetworkStatus();
}
