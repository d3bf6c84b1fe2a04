/*
 * Forwards each live envelope from the flow to the controller's onEvent, and the next envelope
 * waits until that call returns, so events are handled one at a time in order.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope

import kotlinx.coroutines.flow.FlowCollector

/**
 * AICC 모니터링 — 라이브 이벤트 전달
 * [controller] 감시 컨트롤러.
 */
internal class AiccMonitoringLiveCollector(private val controller: AiccMonitoringController) : FlowCollector<AiccLiveEnvelope> {
    override suspend fun emit(value: AiccLiveEnvelope) {
        controller.onEvent(value)
    }
}
