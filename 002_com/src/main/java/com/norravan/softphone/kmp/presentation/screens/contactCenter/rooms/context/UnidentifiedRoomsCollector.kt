package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps `AiccRoomsState` emissions down to `Boolean?`: whether the
 * unidentified room list is non-empty, or `null` when there is no list.
 */
class UnidentifiedRoomsCollector<T>(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not an AiccRoomsState throws ClassCastException here.
        val rooms = value as AiccRoomsState
        // A null list emits null; an empty list emits false.
        downstream.emit(rooms.unidentified?.isNotEmpty())
    }
}
