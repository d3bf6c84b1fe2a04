package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class AiccRoomsController(
        private val scope: CoroutineScope,
        private val clock: () -> Long,
        private val pause: suspend (ms: Long) -> Unit,
        private val _state: MutableStateFlow<AiccRoomsState>,
    private val roomsLive: AiccRoomsLive? = null

) {

    private var lastLoadAt: Long? = null
    private var countersAt: Long? = null
    private var countersDue: String? = null
    private var chatJob: Job? = null
    private var pollJob: Job? = null
    private var tickJob: Job? = null
    private var countersDueJob: Job? = null
    private var unseenJob: Job? = null
    private var presentJob: Job? = null
    private var settleJob: Job? = null

    private fun refreshActivity() {
        if (this.showing) {
            // Null checks keep at most one job of each kind, so repeated calls are harmless.
            if (this.chatJob == null) {
                this.chatJob = this.scope.launch { watchChat() }
            }
        } else {
            this.chatJob?.cancel()
            this.chatJob = null
        }
        if (this.polling) {
            _state.update {
                it.copy(
                        nowMs = this.clock()
                )
            }
            if (this.pollJob == null) {
                this.pollJob = this.scope.launch { pollLoop() }
            }
            if (this.tickJob == null) {
                this.tickJob = this.scope.launch { tickLoop() }
            }
            this.roomsLive?.start()
        } else {
            this.pollJob?.cancel()
            this.pollJob = null
            this.tickJob?.cancel()
            this.tickJob = null
            this.countersDueJob?.cancel()
            this.countersDueJob = null
            // Cleared with its job so a restart does not act on a stale due time.
            this.countersDue = null
            this.unseenJob?.cancel()
            this.unseenJob = null
            this.presentJob?.cancel()
            this.presentJob = null
            this.settleJob?.cancel()
            this.settleJob = null
            this.roomsLive?.stop()
        }
        syncHold()
        syncMentionsRead()
        syncOpenCardPoll()
    }

    private suspend fun pollLoop() {
        while (true) {
            val last = this.lastLoadAt
            val every = if (this.liveFeed) LIVE_ROOMS_POLL_MS else ROOMS_POLL_MS
            // First pass (no load yet) runs at once; otherwise wait out the rest of the interval,
            // e.g. last=1000, every=5000, clock=4000 gives 2000, and an overdue load gives 0.
            val wait = if (last == null) 0L else max(last + every - this.clock(), 0L)
            if (wait > 0L) {
                this.pause(wait)
            }
            // Join so the load finishes before cards and counters start and passes never overlap.
            launchLoad().join()
            launchCards()
            val ce = if (this.liveFeed) ROOMS_LIVE_COUNTERS_MS else ROOMS_COUNTERS_MS
            val cAt = this.countersAt
            // Counters refresh when never fetched or at least ce old, e.g. cAt=0, clock=20000 on
            // the normal feed refreshes.
            if (!(cAt != null && this.clock() - cAt < ce)) {
                refreshCounters()
            }
        }
    }

    private suspend fun tickLoop() {
        var resumed = false
        while (true) {
            // Skipped on the first pass only; every wake after a pause refreshes nowMs.
            if (resumed) {
                _state.update { it.copy(nowMs = this.clock()) }
            }
            val snapshot = _state.value
            val visible = AiccRoomLib.filterRooms(aiccQueueRooms(snapshot), snapshot.query)
            val now = this.clock()
            val viewer = snapshot.viewer().copy(now = now)
            val due = AiccRoomLib.nextOverdue(visible, viewer)
            // Wake shortly after the next room turns overdue, or after the idle period at the latest.
            val wait = if (due == null) ROOMS_TICK_IDLE_MS else min(ROOMS_TICK_IDLE_MS, max(due - now, 0L) + ROOMS_TICK_SLOP_MS)
            // E.g. due 1200 ms away waits 1250, already overdue waits 50, none waits 30000.
            this.pause(wait)
            resumed = true
        }
    }

    private fun restartTicker() {
        // Never starts a ticker while polling is off.
        if (!this.polling) return
        this.tickJob?.cancel()
        this.tickJob = this.scope.launch { tickLoop() }
    }

    companion object {
        private const val ROOMS_POLL_MS = 5_000L
        private const val LIVE_ROOMS_POLL_MS = 60_000L
        private const val ROOMS_COUNTERS_MS = 20_000L
        private const val ROOMS_LIVE_COUNTERS_MS = 60_000L
        private const val ROOMS_TICK_IDLE_MS = 30_000L
        private const val ROOMS_TICK_SLOP_MS = 50L
    }
}
