/*
 * Collector that refreshes the controller's mention list on each emission of org departments
 * state, without reading the emitted value.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerOrgDepartmentsCollector(
    private val controller: AiccComposerController,
) : FlowCollector<AiccOrgDepartmentsState> {
    override suspend fun emit(value: AiccOrgDepartmentsState) {
        controller.refreshMentionList()
    }
}
