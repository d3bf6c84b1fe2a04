/*
 * Collector that refreshes the controller's template list each time the templates state emits,
 * without reading the emitted state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerTemplatesCollector(
    private val controller: AiccComposerController,
) : FlowCollector<AiccTemplatesState> {
    override suspend fun emit(value: AiccTemplatesState) {
        controller.refreshTemplateList()
    }
}
