/*
 * Maps each car shape box data item from the source to its enable value, and every collect call
 * starts a fresh collection of the source.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.mirelia.bean.devcie.CarShapeBoxJ
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CarShapeBoxFlow(
   private val source: Flow<CarShapeBoxJ.CarShapeBoxJData>
) : Flow<Int>{
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(object : FlowCollector<CarShapeBoxJ.CarShapeBoxJData> {
            override suspend fun emit(value: CarShapeBoxJ.CarShapeBoxJData) {
                // The source stays suspended until the downstream collector has handled this
                // value.
                collector.emit(value.enable)
            }
        })
    }
}
