/*
 * Collector that saves each emitted stories bot choice on the controller and then refreshes the
 * addressee.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccStoriesBotChoice

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerChoiceCollector(
    private val controller: AiccComposerController,
) : FlowCollector<AiccStoriesBotChoice> {
    override suspend fun emit(value: AiccStoriesBotChoice) {
        // The choice is stored before the refresh, so refreshAddressee runs while the controller
        // already holds the new choice.
        controller.storiesChoice = value
        controller.refreshAddressee()
    }
}
