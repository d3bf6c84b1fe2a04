package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilters
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsLoad
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotices
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.aiccRoomsFailureShown
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiccRoomsController internal constructor(
    internal val rooms: AiccRoomsRepository,
    private val scope: CoroutineScope,
    internal val clock: () -> Long,
) {

    internal val _state = MutableStateFlow(AiccRoomsState())

    /** Load generation: a load started under an older generation drops its result. */
    internal var generation = 0

    private var loadJob: Job? = null
    private var moreJob: Job? = null
    private var lastLoadAt: Long? = null
    private var moreWanted = false

    /** Room ids already announced as session notices. */
    private val noticesSeen: MutableMap<String, Long> = mutableMapOf()

    // The snapshot most recently compared, with when it was taken.
    private var noticesBase: List<AiccRoom>? = null
    private var noticesBaseAt: Long? = null

    /** Recently dropped room ids, hidden from every applied list until they expire. */
    private val dropped = HashMap<String, Long>()

    private fun launchLoad(): Job {
        // An active load is returned as is, so overlapping calls share one load instead of racing
        // two.
        loadJob?.takeIf { it.isActive }?.let { return it }
        val gen = generation
        return scope.launch {
            // Wait for a running more-pages job before loading.
            moreJob?.join()
            // The generation may have moved on while waiting for the more-pages job; this load is
            // then stale and does nothing.
            if (gen != generation) return@launch
            val at = _state.value
            val filter = at.aiccServerFilter()
            val onPage: (AiccRoomsLoad) -> Unit = { partial ->
                if (gen == generation && filter == _state.value.aiccServerFilter()) showFirstPage(partial, filter)
            }
            var result = safe { loadResult(at, filter, onPage) }
            // A result is applied only if no newer generation started and the server filter is
            // unchanged since the load began.
            if (gen != generation || filter != _state.value.aiccServerFilter()) return@launch
            val first = result
            // When the first load has fewer pages than the rooms call for, show it and load the rest.
            if (first is AiccResult.Success && first.value.nextCursor != null && first.value.pageFailure == null) {
                val wanted = AiccRoomsFilters.autoPagesOf(first.value.rooms)
                // For example, if the rooms call for 3 pages but 1 arrived, page 1 is shown at
                // once and the load runs again asking for 3.
                if (wanted > first.value.pages) {
                    showFirstPage(first.value, filter)
                    result = safe { loadResult(at, filter, onPage, wanted) }
                    // The second load can also go stale, so it is checked the same way.
                    if (gen != generation || filter != _state.value.aiccServerFilter()) return@launch
                }
            }
            // This is recorded for failures too, not only for successful loads.
            lastLoadAt = clock()
            // This is read before applyLoad, which always clears filling.
            val wasFilling = _state.value.filling
            when (result) {
                is AiccResult.Success -> applyLoad(result.value, filter)
                is AiccResult.Failure -> if (!refuseBot(result.failure, filter)) applyFailure(result.failure)
            }
            // A more-pages request made during this load runs now, unless a fill was
            // already running or has failed.
            if (moreWanted) {
                moreWanted = false
                val current = _state.value
                if (!wasFilling && current.nextCursor != null && !current.filling && !current.moreFailed) startMore()
            }
        }.also { loadJob = it }
    }

    private fun showFirstPage(load: AiccRoomsLoad, filter: AiccRoomsFilter) {
        val current = _state.value
        // A list already shown for this filter is never replaced by a partial page. The check is
        // repeated inside update in case the state changed in between.
        if (current.loaded != null && current.listFilter == filter) return
        _state.update {
            if (it.loaded != null && it.listFilter == filter) return@update it
            it.copy(
                loaded = withoutDropped(load.rooms), listFilter = filter,
                nextCursor = load.nextCursor, pages = load.pages, filling = true, problem = null,
                lastLoadAt = clock(),
            )
        }
        loadSideData(false)
    }

    private fun applyLoad(load: AiccRoomsLoad, filter: AiccRoomsFilter) {
        val before = _state.value
        val fresh = withoutDropped(load.rooms)
        val previous = before.loaded?.takeIf { before.listFilter == filter }
        // After a page failure, an earlier list of the same filter that went deeper keeps
        // its rows behind the fresh ones, along with its cursor and page count.
        val keep = load.pageFailure != null && previous != null && before.pages > load.pages
        val list = if (keep && previous != null) {
            AiccRoomLib.flattenPages(
                listOf(
                    AiccRoomsPage(fresh),
                    AiccRoomsPage(previous),
                ),
            )
        } else {
            fresh
        }
        // Only a page failure that should be shown becomes the banner problem.
        val problem = load.pageFailure
            ?.takeIf { aiccRoomsFailureShown(it, true, rooms.readHealth.value.failures) }
            ?.let { aiccQueueProblemOf(it) }
        _state.update {
            it.copy(
                loaded = list, listFilter = filter,
                nextCursor = if (keep) it.nextCursor else load.nextCursor,
                pages = if (keep) it.pages else load.pages,
                filling = false,
                moreFailed = false,
                problem = problem,
                lastLoadAt = clock(),
            )
        }
        // A narrowed list is not compared with the snapshot; notices are read separately instead.
        if (filter.narrowed) launchNoticesRead() else detectNotices(list)
        restartTicker()
        loadSideData(false)
        launchCards()
    }

    private fun applyFailure(failure: AiccFailure) {
        val hasRooms = _state.value.loaded != null
        // Whether a list is already loaded is passed on, since that affects whether the failure is
        // shown.
        val show = aiccRoomsFailureShown(failure, hasRooms, rooms.readHealth.value.failures)
        _state.update {
            it.copy(
                filling = false,
                problem = if (show) aiccQueueProblemOf(failure) else it.problem,
            )
        }
    }

    /**
     * On an HTTP 400 for a filter that includes the Bot folder, marks the Bot folder as
     * refused (once) and returns true; otherwise returns false.
     */
    internal fun refuseBot(failure: AiccFailure, filter: AiccRoomsFilter): Boolean {
        if (failure.httpCode != 400 || AiccRoomMode.BOT !in filter.folders) return false
        // Once the folder is refused, a later 400 returns false and goes through the normal
        // failure path.
        if (_state.value.botRefused) return false
        _state.update { it.copy(filling = false, loadingMore = false, botRefused = true) }
        return true
    }

    /** Removes recently dropped rooms from the list, after pruning expired drop entries. */
    internal fun withoutDropped(list: List<AiccRoom>): List<AiccRoom> {
        if (dropped.isEmpty()) return list
        val now = clock()
        // The stored values are expiry times; an entry expires once its time is at or before now.
        dropped.entries.removeAll { it.value <= now }
        return if (dropped.isEmpty()) list else list.filter { it.roomId !in dropped }
    }

    /**
     * Compares the new list with the previous snapshot and appends the resulting
     * session notices to the state.
     */
    private fun detectNotices(current: List<AiccRoom>) {
        val base = noticesBase
        val baseAt = noticesBaseAt
        // The snapshot is replaced before any early return, so the first call only records a
        // baseline.
        noticesBase = current
        noticesBaseAt = clock()
        // The first snapshot has nothing to compare against.
        if (base == null || baseAt == null) return
        val now = clock()
        // Look back one minute before the previous snapshot was taken.
        val notices = AiccSessionNotices.detect(
            base, current, baseAt - 60000L, now, noticesSeen,
        )
        if (notices.isEmpty()) return
        _state.update {
            // Keep only the three newest notices.
            it.copy(sessionNotices = (it.sessionNotices + notices).takeLast(3))
        }
    }
}
