/*
 * Adapts an Int collector to take RB light reports, passing on only each report's enable value, in
 * order.
 */
package com.prinero.auvilink.mirelia.ui.play

class RBLightEnableCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Int>
) : kotlinx.coroutines.flow.FlowCollector<com.prinero.auvilink.mirelia.bean.devcie.RBLightJ.RBLightJData> {
    override suspend fun emit(value: com.prinero.auvilink.mirelia.bean.devcie.RBLightJ.RBLightJData) {
        collector.emit(value.enable)
    }
}
