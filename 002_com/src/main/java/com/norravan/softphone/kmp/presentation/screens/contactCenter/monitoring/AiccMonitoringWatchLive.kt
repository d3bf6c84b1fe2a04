package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

/**
 * AICC 모니터링 — 라이브 감시
 * [accountId] 계정 식별자.
 */
internal class AiccMonitoringWatchLive(private val controller: AiccMonitoringController, private val accountId: String) {
    /**
     * The account id is fixed at construction; another account needs another instance.
     */
    suspend operator fun invoke() = controller.watchLive(accountId)
}
