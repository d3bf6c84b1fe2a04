/*
 * Clears channelLive and calls startPoll only when the flag was set, then, for a non-null id,
 * watches the feed on that id's rooms channel.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import com.norravan.softphone.core.model.aicc.live.AiccLiveChannels
import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed

internal suspend fun AiccTagsVM.onShownFeed(
    id: String?,
    feed: AiccLiveFeed,
) {
    if (channelLive) {
        channelLive = false
        startPoll()
    }
    id?.let { watchLive(feed, AiccLiveChannels.rooms(it)) }
}
