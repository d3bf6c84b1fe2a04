package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import com.norravan.softphone.core.model.aicc.live.AiccLive
import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.live.AiccLiveStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

// Collects the channel's events and restarts polling whenever its live state changes.
internal suspend fun AiccTagsVM.watchLive(feed: AiccLiveFeed, channel: String) {
    // Returns only after both collectors finish; cancelling the caller cancels both.
    coroutineScope {
        launch {
            feed.events(channel).collect { wire ->
                // A tags.changed frame re-reads the catalog; any other event type is ignored.
                if (AiccLive.changesTags(wire)) refreshOnEvent()
            }
        }
        // A channel missing from the map counts as not live.
        feed.channels
            .map { it[channel] == AiccLiveStatus.LIVE }
            .distinctUntilChanged()
            .collect { live ->
                if (live != channelLive) {
                    channelLive = live
                    startPoll()
                }
            }
    }
}
