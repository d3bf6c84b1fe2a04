/*
 * Cleanup result for a Compose disposable effect. When the effect leaves composition or restarts,
 * it flushes the messages feature's draft.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessagesFeature

internal class MessagesFeatureDisposer(
        private val messagesFeature: BackofficeMessagesFeature
) : DisposableEffectResult {
    override fun dispose() {
        messagesFeature.flushDraft()
    }
}
