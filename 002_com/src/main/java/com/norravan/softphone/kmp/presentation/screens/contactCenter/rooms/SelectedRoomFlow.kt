/*
 * Projects a rooms-state stream into pairs of the selected room id and its listed row by wrapping
 * each collector in SelectedRoomMapCollector.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedRoomFlow(
    private val upstream: Flow<AiccRoomsState>,
) : Flow<Pair<String?, AiccRoom?>> {
    override suspend fun collect(collector: FlowCollector<Pair<String?, AiccRoom?>>) {
        upstream.collect(SelectedRoomMapCollector(collector))
    }
}
