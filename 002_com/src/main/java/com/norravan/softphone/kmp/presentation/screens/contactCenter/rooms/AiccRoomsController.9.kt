package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.AiccTagsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AiccRoomsController(
    private val scope: CoroutineScope,
    internal val rooms: AiccRoomsRepository,
    internal val clock: () -> Long,
    private val tags: AiccTagsRepository?,
) {
    internal val _state = MutableStateFlow(AiccRoomsState())
    val state: StateFlow<AiccRoomsState> = _state.asStateFlow()
    internal val _openRoom = MutableStateFlow<AiccOpenRoom?>(null)
    internal var generation = 0
    private var tagsRequestedAt: Long? = null
    internal var cardWatched = false

    /** Room id of the last open-card fetch and the time it was made. */
    private var openCardFetched: Pair<String, Long>? = null
    private var openCardRoom: String? = null
    private var pollJob: Job? = null
    private var openCardJob: Job? = null
    private val cardFetchedAt = HashMap<String, Long>()
    private val missingCards = HashSet<String>()

    /**
     * Fetches cards for mentioned and present rooms that are not in the loaded list, skipping rooms
     * known to be gone and rooms fetched within the last two minutes.
     */
    private suspend fun refreshMentionedCards() {
        val current = _state.value
        val loaded = current.loaded ?: return
        val wanted = (
            AiccRoomLib.mentionedOutside(current.mentioned, loaded, 60) +
                AiccRoomLib.mentionedOutside(current.present, loaded, 40)
            ).distinct()
        val wantedSet = wanted.toSet()
        // Pruning to the wanted set keeps both maps bounded, and a room that drops out and comes
        // back is fetched again.
        missingCards.retainAll(wantedSet)
        cardFetchedAt.keys.retainAll(wantedSet)
        // Drop cards of rooms no longer wanted.
        if (current.extraCards.keys.any { it !in wantedSet }) {
            _state.update { state -> state.copy(extraCards = state.extraCards.filterKeys { it in wantedSet }) }
        }
        val due = wanted.filter { roomId ->
            val fetched = cardFetchedAt[roomId]
            // Rooms in missingCards are never refetched while they stay wanted; others are
            // refetched once 120_000 ms (two minutes) have passed since their last fetch.
            roomId !in missingCards && (fetched == null || clock() - fetched >= 120_000L)
        }
        if (due.isEmpty()) return
        val gen = generation
        val cards = safeCards { rooms.roomCards(due) }
        // A reload happened while the fetch was in flight.
        if (gen != generation) return
        val at = clock()
        // Every due room gets the same timestamp, including those reported gone.
        due.forEach { cardFetchedAt[it] = at }
        missingCards += cards.gone
        if (cards.found.isEmpty()) return
        _state.update { state ->
            val fresh = cards.found.filter { it.roomId in state.mentioned || it.roomId in state.present }
            state.copy(extraCards = state.extraCards + fresh.associateBy { it.roomId })
        }
    }

    private fun syncOpenCardPoll(soon: Boolean = false) {
        val roomId = _openRoom.value?.roomId
        if (polling && cardWatched && roomId != null) {
            // With soon, the job restarts even if it already polls this room.
            if (!soon && openCardJob?.isActive == true && openCardRoom == roomId) return
            openCardJob?.cancel()
            openCardRoom = roomId
            val gen = generation
            val last = openCardFetched?.takeIf { it.first == roomId }?.second
            val gap = if (soon) 5_000L else openCardPollMs()
            openCardJob = scope.launch {
                // Wait out what is left of the gap since the last fetch, then refetch on every gap.
                var wait = last?.let { (it + gap - clock()).coerceAtLeast(0L) } ?: 0L
                while (isActive) {
                    delay(wait)
                    safeCards { rooms.roomCards(listOf(roomId)) }
                    if (gen != generation) return@launch
                    openCardFetched = roomId to clock()
                    wait = gap
                }
            }
            return
        }
        openCardJob?.cancel()
        openCardJob = null
        openCardRoom = null
    }

    internal fun openCardPollMs(): Long = if (liveFeed) 60_000L else 5_000L

    /**
     * With a live feed, this window is 12_000 ms longer than the 60_000 ms poll gap.
     */
    internal fun openCardFreshMs(): Long? = if (liveFeed) 72_000L else null

    private fun replanPolls() {
        if (polling) {
            pollJob?.cancel()
            pollJob = scope.launch { pollLoop() }
        }
        val fresh = openCardFreshMs()
        _openRoom.update { open ->
            if (open != null && open.freshForMs != fresh) open.copy(freshForMs = fresh) else open
        }
        // Cancelling first stops syncOpenCardPoll from returning early on the same room, so the
        // new gap takes effect.
        openCardJob?.cancel()
        openCardJob = null
        openCardRoom = null
        syncOpenCardPoll()
    }

    private fun refreshTagsNow() {
        val catalog = tags ?: return
        // Set before the load starts, whether or not it succeeds.
        tagsRequestedAt = clock()
        scope.launch {
            safe { catalog.loadTags() }
        }
    }
}
