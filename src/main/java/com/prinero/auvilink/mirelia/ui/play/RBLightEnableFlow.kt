/*
 * Maps a flow of RB light reports to their enable values; each collect re-collects upstream
 * through a new RBLightEnableCollector.
 */
package com.prinero.auvilink.mirelia.ui.play

class RBLightEnableFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<com.prinero.auvilink.mirelia.bean.devcie.RBLightJ.RBLightJData>
) : kotlinx.coroutines.flow.Flow<Int> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Int>) {
        upstream.collect(com.prinero.auvilink.mirelia.ui.play.RBLightEnableCollector(collector))
    }
}
