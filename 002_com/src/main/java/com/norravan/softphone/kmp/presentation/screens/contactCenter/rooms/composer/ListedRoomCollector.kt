/*
 * Adapts each rooms-state value into the listed room for roomId, emitted to the wrapped collector.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsState

import kotlinx.coroutines.flow.FlowCollector

/** Maps rooms state → the listed room for [roomId]. */
class ListedRoomCollector<T>(
    private val collector: FlowCollector<AiccRoom?>,
    private val roomId: String,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T is unchecked, so any value that is not AiccRoomsState makes this cast throw
        // ClassCastException.
        val state = value as AiccRoomsState
        collector.emit(listedRoom(state, roomId))
    }
}
