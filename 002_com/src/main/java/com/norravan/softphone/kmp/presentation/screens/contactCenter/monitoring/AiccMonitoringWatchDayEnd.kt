package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

/**
 * AICC 모니터링 — 하루 종료 감시
 */
internal class AiccMonitoringWatchDayEnd(private val controller: AiccMonitoringController) {
    /**
     * Only forwards to the controller and holds no day-end state itself.
     */
    suspend operator fun invoke() = controller.watchDayEnd()
}
