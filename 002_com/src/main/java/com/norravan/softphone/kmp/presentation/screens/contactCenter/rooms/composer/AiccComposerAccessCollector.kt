/*
 * Flow collector that turns every emitted room map into an access refresh on the controller.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerAccessCollector(
    private val controller: AiccComposerController,
) : FlowCollector<Map<String, AiccRoom>> {
    /**
     * The map is never read, so any emission, even an unchanged one, refreshes access.
     */
    override suspend fun emit(value: Map<String, AiccRoom>) {
        controller.refreshAccess()
    }
}
