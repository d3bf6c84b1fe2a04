package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

/**
 * AICC 모니터링 — 화면 표시 시 계정 감시
 * [id] 계정 식별자. null 이면 세션·계정·상태를 초기화한다.
 */
internal class AiccMonitoringOnShownWatch(private val controller: AiccMonitoringController) {
    suspend operator fun invoke(id: String?) {
        // A null id clears session, account and state, and starts no watch.
        val accountId = id ?: run {
            controller.session = null; controller.account = null
            controller._state.value = AiccMonitoringState()
            return
        }
        controller.watch(accountId)
    }
}
