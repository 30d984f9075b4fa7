/*
 * Maps a flow of pet-shape box reports to their enable values; each collect re-collects upstream
 * through a new PetShapeEnableCollector.
 */
package com.prinero.auvilink.mirelia.ui.play

class PetShapeEnableFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<com.prinero.auvilink.mirelia.bean.devcie.PetShapeBoxJ.PetShapeBoxJData>
) : kotlinx.coroutines.flow.Flow<Int> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Int>) {
        upstream.collect(com.prinero.auvilink.mirelia.ui.play.PetShapeEnableCollector(collector))
    }
}
