package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsSearchPage
import com.norravan.softphone.core.repository.AiccRoomsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiccRoomsController internal constructor(
    private val scope: CoroutineScope,
    internal val rooms: AiccRoomsRepository,
    internal val clock: () -> Long,
    internal val pause: suspend (Long) -> Unit,
) {

    internal val _state = MutableStateFlow(AiccRoomsState())
    internal val _openRoom = MutableStateFlow<AiccOpenRoom?>(null)

    /** When set, the next successful open-card fetch bumps the live serial. */
    private var liveCardPending = false
    private var liveRelatedPending = false

    /** Fetches started under an older value drop their results. */
    internal var generation = 0

    private var openCardFetched: Pair<String, Long>? = null

    private var searchText: String? = null
    private var searchJob: Job? = null
    private val searchCache = LinkedHashMap<String, Pair<Long, AiccRoomsSearchPage>>()

    /** One open-card fetch, dropped if [generation] moved. The open room is matched by id, not by selection. */
    internal suspend fun fetchOpenCard(roomId: String, gen: Int) {
        val result = safe { rooms.room(roomId) }
        // A fetch that finishes after the generation moved changes nothing, not even the fetch
        // time.
        if (gen != generation) return
        val at = clock()
        openCardFetched = roomId to at
        // Only a success consumes the live flags, and the related serial bumps only together with
        // the card serial.
        val bump = result is AiccResult.Success && liveCardPending
        val bumpRelated = bump && liveRelatedPending
        if (bump) {
            liveCardPending = false
            liveRelatedPending = false
        }
        // A 404 for a room whose card was already loaded means the room is gone.
        val gone = result is AiccResult.Failure &&
            result.failure.httpCode == 404 &&
            _openRoom.value?.let { it.roomId == roomId && it.card != null } == true
        // The gone check above must read the card before this update clears it on a 404.
        _openRoom.update { cur ->
            if (cur == null || cur.roomId != roomId) return@update cur
            when (result) {
                is AiccResult.Success -> cur.copy(
                    card = result.value,
                    pending = false,
                    gone = false,
                    failure = null,
                    lastFetchedAt = at,
                    liveSerial = if (bump) cur.liveSerial + 1 else cur.liveSerial,
                    relatedSerial = if (bumpRelated) cur.relatedSerial + 1 else cur.relatedSerial,
                )
                is AiccResult.Failure ->
                    if (result.failure.httpCode == 404) {
                        cur.copy(card = null, pending = false, gone = true, failure = null, lastFetchedAt = at)
                    } else {
                        // A non-404 failure keeps the last loaded card and only records the
                        // failure.
                        cur.copy(pending = false, failure = result.failure, lastFetchedAt = at)
                    }
            }
        }
        if (result is AiccResult.Success) {
            followAbsorbed(roomId, result.value)
        }
        // The room is closed only if it is still the selected one.
        if (gone && _state.value.selection?.roomId == roomId) closeRoom()
    }

    /** When the selected room was absorbed into another, moves the selection to the surviving room. */
    private fun followAbsorbed(roomId: String, card: AiccRoom) {
        val sel = _state.value.selection ?: return
        if (sel.roomId != roomId) return
        val target = AiccRoomLib.absorbedInto(roomId, card) ?: return
        select(sel.copy(roomId = target, entry = sel.entry?.let { e -> if (e.roomId == roomId) e.copy(roomId = target) else e }))
    }

    /** Runs the server search for the typed text, debounced and latest-wins. */
    private fun syncSearch() {
        val s = _state.value
        val text = s.query.trim()
        // Text that does not search the server cancels any running search and resets results to
        // empty.
        if (!AiccRoomLib.searchesServer(text)) {
            searchJob?.cancel()
            searchJob = null
            searchText = null
            if (s.search != AiccRoomsSearch()) _state.update { it.copy(search = AiccRoomsSearch()) }
            return
        }
        // An unchanged query never restarts a running or settled search.
        if (searchJob?.isActive == true && searchText == text) return
        // A finished search for the same text is not rerun; a pending one that is no longer active
        // is restarted.
        if (searchJob?.isActive != true && s.search.query == text && !s.search.pending) return
        searchJob?.cancel()
        searchText = text
        _state.update { it.copy(search = it.search.copy(pending = true, failed = false)) }
        val gen = generation
        searchJob = scope.launch {
            pause(300)
            // A cached page is reused for under 30 seconds: one stored at clock 10_000 serves
            // reads up to 39_999, then the server is asked again.
            val cached = searchCache[text]?.takeIf { clock() - it.first < 30_000 }?.second
            val result = if (cached != null) AiccResult.Success(200, cached) else safe { rooms.searchRooms(text) }
            // A result is dropped when the generation moved or newer text replaced this query
            // while it was pending.
            if (gen != generation || searchText != text) return@launch
            when (result) {
                is AiccResult.Success -> {
                    if (cached == null) rememberSearch(text, result.value)
                    _state.update {
                        it.copy(search = AiccRoomsSearch(
                            query = text,
                            items = result.value.items,
                            truncated = result.value.truncated,
                        ))
                    }
                }
                is AiccResult.Failure -> _state.update {
                    it.copy(search = AiccRoomsSearch(query = text, failed = true))
                }
            }
        }
    }

    private fun rememberSearch(text: String, page: AiccRoomsSearchPage) {
        searchCache.remove(text)
        searchCache[text] = clock() to page
        // Removing before re-inserting moves a refreshed key to the end, so this loop evicts the
        // least recently stored entries and keeps at most 32.
        while (searchCache.size > 32) searchCache.remove(searchCache.keys.first())
    }
}
