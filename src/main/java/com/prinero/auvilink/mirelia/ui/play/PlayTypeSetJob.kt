/*
 * Forwards the stored play and client types to PlayDurationHelper.reportPlayEnd.
 */
package com.prinero.auvilink.mirelia.ui.play

class PlayTypeSetJob( private val playType: PlayMode,
                      private val clientType: Int) {
    suspend fun run() {
        PlayDurationHelper.reportPlayEnd(playType, clientType)
    }
}
