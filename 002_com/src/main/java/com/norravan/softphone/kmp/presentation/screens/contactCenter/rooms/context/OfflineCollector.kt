/*
 * Connects a Boolean offline flow to the stories-bot UI state; each emit overwrites only the
 * offline flag and leaves the choice untouched.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors every offline emit into [AiccStoriesBotUi.offline] via [AiccContextController.updateStoriesBot].
 */
internal class OfflineCollector(private val controller: AiccContextController) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        controller.updateStoriesBot { it.copy(offline = value) }
    }
}
