/*
 * Feeds each string a flow emits into the hub's onUser handler, one call per value.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerHubAccountCollector(
    private val hub: AiccComposerHub,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        hub.onUser(value)
    }
}
