package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore

/** Clears the Stories room in [AiccStoriesAskStore] when the composition is disposed. */
internal class ClearStoriesRoomOnDispose(
    private val asks: AiccStoriesAskStore,
) : DisposableEffectResult {
    override fun dispose() {
        // Passes null for both arguments, clearing whatever room is set, not only this screen's.
        asks.setStoriesRoom(null, null)
    }
}
