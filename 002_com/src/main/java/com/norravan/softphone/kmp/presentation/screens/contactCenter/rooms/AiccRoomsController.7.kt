package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope
import com.norravan.softphone.core.model.aicc.rooms.AiccMentionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilters
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotices
import com.norravan.softphone.core.repository.aiccTransientFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiccRoomsController(
    private val scope: CoroutineScope,
) {
    private val clock: () -> Long = { nowEpochMs() }

    private val pause: suspend (Long) -> Unit = { ms -> delay(ms) }

    private val _state = MutableStateFlow(AiccRoomsState())

    /** Checked by launched work, so results that belong to an older generation are dropped. */
    private var generation = 0

    /** Notice sightings by thread id, handed to [AiccSessionNotices.mentionNotice]. */
    private val noticesSeen: MutableMap<String, Long> = mutableMapOf()

    /** Stamp of the last notices scan launch. */
    private var noticesReadAt: Long? = null

    /** Debounced counters refresh: the wanted flag coalesces a burst of requests into one
     * request after the 5s floor. The refusal gate stores the key of the last filters the
     * server refused for good; those filters are not asked for again. */
    private var countersWanted = false
    private var countersAt: Long? = null
    private var countersRefused: String? = null

    /** Stamp of the last unseen refresh. */
    private var unseenAt: Long? = null
    private var presentAt: Long? = null
    private var presentRefused: Boolean = false

    private var countersJob: Job? = null
    private var noticesJob: Job? = null
    private var unseenJob: Job? = null
    private var presentJob: Job? = null

    /** Optional gate asked with the room id before a mention notice is shown; true shows it. */
    var mentionGate: (suspend (String) -> Boolean)? = null

    /** Scans the rooms for notices, at most once every 5s. */
    private fun launchNoticesRead() {
        if (noticesJob?.isActive == true) return
        val last = noticesReadAt
        if (last != null && clock() - last < 5_000L) return
        // Stamped at launch rather than on completion, so a failed scan still waits out the 5s
        // floor.
        noticesReadAt = clock()
        val gen = generation
        noticesJob = scope.launch {
            val result = safe { noticesRequest() }
            if (gen == generation && result is AiccResult.Success) {
                detectNotices(withoutDropped(result.value.items))
            }
        }
    }

    /**
     * Turns a live mention event into a notice. Without a [mentionGate] the notice is shown
     * directly; otherwise it is shown only when the gate accepts it.
     */
    private fun noticeMention(event: AiccLiveEnvelope) {
        val mem = _state.value
        val notice = AiccSessionNotices.mentionNotice(
            event, mem.operatorId, clock(), noticesSeen,
        ) ?: return
        // No notice for a mention in the room that is open.
        if (getPolling() && mem.selectedRoomId == notice.roomId) return
        val gate = mentionGate
        if (gate == null) {
            showMentionNotice(notice)
            return
        }
        val gen = generation
        scope.launch {
            // The gate may suspend, so the generation is checked after it answers. A notice whose
            // generation ended during that wait is dropped.
            if (gate(notice.roomId) && gen == generation) {
                showMentionNotice(notice)
            }
        }
    }

    private fun showMentionNotice(notice: AiccMentionNotice) {
        _state.update {
            // Only the three newest notices are kept; older ones fall off the front.
            it.copy(mentionNotices = (it.mentionNotices + notice).takeLast(3))
        }
    }

    private fun refreshCounters() {
        if (!getPolling()) return
        refreshUnseen()
        refreshPresent()
        countersWanted = true
        // A running loop picks up the flag set above, so no second job is started.
        if (countersJob?.isActive == true) return
        val gen = generation
        countersJob = scope.launch {
            // The flag is cleared before the wait, so any request that arrives during the wait or
            // fetch sets it again and earns exactly one more pass. A burst of calls becomes at
            // most one extra request.
            while (countersWanted) {
                countersWanted = false
                // If the last request was stamped at 10_000 and the clock reads 12_000, this waits
                // 3_000 ms. Once 5s have passed, or before the first request, the wait is 0.
                val wait = countersAt
                    ?.let { (it + 5_000L - clock()).coerceAtLeast(0L) }
                    ?: 0L
                if (wait > 0L) pause(wait)
                // Rechecked after the pause, because the generation or polling may have changed
                // while suspended.
                if (gen != generation || !getPolling()) return@launch
                val params = aiccCountersFilter(_state.value)
                val key = AiccRoomsFilters.key(params, false)
                // Filters refused for good are skipped without a request. The loop still runs
                // again if a newer request arrived, since its filters may differ.
                if (countersRefused == key) continue
                val result = safe { countersRequest(params) }
                // The stamp is set after failures too, so a failing request still holds the next
                // one back by 5s.
                countersAt = clock()
                if (gen != generation) return@launch
                when (result) {
                    is AiccResult.Success -> {
                        _state.update {
                            it.copy(
                                counters = result.value,
                                countersForFilters = key,
                            )
                        }
                        scheduleCountersDue(result.value.nextChangeAt)
                    }
                    is AiccResult.Failure ->
                        if (!aiccTransientFailure(result.failure)) countersRefused = key
                }
            }
        }
    }

    /** Fetches the unseen rooms for the current filters and replaces the column with them. */
    private fun refreshUnseen() {
        if (!getPolling()) return
        if (unseenJob?.isActive == true) return
        // Nothing to fetch over the legacy bridge.
        if (AiccRoomsFilters.legacyBridge(_state.value.loaded)) return
        // With the live feed up the refresh relaxes to 60s, otherwise it runs every 20s.
        val floorMs = if (getLiveFeed()) 60_000L else 20_000L
        val last = unseenAt
        if (last != null && clock() - last < floorMs) return
        unseenAt = clock()
        val gen = generation
        // Params are taken before launch, so the stored key describes the filters that were
        // actually requested.
        val params = aiccUnseenFilter(_state.value)
        unseenJob = scope.launch {
            val result = safe { unseenRequest(params) }
            if (gen != generation) return@launch
            // A failure leaves the state as it is.
            if (result is AiccResult.Success) {
                val key = AiccRoomsFilters.key(params)
                _state.update {
                    it.copy(
                        unseen = withoutDropped(result.value),
                        unseenForFilters = key,
                    )
                }
            }
        }
    }

    private fun refreshPresent() {
        // Once set by a non-transient failure, presence is never requested again.
        if (!getPolling() || presentRefused) return
        if (presentJob?.isActive == true) return
        val last = presentAt
        if (last != null && clock() - last < 5_000L) return
        presentAt = clock()
        val gen = generation
        presentJob = scope.launch {
            val result = safe { presentRequest() }
            if (gen != generation) return@launch
            when (result) {
                is AiccResult.Success -> {
                    val ms = result.value.toSet()
                    // An unchanged set skips both the state update and the card rebuild.
                    if (ms == _state.value.present) return@launch
                    _state.update { it.copy(present = ms) }
                    // Rebuild the cards with the new presence.
                    launchCards()
                }
                is AiccResult.Failure ->
                    if (!aiccTransientFailure(result.failure)) presentRefused = true
            }
        }
    }
}
