/*
 * Turns a stream of per-channel live-status maps into a stream of booleans saying whether one
 * chosen channel is live.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import com.norravan.softphone.core.model.aicc.live.AiccLiveStatus
import kotlinx.coroutines.flow.FlowCollector

private class WatchLiveStatusCollector(
    private val downstream: FlowCollector<Boolean>,
    private val channel: String,
) : FlowCollector<Map<String, AiccLiveStatus>> {
    override suspend fun emit(value: Map<String, AiccLiveStatus>) {
        // A channel missing from the map emits false.
        downstream.emit(value[channel] == AiccLiveStatus.LIVE)
    }
}
