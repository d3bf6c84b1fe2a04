package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope
import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsSearchPage
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotices
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccPresenceRepository
import com.norravan.softphone.core.repository.AiccRoomHold
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.AiccTagsRepository
import com.norravan.softphone.core.repository.AiccUnidentifiedRepository
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiccRoomsController(
    private val scope: CoroutineScope,
    private val rooms: AiccRoomsRepository,
    private val presence: AiccPresenceRepository,
    private val chat: AiccChatRepository,
    private val accounts: suspend () -> Flow<String?>,
    private val preferences: BackofficeWorkspacePreferencesRepository?,
    private val clock: () -> Long = { defaultAiccRoomsClock() },
    private val pause: suspend (Long) -> Unit = { delay(it) },
    private val tags: AiccTagsRepository? = null,
    private val unidentified: AiccUnidentifiedRepository? = null,
    private val live: AiccLiveFeed? = null,
) {
    // clockMillis starts from the injected clock, so a fixed clock gives a fixed starting state.
    private val _state = MutableStateFlow(AiccRoomsState(clockMillis = clock()))
    public val state: StateFlow<AiccRoomsState> = _state.asStateFlow()

    // The open room, or null when none is open.
    private val _openRoom = MutableStateFlow<AiccOpenRoom?>(null)
    public val openRoom: StateFlow<AiccOpenRoom?> = _openRoom.asStateFlow()

    private var liveCardPending: Boolean = false

    private var liveRelatedPending: Boolean = false

    // Whether the live feed is up.
    private val liveFeed: Boolean
        get() = roomsLive?.feedLive ?: false

    // How many surfaces are attached.
    private var attachments: Int = 0

    // Whether the agent is viewing the rooms browser.
    private var roomsVisible: Boolean = false

    private var foreground: Boolean = true

    private val attached: Boolean
        get() = attachments > 0

    private val showing: Boolean
        get() = attached && roomsVisible

    // Polling needs at least one attachment, the rooms browser visible and the app in the
    // foreground. Dropping any one of these stops it.
    private val polling: Boolean
        get() = showing && foreground

    private var generation: Int = 0

    private var accountKnown: Boolean = false

    private var filtersTouched: Boolean = false

    private var awaitingFreshChat: Boolean = false

    private var connectorsLoaded: Boolean = false

    private var groupsRequestedAt: Long? = null

    private var tagsRequestedAt: Long? = null

    private var unidentifiedRequestedAt: Long? = null

    private var lastLoadAt: Long? = null

    private var noticeSerial: Int = 0

    private var entrySerial: Int = 0

    private var lastSnapshot: AiccChatSnapshot? = null

    private var readRequest: Pair<String, String>? = null

    private var moreWanted: Boolean = false

    private var cardWatched: Boolean = false

    private var openCardFetched: Pair<String, Long>? = null

    private var openCardRoom: String? = null

    private var searchText: String? = null

    private val noticesSeen: MutableMap<String, Long> = AiccSessionNotices.newSeen()

    private var noticesBase: List<AiccRoom>? = null

    private var noticesBaseAt: Long? = null

    private var noticesReadAt: Long? = null

    private var countersWanted: Boolean = false

    private var countersAt: Long? = null

    private var countersRefused: String? = null

    private var countersDue: String? = null

    private var unseenAt: Long? = null

    private var presentAt: Long? = null

    private var presentRefused: Boolean = false

    private var accountJob: Job? = null

    private var idleJob: Job? = null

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

    // Per-room time of the last card read.
    private val cardFetchedAt = hashMapOf<String, Long>()

    // Rooms whose card read found the row gone.
    private val missingCards = hashSetOf<String>()

    // Rooms dropped locally.
    private val dropped = hashMapOf<String, Long>()

    // Search cache: key -> (stored at, page).
    private val searchCache = linkedMapOf<String, Pair<Long, AiccRoomsSearchPage>>()

    // Reads the live feed asks the controller to run.
    private val liveReads =
        object : AiccRoomsLiveReads {
            override fun rooms(ids: List<String>) = refreshRows(ids)

            override fun first() {
                launchLoad()
            }

            // A full resync reloads the list and refreshes counters. first() only reloads.
            override fun full() {
                launchLoad()
                refreshCounters()
            }

            // The pending flags are set before syncOpenCardPoll so the scheduled read can see
            // them. They are only ever cleared when openRoom loses its collectors.
            override fun card(related: Boolean) {
                liveCardPending = true
                if (related) liveRelatedPending = true
                syncOpenCardPoll(soon = true)
            }

            override fun tags() = refreshTagsNow()

            override fun unidentified() {
                // With no unidentified repository this returns before stamping
                // unidentifiedRequestedAt.
                val source = unidentified ?: return
                unidentifiedRequestedAt = clock()
                scope.launch { source.refresh() }
            }

            override fun intervals() = replanPolls()

            // Tags are refreshed first, then unidentified rooms if that source exists. Here
            // unidentifiedRequestedAt is left unchanged.
            override fun resynced() {
                refreshTagsNow()
                val source = unidentified ?: return
                scope.launch { source.refresh() }
            }

            override fun counters() = refreshCounters()

            override fun mentioned(event: AiccLiveEnvelope) = noticeMention(event)
        }

    // Built only when a live feed is supplied. Without one, liveFeed reads false and polling does
    // the work. The same clock and pause are passed in, so both sides share one time source.
    private val roomsLive: AiccRoomsLive? =
        live?.let {
            AiccRoomsLive(
                scope = scope,
                feed = it,
                stateFlow = state,
                openRoomFlow = openRoom,
                reads = liveReads,
                clock = clock,
                pause = pause,
            )
        }

    // Null until a gate is supplied.
    private var mentionGate: (suspend (String) -> Boolean)? = null

    init {
        scope.launch {
            // Card polling follows whether anyone collects openRoom, and distinctUntilChanged
            // means only the switch between watched and unwatched gets here. Losing the last
            // collector cancels the open-card read and clears its room, fetch mark and pending
            // live flags.
            _openRoom.subscriptionCount
                .map { count -> count > 0 }
                .distinctUntilChanged()
                .collect { watched ->
                    cardWatched = watched
                    if (!watched) {
                        if (openCardRoom != null) {
                            openCardJob?.cancel()
                            openCardJob = null
                            openCardRoom = null
                            openCardFetched = null
                            liveCardPending = false
                            liveRelatedPending = false
                        }
                        return@collect
                    }
                    // While the live feed is up, card reads arrive through liveReads.card, so a
                    // poll is only scheduled here without it.
                    if (!liveFeed) syncOpenCardPoll(soon = true)
                }
        }

        scope.launch {
            // Any state update emits here. distinctUntilChanged limits replanning to actual
            // changes of pollIntervalMillis.
            _state
                .map { it.pollIntervalMillis }
                .distinctUntilChanged()
                .collect { replanPolls() }
        }

        // Skips the initial filters; only later changes count as touched.
        scope.launch {
            _state
                .map { it.filters }
                .distinctUntilChanged()
                .drop(1)
                .collect {
                    // Set before launchLoad, so the load started here already sees the filters as
                    // touched.
                    filtersTouched = true
                    launchLoad()
                }
        }

        val catalog = tags
        if (catalog != null) {
            scope.launch {
                // The request time is stamped inside the coroutine, just before refresh runs.
                tagsRequestedAt = clock()
                catalog.refresh()
            }
            scope.launch {
                // This mirrors the catalog into state for the whole life of scope, with no job
                // kept to cancel it.
                catalog.tags.collect { list -> _state.update { it.copy(tags = list) } }
            }
        }

        unidentified?.let { source ->
            scope.launch {
                unidentifiedRequestedAt = clock()
                source.refresh()
            }
        }
    }
}
