package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import kotlinx.coroutines.flow.FlowCollector

/**
 * AICC 모니터링 — 상태에서 하루 종료 시각을 꺼내 전달
 * [downstream] 다음 처리기.
 */
internal class AiccMonitoringDayEndCollector(private val downstream: FlowCollector<String?>) : FlowCollector<AiccMonitoringState> {
    /**
     * Emits null when the snapshot or its day is missing, so downstream must accept null.
     */
    override suspend fun emit(value: AiccMonitoringState) = downstream.emit(value.snapshot?.day?.end)
}
