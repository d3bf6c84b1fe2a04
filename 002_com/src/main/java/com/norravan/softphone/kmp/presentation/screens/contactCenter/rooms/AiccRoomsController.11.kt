package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsSearchPage
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccPresenceRepository
import com.norravan.softphone.core.repository.AiccRoomHold
import com.norravan.softphone.core.repository.AiccTagsRepository
import com.norravan.softphone.core.repository.AiccUnidentifiedRepository
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiccRoomsController internal constructor(
    private val scope: CoroutineScope,
    internal val presence: AiccPresenceRepository,
    private val chat: AiccChatRepository,
    private val preferences: BackofficeWorkspacePreferencesRepository?,
    internal val clock: () -> Long,
    internal val pause: suspend (Long) -> Unit,
    sdk: CallSdk? = null,
    private val tags: AiccTagsRepository? = null,
    private val unidentified: AiccUnidentifiedRepository? = null,
) {

    internal val _state = MutableStateFlow(
        AiccRoomsState(
            openedAtMillis = clock(),
        ),
    )
    internal val _openRoom = MutableStateFlow<AiccOpenRoom?>(null)
    private var liveCardPending = false
    private var liveRelatedPending = false
    private val roomsLive: AiccRoomsLive? = if (sdk == null) null else AiccRoomsLive(
        sdk = sdk,
        onEvent = { event ->
            when (event) {
                is AiccRoomEvent.Notify -> {
                    // Pending flags are set before launchCards so the card load can see which live
                    // notice caused it.
                    if (event.kind == AiccRoomsNoticeKind.CARD_LIVE) {
                        liveCardPending = true
                    }
                    if (event.kind == AiccRoomsNoticeKind.INTERNAL_LIVE) {
                        liveRelatedPending = true
                    }
                    notify(event.kind)
                    launchCards()
                }

                AiccRoomEvent.Reload -> {
                    // Same ordering as an account reset: stale snapshots are skipped until the
                    // chat repository reports a fresh session.
                    awaitingFreshChat = true
                    chat.reset()
                    loadRooms()
                    launchCards()
                }
            }
        },
    )
    internal var generation = 0
    private var accountKnown = false
    internal var filtersTouched = false
    private var awaitingFreshChat = false
    private var connectorsLoaded = false
    private var groupsRequestedAt: Long? = null
    private var tagsRequestedAt: Long? = null
    private var unidentifiedRequestedAt: Long? = null
    private var lastLoadAt: Long? = null
    private var noticeSerial = 0
    private var lastSnapshot: AiccChatSnapshot? = null
    private var readRequest: Pair<String, String?>? = null
    private var moreWanted = false
    private var openCardFetched: Pair<String, Long>? = null
    private var openCardRoom: String? = null
    private var searchText: String? = null
    private val noticesSeen = mutableMapOf<String, Long>()
    private var noticesBase: List<AiccRoom>? = null
    private var noticesBaseAt: Long? = null
    private var noticesReadAt: Long? = null
    private var countersWanted = false
    private var countersAt: Long? = null
    private var countersRefused: String? = null
    private var countersDue: String? = null
    private var unseenAt: Long? = null
    private var presentAt: Long? = null
    private var presentRefused = false
    private var chatJob: Job? = null
    private var pollJob: Job? = null
    private var tickJob: Job? = null
    private var loadJob: Job? = null
    private var moreJob: Job? = null
    private var cardsJob: Job? = null
    private var openCardJob: Job? = null
    private var searchJob: Job? = null
    private var filterWrite: Job? = null
    private var countersJob: Job? = null
    private var countersDueJob: Job? = null
    private var noticesJob: Job? = null
    private var unseenJob: Job? = null
    private var presentJob: Job? = null
    private var settleJob: Job? = null
    private var hold: AiccRoomHold? = null
    private var heldRoom: String? = null
    private val cardFetchedAt = HashMap<String, Long>()
    private val missingCards = HashSet<String>()
    private val dropped = HashMap<String, Long>()
    private val searchCache = LinkedHashMap<String, Pair<Long, AiccRoomsSearchPage>>()

    val state: StateFlow<AiccRoomsState> get() = _state

    /**
     * The open room, or null once it closes.
     */
    val openRoom: StateFlow<AiccOpenRoom?> get() = _openRoom

    private suspend fun watchChat() {
        val lease = chat.acquire()
        try {
            chat.snapshot.collect { applySnapshot(it) }
        } finally {
            lease.release()
        }
    }

    private fun applySnapshot(snapshot: AiccChatSnapshot) {
        // After an account reset, snapshots of the previous session are skipped
        // until a fresh one without a self id arrives.
        if (awaitingFreshChat) {
            if (snapshot.selfId != null) return
            awaitingFreshChat = false
        }

        lastSnapshot = snapshot
        val sync = snapshot.sync
        // Captured before the update so a change in highlights can trigger a card refresh.
        val before = _state.value.mentioned
        _state.update {
            it.copy(
                selfId = snapshot.selfId,
                mentioned = sync.highlights,
                sessionMentioned = sync.sessionHighlights,
                readMarks = sync.readMarks,
                readMarksSettled = AiccRoomLib.readMarksSettled(snapshot.status, snapshot.synced),
            )
        }

        if (before != sync.highlights) launchCards()
        syncMentionsRead()
    }

    private fun syncMentionsRead() {
        val room = _state.value.selectedRoomId
        if (!polling || room == null || room !in _state.value.mentioned) {
            // Cleared so the request is sent again when the room becomes eligible later.
            readRequest = null
            return
        }

        // Requests are keyed by room and last message id. The same pair is sent only once, and a
        // new message in the room sends again.
        val last = lastSnapshot?.sync?.joined?.get(room)?.messages?.lastOrNull()?.id
        val request = room to last
        if (request == readRequest) return
        readRequest = request
        chat.readMentions(room)
    }

    private fun syncHold() {
        val room = if (showing) _state.value.selectedRoomId else null
        if (room == heldRoom) return
        // At most one room hold exists. The old hold is released before the new room is opened.
        releaseHold()
        if (room != null) {
            hold = presence.openRoom(room)
            heldRoom = room
        }
    }

    private fun releaseHold() {
        hold?.release()
        hold = null
        heldRoom = null
    }

    internal fun onAccount(accountId: String?) {
        val current = _state.value.accountId
        // The first report, or a move from no account to one, is adopted without a reset, because
        // there is no earlier account state to discard.
        if (!accountKnown || (current == null && accountId != null)) {
            accountKnown = true
            _state.update { it.copy(accountId = accountId) }
            restoreFilters(accountId)
            return
        }

        if (accountId == current) return
        resetForAccount(accountId)
    }

    private fun resetForAccount(accountId: String?) {
        // Bumping the generation invalidates in-flight filter restores for the previous account.
        generation += 1
        liveCardPending = false
        liveRelatedPending = false
        loadJob?.cancel()
        moreJob?.cancel()
        cardsJob?.cancel()
        searchJob?.cancel()
        searchJob = null
        searchText = null
        openCardJob?.cancel()
        openCardJob = null
        openCardRoom = null
        openCardFetched = null
        filterWrite?.cancel()
        chatJob?.cancel()
        chatJob = null
        pollJob?.cancel()
        pollJob = null
        tickJob?.cancel()
        tickJob = null
        countersJob?.cancel()
        countersJob = null
        countersDueJob?.cancel()
        countersDueJob = null
        noticesJob?.cancel()
        noticesJob = null
        unseenJob?.cancel()
        unseenJob = null
        presentJob?.cancel()
        presentJob = null
        settleJob?.cancel()
        settleJob = null
        releaseHold()
        connectorsLoaded = false
        groupsRequestedAt = null
        tagsRequestedAt = null
        tags?.reset()
        unidentifiedRequestedAt = null
        unidentified?.reset()
        lastLoadAt = null
        filtersTouched = false
        lastSnapshot = null
        readRequest = null
        moreWanted = false
        countersWanted = false
        countersAt = null
        countersRefused = null
        countersDue = null
        unseenAt = null
        presentAt = null
        presentRefused = false
        noticesBase = null
        noticesBaseAt = null
        noticesReadAt = null
        cardFetchedAt.clear()
        missingCards.clear()
        dropped.clear()
        searchCache.clear()
        noticesSeen.clear()
        _state.value = AiccRoomsState(
            accountId = accountId,
            openedAtMillis = clock(),
        )
        _openRoom.value = null
        roomsLive?.stop()
        // Set before chat.reset() so that snapshots still carrying the old session's self id are
        // ignored.
        awaitingFreshChat = true
        chat.reset()
        // Presence is only restarted when attached; otherwise it is left stopped.
        if (attached) {
            presence.stop()
            presence.start()
        }
        restoreFilters(accountId)
        refreshActivity()
    }

    private fun restoreFilters(accountId: String?) {
        val repository = preferences ?: return
        // A null or empty account id has no preference key, so nothing is restored.
        val owner = accountId?.takeIf { it.isNotEmpty() } ?: return
        // The generation is captured before launching; resetForAccount bumps it, so a restore
        // started for an earlier account discards its result.
        val gen = generation
        scope.launch {
            restoreFiltersFromPreferences(repository, owner, gen, this@AiccRoomsController)
        }
    }

    private fun updateFilter(transform: (AiccRoomsState, AiccQueueFilter) -> AiccQueueFilter) {
        filtersTouched = true
        _state.update { it.copy(filter = transform(it, it.filter)) }

        // Without a known account the filter stays in memory only.
        val owner = _state.value.accountId ?: return
        val repository = preferences ?: return
        val encoded = encodeAiccQueueFilter(_state.value.filter)
        filterWrite?.cancel()
        // Debounced save: each edit cancels the pending write, and only the last filter within 300
        // ms is written. The filter is encoded before launching, so the write stores the value
        // from this edit.
        filterWrite = scope.launch {
            pause(FILTER_DEBOUNCE_MILLIS)
            try {
                repository.write(aiccQueueFilterPreferenceKey(owner), encoded)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (_: Exception) {
                // A failed save is ignored.
            }
        }
    }

    internal fun notify(kind: AiccRoomsNoticeKind) {
        // The serial makes repeated notices of the same kind unequal, so StateFlow does not
        // conflate them and each one is emitted.
        noticeSerial += 1
        _state.update { it.copy(notice = AiccRoomsNotice(kind, noticeSerial)) }
    }
}

/**
 * Runs after a suspending read, so by the time it returns the account may have changed or the user
 * may have edited filters. Any of those makes the stored value stale, and it is dropped rather
 * than overwriting newer state.
 */
private suspend fun restoreFiltersFromPreferences(
    repository: BackofficeWorkspacePreferencesRepository,
    accountId: String,
    generation: Int,
    controller: AiccRoomsController,
) {
    // A failed read is treated the same as having nothing stored.
    val value = try {
        repository.read(aiccQueueFilterPreferenceKey(accountId))
    } catch (_: Exception) {
        null
    }

    if (
        generation != controller.generation ||
        controller.filtersTouched ||
        controller.state.value.accountId != accountId
    ) {
        return
    }

    val restored = decodeAiccQueueFilter(value) ?: return
    // Marks filters as touched so a second restore still in flight for the same account cannot
    // apply over this one.
    controller.filtersTouched = true
    controller._state.update { it.copy(filter = restored) }
}

private const val FILTER_DEBOUNCE_MILLIS = 300L
