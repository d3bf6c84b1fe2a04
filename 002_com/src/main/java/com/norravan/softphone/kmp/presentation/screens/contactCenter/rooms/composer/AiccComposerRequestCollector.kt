/*
 * Collector that consumes the controller's request only when the emitted map has an entry under
 * the controller's key. Entries under other keys are ignored.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerRequestCollector(
    private val controller: AiccComposerController,
) : FlowCollector<Map<String, AiccPendingRequest>> {
    override suspend fun emit(value: Map<String, AiccPendingRequest>) {
        if (controller.key in value) controller.consumeRequest()
    }
}
