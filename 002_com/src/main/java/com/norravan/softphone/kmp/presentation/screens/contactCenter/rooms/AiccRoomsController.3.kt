package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCards
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccPresenceRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.AiccTagsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiccRoomsController(
    scope: CoroutineScope,
    private val rooms: AiccRoomsRepository,
    /** The AICC presence beat. */
    private val presence: AiccPresenceRepository,
    private val chat: AiccChatRepository,
    /** The signed-in account id stream. */
    private val accounts: suspend () -> Flow<String?>,
    /** Only timestamps; injectable for tests. */
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val tags: AiccTagsRepository? = null,
    private val live: AiccLiveFeed? = null,
) {
    private val scope = scope

    private val _state = MutableStateFlow(AiccRoomsState())

    val state: StateFlow<AiccRoomsState> = _state.asStateFlow()

    private val _openRoom = MutableStateFlow<AiccOpenRoom?>(null)

    private val roomsLive: AiccRoomsLive? = null

    // ── login awareness → AICC beat ──

    /** Reference count of console attaches; only the first starts and the last stops. */
    private var attachments = 0

    /** Rooms section active. */
    private var roomsVisible = false

    /** Tab visible (web visibilitychange, desktop window focus). */
    private var foreground = true

    /** In-flight load generation; a stale response is dropped by generation mismatch. */
    private var generation = 0

    /** Serial of the last sidebar entry handed to [select]. */
    private var entrySerial = 0

    private var openCardFetched: Pair<String, Long>? = null

    private var openCardRoom: String? = null

    private var countersRefused: String? = null

    private var unseenAt: Long? = null

    private var presentAt: Long? = null

    private var presentRefused = false

    private var accountJob: Job? = null

    private var idleJob: Job? = null

    private var openCardJob: Job? = null

    private var settleJob: Job? = null

    /** Room ids reported gone by a card batch, with the time they were dropped. */
    private val dropped = HashMap<String, Long>()

    /**
     * Console attach. The first attach starts the presence beat, the account collector and the
     * idle-exit collector; reference-counted so only the last detach stops them.
     */
    fun attach() {
        attachments++
        if (attachments > 1) return
        presence.start()
        accountJob = scope.launch {
            // The first account value already triggers a retry. A repeated equal value, including
            // repeated null, does not.
            accounts().distinctUntilChanged().collect { retry() }
        }
        idleJob = scope.launch {
            presence.idleExits.collect { launchLoad() }
        }
        refreshActivity()
    }

    /** Releases one attach; the last detach stops the presence beat and both collectors. */
    fun detach() {
        // A detach without a matching attach is ignored, so the count never goes negative.
        if (attachments == 0) return
        attachments--
        if (attachments > 0) return
        presence.stop()
        accountJob?.cancel()
        accountJob = null
        idleJob?.cancel()
        idleJob = null
        refreshActivity()
    }

    fun setRoomsVisible(visible: Boolean) {
        if (roomsVisible == visible) return
        roomsVisible = visible
        refreshActivity()
    }

    /**
     * Tab foreground state. Coming to the foreground beats presence while attached; going to the
     * background flushes the chat snapshot.
     */
    fun setForeground(value: Boolean) {
        // The live feed gets every call, including repeats, because this runs before the duplicate
        // check.
        live?.setForeground(value)
        if (foreground == value) return
        foreground = value
        if (value) {
            if (attached) presence.beat()
        } else {
            chat.flushSnapshot()
        }
        refreshActivity()
    }

    fun dispose() {
        roomsLive?.stop()
        releaseHold()
        if (attached) presence.stop()
        // A zero count makes a later detach return early and lets the next attach start everything
        // again.
        attachments = 0
    }

    // ── actions ──

    /**
     * Full reset + reload. Drops the failure backoff first so a manual retry always fetches now.
     */
    fun retry() {
        // The backoff is reset before the loads below, so none of them waits on an earlier
        // failure.
        rooms.resetBackoff()
        // Clearing these refusal and timestamp marks lets the counter and presence refreshes run
        // again from scratch.
        countersRefused = null
        presentRefused = false
        unseenAt = null
        presentAt = null
        _state.update { it.copy(loadFailed = false) }
        loadSideData(force = true)
        launchLoad()
        refreshCounters()
        refreshOpenRoom()
    }

    /** Refreshes the selected room, or the roster when none is selected. */
    fun refreshSelected() {
        val id = _state.value.selectedRoomId
        if (id == null) launchLoad() else refreshRoom(id)
    }

    /**
     * After a server session mutation: refresh the touched room immediately, then again after
     * each settle wait, unless a newer generation has superseded it.
     */
    fun refreshAfterSessionChange(roomId: String, finished: Boolean = false) {
        refreshSessionRoom(roomId)
        val waits = if (finished) AICC_FINISH_SETTLE_MS else AICC_SESSION_ACTION_SETTLE_MS
        val gen = generation
        // Only the latest session change keeps a settle schedule; an earlier one is cancelled
        // mid-wait.
        settleJob?.cancel()
        settleJob = scope.launch {
            for (wait in waits) {
                delay(wait)
                // Once a newer generation starts, the remaining settle refreshes for this change
                // are skipped.
                if (gen != generation) return@launch
                refreshSessionRoom(roomId)
            }
        }
    }

    private fun refreshSessionRoom(roomId: String) {
        refreshRoom(roomId)
        launchLoad()
        refreshCounters()
    }

    /** Selects the room with its thread sidebar opened at [root]. */
    fun openThread(roomId: String, root: String) {
        select(
            AiccRoomSelection(
                roomId = roomId,
                sidebar = AiccSidebarEntry(roomId, root, ++entrySerial),
            ),
        )
    }

    /** Refreshes one room card in place, and the open room when it is that room. */
    fun refreshRoom(roomId: String) {
        refreshRows(listOf(roomId))
        if (_openRoom.value?.roomId == roomId) refreshOpenRoom()
    }

    private fun refreshRows(roomIds: List<String>) {
        if (roomIds.isEmpty()) return
        // Captured before the round trip: a boundary that runs while this fetch is in flight
        // makes its result stale, so it is skipped.
        val gen = generation
        scope.launch {
            val cards = safeCards { rooms.loadRoomCards(roomIds) }
            if (gen != generation) return@launch
            applyCards(cards)
            // Counters are refetched only when at least one card came back.
            if (cards.found.isNotEmpty()) refreshCounters()
        }
    }

    /**
     * Apply a card batch: the loaded roster is patched in place, rooms reported gone are dropped
     * from it, and the off-roster cards are replaced by id or removed when gone.
     */
    private fun applyCards(cards: AiccRoomCards) {
        // An empty batch returns before the clock read and the state update, so nothing is
        // emitted.
        val changed = cards.found.isNotEmpty() || cards.gone.isNotEmpty()
        if (!changed) return
        val now = clock()
        // A found card clears any earlier drop mark. Gone ids are marked after that, so an id
        // listed both found and gone ends up marked as dropped.
        for (room in cards.found) dropped.remove(room.roomId)
        for (id in cards.gone) dropped[id] = now
        val cardById = cards.found.associateBy { it.roomId }
        // The roster is wrapped as one page, patched with the found cards, then each gone id is
        // removed and the result is flattened. A null roster stays null, so a card batch never
        // creates one.
        _state.update { s ->
            s.copy(
                loaded = s.loaded?.let { rooms ->
                    AiccRoomLib.flattenPages(
                        cards.gone.fold(
                            AiccRoomLib.patchRooms(listOf(AiccRoomsPage(rooms)), cards.found),
                        ) { acc, id -> AiccRoomLib.dropRoom(acc, id) },
                    )
                },
                extraCards = s.extraCards.mapValues { (id, c) -> cardById[id] ?: c }
                    .filterKeys { it !in cards.gone },
            )
        }
    }

    /** An explicit open-room refresh: forgets the last fetch and restarts the open-card poll. */
    fun refreshOpenRoom() {
        // The fetch record and poll room are cleared, so the sync treats the open room as never
        // fetched.
        openCardFetched = null
        openCardJob?.cancel()
        openCardJob = null
        openCardRoom = null
        syncOpenCardPoll()
    }

    // ── filters ──

    fun setQuery(query: String) {
        _state.update { it.copy(query = query) }
        syncSearch()
    }

    fun setChannel(tab: String) = updateFilter { _, f -> f.copy(channel = tab) }

    fun toggleMode(mode: AiccRoomMode) = updateFilter { _, f ->
        f.copy(modes = if (mode in f.modes) f.modes - mode else f.modes + mode)
    }

    fun selectChannelMode(channel: String, mode: AiccRoomMode) =
        updateFilter { _, f -> f.copy(channel = channel, modes = setOf(mode)) }

    fun applyFilters(tags: List<String>) = updateFilter { _, f -> f.copy(tags = tags) }

}
