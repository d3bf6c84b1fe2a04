/*
 * Drives a paged personal feed screen by keeping one state flow and turning section, filter,
 * addressing, query and visibility changes into backend page requests. Stored preferences are read
 * once at start. Until then, and while the screen is hidden, refresh requests only mark the feed
 * stale. A generation counter, bumped by each refresh and by hiding, lets in-flight fetches notice
 * they are outdated and drop their results. After each page lands, read state is resolved through
 * the read tracker, and each publish can chain further page loads while the unread filter shows
 * too few rows.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.matrix.BackofficeFeedItem
import com.norravan.softphone.core.model.matrix.BackofficeFeedPage
import com.norravan.softphone.core.model.matrix.BackofficeFeedPreferences
import com.norravan.softphone.core.model.matrix.backofficeFeedServerFilter
import com.norravan.softphone.core.model.matrix.backofficeFeedStatusesOf
import com.norravan.softphone.core.model.matrix.parseBackofficeFeedStatus
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedCountsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedPreferencesUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedUseCase
import com.norravan.softphone.core.useCase.matrix.SearchBackofficePersonalFeedUseCase
import com.norravan.softphone.core.useCase.matrix.SetBackofficePersonalFeedPreferencesUseCase
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.presentation.screens.matrix.feed.PersonalFeedReadResult
import com.norravan.softphone.kmp.presentation.screens.matrix.feed.PersonalFeedReadSource
import com.norravan.softphone.kmp.presentation.screens.matrix.feed.PersonalFeedReadTracker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MatrixPersonalFeedVM(
    private val getPersonalFeed: GetBackofficePersonalFeedUseCase,
    private val searchPersonalFeed: SearchBackofficePersonalFeedUseCase,
    private val getPersonalFeedCounts: GetBackofficePersonalFeedCountsUseCase,
    private val getPersonalFeedPreferences: GetBackofficePersonalFeedPreferencesUseCase,
    private val setPersonalFeedPreferences: SetBackofficePersonalFeedPreferencesUseCase,
    private val notificationService: MatrixNotificationService,
    readSource: PersonalFeedReadSource
) : ViewModel() {
    private val _state = MutableStateFlow(MatrixPersonalFeedState())
    val state: StateFlow<MatrixPersonalFeedState> = _state.asStateFlow()
    private val readTracker = PersonalFeedReadTracker(readSource)

    /**
     * Raised only by refresh and by hiding. Every launched fetch captures the value and compares
     * it after each suspension point, so a newer refresh silently invalidates older first-page,
     * silent and pagination results.
     */
    private var requestGeneration = 0L
    private var firstPageJob: Job? = null
    private var paginationJob: Job? = null
    private var queryJob: Job? = null
    private var liveRefreshJob: Job? = null
    private var silentRefreshJob: Job? = null
    private var periodicRefreshJob: Job? = null
    private var preferenceWriteJob: Job? = null
    private var countsJob: Job? = null
    private var readStateJob: Job? = null
    private var isVisible = false
    /**
     * Starts true so the first visible refresh after preferences load really fetches; any refresh
     * deferred by hiding or by unloaded preferences sets it again.
     */
    private var needsRefresh = true
    private var preferencesLoaded = false
    /**
     * Set by any explicit section, filter or addressing choice, so stored preferences that arrive
     * later cannot overwrite what the user already picked.
     */
    private var preferencesChangedBeforeLoad = false

    init {
        viewModelScope.launch {
            // A failing or null preferences read keeps the default state, but loading still
            // completes and a refresh is still attempted.
            runCatching { getPersonalFeedPreferences() }.getOrNull()?.let { preferences ->
                if (!preferencesChangedBeforeLoad) {
                    _state.update { current ->
                        val section = preferences.section.takeIf { it in FEED_SECTIONS }
                            ?: "in-people"
                        current.copy(
                            section = section,
                            filter = parseBackofficeFeedStatus(
                                section,
                                preferences.filtersBySection[section]
                            ),
                            filtersBySection = preferences.filtersBySection,
                            addressing = preferences.addressing
                        )
                    }
                }
            }
            // Set only after stored preferences are applied, so this refresh is the first one that
            // can fetch; if the screen is hidden it just leaves the feed marked stale.
            preferencesLoaded = true
            refresh()
        }

        viewModelScope.launch {
            notificationService.personalFeedRefreshSignals.collect {
                // While hidden, signals mark the feed stale and refresh only its counts; the next
                // setVisible(true) does a full refresh.
                if (!isVisible) {
                    needsRefresh = true
                    refreshCounts()
                    return@collect
                }
                // Each signal restarts the pair of delayed silent refreshes, so a burst of signals
                // collapses into refreshes about 1.5 s and 5 s after the last one; each is skipped
                // if another fetch is already running.
                liveRefreshJob?.cancel()
                liveRefreshJob = launch {
                    delay(FIRST_LIVE_REFRESH_DELAY_MS)
                    silentRefresh()
                    delay(SECOND_LIVE_REFRESH_DELAY_MS)
                    silentRefresh()
                }
            }
        }
    }

    fun setVisible(visible: Boolean) {
        // Repeated calls with the same value are ignored, which keeps a second periodic loop from
        // being started.
        if (isVisible == visible) return
        isVisible = visible
        if (visible) {
            // A feed that is still fresh keeps its rows and only reloads read state.
            if (needsRefresh) refresh() else resolveReadState(reload = true)
            periodicRefreshJob?.cancel()
            periodicRefreshJob = viewModelScope.launch {
                while (isActive) {
                    delay(SILENT_REFRESH_INTERVAL_MS)
                    silentRefresh()
                }
            }
        } else {
            // Hiding stops every fetch and read-state job and bumps the generation so late results
            // are dropped. Count refreshes and pending preference writes keep running. The loading
            // flags are cleared here because the cancelled jobs never reach their own cleanup.
            periodicRefreshJob?.cancel()
            silentRefreshJob?.cancel()
            liveRefreshJob?.cancel()
            firstPageJob?.cancel()
            paginationJob?.cancel()
            queryJob?.cancel()
            readStateJob?.cancel()
            requestGeneration += 1
            needsRefresh = true
            _state.update { it.copy(isRefreshing = false, isLoadingMore = false) }
        }
    }

    fun selectSection(section: String) {
        val current = _state.value
        // Choosing the current section is a no-op only without a query; with a query it clears the
        // search and reloads the section.
        if (section !in FEED_SECTIONS || (current.section == section && current.query.isEmpty())) {
            return
        }
        preferencesChangedBeforeLoad = true
        // Drops a pending debounced search so it cannot fire a second refresh after the query is
        // cleared.
        queryJob?.cancel()
        _state.update {
            it.copy(
                section = section,
                filter = parseBackofficeFeedStatus(section, it.filtersBySection[section]),
                query = ""
            )
        }
        persistPreferences()
        refresh()
    }

    fun selectFilter(filter: String) {
        val current = _state.value
        if (filter !in backofficeFeedStatusesOf(current.section) || current.filter == filter) {
            return
        }
        // Compared after the state update: if old and new filter map to the same server filter,
        // the loaded rows already fit. Then only client-side filtering changes, and
        // maybeLoadMoreUnread may top up the list instead of a full reload.
        val previousServerFilter = backofficeFeedServerFilter(current.filter)
        preferencesChangedBeforeLoad = true
        _state.update {
            it.copy(
                filter = filter,
                filtersBySection = it.filtersBySection + (it.section to filter)
            )
        }
        persistPreferences()
        if (backofficeFeedServerFilter(filter) == previousServerFilter) {
            maybeLoadMoreUnread()
        } else {
            refresh()
        }
    }

    fun setAddressing(value: String) {
        // Addressing is only accepted in the "in-others" section and only for values in
        // ADDRESSING_FILTERS.
        if (_state.value.section != "in-others" || value !in ADDRESSING_FILTERS || _state.value.addressing == value) {
            return
        }
        preferencesChangedBeforeLoad = true
        _state.update { it.copy(addressing = value) }
        persistPreferences()
        refresh()
    }

    /**
     * Queries are not persisted and do not set preferencesChangedBeforeLoad.
     */
    fun setQuery(value: String) {
        if (_state.value.query == value) return
        _state.update { it.copy(query = value) }
        queryJob?.cancel()
        // Debounces typing by 350 ms; the refresh runs only if the query has not changed again
        // meanwhile. A query shorter than two trimmed characters still refreshes, but fetches the
        // normal feed.
        queryJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            if (_state.value.query == value) {
                refresh()
            }
        }
    }

    fun onItemOpened(item: BackofficeFeedItem) {
        // Only incoming items that the state currently lists as unread are marked.
        if (item.direction != "in" || item.eventId !in _state.value.unreadEventIds) return
        // The row is shown as read at once, before the receipt is sent.
        readTracker.markLocallyRead(item)
        publishCachedReadState()

        viewModelScope.launch {
            val markedRead = readTracker.sendRead(item)

            // Roll back the optimistic local read when the receipt was not sent.
            if (!markedRead) {
                readTracker.forgetLocalRead(item)
                publishCachedReadState()
            }
        }
    }

    /**
     * Updates unread/read membership from live read receipts.
     */
    fun onLiveReadReceipts(byRoom: Map<String, Map<String, Set<String>>>) {
        // Read state is re-resolved only when the tracker reports that the live receipts changed
        // something.
        if (readTracker.updateLiveReceipts(byRoom)) {
            resolveReadState(reload = false)
        }
    }

    /**
     * The stale flag is set first so a refresh blocked here is remembered and replayed by
     * setVisible(true).
     */
    fun refresh() {
        needsRefresh = true
        if (!preferencesLoaded || !isVisible) return
        needsRefresh = false
        requestGeneration += 1
        val generation = requestGeneration
        firstPageJob?.cancel()
        paginationJob?.cancel()
        silentRefreshJob?.cancel()
        readTracker.forgetUnknownTimestamps()
        // The request parameters are captured before launching, so the fetch uses the state as it
        // was at call time.
        val snapshot = _state.value
        // With rows already shown, the pull indicator is used instead of the full loading state,
        // and the old rows stay visible until the new page replaces them.
        val preserveVisibleRows = snapshot.items.isNotEmpty()
        firstPageJob = viewModelScope.launch {
            _state.update {
                it.copy(
                    isLoading = !preserveVisibleRows,
                    isRefreshing = preserveVisibleRows,
                    isLoadingMore = false,
                    error = null
                )
            }
            try {
                val page = fetchPage(snapshot, before = null)
                if (generation != requestGeneration) return@launch
                // A counts failure keeps the previous counts. The generation is checked after each
                // suspension point because a newer refresh may have started in between.
                val serverCounts = runCatching { getPersonalFeedCounts() }.getOrNull()
                if (generation != requestGeneration) return@launch
                // Replaces the list and resets pagination to one page; hasPendingReadChecks stays
                // true until read state is resolved, which holds off unread top-up loads.
                _state.update { current ->
                    current.copy(
                        counts = serverCounts ?: current.counts,
                        items = page.items.distinctBy { it.eventId },
                        next = page.next,
                        loadedPages = 1,
                        hasPendingReadChecks = true,
                        isLoading = false,
                        isRefreshing = false,
                        isLoadingMore = false,
                        error = null
                    )
                }
                resolveReadState(reload = true)
            } catch (error: CancellationException) {
                // Cancellation is rethrown so it ends the coroutine instead of being shown as an
                // error.
                throw error
            } catch (error: Exception) {
                // Only a failure of the newest request is shown.
                if (generation == requestGeneration) {
                    _state.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            error = error.message
                        )
                    }
                }
            }
        }
    }

    /**
     * Keeps the loaded first page warm without clearing pagination or toggling the
     * pull-to-refresh indicator. Failures preserve current content.
     */
    fun silentRefresh() {
        // Like refresh, a blocked silent refresh marks the feed stale for the next
        // setVisible(true).
        if (!preferencesLoaded || !isVisible) {
            needsRefresh = true
            return
        }
        // Skipped while any other page fetch runs, so a silent refresh never races a user refresh
        // or pagination.
        if (firstPageJob?.isActive == true || paginationJob?.isActive == true ||
            silentRefreshJob?.isActive == true) {
            return
        }
        val snapshot = _state.value
        if (snapshot.isLoading || snapshot.isLoadingMore) return
        // The generation is read, not raised, so any refresh started meanwhile supersedes this
        // job.
        val generation = requestGeneration
        silentRefreshJob = viewModelScope.launch {
            try {
                val page = fetchPage(snapshot, before = null)
                if (generation != requestGeneration) return@launch
                val serverCounts = runCatching { getPersonalFeedCounts() }.getOrNull()
                if (generation != requestGeneration) return@launch
                var changed = false
                val firstPageSize = page.items.distinctBy { it.eventId }.size
                _state.update { current ->
                    if (current.isLoadingMore || !current.sameRequestAs(snapshot)) {
                        // The request changed meanwhile: only the counts are updated.
                        changed = false
                        return@update current.copy(counts = serverCounts ?: current.counts)
                    }
                    changed = true
                    val merged = mergePersonalFeedFirstPage(
                        current.items,
                        current.next,
                        page,
                        PAGE_SIZE
                    )
                    // Example: 90 rows over 3 pages, and a fresh page of 30 whose last shared row
                    // sits at index 27. The merged list holds 30 fresh rows plus up to 62 old
                    // ones, which is more than 30, so loadedPages stays 3.
                    val publishedLoadedPages = if (merged.items.size > firstPageSize) {
                        // Rows beyond the first page were kept, so keep the page count.
                        current.loadedPages
                    } else {
                        1
                    }
                    current.copy(
                        counts = serverCounts ?: current.counts,
                        items = merged.items,
                        next = merged.next,
                        loadedPages = publishedLoadedPages,
                        hasPendingReadChecks = true,
                        error = null
                    )
                }
                // Read state is re-resolved only when the list was actually replaced.
                if (changed) {
                    resolveReadState(reload = true)
                }
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Refreshes only the feed counts.
     */
    fun refreshCounts() {
        // Replaces any pending count request. A failure leaves the old counts, and it runs even
        // while the screen is hidden.
        countsJob?.cancel()
        countsJob = viewModelScope.launch {
            val serverCounts = runCatching { getPersonalFeedCounts() }.getOrNull() ?: return@launch
            _state.update { it.copy(counts = serverCounts) }
        }
    }

    fun loadNextPage() {
        val snapshot = _state.value
        // A null or blank cursor means no further page. Any load in progress also blocks the call.
        val cursor = snapshot.next ?: return
        if (cursor.isBlank() || snapshot.isLoading || snapshot.isRefreshing || snapshot.isLoadingMore) return
        // Captured without raising it, so a refresh started during this fetch discards the
        // appended page.
        val generation = requestGeneration
        paginationJob = viewModelScope.launch {
            _state.update { it.copy(isLoadingMore = true, error = null) }
            try {
                val page = fetchPage(snapshot, before = cursor)
                if (generation != requestGeneration) return@launch
                _state.update { current ->
                    current.copy(
                        items = (current.items + page.items).distinctBy { it.eventId },
                        next = page.next,
                        // Every completed backend page counts, even one without unread rows.
                        loadedPages = current.loadedPages + 1,
                        // The new rows still need their read state resolved.
                        hasPendingReadChecks = true,
                        isLoadingMore = false
                    )
                }
                resolveReadState(reload = false)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                if (generation == requestGeneration) {
                    _state.update { it.copy(isLoadingMore = false, error = error.message) }
                }
            }
        }
    }

    private fun resolveReadState(reload: Boolean) {
        if (!isVisible) return
        // Only the latest resolution may publish, so a slower run for an older list cannot
        // overwrite a newer one.
        readStateJob?.cancel()
        readStateJob = viewModelScope.launch {
            // The exact list instance is captured; publishReadState compares it by identity and
            // drops results computed for a list that has since been replaced.
            val items = _state.value.items
            try {
                val result = readTracker.resolve(items, reload)
                publishReadState(items, result)
                // The first result is published at once. After missing timestamps are fetched, the
                // tracker's cached result is published again for the same list.
                if (result.missingReceipts.isNotEmpty()) {
                    val fetched = readTracker.fetchMissingTimestamps(result.missingReceipts)
                    if (fetched) {
                        publishReadState(items, readTracker.cachedResult(items))
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                // Publish the cached result without pending checks.
                publishReadState(
                    items,
                    readTracker.cachedResult(items).copy(hasPendingChecks = false)
                )
            }
        }
    }

    private fun publishCachedReadState() {
        // Built from the tracker's cache inside the update without any network call, so an
        // optimistic read shows at once.
        _state.update { current ->
            val cached = readTracker.cachedResult(current.items)
            current.copy(
                unreadEventIds = cached.unreadEventIds,
                hasPendingReadChecks = cached.hasPendingChecks
            )
        }
    }

    private fun publishReadState(
        items: List<BackofficeFeedItem>,
        result: PersonalFeedReadResult
    ) {
        val ownUserId = readTracker.ownUserId()
        _state.update { current ->
            if (current.items !== items) return@update current
            current.copy(
                unreadEventIds = result.unreadEventIds,
                hasPendingReadChecks = result.hasPendingChecks,
                ownUserId = ownUserId
            )
        }
        // Each publish can chain a page load, which resolves read state and publishes again, so
        // unread top-ups run as a loop until maybeLoadMoreUnread stops it.
        maybeLoadMoreUnread()
    }

    /**
     * Loads further backend pages while the unread filter shows too few rows.
     */
    private fun maybeLoadMoreUnread() {
        val current = _state.value
        // Example: with the unread filter showing 4 rows after page 1, pages are loaded one by one
        // until 20 rows show, the cursor ends, or 10 pages (300 rows at 30 each) are loaded.
        // Pending read checks or any running load also stop it.
        if (!current.isUnreadFilter ||
            current.hasPendingReadChecks ||
            current.next.isNullOrBlank() ||
            current.isLoading ||
            current.isRefreshing ||
            current.isLoadingMore ||
            current.shownItems.size >= UNREAD_MIN_VISIBLE ||
            current.loadedPages >= UNREAD_MAX_PAGES) {
            return
        }
        loadNextPage()
    }

    private suspend fun fetchPage(
        snapshot: MatrixPersonalFeedState,
        before: String?
    ): BackofficeFeedPage {
        val trimmedQuery = snapshot.query.trim()
        // Search is used for queries of two or more trimmed characters and ignores section, filter
        // and addressing; shorter queries load the normal feed.
        return if (trimmedQuery.length >= 2) {
            searchPersonalFeed(trimmedQuery, before, PAGE_SIZE)
        } else {
            getPersonalFeed(
                section = snapshot.section,
                filter = backofficeFeedServerFilter(snapshot.filter),
                before = before,
                limit = PAGE_SIZE,
                addressing = snapshot.addressing
            )
        } ?: error("Personal feed page not loaded")
    }

    private fun persistPreferences() {
        // The state is captured when the call is made, and the write waits 150 ms; choices made in
        // quick succession cancel each other so only the last is written. Write failures are
        // ignored.
        val snapshot = _state.value
        preferenceWriteJob?.cancel()
        preferenceWriteJob = viewModelScope.launch {
            delay(PREFERENCE_WRITE_DEBOUNCE_MS)
            runCatching {
                setPersonalFeedPreferences(
                    BackofficeFeedPreferences(
                        snapshot.section,
                        snapshot.filtersBySection,
                        emptySet(),
                        snapshot.addressing
                    )
                )
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 30
        const val SEARCH_DEBOUNCE_MS = 350L
        const val FIRST_LIVE_REFRESH_DELAY_MS = 1500L
        const val SECOND_LIVE_REFRESH_DELAY_MS = 3500L
        const val SILENT_REFRESH_INTERVAL_MS = 30000L
        const val PREFERENCE_WRITE_DEBOUNCE_MS = 150L
        const val UNREAD_MIN_VISIBLE = 20
        const val UNREAD_MAX_PAGES = 10
        val FEED_SECTIONS = setOf(
            "in-people",
            "in-bots",
            "in-others",
            "out-people",
            "out-bots",
            "out-unaddressed"
        )
        val ADDRESSING_FILTERS = setOf("all", "everyone", "others")
    }
}

/**
 * Compares the inputs fetchPage sends. Filters are compared by their server filter and queries
 * after trimming, so two local filters that share a server filter count as the same request.
 */
internal fun MatrixPersonalFeedState.sameRequestAs(other: MatrixPersonalFeedState): Boolean =
    section == other.section &&

        backofficeFeedServerFilter(filter) == backofficeFeedServerFilter(other.filter) &&
        addressing == other.addressing &&
        query.trim() == other.query.trim()

/**
 * Merges a fresh first backend page into the already loaded list. When the
 * page is full and overlaps the loaded list, the old items after the last
 * overlapping one are kept behind the fresh page; otherwise the fresh page
 * replaces the list.
 */
internal fun mergePersonalFeedFirstPage(
    current: List<BackofficeFeedItem>,
    currentNext: String?,
    firstPage: BackofficeFeedPage,
    pageSize: Int,
): PersonalFeedMerge {
    // The fresh page is de-duplicated before merging, but the fullness check below uses the raw
    // page size.
    val fresh = firstPage.items.distinctBy { it.eventId }
    val freshIds = fresh.mapTo(HashSet()) { it.eventId }
    // Index of the last loaded row that the fresh page also contains, or -1 when the two lists
    // share no row.
    val boundary = current.indexOfLast { item -> item.eventId in freshIds }
    // A short page is taken as the whole feed; with no shared row, loaded rows might not continue
    // from the fresh page, so the page replaces them.
    if (firstPage.items.size < pageSize || boundary < 0) {
        return PersonalFeedMerge(fresh, firstPage.next)
    }
    // Example with pageSize 3: loaded [a,b,c,d,e] and a full fresh page [x,a,b] give boundary 1
    // and tail [c,d,e], so the result is [x,a,b,c,d,e] with the old cursor.
    val tail = current.drop(boundary + 1).filterNot { item -> item.eventId in freshIds }
    return if (tail.isEmpty()) {
        PersonalFeedMerge(fresh, firstPage.next)
    } else {
        // The old cursor is kept because the tail still continues the earlier pagination.
        PersonalFeedMerge(fresh + tail, currentNext)
    }
}
