package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore

/** Collects the pending asks of [store] for [target] and hands each one to the controller. */
internal suspend fun AiccContextController.watchStoriesAsk(store: AiccStoriesAskStore, target: String) {
    // Suspends until the flow completes, so cancel the calling coroutine to stop watching.
    store.pendingAsk(target).collect { ask -> onStoriesAsk(ask) }
}
