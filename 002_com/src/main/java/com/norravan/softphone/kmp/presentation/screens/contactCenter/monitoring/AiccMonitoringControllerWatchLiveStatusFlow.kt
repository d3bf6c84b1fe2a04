/*
 * Narrows a flow of channel-status maps to one channel's status, wrapping each collector so every
 * incoming map yields exactly one status.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import com.norravan.softphone.core.model.aicc.live.AiccLiveStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AiccMonitoringControllerWatchLiveStatusFlow(
    private val source: Flow<Map<String, AiccLiveStatus?>>,
    private val channel: String
) : Flow<AiccLiveStatus> {
    /**
     * A channel missing from the map, or mapped to null, is emitted as OFFLINE.
     */
    override suspend fun collect(collector: FlowCollector<AiccLiveStatus>): Unit = source.collect(
        collector = AiccMonitoringControllerWatchLiveStatusCollector<AiccLiveStatus>(collector, channel)
    )
}
