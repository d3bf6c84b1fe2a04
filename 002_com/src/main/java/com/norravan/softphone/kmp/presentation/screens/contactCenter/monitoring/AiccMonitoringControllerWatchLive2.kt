package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Starts the live feed worker and then follows the status of [channel], handing each distinct
 * status to the controller.
 */
internal class AiccMonitoringControllerWatchLive2(
    private val feed: AiccLiveFeed,
    private val channel: String,
    private val controller: AiccMonitoringController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Launched first because the collect below suspends while feed.channels keeps emitting;
        // work started afterwards would wait for that flow to end.
        scope.launch { AiccMonitoringLiveWatcher(feed, channel, controller)() }

        // Repeated statuses are dropped, so the controller only sees changes.
        AiccMonitoringControllerWatchLiveStatusFlow(feed.channels, channel)
            .distinctUntilChanged()
            .collect(AiccMonitoringStatusCollector(controller))
    }

}
