/*
 * Collector that refreshes the controller's mention list whenever the employees state emits,
 * ignoring the emitted state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerEmployeesCollector(
    private val controller: AiccComposerController,
) : FlowCollector<AiccEmployeesState> {
    override suspend fun emit(value: AiccEmployeesState) {
        controller.refreshMentionList()
    }
}
