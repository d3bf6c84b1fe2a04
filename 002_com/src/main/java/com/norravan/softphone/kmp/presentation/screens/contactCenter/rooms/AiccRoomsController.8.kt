package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core.repository.AiccTagsRepository
import com.norravan.softphone.core.repository.AiccUnidentifiedRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

class AiccRoomsController internal constructor(
    private val scope: CoroutineScope,
    private val connectors: AiccConnectorsRepository,
    private val clock: () -> Long,
    private val pause: suspend (Long) -> Unit,
    private val tags: AiccTagsRepository?,
    private val unidentified: AiccUnidentifiedRepository?,
    private val roomsLive: AiccRoomsLive?,
) {
    constructor(
        connectors: AiccConnectorsRepository,
        scope: CoroutineScope,
        live: AiccRoomsLive? = null,
        tags: AiccTagsRepository? = null,
        unidentified: AiccUnidentifiedRepository? = null,
    ) : this(
        scope = scope,
        connectors = connectors,
        clock = { Clock.System.now().toEpochMilliseconds() },
        pause = { millis -> delay(millis) },
        tags = tags,
        unidentified = unidentified,
        roomsLive = live,
    )

    private val _state = MutableStateFlow(AiccRoomsState())
    val state: StateFlow<AiccRoomsState> = _state

    private var cardsJob: Job? = null

    private var connectorsLoaded: Boolean = false

    private var groupsRequestedAt: Long? = null

    private var tagsRequestedAt: Long? = null

    private var unidentifiedRequestedAt: Long? = null

    /**
     * Async results tagged with an older generation are dropped.
     */
    private var generation: Int = 0

    // Next time at which the counters change, and the job waiting for it.
    private var countersDue: String? = null
    private var countersDueJob: Job? = null

    /**
     * The same due time keeps the running job, while a new or null value cancels it. For example,
     * a due time 10 000 ms away waits 10 250 ms, and a past one waits 250 ms.
     */
    private fun scheduleCountersDue(nextChangeAt: String?) {
        if (nextChangeAt == countersDue) return
        countersDue = nextChangeAt
        countersDueJob?.cancel()
        countersDueJob = null
        // An unparseable value is still remembered, so repeating it does not reschedule.
        val due = AiccChannels.epochMillis(nextChangeAt) ?: return
        val gen = generation
        countersDueJob = scope.launch {
            // Wait until just past the due time.
            pause((due - clock()).coerceAtLeast(0L) + 250L)
            // A reset that bumps generation while this job sleeps makes it exit without
            // refreshing.
            if (gen != generation) return@launch
            refreshCounters()
            if (aiccServerFilter(_state.value).folders.isNotEmpty()) {
                launchLoad()
            }
        }
    }

    private fun loadSideData(force: Boolean) {
        val gen = generation
        if (!connectorsLoaded || force) {
            // Set before the request so overlapping loads do not list connectors twice.
            connectorsLoaded = true
            scope.launch {
                val result = safe { connectors.list() }
                if (gen != generation) return@launch
                if (result !is AiccResult.Success) {
                    // Allow a retry on the next load.
                    connectorsLoaded = false
                    return@launch
                }
                _state.update { state ->
                    state.copy(
                        connectorChannels = result.value.map { it.channel }.filter(String::isNotEmpty),
                        connectors = result.value,
                    )
                }
            }
        }

        val catalog = tags
        val tagsAt = tagsRequestedAt
        // Tags refresh every 60 s when the account is live and every 20 s otherwise.
        val tagsEvery = if (roomsLive?.accountLive == true) 60000L else 20000L
        if (catalog != null && (force || tagsAt == null || clock() - tagsAt >= tagsEvery)) {
            // Stamped at request time, so a failed refresh waits the full interval.
            tagsRequestedAt = clock()
            scope.launch {
                safe { catalog.refresh() }
            }
        }

        val unknown = unidentified
        val unknownAt = unidentifiedRequestedAt
        if (unknown != null && (force || unknownAt == null || clock() - unknownAt >= 60000L)) {
            unidentifiedRequestedAt = clock()
            scope.launch {
                safe { unknown.refresh(force) }
            }
        }

        val requested = groupsRequestedAt
        // Groups refresh after more than 5 minutes, or on force.
        if (force || requested == null || clock() - requested > 300000L) {
            groupsRequestedAt = clock()
            scope.launch {
                val result = safe { connectors.groups() }
                if (gen != generation) return@launch
                when (result) {
                    is AiccResult.Success -> _state.update {
                        it.copy(groups = result.value, groupsFailed = false)
                    }
                    is AiccResult.Failure -> _state.update {
                        // Keeps the previously loaded groups and only raises the failure flag.
                        it.copy(groupsFailed = true)
                    }
                }
            }
        }
    }

    internal fun launchCards() {
        val current = _state.value
        // Runs at most one cards job, and only while polling with loaded data.
        if (cardsJob?.isActive != true && polling && current.loaded != null) {
            cardsJob = scope.launch {
                refreshMentionedCards()
            }
        }
    }
}
