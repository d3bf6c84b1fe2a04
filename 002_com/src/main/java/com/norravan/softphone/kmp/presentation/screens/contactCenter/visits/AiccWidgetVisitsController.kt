/*
 * Keeps a widget visits list by merging a newest page (head), refetched in a poll loop, with older
 * pages fetched by cursor, and republishes a derived, filtered and sorted state after changes.
 * Visibility drives the work: onShown starts polling, connector loading and the optional live
 * feed, and onHidden cancels those jobs. Two counters discard late results: generation is bumped
 * whenever paging resets, so stale head or older pages are dropped, and epoch is bumped on an
 * account switch, so late connector and recheck results are ignored. Most updates go through
 * publish, which reruns derive over head, older, connectors and cursor.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.live.AiccLiveChannels
import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.live.AiccLiveStatus
import com.norravan.softphone.core.model.aicc.visits.AiccVisitColumn
import com.norravan.softphone.core.model.aicc.visits.AiccVisitConnector
import com.norravan.softphone.core.model.aicc.visits.AiccVisitStageFilter
import com.norravan.softphone.core.model.aicc.visits.AiccVisitStatusFilter
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsError
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsLib
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsQuery
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsSorting
import com.norravan.softphone.core.model.aicc.visits.AiccWidgetVisit
import com.norravan.softphone.core.model.aicc.visits.aiccVisitsErrorOf
import com.norravan.softphone.core.repository.AiccWidgetVisitsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** Controller for the widget visits list: polls the newest page and pages older ones by cursor. */
internal class AiccWidgetVisitsController(
    private val scope: CoroutineScope,
    private val repository: AiccWidgetVisitsRepository,
    private val clock: () -> Long,
    private val accountIds: suspend () -> Flow<String?>,
    private val pollPause: suspend () -> Unit = { delay(60_000L) },
    private val searchPause: suspend () -> Unit = { delay(400L) },
    private val live: AiccLiveFeed? = null,
    private val livePause: suspend () -> Unit = { delay(500L) },
) : AiccWidgetVisitsActions {

    private val _state = MutableStateFlow(AiccWidgetVisitsState(nowMs = clock()))
    val state: StateFlow<AiccWidgetVisitsState> = _state.asStateFlow()

    // Newest page, replaced on each successful poll and kept across a paging reset until the next
    // poll succeeds.
    private var head: List<AiccWidgetVisit> = emptyList()
    // Older pages appended in fetch order by loadMore and cleared on every reset.
    private var older: List<AiccWidgetVisit> = emptyList()
    // Before-token for the next older page; null means either not yet known or no pages left,
    // which exhausted tells apart.
    private var cursor: String? = null
    // Set when an older page returns no next token, so fetchHead cannot reinstall the first page's
    // token after paging has ended.
    private var exhausted = false
    private var connectors: List<AiccVisitConnector> = emptyList()
    // Trimmed search text actually sent as q; it lags state.search while the search debounce is
    // pending.
    private var serverQuery = ""

    /** Bumped on a server-filter or account reset so a stale page never appends. */
    private var generation = 0

    /** Bumped per account so a late connector or recheck result of the previous account is dropped. */
    private var epoch = 0
    private var visible = false
    // Each job is kept so it can be cancelled or replaced; a new start cancels the previous one
    // where the code does so.
    private var pollJob: Job? = null
    private var searchJob: Job? = null
    private var moreJob: Job? = null
    private var liveJob: Job? = null
    private var liveRefreshJob: Job? = null

    init {
        // Account resets subscribe once, independent of visibility.
        // `drop(1)` skips the initial emission so the first bootstrap is not treated as a reset.
        scope.launch {
            accountIds().filterNotNull().distinctUntilChanged().drop(1).collect { resetForAccount() }
        }
    }

    // Repeated calls while already shown are ignored.
    override fun onShown() {
        if (visible) return
        visible = true
        // onHidden cancels the search debounce, so text typed just before hiding may never have
        // reached the server; it is committed here before polling starts.
        val typed = _state.value.search.trim()
        if (typed != serverQuery) {
            serverQuery = typed
            resetPaging()
        }
        startPolling()
        loadConnectors()
        startLive()
    }

    override fun onHidden() {
        visible = false
        pollJob?.cancel()
        pollJob = null
        searchJob?.cancel()
        searchJob = null
        moreJob?.cancel()
        moreJob = null
        liveJob?.cancel()
        liveJob = null
        liveRefreshJob?.cancel()
        liveRefreshJob = null
        // Cancelled jobs never clear their own spinner flags, so they are cleared here.
        _state.update { it.copy(refreshing = false, loadingMore = false) }
    }

    /// Watches the account's live rooms channel: visit-changing events and a reconnect each
    /// schedule a debounced refetch on top of the polling above.
    private fun startLive() {
        // Without a feed there is no live refresh, only polling.
        val feed = live ?: return
        // Prevents a second collector when shown again while the watcher still runs.
        if (liveJob != null) return
        liveJob = scope.launch {
            // collectLatest cancels the previous account's watch on an id change, so only the
            // current account's channel is watched.
            accountIds().filterNotNull().distinctUntilChanged().collectLatest { id ->
                watchLive(feed, AiccLiveChannels.rooms(id))
            }
        }
    }

    internal suspend fun watchLive(feed: AiccLiveFeed, channel: String) {
        // Suspends until both the event collector and the status collector end.
        coroutineScope {
            launch { feed.events(channel).collect { if (AiccVisitsLib.changesVisits(it.type)) refreshSoon() } }
            // Only transitions of the channel into LIVE trigger a refresh, including the first
            // status if it is already LIVE, so a reconnect refetches what may have been missed.
            feed.channels.map { it[channel] == AiccLiveStatus.LIVE }.distinctUntilChanged().collect {
                if (it) refreshSoon()
            }
        }
    }

    // Debounce: each call cancels the pending one, so a burst of events yields one startPolling
    // after livePause.
    internal fun refreshSoon() {
        liveRefreshJob?.cancel()
        liveRefreshJob = scope.launch {
            livePause()
            // startPolling also restarts the poll loop, so the next pollPause is counted from this
            // fetch.
            if (visible) startPolling()
        }
    }

    override fun refresh() {
        if (!visible) return
        startPolling()
        loadConnectors()
    }

    // Only nowMs changes, but derive passes it to filtering and sorting, so time-dependent rows
    // recompute.
    override fun tick() {
        val now = clock()
        publish { it.copy(nowMs = now) }
    }

    override fun setSearch(text: String) {
        // Local filter is immediate; the server `q=` commits after [searchPause].
        publish { it.copy(search = text) }
        // Only the last text within searchPause reaches applyServerQuery.
        searchJob?.cancel()
        searchJob = scope.launch {
            searchPause()
            applyServerQuery(text.trim())
        }
    }

    // Status, stage and sort changes only rederive from the loaded visits; no request is made.
    override fun setStatusFilter(filter: AiccVisitStatusFilter) {
        publish { it.copy(statusFilter = filter) }
    }

    override fun setStageFilter(filter: AiccVisitStageFilter) {
        publish { it.copy(stageFilter = filter) }
    }

    override fun setWidgetFilter(connectorId: String?) {
        // Only a valid UUID is used as the server `widget` filter; anything else is ignored.
        val value = if (connectorId == null) null else AiccVisitsLib.uuidParam(connectorId) ?: return
        if (value == _state.value.widgetFilter) return
        publish { it.copy(widgetFilter = value) }
        resetPaging()
        if (visible) startPolling()
    }

    override fun sortBy(column: AiccVisitColumn) {
        publish { it.copy(sort = AiccVisitsSorting.next(it.sort, column)) }
    }

    override fun toggleOpened(visitId: String) {
        publish { state ->
            state.copy(
                openedIds = if (visitId in state.openedIds) state.openedIds - visitId
                else state.openedIds + visitId,
            )
        }
    }

    override fun loadMore() {
        // A null cursor means no known next page, so nothing is fetched.
        val before = cursor ?: return
        // Only one older-page request runs at a time.
        if (moreJob?.isActive == true) return
        val gen = generation
        moreJob = scope.launch {
            publish { it.copy(loadingMore = true) }
            val result = repository.visits(
                AiccVisitsQuery(
                    q = serverQuery, before = before, connectorId = _state.value.widgetFilter,
                ),
            )
            currentCoroutineContext().ensureActive()
            // A reset after launch bumped generation, so this page belongs to another query or
            // filter and is discarded.
            if (gen != generation) return@launch
            when (result) {
                is AiccResult.Success -> {
                    older = older + result.value.items
                    cursor = result.value.next
                    if (cursor == null) exhausted = true
                    publish { it.copy(loadingMore = false) }
                }
                is AiccResult.Failure -> publish { it.copy(loadingMore = false, error = aiccVisitsErrorOf(result.failure)) }
            }
        }
    }

    override fun recheck(visitId: String) {
        // Looks in the unfiltered visits, not just shown rows, to obtain the visit's mcnId.
        val visit = _state.value.visits.firstOrNull { it.id == visitId } ?: return
        val current = _state.value.rechecks[visitId]
        // A recheck already in flight for this visit is not repeated.
        if (current?.checking == true) return
        val owner = epoch
        scope.launch {
            // Clears any earlier failure while the new check runs.
            setRecheck(visitId) { it.copy(checking = true, failure = null) }
            val result = repository.recheck(visit.mcnId)
            currentCoroutineContext().ensureActive()
            if (owner != epoch) return@launch
            when (result) {
                is AiccResult.Success -> setRecheck(visitId) { AiccRecheckState(result = result.value) }
                is AiccResult.Failure -> setRecheck(visitId) { it.copy(checking = false, failure = result.failure) }
            }
        }
    }

    /** Immediate head fetch, then again after each [pollPause]. */
    private fun startPolling() {
        // Cancelling first ensures a single poll loop; the new loop captures the current
        // generation.
        pollJob?.cancel()
        val gen = generation
        pollJob = scope.launch {
            while (isActive) {
                if (!fetchHead(gen)) break
                pollPause()
            }
        }
    }

    /** One head refresh. Returns false when polling must stop: a newer generation or an unavailable list. */
    private suspend fun fetchHead(gen: Int): Boolean {
        // Set directly without derive, since only the spinner flag changes.
        _state.update { it.copy(refreshing = true) }
        val result = repository.visits(
            AiccVisitsQuery(q = serverQuery, connectorId = _state.value.widgetFilter),
        )
        currentCoroutineContext().ensureActive()
        // A reset bumped generation; this loop stops and the result is dropped, and the resetting
        // code starts a new loop when visible.
        if (gen != generation) return false
        val now = clock()
        return when (result) {
            is AiccResult.Success -> {
                head = result.value.items
                // The first `next` is the initial load cursor — never overwrite a later page's one.
                if (cursor == null && !exhausted) cursor = result.value.next
                publish {
                    it.copy(loaded = true, refreshing = false, error = null, updatedAtMs = now, nowMs = now)
                }
                true
            }
            is AiccResult.Failure -> {
                val error = aiccVisitsErrorOf(result.failure)
                // Head and older pages are kept, so the last list stays visible beside the error.
                publish { it.copy(refreshing = false, error = error, nowMs = now) }
                // An unavailable list stops polling; any other error keeps polling.
                error !is AiccVisitsError.Unavailable
            }
        }
    }

    private fun applyServerQuery(query: String) {
        // Retyping the same trimmed text causes no reset.
        if (query == serverQuery) return
        serverQuery = query
        resetPaging()
        if (visible) startPolling()
    }

    private fun resetPaging() {
        // Invalidates in-flight head and older-page results of the previous query or filter.
        generation++
        moreJob?.cancel()
        moreJob = null
        older = emptyList()
        cursor = null
        exhausted = false
        // loaded drops to false; head stays until the next poll replaces it.
        publish { it.copy(loaded = false, loadingMore = false) }
    }

    /** Account switch: everything is the previous account's — drop it, rebuild from scratch. */
    private fun resetForAccount() {
        // epoch drops late connector and recheck results, and generation drops late pages.
        epoch++
        generation++
        pollJob?.cancel()
        searchJob?.cancel()
        moreJob?.cancel()
        pollJob = null
        searchJob = null
        moreJob = null
        head = emptyList()
        older = emptyList()
        cursor = null
        exhausted = false
        connectors = emptyList()
        serverQuery = ""
        // Assigned directly instead of through publish, so search, filters, sort, opened ids and
        // rechecks all return to their defaults; the live watcher switches channels through its
        // own collectLatest.
        _state.value = derive(AiccWidgetVisitsState(nowMs = clock()))
        if (visible) {
            startPolling()
            loadConnectors()
        }
    }

    /** Loads the account's widget connectors; a failed lookup keeps the previous ones. */
    private fun loadConnectors() {
        // Captured so results arriving after an account switch are ignored.
        val owner = epoch
        scope.launch {
            val result = repository.widgetConnectors()
            currentCoroutineContext().ensureActive()
            if (owner != epoch) return@launch
            if (result is AiccResult.Success) {
                connectors = result.value
                // publish with an unchanged state still reruns derive, which rebuilds
                // widgetChoices from the new connectors.
                publish { it }
            }
        }
    }

    private fun setRecheck(visitId: String, change: (AiccRecheckState) -> AiccRecheckState) {
        publish { state ->
            val current = state.rechecks[visitId] ?: AiccRecheckState()
            state.copy(rechecks = state.rechecks + (visitId to change(current)))
        }
    }

    /** Applies [change] and recomputes the derived visits, rows and widget choices. */
    private fun publish(change: (AiccWidgetVisitsState) -> AiccWidgetVisitsState) {
        _state.update { derive(change(it)) }
    }

    private fun derive(base: AiccWidgetVisitsState): AiccWidgetVisitsState {
        // visits holds the full merged list, while shown holds the filtered subset sorted with the
        // same nowMs; hasMore just mirrors whether a cursor exists.
        val all = AiccVisitsLib.mergeVisits(head, older)
        val filtered = AiccVisitsLib.applyFilter(
            visits = all,
            status = base.statusFilter,
            q = base.search,
            widget = base.widgetFilter,
            stage = base.stageFilter,
            nowMs = base.nowMs,
        )
        return base.copy(
            visits = all,
            shown = AiccVisitsSorting.sort(filtered, base.sort, base.nowMs),
            widgetChoices = AiccVisitsLib.widgetChoices(connectors, all),
            hasMore = cursor != null,
        )
    }
}
