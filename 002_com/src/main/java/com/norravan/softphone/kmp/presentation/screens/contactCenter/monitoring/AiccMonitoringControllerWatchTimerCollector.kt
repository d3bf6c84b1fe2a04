package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import kotlinx.coroutines.flow.FlowCollector

/** Emits whether the timer should run: live realtime with a loaded snapshot. */
internal class AiccMonitoringControllerWatchTimerCollector<T>(
    val downstream: FlowCollector<Boolean>
) : FlowCollector<AiccMonitoringState> {

    override suspend fun emit(value: AiccMonitoringState) {
        // Enum identity check; CONNECTING, POLLING or a null snapshot all give false.
        return downstream.emit(
            value.realtime === AiccMonitoringRealtime.LIVE &&
                value.snapshot != null
        )
    }
}
