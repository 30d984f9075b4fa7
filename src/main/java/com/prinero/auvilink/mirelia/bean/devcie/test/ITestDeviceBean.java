/*
 * Entry point through which a fake device receives a command, its channel and its payload.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

public interface ITestDeviceBean {
    void sendCmd(int cmd, int channel, byte[] data, int datalen);
}
