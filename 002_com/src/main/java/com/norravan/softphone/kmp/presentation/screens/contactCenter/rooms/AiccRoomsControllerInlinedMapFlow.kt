/*
 * Adapts an untyped upstream flow into a flow of lists by collecting the upstream through an
 * AiccRoomsControllerInlinedMapCollector that wraps each downstream collector.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AiccRoomsControllerInlinedMapFlow (
    private val upstream: Flow<Any?>,
) : Flow<List<Any?>> {
    override suspend fun collect(collector: FlowCollector<List<Any?>>) {
        upstream.collect(AiccRoomsControllerInlinedMapCollector(collector))
    }
}
