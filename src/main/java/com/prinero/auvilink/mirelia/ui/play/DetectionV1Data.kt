/*
 * Pairs an integer alarm flag with a list whose element type is unchecked.
 */
package com.prinero.auvilink.mirelia.ui.play

data class DetectionV1Data(val alarmOpen: Int, val list: List<*>) {
}
