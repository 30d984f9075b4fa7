/*
 * Five fields in annotated order. Sizes 1+2+3+2+4 total 12 bytes, and p3 is a three-byte string.
 */
package com.prinero.auvilink.mirelia.bean.devcie

data class TestBean(
    @FunctionSize(order = 1, size = 1)
    val p1: Int,
    @FunctionSize(order = 2, size = 2)
    val p2: Int,
    @FunctionSize(order = 3, size = 3, isString = true)
    val p3: String,
    @FunctionSize(order = 4, size = 2)
    val p4: Int,
    @FunctionSize(order = 5, size = 4)
    val p5: Int,
)
