/*
 * Three levels of direction control support: none, up/down/left/right with 1248, or with 12.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

public enum PSType {
    /**
     * 不支持
     */
    UNSUPPORTED,
    /**
     * 上下左右+1248
     */
    SPEED_1248,
    /**
     * 上下左右+12
     */
    SPEED_12,
}
