/*
 * Feeds a flow of bot choices into the stories-bot UI state; each emit replaces only its choice
 * field through copy, overwriting the previous choice.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.chat.AiccStoriesBotChoice

import kotlinx.coroutines.flow.FlowCollector

/** Mirrors every emitted [AiccStoriesBotChoice] into [AiccStoriesBotUi]. */
internal class ChoiceCollector(private val controller: AiccContextController) : FlowCollector<AiccStoriesBotChoice> {

    override suspend fun emit(value: AiccStoriesBotChoice) {
        controller.updateStoriesBot { it.copy(choice = value) }
    }
}
