/*
 * Forwards each account string the flow emits to the controller's onAccount; the next value waits
 * until that call returns.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import kotlinx.coroutines.flow.FlowCollector

internal class AiccKnowledgeAccountCollector(
    private val controller: AiccKnowledgeController,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        controller.onAccount(value)
    }
}
