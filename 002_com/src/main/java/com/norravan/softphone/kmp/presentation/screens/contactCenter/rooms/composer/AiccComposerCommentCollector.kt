/*
 * Collector that refreshes the controller's comment state on every emitted set of strings, without
 * reading the set.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerCommentCollector(
    private val controller: AiccComposerController,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        controller.refreshComment()
    }
}
