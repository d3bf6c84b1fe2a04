/*
 * Invoking it runs the controller's watchTimer and suspends until that call returns.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

/**
 * AICC 모니터링 — 타이머 감시
 */
internal class AiccMonitoringWatchTimer(private val controller: AiccMonitoringController) {
    suspend operator fun invoke() = controller.watchTimer()
}
