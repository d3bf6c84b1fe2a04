package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf

/** Tracks the mounted surfaces per [AiccAskWindow] and picks the one that owns it. */
@Stable
internal class AiccAssistantAnchors {
    private class Entry(val id: Long, val window: AiccAskWindow, val threadView: Boolean)

    private val entries = mutableStateListOf<Entry>()
    private var counter = 0L

    fun register(window: AiccAskWindow, threadView: Boolean): Long {
        // Ids start at 1 and are never reused, so a stale unregister removes nothing newer.
        val id = ++counter
        entries.add(Entry(id, window, threadView))
        return id
    }

    fun unregister(id: Long) {
        entries.removeAll { it.id == id }
    }

    /** The surface that owns [window]: thread view first, then any other host. */
    fun owner(window: AiccAskWindow): Long? {
        val candidates = entries.filter { it.window == window }
        // The most recent thread-view entry wins, else the most recent entry; null if none match.
        return (candidates.lastOrNull { it.threadView } ?: candidates.lastOrNull())?.id
    }
}
