package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * AICC 모니터링 — 하루 종료 시각 흐름
 * [source] 원천 상태 흐름.
 */
internal class AiccMonitoringDayEndFlow(private val source: Flow<AiccMonitoringState>) : Flow<String?> {
    /**
     * Each collect runs its own collection of the source, and repeated values are not filtered.
     */
    override suspend fun collect(collector: FlowCollector<String?>) = source.collect(AiccMonitoringDayEndCollector(collector))
}
