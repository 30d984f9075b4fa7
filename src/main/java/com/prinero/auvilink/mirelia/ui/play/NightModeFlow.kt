/*
 * Turns each night mode data item from the source into an Int, and every collect call collects the
 * source anew.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.mirelia.bean.devcie.NightModeNJ
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NightModeFlow( private val source: Flow<NightModeNJ.NightModeNJData>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {

        source.collect(object : FlowCollector<NightModeNJ.NightModeNJData> {
            override suspend fun emit(value: NightModeNJ.NightModeNJData) {
                // One Int, converted with toInt, is emitted per source item, in the source's
                // order.
                collector.emit(value.mode.toInt())
            }
        })
    }
}
