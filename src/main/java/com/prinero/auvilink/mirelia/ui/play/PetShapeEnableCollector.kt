/*
 * Adapts an Int collector to take pet-shape box reports, passing on only each report's enable
 * value, in order.
 */
package com.prinero.auvilink.mirelia.ui.play

class PetShapeEnableCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Int>
) : kotlinx.coroutines.flow.FlowCollector<com.prinero.auvilink.mirelia.bean.devcie.PetShapeBoxJ.PetShapeBoxJData> {
    override suspend fun emit(value: com.prinero.auvilink.mirelia.bean.devcie.PetShapeBoxJ.PetShapeBoxJData) {
        collector.emit(value.enable)
    }
}
