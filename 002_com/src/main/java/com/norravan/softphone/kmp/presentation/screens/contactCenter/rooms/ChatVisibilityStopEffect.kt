/*
 * Result of a LifecycleStartStopEffect block: it marks the chat as not visible when the lifecycle
 * stops or the effect leaves composition.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult

import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatVM

class ChatVisibilityStopEffect(
    private val scope: LifecycleStartStopEffectScope,
    private val chat: AiccChatVM
) : LifecycleStopOrDisposeEffectResult {
    override fun runStopOrDisposeEffect() {
        chat.setVisible(false)
    }
}
