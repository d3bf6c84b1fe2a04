package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccMentionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRow
import com.norravan.softphone.core.model.aicc.tags.AiccRoomTags
import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiccRoomsController internal constructor(
    private val scope: CoroutineScope,
) {

    internal val _state = MutableStateFlow(AiccRoomsState())
    val state: StateFlow<AiccRoomsState> = _state.asStateFlow()

    internal val _openRoom = MutableStateFlow<AiccOpenRoom?>(null)

    /** Merges the room's new tags into every cached rendering of the room. */
    internal fun applyRoomTags(change: AiccRoomTags) {
        val id = change.roomId
        _state.update { s ->
            val cached = s.extraCards[id]
            val loaded = s.loaded?.let { AiccTagsLib.patchRoomTags(it, id, change.tagIds) }
            s.copy(
                loaded = loaded,
                extraCards = if (cached != null)
                    s.extraCards + (id to cached.copy(tagIds = change.tagIds)) else s.extraCards,
                search = s.search.copy(
                    items = AiccTagsLib.patchRoomTags(s.search.items, id, change.tagIds)
                ),
            )
        }
        // The open room is patched only when it is the changed room; a null card stays null.
        _openRoom.update { o ->
            if (o != null && o.roomId == id)
                o.copy(card = o.card?.copy(tagIds = change.tagIds)) else o
        }
    }

    /** Drops in-flight loads and paging state, then reloads if polling is on. */
    internal fun onServerFilterChanged() {
        loadJob?.cancel()
        moreJob?.cancel()
        unseenJob?.cancel()
        lastLoadAt = null
        unseenAt = null
        moreWanted = false
        _state.update {
            it.copy(
                nextCursor = null,
                fillRounds = 0,
                filling = false,
                loadingMore = false,
                moreFailed = false,
            )
        }
        // With polling off, state is only reset and nothing is loaded.
        if (polling) {
            launchLoad()
            refreshCounters()
        }
    }

    // ─── Data loading ────────────────────────────────────────────────

    private var loadJob: Job? = null
    private var moreJob: Job? = null
    private var unseenJob: Job? = null

    private var lastLoadAt: Long? = null
    private var unseenAt: Long? = null

    // Set when loadMore is asked for while a load is still running.
    private var moreWanted = false

    internal var generation = 0 // invalidates in-flight loads

    // ─── Selection ───────────────────────────────────────────────────

    fun select(selection: AiccRoomSelection?) {
        _state.update { it.copy(view = selection) }
        // Runs after the state update so both syncs see the new view.
        syncHold()
        syncMentionsRead()
    }

    fun selectRoom(roomId: String, visitor: String? = null) =
        select(AiccRoomSelection(roomId, visitor))

    private var entrySerial = 0

    fun enterRoom(roomId: String, contragentId: String? = null) {
        // Each entry gets a new serial, so entering the same room twice still yields a distinct
        // sidebarEntry.
        entrySerial++
        select(
            AiccRoomSelection(
                roomId, contragentId = contragentId,
                sidebarEntry = AiccSidebarEntry(roomId, null, entrySerial),
            )
        )
    }

    fun openSessionNotice(notice: AiccSessionNotice) {
        dismissSessionNotice(notice.key)
        // An empty participantKey means no visitor.
        selectRoom(notice.roomId, visitor = notice.participantKey.ifEmpty { null })
    }

    fun dismissMentionNotice(key: String) {
        _state.update { it.copy(mentionNotices = it.mentionNotices.filterNot { n -> n.key == key }) }
    }

    fun openMentionNotice(notice: AiccMentionNotice) {
        dismissMentionNotice(notice.key)
        selectRoom(notice.roomId)
    }

    /** Session click: an enterable row with an interactionId is entered in the background; the row is always selected. */
    fun selectSession(roomId: String, row: AiccSessionRow) {
        // Only enterable rows with a non-empty interactionId are entered; selection below happens
        // at once either way, without waiting for the enter.
        if (row.enterable && row.interactionId.isNotEmpty()) {
            val gen = generation
            scope.launch {
                val entered = safe { selectSessionResult(roomId, row) }
                // A result that arrives after generation has moved on is dropped, so a stale enter
                // neither raises ENTER_FAILED nor refreshes the room.
                if (gen != generation) return@launch
                if (entered is AiccResult.Failure) notify(AiccRoomsNoticeKind.ENTER_FAILED)
                refreshRoom(roomId) // actual session state after the click
            }
        }
        entrySerial++
        select(
            AiccRoomSelection(
                roomId, row.visitor, contragentId = row.contragent,
                sidebarEntry = AiccSidebarEntry(roomId, row.root, entrySerial),
            )
        )
    }

    fun closeRoom() = select(null)

    fun loadMore() {
        val s = _state.value
        // No cursor means no further pages; nothing starts while a page or fill is already in
        // progress.
        if (s.nextCursor == null || s.loadingMore || s.filling) return
        // Park the request while a load is still running.
        if (loadJob?.isActive == true) { moreWanted = true; return }
        startMore()
    }

    private fun startMore() {
        val current = _state.value
        val cursor = current.nextCursor ?: return
        if (current.loadingMore) return
        val fingerprint = aiccServerFilter(current)
        // A page is only requested when the list was built with the current server filter, so
        // pages from different filters never mix.
        if (current.listFilter != fingerprint) return
        // Captured so loadMorePage can discard a page once generation changes.
        val gen = generation
        _state.update { it.copy(loadingMore = true, moreFailed = false) }
        moreJob = scope.launch { loadMorePage(gen, fingerprint, cursor) }
    }

    fun dismissNotice() = _state.update { it.copy(notice = null) }

    fun dismissSessionNotice(key: String) = _state.update {
        it.copy(sessionNotices = it.sessionNotices.filterNot { n -> n.key == key })
    }
}
