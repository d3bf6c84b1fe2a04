package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.live.AiccLiveStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

// Collects the channel's events and restarts polling whenever its live state changes.
internal suspend fun AiccTagsVM.watchLive2(feed: AiccLiveFeed, channel: String) {
    // Returns only after both collectors finish; cancelling the caller cancels both.
    coroutineScope {
        launch {
            feed.events(channel).collect { wire ->
                when (wire.t) {
                    AiccTagEventTypes.TAG_ADD, AiccTagEventTypes.TAG_REMOVE -> handleTagDelta(wire)
                    // Bulk operations trigger a full resync; any other event type is ignored.
                    AiccTagEventTypes.TAG_BULK_OP -> resync()
                }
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
