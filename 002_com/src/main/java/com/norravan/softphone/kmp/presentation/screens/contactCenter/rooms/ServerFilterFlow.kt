/*
 * Maps a rooms-state stream to its server filter by wrapping each collector in
 * ServerFilterMapCollector; every state emits a filter, repeats included.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ServerFilterFlow(
    private val upstream: Flow<AiccRoomsState>,
) : Flow<AiccRoomsFilter> {
    override suspend fun collect(collector: FlowCollector<AiccRoomsFilter>) {
        upstream.collect(ServerFilterMapCollector(collector))
    }
}
