/*
 * Maps each TitleUiState to a pair of its subtitle and titleRes, and collects the source anew for
 * each collector.
 */
package com.prinero.auvilink.mirelia.ui.play

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TitleSubtitlePairFlow( private val source: Flow<TitleUiState>) : Flow<Pair<String, Int>> {

    override suspend fun collect(collector: FlowCollector<Pair<String, Int>>) {

        source.collect(object : FlowCollector<TitleUiState> {
            override suspend fun emit(value: TitleUiState) {
                // Subtitle goes into first and titleRes into second, so readers take the String
                // from first and the Int from second.
                collector.emit(value.subtitle to value.titleRes)
            }
        })
    }
}
