package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import kotlinx.coroutines.delay

/**
 * AICC 모니터링 — 대기
 * [ms] 밀리초 동안 일시 중단한다.
 */
internal class AiccMonitoringDelay {
    /**
     * kotlinx delay returns at once for zero or negative ms and stays cancellable.
     */
    suspend operator fun invoke(ms: Long) {
        delay(ms)
    }
}
