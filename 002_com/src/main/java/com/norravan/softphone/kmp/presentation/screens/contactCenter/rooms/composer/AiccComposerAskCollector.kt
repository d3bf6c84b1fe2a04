/*
 * Collector that stores each emitted stories ask on the controller as its pending ask, and then
 * has the controller consume it.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAsk

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerAskCollector(
    private val controller: AiccComposerController,
) : FlowCollector<AiccStoriesAsk?> {
    override suspend fun emit(value: AiccStoriesAsk?) {
        // Null is stored too, which clears the pending ask. This comes first so the controller
        // already holds the new value when consumeAsk runs.
        controller.pendingAsk = value
        controller.consumeAsk()
    }
}
