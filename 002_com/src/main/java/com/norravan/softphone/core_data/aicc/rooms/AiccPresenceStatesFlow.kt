package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.repository.AiccObserveState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapping the upstream presence pipeline, emitting the plain
 * `roomId → state` shape.
 */
internal class AiccPresenceStatesFlow(
    private val upstream: Flow<Map<String, AiccPresenceRepositoryImpl.Observing>>,
) : Flow<Map<String, AiccObserveState>> {
    override suspend fun collect(collector: FlowCollector<Map<String, AiccObserveState>>) {
        // Each collect starts its own upstream collection, so every upstream map reaches the
        // collector reduced to states.
        upstream.collect(AiccPresenceStatesCollector(collector))
    }
}
