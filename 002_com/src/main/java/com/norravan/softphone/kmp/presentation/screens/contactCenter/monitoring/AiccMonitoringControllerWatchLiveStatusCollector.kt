package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import com.norravan.softphone.core.model.aicc.live.AiccLiveStatus

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each channel-status map to the status of [channel], falling back to OFFLINE when the
 * channel is absent, and forwards it to [downstream].
 */
internal class AiccMonitoringControllerWatchLiveStatusCollector<T>(
    val downstream: FlowCollector<AiccLiveStatus>,
    val channel: String
) : FlowCollector<Map<String, AiccLiveStatus?>> {

    override suspend fun emit(value: Map<String, AiccLiveStatus?>) {
        // A missing key and a key mapped to null both become OFFLINE, so downstream never receives
        // null.
        return downstream.emit(
            value[channel]
                ?: AiccLiveStatus.OFFLINE
        )
    }
}
