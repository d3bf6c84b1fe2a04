package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.repository.AiccObserveState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps [AiccPresenceRepositoryImpl.Observing] carriers down to a plain
 * `roomId → state` map for downstream consumers.
 */
internal class AiccPresenceStatesCollector(
    private val downstream: FlowCollector<Map<String, AiccObserveState>>,
) : FlowCollector<Map<String, AiccPresenceRepositoryImpl.Observing>> {
    override suspend fun emit(value: Map<String, AiccPresenceRepositoryImpl.Observing>) {
        // Only each carrier's state is passed on; room keys stay unchanged, and an empty map emits
        // an empty map.
        downstream.emit(value.mapValues { it.value.state })
    }
}
