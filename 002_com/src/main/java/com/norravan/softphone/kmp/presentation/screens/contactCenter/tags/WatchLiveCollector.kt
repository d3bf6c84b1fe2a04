/*
 * Listens to live envelopes and calls refreshOnEvent only for those that AiccLive.changesTags
 * accepts, ignoring every other envelope.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import com.norravan.softphone.core.model.aicc.live.AiccLive
import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope
import kotlinx.coroutines.flow.FlowCollector

private class WatchLiveCollector(
    private val vm: AiccTagsVM,
) : FlowCollector<AiccLiveEnvelope> {
    override suspend fun emit(it: AiccLiveEnvelope) {
        if (AiccLive.changesTags(it)) vm.refreshOnEvent()
    }
}
