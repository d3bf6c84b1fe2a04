package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * The transient feedback notices, each keyed by a running serial id.
 */
@Stable
internal class AiccNoticeQueue {
    val items: SnapshotStateList<Pair<Long, AiccConnectorsNotice>> = mutableStateListOf()

    /**
     * Starts at 0, so the first id is 1. Ids only grow and are never reused within one queue.
     */
    private var serial = 0L

    /**
     * Each notice gets a fresh id, so dismissal is by id, never by content.
     */
    fun push(notice: AiccConnectorsNotice) {
        serial += 1L
        items.add(serial to notice)

        // Keep at most three notices, dropping the oldest first.
        while (items.size > 3) {
            items.removeAt(0)
        }
    }

    fun remove(id: Long) {
        // An id that was already dropped or removed matches nothing, so nothing happens.
        items.removeAll { it.first == id }
    }
}
