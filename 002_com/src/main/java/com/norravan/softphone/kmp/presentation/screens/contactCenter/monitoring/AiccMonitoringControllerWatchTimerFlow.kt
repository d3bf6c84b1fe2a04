/*
 * Turns each monitoring state into a flag that is true only when realtime is LIVE and a snapshot
 * is loaded; repeated flags pass through unfiltered.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AiccMonitoringControllerWatchTimerFlow(private val source: Flow<AiccMonitoringState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>): Unit = source.collect(
        collector = AiccMonitoringControllerWatchTimerCollector<Boolean>(collector)
    )
}
