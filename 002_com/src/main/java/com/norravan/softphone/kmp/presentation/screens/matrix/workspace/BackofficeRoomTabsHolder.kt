package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the per-user room tab state and the workspace pane split.
 *
 * Both are mirrored into [BackofficeRoomPanesMemory] and persisted through the
 * repository with a 300ms debounce:
 *  - [state] — per-user, stored under the user's tabs key.
 *  - [split] — workspace-wide, stored under `roomPanes.split`.
 *  - [dragLeft] — in-memory only.
 */
@Stable
class BackofficeRoomTabsHolder(
    private val repository: BackofficeWorkspacePreferencesRepository,
    private val scope: CoroutineScope,
) {
    private var userId: String? = null

    var state by mutableStateOf(BackofficeRoomTabsState())
        private set

    /**
     * Starting from memory lets a new holder show the last split before loadSplit runs.
     */
    var split by mutableStateOf(BackofficeRoomPanesMemory.split ?: BackofficeRoomPanesSplit())
        private set

    /** Divider position while dragging; null when not dragging. */
    var dragLeft by mutableStateOf<Int?>(null)
        private set

    // Tabs and split are written under separate keys, each with its own debounce job.
    private var tabsWrite: Job? = null
    private var splitWrite: Job? = null

    /** Load the workspace split from storage. No-op once memory holds a value. */
    fun loadSplit() {
        if (BackofficeRoomPanesMemory.split != null) return
        scope.launch {
            // A failed read is treated the same as no stored value.
            val stored = runCatching {
                repository.read("roomPanes.split")
            }.getOrNull()
            // Re-checked after the read because another holder may have filled memory while it
            // ran; a value already in memory wins over the stored one.
            if (BackofficeRoomPanesMemory.split == null) {
                val resolved = decodeBackofficeRoomPanesSplit(stored)
                BackofficeRoomPanesMemory.split = resolved
                split = resolved
            }
        }
    }

    /**
     * Bind the holder to the user named by [id]. Shows the tabs held in memory
     * for that user (or empty tabs) and, when memory has none, loads them from
     * storage. Returns early when the user does not change.
     */
    fun bindUser(id: String?) {
        if (id == userId) return
        userId = id
        state = id?.let { BackofficeRoomPanesMemory.tabs[it] } ?: BackofficeRoomTabsState()
        // Null or blank ids never load from storage and keep the empty tabs.
        if (!id.isNullOrBlank() && id !in BackofficeRoomPanesMemory.tabs) {
            scope.launch {
                val stored = runCatching {
                    repository.read(backofficeRoomTabsPreferenceKey(id))
                }.getOrNull()
                // Drops the result if the user changed during the read, or if a commit for this
                // user already put tabs in memory.
                if (userId == id && id !in BackofficeRoomPanesMemory.tabs) {
                    val resolved = decodeBackofficeRoomTabs(stored)
                    BackofficeRoomPanesMemory.tabs[id] = resolved
                    state = resolved
                }
            }
        }
    }

    /** Open [roomId] in the aside tab. */
    fun openInAside(roomId: String, mainRoomId: String?) {
        commit(state.openInAside(roomId, mainRoomId))
    }

    /** Return to main mode onto [mainRoomId]. */
    fun settleOnMain(mainRoomId: String?) {
        commit(state.settleOnMain(mainRoomId))
    }

    /**
     * Close [roomId]'s tab. Returns the room to navigate to, or null when no
     * navigation is needed.
     */
    fun close(roomId: String, mainRoomId: String?): String? {
        val result = state.closeTab(roomId, mainRoomId)
        commit(result.state)
        return result.openRoomId
    }

    /** Mid-drag update — local only, nothing is persisted. */
    fun drag(left: Int) {
        dragLeft = left
    }

    /**
     * Drop the divider: convert the in-progress [dragLeft] into a split via
     * [backofficeSplitAt], then persist it. No-op when no drag is in progress.
     */
    fun finishDrag(width: Int) {
        val left = dragLeft ?: return
        // Cleared before committing, so the divider goes back to the split even when the split
        // comes out unchanged.
        dragLeft = null
        commitSplit(backofficeSplitAt(left, width, split))
    }

    fun cancelDrag() {
        dragLeft = null
    }

    /** Restore the default split. */
    fun resetSplit() {
        commitSplit(BackofficeRoomPanesSplit())
    }

    /** Bring a collapsed column back, keeping the split's ratio. */
    fun expand() {
        commitSplit(split.copy(collapsed = null))
    }

    private fun commit(next: BackofficeRoomTabsState) {
        // An unchanged state skips both the memory update and the write.
        if (next == state) return
        state = next
        // Only persist while a non-blank user is bound.
        userId?.takeIf(String::isNotBlank)?.let { id ->
            BackofficeRoomPanesMemory.tabs[id] = next
            // Cancelling the pending write means a burst of changes within 300ms produces one
            // write, holding only the last state.
            tabsWrite?.cancel()
            tabsWrite = scope.launch {
                delay(300L)
                // A failed write is dropped silently; memory still holds the new state, so it
                // lasts for this session but not across restarts.
                runCatching {
                    repository.write(
                        key = backofficeRoomTabsPreferenceKey(id),
                        value = encodeBackofficeRoomTabs(next),
                    )
                }
            }
        }
    }

    private fun commitSplit(next: BackofficeRoomPanesSplit) {
        if (next == split) return
        split = next
        BackofficeRoomPanesMemory.split = next
        splitWrite?.cancel()
        splitWrite = scope.launch {
            delay(300L)
            runCatching {
                repository.write(
                    key = "roomPanes.split",
                    value = encodeBackofficeRoomPanesSplit(next),
                )
            }
        }
    }
}
