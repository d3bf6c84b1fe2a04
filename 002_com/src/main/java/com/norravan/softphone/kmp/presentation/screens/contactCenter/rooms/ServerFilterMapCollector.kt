/*
 * Derives a server filter from each rooms state with aiccServerFilter and forwards it downstream,
 * one emission per incoming state, with no repeat filtering.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter

import kotlinx.coroutines.flow.FlowCollector

internal class ServerFilterMapCollector(
    private val downstream: FlowCollector<AiccRoomsFilter>,
) : FlowCollector<AiccRoomsState> {
    override suspend fun emit(value: AiccRoomsState) {
        downstream.emit(aiccServerFilter(value))
    }
}
