package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import kotlinx.coroutines.flow.FlowCollector

internal class CardWatchedMapCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Int> {
    /**
     * Zero and negative counts both map to false.
     */
    override suspend fun emit(value: Int) {
        // The card counts as watched while it has at least one watcher.
        downstream.emit(value > 0)
    }
}
