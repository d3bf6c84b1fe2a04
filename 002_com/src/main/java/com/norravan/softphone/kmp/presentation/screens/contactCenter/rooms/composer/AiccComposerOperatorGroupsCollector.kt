/*
 * Collector that refreshes the controller's mention list on each emission of operator groups
 * state, without reading the emitted value.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerOperatorGroupsCollector(
    private val controller: AiccComposerController,
) : FlowCollector<AiccOperatorGroupsState> {
    override suspend fun emit(value: AiccOperatorGroupsState) {
        controller.refreshMentionList()
    }
}
