/*
 * Acts as a flow collector that pushes each emitted connector notice onto the notice queue as it
 * arrives.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlinx.coroutines.flow.FlowCollector

private class AiccNoticeCollector(
    private val notices: AiccNoticeQueue,
) : FlowCollector<AiccConnectorsNotice> {
    override suspend fun emit(value: AiccConnectorsNotice) {
        notices.push(value)
    }
}
