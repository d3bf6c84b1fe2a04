package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed

/**
 * AICC 모니터링 — 라이브 채널 수신기
 * [feed] 라이브 피드, [channel] 구독 채널.
 */
internal class AiccMonitoringLiveWatcher(private val feed: AiccLiveFeed, private val channel: String, private val controller: AiccMonitoringController) {
    /**
     * Suspends until the channel's event flow ends or the caller is cancelled.
     */
    suspend operator fun invoke() = feed.events(channel).collect(AiccMonitoringLiveCollector(controller))
}
