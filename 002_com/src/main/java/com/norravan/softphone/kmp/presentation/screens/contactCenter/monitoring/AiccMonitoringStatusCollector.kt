package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import com.norravan.softphone.core.model.aicc.live.AiccLiveStatus

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * AICC 모니터링 — 라이브 연결 상태 갱신, LIVE 가 되면 다시 조회
 * [controller] 감시 컨트롤러.
 */
internal class AiccMonitoringStatusCollector(private val controller: AiccMonitoringController) : FlowCollector<AiccLiveStatus> {
    override suspend fun emit(value: AiccLiveStatus) {
        // Only realtime is replaced, so concurrent state changes survive.
        controller._state.update { it.copy(realtime = controller.realtimeOf(value)) }
        // Every LIVE emission forces a refetch, including repeated ones.
        if (value == AiccLiveStatus.LIVE) controller.refetch(true)
    }
}
