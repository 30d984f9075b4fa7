/*
 * One list row: name is displayed, id is its key.
 */
package com.prinero.auvilink.mirelia.ui.debug

data class TestItemData(
    val name:String,
    val id:String,
)
