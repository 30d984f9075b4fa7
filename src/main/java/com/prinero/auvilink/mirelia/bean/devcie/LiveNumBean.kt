/*
 * Two two-byte fields, count then max, in annotated order.
 */
package com.prinero.auvilink.mirelia.bean.devcie

data class LiveNumBean(
    @FunctionSize(order = 1, size = 2)
    val count: Int,
    @FunctionSize(order = 2, size = 2)
    val max: Int,
)
