/*
 * Forwards each rooms-feed event to the controller in a child coroutine while watching feed
 * liveness to refresh on recovery.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.live.aiccRoomsFeedLive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** Forwards room feed events and refreshes everything when the feed goes live again after being down. */
private class AiccKnowledgeControllerStartLive(
    private val feed: AiccLiveFeed,
    private val controller: AiccKnowledgeController,
) {
    suspend fun run(scope: CoroutineScope) {
        // Launched separately because the liveness collect below suspends this call.
        scope.launch { feed.roomsFeed.collect { controller.onLiveEvent(it) } }
        // Null until the first value, so an initial live state never refreshes; only false
        // followed by true does.
        var wasLive: Boolean? = null
        feed.channels
            .map { aiccRoomsFeedLive(it) }
            .distinctUntilChanged()
            .collect { now ->
                if (wasLive == false && now) controller.refreshAll()
                wasLive = now
            }
    }
}
