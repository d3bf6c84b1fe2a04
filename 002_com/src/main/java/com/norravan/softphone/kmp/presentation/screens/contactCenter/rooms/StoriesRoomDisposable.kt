/*
 * Builds a DisposableEffectResult whose dispose clears the Stories room on the ask store by
 * passing null for both values.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore

private fun StoriesRoomDisposable(asks: AiccStoriesAskStore): DisposableEffectResult =
    object : DisposableEffectResult {
        override fun dispose() = asks.setStoriesRoom(null, null)
    }
