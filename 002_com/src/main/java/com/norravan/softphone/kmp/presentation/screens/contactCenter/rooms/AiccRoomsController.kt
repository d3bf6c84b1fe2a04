/*
 * Runs the contact-center rooms screen: it keeps the list state and the open room in two
 * StateFlows and fills them from the rooms, presence, chat, tags and unidentified repositories.
 * attach, setRoomsVisible and setForeground feed three flags that chain into attached, showing and
 * polling, and refreshActivity starts or stops the chat watcher, the list poll, the clock tick and
 * the live feed from them. Most launched work captures the current generation and drops its result
 * once resetForAccount has raised it. With a live feed, AiccRoomsLive calls back through the
 * liveReads object to request reads, and its liveness stretches the poll intervals. Fetches for
 * counters, unseen rooms, present rooms, side data, cards and search are each throttled by their
 * own timestamps and single-job guards.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilters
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
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCards
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccMentionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRow
import com.norravan.softphone.core.model.aicc.tags.AiccRoomTags
import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import kotlin.math.max
import kotlin.math.min
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsLoad
import com.norravan.softphone.core.repository.aiccRoomsFailureShown
import com.norravan.softphone.core.repository.aiccTransientFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import kotlinx.datetime.Clock
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

private const val SEARCH_CACHE_MAX = 32

// Частота обновления «сейчас» для относительного времени в списке.
const val AICC_ROOMS_NOW_TICK_MS: Long = 30_000

// Запас к дедлайну просрочки карточки.
const val AICC_ROOMS_OVERDUE_SLACK_MS: Long = 50

const val AICC_MENTIONED_CARDS_MAX: Int = 60

const val AICC_INVITED_CARDS_MAX: Int = 40

// Задержки повторных чтений после закрытия.
val AICC_FINISH_SETTLE_MS: List<Long> = listOf(2_000L, 3_000L)

// Задержки повторного чтения после действия над сессией.
val AICC_SESSION_ACTION_SETTLE_MS: List<Long> = listOf(2_000L)

private const val BAD_REQUEST = 400

/**
 * Five minutes; loadSideData uses the same span as the age after which operator groups are
 * requested again.
 */
const val AICC_GROUPS_STALE_MS: Long = 5 * 60_000L

const val AICC_FILTER_WRITE_DEBOUNCE_MS: Long = 300

/**
 * Three, the same count that detectNotices and showMentionNotice keep with takeLast.
 */
const val AICC_SESSION_NOTICES_MAX: Int = 3

const val AICC_ROOMS_COUNTERS_FLOOR_MS: Long = 5_000

const val AICC_ROOMS_COUNTERS_DUE_SLACK_MS: Long = 250

const val AICC_OPEN_ROOM_POLL_MS: Long = 5_000

const val AICC_OPEN_ROOM_LIVE_FRESH_MS: Long = 72_000

const val AICC_ROOMS_SEARCH_STALE_MS: Long = 30_000

private const val NOT_FOUND = 404

/** Сколько страниц списка запрашивать при опросе. Если загруженный список снят не под текущий
 *  серверный фильтр, берётся число по умолчанию из [AiccRoomsFilters]. */
internal fun aiccPollPages(state: AiccRoomsState): Int {
    // The default page count that AiccRoomsFilters derives from the rooms loaded so far.
    val auto = AiccRoomsFilters.autoPagesOf(state.loaded)
    // The loaded list counts only when it was fetched under the same server filter the state asks
    // for now.
    val current = state.loaded != null && state.listFilter == aiccServerFilter(state)
    // Example: 3 pages loaded, a cursor still present and an auto count of 2 gives 3; the same
    // list with no cursor gives 3; a list loaded under another filter gives the auto count.
    return when {
        !current -> auto
        // Every page has been read, so the poll asks for exactly what is loaded, and for at least
        // one page when nothing was counted.
        state.nextCursor == null -> state.pages.coerceAtLeast(1)
        else -> maxOf(auto, state.pages)
    }
}

/**
 * Takes its repositories, the account flow and an optional preferences store; clock and pause are
 * injectable so timing can be driven from outside, and a null tags, unidentified or live argument
 * switches that feature off.
 */
class AiccRoomsController(
    private val scope: CoroutineScope,
    internal val rooms: AiccRoomsRepository,
    internal val presence: AiccPresenceRepository,
    internal val chat: AiccChatRepository,
    private val accounts: suspend () -> Flow<String?>,
    private val preferences: BackofficeWorkspacePreferencesRepository?,
    internal val clock: () -> Long = CurrentTimeMillis,
    internal val pause: suspend (Long) -> Unit = { delay(it) },
    private val tags: AiccTagsRepository? = null,
    private val unidentified: AiccUnidentifiedRepository? = null,
    private val live: AiccLiveFeed? = null,
) {
    // nowMs starts at construction time; later the tick loop and refreshActivity move it forward
    // for relative times and overdue checks.
    internal val _state = MutableStateFlow(
        AiccRoomsState(
            nowMs = clock(),
        ),
    )

    // The read-only view of the list state; writes go through _state, which package helpers also
    // use.
    public val state: StateFlow<AiccRoomsState> = _state.asStateFlow()

    // Written here by fetchOpenCard, applyRoomTags, replanPolls and resetForAccount; its
    // subscriber count decides whether the open card is polled at all.
    internal val _openRoom = MutableStateFlow<AiccOpenRoom?>(null)

    /**
     * The open room, or null once it closes.
     */
    val openRoom: StateFlow<AiccOpenRoom?> get() = _openRoom

    /** When set, the next successful open-card fetch bumps the live serial. */
    private var liveCardPending = false

    // Set together with liveCardPending when a live card request covers related data; the next
    // successful open-card fetch then also bumps relatedSerial.
    private var liveRelatedPending: Boolean = false

    // Whether the live feed is up.
    private val liveFeed: Boolean
        get() = roomsLive?.feedLive ?: false

    // ── login awareness → AICC beat ──

    /** Reference count of console attaches; only the first starts and the last stops. */
    private var attachments = 0

    /** Rooms section active. */
    private var roomsVisible = false

    /** Tab visible (web visibilitychange, desktop window focus). */
    private var foreground = true

    // True while at least one attach has not been released.
    private val attached: Boolean
        get() = attachments > 0

    // The screen counts as showing only when attached and the rooms section is visible; this gates
    // the chat watcher and the room hold.
    private val showing: Boolean
        get() = attached && roomsVisible

    // Polling additionally needs the tab in the foreground; it gates the list poll, the tick,
    // counters, unseen and present refreshes, and the live feed.
    private val polling: Boolean
        get() = showing && foreground

    /** Checked by launched work, so results that belong to an older generation are dropped. */
    internal var generation = 0

    // Stays false until the first onAccount call, which adopts the account and restores its
    // filters without resetting anything.
    private var accountKnown: Boolean = false

    // Set once the user changes filters. restoreFiltersFromPreferences then gives up, so a stored
    // filter never overwrites a choice made in this session.
    internal var filtersTouched: Boolean = false

    // Raised by resetForAccount. While it is set, applySnapshot skips snapshots that still carry a
    // self id, because those belong to the previous session.
    private var awaitingFreshChat: Boolean = false

    // Raised before the connectors request so repeated loads do not ask again; cleared when the
    // request fails so the next load retries.
    private var connectorsLoaded: Boolean = false

    // Time of the last operator-groups request; loadSideData asks again once more than five
    // minutes have passed.
    private var groupsRequestedAt: Long? = null

    // Time of the last tags refresh; loadSideData repeats it after 20 s, or after 60 s while the
    // account channel is live.
    private var tagsRequestedAt: Long? = null

    // Time of the last unidentified-rooms request; loadSideData repeats it after 60 s.
    private var unidentifiedRequestedAt: Long? = null

    // Set after every finished load, success or failure, so pollLoop measures its interval from
    // there; null makes the next poll load at once.
    private var lastLoadAt: Long? = null

    // Incremented for every notice, so two identical notices in a row still produce distinct state
    // values.
    private var noticeSerial: Int = 0

    /** Serial of the last sidebar entry handed to [select]. */
    private var entrySerial = 0

    // The latest chat snapshot; syncMentionsRead reads the selected room's last message id from
    // it.
    private var lastSnapshot: AiccChatSnapshot? = null

    // Room id and last message id of the last readMentions call, so the same pair is not sent
    // twice.
    private var readRequest: Pair<String, String?>? = null

    // A loadMore request parked while a load job was running; launchLoad consumes it when it
    // finishes.
    private var moreWanted: Boolean = false

    // Mirrors whether anyone collects openRoom; the open-card poll runs only while it is true.
    internal var cardWatched: Boolean = false

    /** Room id of the last open-card fetch and the time it was made. */
    private var openCardFetched: Pair<String, Long>? = null

    // The room the running open-card job polls, so syncOpenCardPoll can tell whether that job
    // still fits the open room.
    private var openCardRoom: String? = null

    // The text of the search in flight; a result for any other text is dropped.
    private var searchText: String? = null

    /** Notice sightings by thread id, handed to [AiccSessionNotices.mentionNotice]. */
    private val noticesSeen: MutableMap<String, Long> = mutableMapOf()

    // The previous list that detectNotices compares against; null until the first list has been
    // seen.
    private var noticesBase: List<AiccRoom>? = null

    // When noticesBase was taken; the detection window starts one minute before it.
    private var noticesBaseAt: Long? = null

    /** Stamp of the last notices scan launch. */
    private var noticesReadAt: Long? = null

    /** Debounced counters refresh: the wanted flag coalesces a burst of requests into one
     * request after the 5s floor. The refusal gate stores the key of the last filters the
     * server refused for good; those filters are not asked for again. */
    private var countersWanted = false

    // When the last counters fetch finished, successful or not; the next fetch waits until five
    // seconds after it.
    private var countersAt: Long? = null

    // Filter key the server refused with a non-transient failure; retry and the account reset
    // clear it.
    private var countersRefused: String? = null

    // The last nextChangeAt value scheduled, so an unchanged value does not restart the timer.
    private var countersDue: String? = null

    /** Stamp of the last unseen refresh. */
    private var unseenAt: Long? = null

    // Time of the last present-rooms fetch; a new one waits at least five seconds.
    private var presentAt: Long? = null

    // Set after a non-transient failure of the present-rooms fetch; it stops further fetches until
    // retry or an account reset.
    private var presentRefused: Boolean = false

    // Job handles for launched work; resetForAccount cancels them all, and refreshActivity cancels
    // the polling ones when polling stops.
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

    // Presence hold on the selected room, taken while the screen is showing; heldRoom is the room
    // it was opened for.
    private var hold: AiccRoomHold? = null

    private var heldRoom: String? = null

    // Per-room time of the last card read.
    private val cardFetchedAt = hashMapOf<String, Long>()

    // Rooms whose card read found the row gone.
    private val missingCards = hashSetOf<String>()

    /** Recently dropped room ids, hidden from every applied list until they expire. */
    private val dropped = HashMap<String, Long>()

    // Search pages keyed by query text with their fetch time. Insertion order lets rememberSearch
    // evict the oldest entry once more than 32 are stored.
    private val searchCache = LinkedHashMap<String, Pair<Long, AiccRoomsSearchPage>>()

    // Reads the live feed asks the controller to run.
    private val liveReads =
        object : AiccRoomsLiveReads {
            // Live row changes re-read just those rooms' cards.
            override fun rooms(ids: List<String>) = refreshRows(ids)

            override fun first() {
                // Both the first-read and full-read requests go through launchLoad, which reuses a
                // load already running.
                launchLoad()
            }

            override fun full() {
                // A full read also refreshes the counters after starting the load.
                launchLoad()
                refreshCounters()
            }

            override fun card(related: Boolean) {
                // The flags only mark the next fetch; the soon restart makes it happen within the
                // short five-second gap.
                liveCardPending = true
                if (related) liveRelatedPending = true
                syncOpenCardPoll(soon = true)
            }

            // Live tag events refresh the tag catalog right away and move its timestamp.
            override fun tags() = refreshTagsNow()

            override fun unidentified() {
                // Does nothing when the controller has no unidentified repository.
                val source = unidentified ?: return
                unidentifiedRequestedAt = clock()
                scope.launch { refreshUnidentified(source) }
            }

            // A change in liveness changes every interval, so the polls are replanned.
            override fun intervals() = replanPolls()

            override fun resynced() {
                // After a resync the tags are refreshed, and the rooms are resynced when an
                // unidentified repository exists.
                refreshTagsNow()
                val source = unidentified ?: return
                scope.launch { resyncRooms(source) }
            }

            // Counter refreshes requested by the feed go through the same throttled path as local
            // ones.
            override fun counters() = refreshCounters()

            // Mention events become mention notices, subject to mentionGate.
            override fun mentioned(event: AiccLiveEnvelope) = noticeMention(event)
        }

    // Null without a live feed; liveFeed then stays false and every poll uses the non-live
    // intervals.
    private val roomsLive: AiccRoomsLive? = live?.let { feed ->
        AiccRoomsLive(scope, feed, _state, _openRoom, liveReads, clock, pause)
    }

    /** Optional gate asked with the room id before a mention notice is shown; true shows it. */
    var mentionGate: (suspend (String) -> Boolean)? = null

    // Starts the collectors that live as long as the scope: open-room watchers, the selected-room
    // card flow, filter changes, the tag catalog and the unidentified rooms.
    init {
        scope.launch {
            // The subscriber count becomes a watched flag; distinctUntilChanged reacts only when
            // it flips between zero and non-zero.
            _openRoom.subscriptionCount
                .map { count -> count > 0 }
                .distinctUntilChanged()
                .collect { watched ->
                    cardWatched = watched
                    // With no watchers left, the open-card poll stops and pending live bumps are
                    // forgotten, so a later watcher does not inherit them.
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
                    // Without the live feed, a first watcher triggers a fetch within the short gap
                    // instead of waiting a full interval.
                    if (!liveFeed) syncOpenCardPoll(soon = true)
                }
        }

        // The selected room and its listed row open the room's card, and its poll follows.
        scope.launch { SelectedRoomFlow(_state).collect(OpenRoomCollector(this@AiccRoomsController)) }

        // Skips the initial filters; only later changes count as touched.
        scope.launch {
            // The first filter value is the initial one; drop(1) skips it so only later changes
            // set filtersTouched and reload the list.
            _state
                .map { it.filter }
                .distinctUntilChanged()
                .drop(1)
                .collect {
                    filtersTouched = true
                    launchLoad()
                }
        }

        // Read into a local so the null check carries into the launched blocks.
        val catalog = tags
        if (catalog != null) {
            scope.launch {
                tagsRequestedAt = clock()
                // The first tag refresh runs at construction, and its time is stamped so
                // loadSideData does not repeat it at once.
                catalog.refresh()
            }
            scope.launch {
                // Every catalog emission replaces the tag list in the state.
                catalog.catalog.collect { c -> _state.update { it.copy(tags = c.tags) } }
            }
            // A room's tags bound or unbound here patch every rendering of that room, the open one too.
            scope.launch { catalog.roomTagsChanged.collect(::applyRoomTags) }
        }

        // The unidentified rooms are requested once at construction and stamped for the same
        // throttle.
        unidentified?.let { source ->
            scope.launch {
                unidentifiedRequestedAt = clock()
                refreshUnidentified(source)
            }
        }
    }

    /**
     * Console attach. The first attach starts the presence beat, the account collector and the
     * idle-exit collector; reference-counted so only the last detach stops them.
     */
    fun attach() {
        // Only the first attach goes past this point; later ones just count.
        attachments++
        if (attachments > 1) return
        // Presence starts before the collectors, so retry and idle reloads run with presence
        // active.
        presence.start()
        accountJob = scope.launch {
            // Each distinct account value runs a full retry; the accounts supplier is called
            // inside the launched coroutine because it suspends.
            accounts().distinctUntilChanged().collect { retry() }
        }
        idleJob = scope.launch {
            // Every idle exit reported by presence reloads the list.
            presence.idleExits.collect { launchLoad() }
        }
        // Attaching can make the screen showing and polling, so the loops are re-evaluated.
        refreshActivity()
    }

    /** Releases one attach; the last detach stops the presence beat and both collectors. */
    fun detach() {
        // Extra detaches are ignored, so the count never goes below zero.
        if (attachments == 0) return
        attachments--
        if (attachments > 0) return
        // Reached only by the last detach, which undoes what the first attach started.
        presence.stop()
        accountJob?.cancel()
        accountJob = null
        idleJob?.cancel()
        idleJob = null
        refreshActivity()
    }

    fun setRoomsVisible(visible: Boolean) {
        // Repeated calls with the same value change nothing.
        if (roomsVisible == visible) return
        roomsVisible = visible
        refreshActivity()
    }

    /**
     * Tab foreground state. Coming to the foreground beats presence while attached; going to the
     * background flushes the chat snapshot.
     */
    fun setForeground(value: Boolean) {
        // Forwarded to the live feed on every call, before the unchanged check below.
        live?.setForeground(value)
        if (foreground == value) return
        foreground = value
        if (value) {
            if (attached) presence.beat()
        } else {
            // Leaving the foreground hands the chat snapshot to its repository to flush.
            chat.flushSnapshot()
        }
        refreshActivity()
    }

    fun dispose() {
        // Stops the live feed, drops the room hold and presence, and zeroes the attach count so a
        // later detach returns early.
        roomsLive?.stop()
        releaseHold()
        if (attached) presence.stop()
        attachments = 0
    }

    // ── actions ──

    /**
     * Full reset + reload. Drops the failure backoff first so a manual retry always fetches now.
     */
    fun retry() {
        // Each refusal and throttle stamp is cleared first, so the reads below are not held back
        // by earlier failures or floors.
        rooms.resetBackoff()
        countersRefused = null
        presentRefused = false
        unseenAt = null
        presentAt = null
        _state.update { it.copy(problem = null) }
        // force makes every kind of side data be requested again.
        loadSideData(force = true)
        launchLoad()
        refreshCounters()
        refreshOpenRoom()
    }

    /** Refreshes the selected room, or the roster when none is selected. */
    fun refreshSelected() {
        // With no selection the list is reloaded; otherwise refreshRoom re-reads that room's card
        // and its open card.
        val id = _state.value.selectedRoomId
        if (id == null) launchLoad() else refreshRoom(id)
    }

    /**
     * After a server session mutation: refresh the touched room immediately, then again after
     * each settle wait, unless a newer generation has superseded it.
     */
    fun refreshAfterSessionChange(roomId: String, finished: Boolean = false) {
        // The first refresh runs at once. Example: a finished session is re-read at 0, about 2 s
        // and about 5 s, since the waits add up; other actions get one extra read after about 2 s.
        refreshSessionRoom(roomId)
        val waits = if (finished) AICC_FINISH_SETTLE_MS else AICC_SESSION_ACTION_SETTLE_MS
        val gen = generation
        // Only the latest session change keeps its settle reads; an older sequence is cancelled.
        settleJob?.cancel()
        settleJob = scope.launch {
            for (wait in waits) {
                delay(wait)
                // An account reset during the wait ends the sequence.
                if (gen != generation) return@launch
                refreshSessionRoom(roomId)
            }
        }
    }

    // Re-reads the room's card, reloads the list and refreshes the counters, because a session
    // change can move a room between folders.
    internal fun refreshSessionRoom(roomId: String) {
        refreshRoom(roomId)
        launchLoad()
        refreshCounters()
    }

    /** Selects the room with its thread sidebar opened at [root]. */
    fun openThread(roomId: String, root: String) {
        // Each call hands a new serial to the sidebar entry, so opening the same thread twice
        // still yields a new entry.
        select(
            AiccRoomSelection(
                roomId = roomId,
                entry = AiccSidebarEntry(roomId, root, ++entrySerial),
            ),
        )
    }

    /** Refreshes one room card in place, and the open room when it is that room. */
    fun refreshRoom(roomId: String) {
        // The open room is refreshed as well when it is the same room.
        refreshRows(listOf(roomId))
        if (_openRoom.value?.roomId == roomId) refreshOpenRoom()
    }

    private fun refreshRows(roomIds: List<String>) {
        // Nothing to fetch for an empty id list.
        if (roomIds.isEmpty()) return
        // Captured before the round trip: a boundary that runs while this fetch is in flight
        // makes its result stale, so it is skipped.
        val gen = generation
        scope.launch {
            // safeCards turns an exception into an empty batch, and applyCards then returns
            // without changes.
            val cards = safeCards { fetchRoomCards(roomIds) }
            if (gen != generation) return@launch
            applyCards(cards)
            // Cards that came back may change folder counts, so the counters follow.
            if (cards.found.isNotEmpty()) refreshCounters()
        }
    }

    /**
     * Apply a card batch: the loaded roster is patched in place, rooms reported gone are dropped
     * from it, and the off-roster cards are replaced by id or removed when gone.
     */
    private fun applyCards(cards: AiccRoomCards) {
        // An empty batch leaves the state and the drop table as they are.
        val changed = cards.found.isNotEmpty() || cards.gone.isNotEmpty()
        if (!changed) return
        val now = clock()
        // A room that came back is no longer hidden, even if it was dropped moments ago.
        for (room in cards.found) dropped.remove(room.roomId)
        // Gone rooms are stamped with now, so withoutDropped hides them from lists that arrive in
        // the next 20 s.
        for (id in cards.gone) dropped[id] = now
        val cardById = cards.found.associateBy { it.roomId }
        // Example: found [A] and gone [B] patch A's row in the loaded list, remove B from it,
        // replace an extra card A and delete an extra card B.
        _state.update { s ->
            s.copy(
                loaded = s.loaded?.let { rooms ->
                    AiccRoomLib.flattenPages(
                        cards.gone.fold(
                            AiccRoomLib.patchRooms(listOf(AiccRoomsPage(rooms)), cards.found),
                        ) { acc, id -> AiccRoomLib.dropRoom(acc, id) }.orEmpty(),
                    )
                },
                extraCards = s.extraCards.mapValues { (id, c) -> cardById[id] ?: c }
                    .filterKeys { it !in cards.gone },
            )
        }
    }

    /** An explicit open-room refresh: forgets the last fetch and restarts the open-card poll. */
    fun refreshOpenRoom() {
        // Forgetting the last fetch time makes the restarted poll fetch at once instead of waiting
        // out a gap.
        openCardFetched = null
        openCardJob?.cancel()
        openCardJob = null
        openCardRoom = null
        syncOpenCardPoll()
    }

    // ── filters ──

    fun setQuery(query: String) {
        // The query is stored first, since syncSearch reads it back from the state.
        _state.update { it.copy(query = query) }
        syncSearch()
    }

    // Channel and mode changes go through updateFilter, which marks the filter touched and
    // schedules the preference write.
    fun setChannel(tab: String) = updateFilter { _, f -> f.copy(channel = tab) }

    // Example: modes [NEW] toggled with CURRENT become [NEW, CURRENT]; toggling NEW then leaves
    // [CURRENT].
    fun toggleMode(mode: AiccRoomMode) = updateFilter { _, f ->
        f.copy(modes = if (mode in f.modes) f.modes - mode else f.modes + mode)
    }

    // Picks one channel and one mode at once, replacing the mode list instead of toggling it.
    fun selectChannelMode(channel: String, mode: AiccRoomMode) =
        updateFilter { _, f -> f.copy(channel = channel, modes = listOf(mode)) }

    // Replaces the tag filter with the given tag ids.
    fun applyFilters(tags: List<String>) = updateFilter { _, f -> f.copy(tags = tags) }

    /** Merges the room's new tags into every cached rendering of the room. */
    internal fun applyRoomTags(change: AiccRoomTags) {
        // The room's tags are patched in the loaded list, in its extra card if cached, and in the
        // search results, all in one state update.
        val id = change.roomId
        _state.update { s ->
            val cached = s.extraCards[id]
            // loaded stays null when nothing has been loaded.
            val loaded = s.loaded?.let { AiccTagsLib.patchRoomTags(it, id, change.tagIds) }
            s.copy(
                loaded = loaded,
                extraCards = if (cached != null)
                    s.extraCards + (id to cached.copy(tagIds = change.tagIds)) else s.extraCards,
                search = s.search.copy(
                    items = AiccTagsLib.patchRoomTags(s.search.items, id, change.tagIds)
                ),
            )
        }
        // The open room is patched only when it is the same room and keeps a null card as null.
        _openRoom.update { o ->
            if (o != null && o.roomId == id)
                o.copy(card = o.card?.copy(tagIds = change.tagIds)) else o
        }
    }

    /** Drops in-flight loads and paging state, then reloads if polling is on. */
    internal fun onServerFilterChanged() {
        // Load, more-pages and unseen jobs started under the old filter are cancelled so their
        // results do not land under the new one.
        loadJob?.cancel()
        moreJob?.cancel()
        unseenJob?.cancel()
        // Clearing the stamps lets the next poll and the next unseen refresh run without waiting.
        lastLoadAt = null
        unseenAt = null
        moreWanted = false
        _state.update {
            it.copy(
                nextCursor = null,
                filling = false,
                loadingMore = false,
                moreFailed = false,
            )
        }
        // A reload happens only while polling; otherwise the next poll loads under the new filter.
        if (polling) {
            launchLoad()
            refreshCounters()
        }
    }

    // ─── Selection ───────────────────────────────────────────────────

    fun select(selection: AiccRoomSelection?) {
        // Changing the selection moves the presence hold and the mention read to the new room.
        _state.update { it.copy(selection = selection) }
        syncHold()
        syncMentionsRead()
    }

    // The visitor becomes the selection's participant key.
    fun selectRoom(roomId: String, visitor: String? = null) =
        select(AiccRoomSelection(roomId, visitor))

    fun enterRoom(roomId: String, contragentId: String? = null) {
        // The serial is bumped before the entry is built, so each entry gets a new one.
        entrySerial++
        select(
            AiccRoomSelection(
                roomId, contragentId = contragentId,
                entry = AiccSidebarEntry(roomId, null, entrySerial),
            )
        )
    }

    fun openSessionNotice(notice: AiccSessionNotice) {
        // The notice is dismissed first; an empty participant key selects the room without a
        // participant.
        dismissSessionNotice(notice.key)
        selectRoom(notice.roomId, visitor = notice.participantKey.ifEmpty { null })
    }

    // Removes every mention notice with that key.
    fun dismissMentionNotice(key: String) {
        _state.update { it.copy(mentionNotices = it.mentionNotices.filterNot { n -> n.key == key }) }
    }

    // Dismisses the notice, then selects its room.
    fun openMentionNotice(notice: AiccMentionNotice) {
        dismissMentionNotice(notice.key)
        selectRoom(notice.roomId)
    }

    /** Session click: an enterable row with an interactionId is entered in the background; the row is always selected. */
    fun selectSession(roomId: String, row: AiccSessionRow) {
        // An entry attempt needs both an enterable row and a non-empty interaction id; the
        // selection below happens either way.
        if (row.enterable && row.interactionId.isNotEmpty()) {
            val gen = generation
            scope.launch {
                // Runs through safe, so an exception becomes a failure result.
                val entered = safe { enterSelectedSession(roomId, row) }
                if (gen != generation) return@launch
                // A failed entry only raises a one-off notice; the selection stays.
                if (entered is AiccResult.Failure) notify(AiccRoomsNoticeKind.ENTER_FAILED)
                refreshRoom(roomId) // actual session state after the click
            }
        }
        // The selection carries the row's visitor, contragent and root, with a new sidebar serial.
        entrySerial++
        select(
            AiccRoomSelection(
                roomId, row.visitor, contragentId = row.contragent,
                entry = AiccSidebarEntry(roomId, row.root, entrySerial),
            )
        )
    }

    // A null selection clears the selected room, which releases the hold and the mention read.
    fun closeRoom() = select(null)

    // No cursor means no more pages; a running page load or fill also blocks a second one.
    fun loadMore() {
        val s = _state.value
        if (s.nextCursor == null || s.loadingMore || s.filling) return
        // Park the request while a load is still running.
        if (loadJob?.isActive == true) { moreWanted = true; return }
        // startMore checks the state again before it launches anything.
        startMore()
    }

    // A more-pages request runs only when the loaded list was fetched under the current server
    // filter, so a page never lands on a list from another filter.
    private fun startMore() {
        val current = _state.value
        val cursor = current.nextCursor ?: return
        if (current.loadingMore) return
        val fingerprint = aiccServerFilter(current)
        if (current.listFilter != fingerprint) return
        val gen = generation
        // loadingMore is raised before the launch so a second call returns at the check above.
        _state.update { it.copy(loadingMore = true, moreFailed = false) }
        // The worker gets the generation, filter and cursor captured here and checks them against
        // the state itself.
        moreJob = scope.launch { startMore(gen, fingerprint, cursor) }
    }

    // Clears the one-off notice once the UI has shown it.
    fun dismissNotice() = _state.update { it.copy(notice = null) }

    // Removes every session notice with that key.
    fun dismissSessionNotice(key: String) = _state.update {
        it.copy(sessionNotices = it.sessionNotices.filterNot { n -> n.key == key })
    }

    // Starts whatever showing and polling now allow and stops the rest; existing jobs are kept, so
    // repeated calls do not restart loops.
    private fun refreshActivity() {
        if (this.showing) {
            if (this.chatJob == null) {
                this.chatJob = this.scope.launch { watchChat() }
            }
        } else {
            this.chatJob?.cancel()
            this.chatJob = null
        }
        if (this.polling) {
            // nowMs jumps to the current time on every call while polling, so relative times are
            // current right after a resume.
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
            // The live feed runs only while polling, the same as the list poll.
            this.roomsLive?.start()
        } else {
            // Leaving polling cancels every timed job, and the counters due time is forgotten so
            // it is scheduled again later.
            this.pollJob?.cancel()
            this.pollJob = null
            this.tickJob?.cancel()
            this.tickJob = null
            this.countersDueJob?.cancel()
            this.countersDueJob = null
            this.countersDue = null
            this.unseenJob?.cancel()
            this.unseenJob = null
            this.presentJob?.cancel()
            this.presentJob = null
            this.settleJob?.cancel()
            this.settleJob = null
            this.roomsLive?.stop()
        }
        // The hold, mention read and open-card poll depend on showing and polling, so they follow.
        syncHold()
        syncMentionsRead()
        syncOpenCardPoll()
    }

    // Example: the last load finished at 10 000, the interval is 5 000 and now is 12 000, so the
    // loop waits 3 000; without a finished load it loads at once; with the live feed the interval
    // is 60 s.
    private suspend fun pollLoop() {
        while (true) {
            val last = this.lastLoadAt
            val every = if (this.liveFeed) LIVE_ROOMS_POLL_MS else ROOMS_POLL_MS
            val wait = if (last == null) 0L else max(last + every - this.clock(), 0L)
            if (wait > 0L) {
                this.pause(wait)
            }
            // join waits for the load, including one already running, so the interval is measured
            // from its end.
            launchLoad().join()
            // Extra cards are considered after every load.
            launchCards()
            val ce = if (this.liveFeed) ROOMS_LIVE_COUNTERS_MS else ROOMS_COUNTERS_MS
            val cAt = this.countersAt
            // Counters are fetched when they were never fetched or are older than 20 s, or 60 s
            // with the live feed.
            if (!(cAt != null && this.clock() - cAt < ce)) {
                refreshCounters()
            }
        }
    }

    // Keeps nowMs moving so relative times and overdue marks update without a list change.
    private suspend fun tickLoop() {
        var resumed = false
        while (true) {
            // The first pass skips the update, since the caller has just set nowMs.
            if (resumed) {
                _state.update { it.copy(nowMs = this.clock()) }
            }
            val snapshot = _state.value
            // Only rooms that pass the current query are considered for the next overdue time.
            val visible = AiccRoomLib.filterRooms(aiccQueueRooms(snapshot), snapshot.query)
            val now = this.clock()
            val viewer = snapshot.viewer().copy(now = now)
            val due = AiccRoomLib.nextOverdue(visible, viewer)
            // Wake shortly after the next room turns overdue, or after the idle period at the latest.
            val wait = if (due == null) ROOMS_TICK_IDLE_MS else min(ROOMS_TICK_IDLE_MS, max(due - now, 0L) + ROOMS_TICK_SLOP_MS)
            this.pause(wait)
            resumed = true
        }
    }

    // A new list can change the next overdue time, so the tick restarts and computes it again;
    // nothing happens when not polling.
    private fun restartTicker() {
        if (!this.polling) return
        this.tickJob?.cancel()
        this.tickJob = this.scope.launch { tickLoop() }
    }

    // Poll intervals: the list every 5 s, or 60 s with the live feed; counters every 20 s, or 60 s
    // live; the tick wakes at least every 30 s and 50 ms past an overdue time.
    companion object {
        private const val ROOMS_POLL_MS = 5_000L
        private const val LIVE_ROOMS_POLL_MS = 60_000L
        private const val ROOMS_COUNTERS_MS = 20_000L
        private const val ROOMS_LIVE_COUNTERS_MS = 60_000L
        private const val ROOMS_TICK_IDLE_MS = 30_000L
        private const val ROOMS_TICK_SLOP_MS = 50L
    }

    // A running load is returned as is, so bursts of requests share one load and pollLoop can join
    // whichever is active.
    private fun launchLoad(): Job {
        loadJob?.takeIf { it.isActive }?.let { return it }
        val gen = generation
        return scope.launch {
            // Wait for a running more-pages job before loading.
            moreJob?.join()
            if (gen != generation) return@launch
            val at = _state.value
            // The filter captured here is compared again after each round trip; a result for an
            // outdated filter is dropped.
            val filter = aiccServerFilter(at)
            // Partial pages are shown only while the generation and filter still match.
            val onPage: (AiccRoomsLoad) -> Unit = { partial ->
                if (gen == generation && filter == aiccServerFilter(_state.value)) showFirstPage(partial, filter)
            }
            var result = safe { pollRoomsResult(at, filter, onPage) }
            // The result is dropped when the account reset or the filter moved during the fetch.
            if (gen != generation || filter != aiccServerFilter(_state.value)) return@launch
            val first = result
            // When the first load has fewer pages than the rooms call for, show it and load the rest.
            if (first is AiccResult.Success && first.value.nextCursor != null && first.value.pageFailure == null) {
                val wanted = AiccRoomsFilters.autoPagesOf(first.value.rooms)
                // Example: one page came back with a cursor and the rooms call for 3 pages; the
                // page is shown at once and the load repeats asking for 3.
                if (wanted > first.value.pages) {
                    showFirstPage(first.value, filter)
                    result = safe { pollRoomsResult(at, filter, onPage, wanted) }
                    if (gen != generation || filter != aiccServerFilter(_state.value)) return@launch
                }
            }
            // Stamped on failure too, so a failing server is polled at the normal interval.
            lastLoadAt = clock()
            // Read before applying, because applyLoad and applyFailure clear filling.
            val wasFilling = _state.value.filling
            when (result) {
                is AiccResult.Success -> applyLoad(result.value, filter)
                is AiccResult.Failure -> if (!refuseBot(result.failure, filter)) applyFailure(result.failure)
            }
            // A more-pages request made during this load runs now, unless a fill was
            // already running or has failed.
            if (moreWanted) {
                // The parked request is cleared in every case; it runs only when a cursor remains
                // and no fill was running, is running or has failed.
                moreWanted = false
                val current = _state.value
                if (!wasFilling && current.nextCursor != null && !current.filling && !current.moreFailed) startMore()
            }
        }.also { loadJob = it }
    }

    // A partial list is shown only while no list for this filter exists; once one does, the full
    // load replaces it.
    private fun showFirstPage(load: AiccRoomsLoad, filter: AiccRoomsFilter) {
        val current = _state.value
        if (current.loaded != null && current.listFilter == filter) return
        _state.update {
            // Checked again inside the update, since another writer may have set the list after
            // the first check.
            if (it.loaded != null && it.listFilter == filter) return@update it
            // filling marks that the rest of the pages are still loading; applyLoad and
            // applyFailure clear it.
            it.copy(
                loaded = withoutDropped(load.rooms), listFilter = filter,
                nextCursor = load.nextCursor, pages = load.pages, filling = true, problem = null,
            )
        }
        // Side data is requested with the first visible page, subject to its throttles.
        loadSideData(false)
    }

    // Replaces the list with the fresh result; recently dropped rooms are filtered out first.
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
            )
        }
        // A narrowed filter does not show every room, so notices come from a separate read instead
        // of this list.
        if (filter.narrowed) launchNoticesRead() else detectNotices(list)
        // Each applied list restarts the tick, re-checks side data and looks for extra cards.
        restartTicker()
        loadSideData(false)
        launchCards()
    }

    // A failure that should not be shown keeps the earlier problem; filling is cleared either way.
    private fun applyFailure(failure: AiccFailure) {
        val hasRooms = _state.value.loaded != null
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
        // Only an HTTP 400 for a filter containing the Bot folder is handled here.
        if (failure.httpCode != 400 || AiccRoomMode.BOT !in filter.folders) return false
        // Once refused, a later 400 is not absorbed and goes through applyFailure.
        if (_state.value.botRefused) return false
        // Marking the refusal also ends any fill or page load in progress.
        _state.update { it.copy(filling = false, loadingMore = false, botRefused = true) }
        return true
    }

    /** Removes recently dropped rooms from the list, after pruning expired drop entries. */
    internal fun withoutDropped(list: List<AiccRoom>): List<AiccRoom> {
        // With no dropped rooms the list passes through unchanged.
        if (dropped.isEmpty()) return list
        val now = clock()
        // The stored values are drop times; an entry expires once it is at least 20 s old.
        dropped.entries.removeAll(droppedSince(now))
        return if (dropped.isEmpty()) list else list.filter { it.roomId !in dropped }
    }

    /**
     * Compares the new list with the previous snapshot and appends the resulting
     * session notices to the state.
     */
    private fun detectNotices(current: List<AiccRoom>) {
        // The new list becomes the base before the comparison, so each list is compared with the
        // previous one.
        val base = noticesBase
        val baseAt = noticesBaseAt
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

    /** Scans the rooms for notices, at most once every 5s. */
    private fun launchNoticesRead() {
        // Skipped while a scan runs or when the last scan started under five seconds ago.
        if (noticesJob?.isActive == true) return
        val last = noticesReadAt
        if (last != null && clock() - last < 5_000L) return
        noticesReadAt = clock()
        val gen = generation
        noticesJob = scope.launch {
            // Only a successful scan under the same generation feeds detectNotices; a failure
            // changes nothing.
            val result = safe { noticesPageResult() }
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
        // mentionNotice returns null when the event yields no notice, and then nothing is shown.
        val mem = _state.value
        val notice = AiccSessionNotices.mentionNotice(
            event, mem.operatorId, clock(), noticesSeen,
        ) ?: return
        // No notice for a mention in the room that is open.
        if (polling && mem.selectedRoomId == notice.roomId) return
        val gate = mentionGate
        if (gate == null) {
            showMentionNotice(notice)
            return
        }
        // The gate may suspend, so the generation is checked after it answers.
        val gen = generation
        scope.launch {
            if (gate(notice.roomId) && gen == generation) {
                showMentionNotice(notice)
            }
        }
    }

    // Adds the notice at the end and keeps only the last three.
    internal fun showMentionNotice(notice: AiccMentionNotice) {
        _state.update {
            it.copy(mentionNotices = (it.mentionNotices + notice).takeLast(3))
        }
    }

    // Every call also asks for unseen and present rooms, each with its own throttle; the counters
    // request itself is folded into one running job.
    private fun refreshCounters() {
        if (!polling) return
        refreshUnseen()
        refreshPresent()
        countersWanted = true
        if (countersJob?.isActive == true) return
        val gen = generation
        countersJob = scope.launch {
            // Example: a fetch finished at 0 and two more calls came in while it ran; the loop
            // runs again, waits until 5 000 and makes one fetch for both.
            while (countersWanted) {
                countersWanted = false
                val wait = countersAt
                    ?.let { (it + 5_000L - clock()).coerceAtLeast(0L) }
                    ?: 0L
                if (wait > 0L) pause(wait)
                // Stops after the wait if the account changed or polling ended.
                if (gen != generation || !polling) return@launch
                val params = aiccCountersFilter(_state.value)
                val key = AiccRoomsFilters.key(params, false)
                // A refused filter key is skipped; the loop ends unless another request arrived
                // meanwhile.
                if (countersRefused == key) continue
                val result = safe { fetchCounters(params) }
                // Stamped whatever the outcome, so a failure also waits out the five-second floor.
                countersAt = clock()
                if (gen != generation) return@launch
                when (result) {
                    is AiccResult.Success -> {
                        _state.update {
                            it.copy(
                                counters = result.value,
                                countersKey = key,
                            )
                        }
                        // The server's next change time arms a timer that refreshes the counters
                        // when it passes.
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
        if (!polling) return
        if (unseenJob?.isActive == true) return
        // Nothing to fetch over the legacy bridge.
        if (AiccRoomsFilters.legacyBridge(_state.value.loaded)) return
        // With the live feed up the refresh relaxes to 60s, otherwise it runs every 20s.
        val floorMs = if (liveFeed) 60_000L else 20_000L
        val last = unseenAt
        if (last != null && clock() - last < floorMs) return
        // Stamped before the fetch, so a failed fetch also waits out the floor.
        unseenAt = clock()
        val gen = generation
        val params = aiccUnseenFilter(_state.value)
        unseenJob = scope.launch {
            val result = safe { fetchUnseenRooms(params) }
            if (gen != generation) return@launch
            // A failure leaves the state as it is.
            if (result is AiccResult.Success) {
                // The key records which filters the unseen list belongs to.
                val key = AiccRoomsFilters.key(params)
                _state.update {
                    it.copy(
                        unseenRooms = withoutDropped(result.value),
                        unseenKey = key,
                    )
                }
            }
        }
    }

    // Fetches the rooms reported as present, at most every five seconds and not after a lasting
    // refusal.
    private fun refreshPresent() {
        if (!polling || presentRefused) return
        if (presentJob?.isActive == true) return
        val last = presentAt
        if (last != null && clock() - last < 5_000L) return
        presentAt = clock()
        val gen = generation
        presentJob = scope.launch {
            val result = safe { fetchPresentRooms() }
            if (gen != generation) return@launch
            when (result) {
                is AiccResult.Success -> {
                    // An unchanged set ends here, so the cards are not rebuilt.
                    val ms = result.value.toSet()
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


    // A repeated due time changes nothing; a different one cancels the old timer before
    // scheduling.
    private fun scheduleCountersDue(nextChangeAt: String?) {
        if (nextChangeAt == countersDue) return
        countersDue = nextChangeAt
        countersDueJob?.cancel()
        countersDueJob = null
        // When no time can be read from the value, no timer is set.
        val due = AiccChannels.epochMillis(nextChangeAt) ?: return
        val gen = generation
        countersDueJob = scope.launch {
            // Wait until just past the due time.
            pause((due - clock()).coerceAtLeast(0L) + 250L)
            if (gen != generation) return@launch
            refreshCounters()
            // With folders in the server filter, the list itself can change at that time, so it is
            // reloaded too.
            if (aiccServerFilter(_state.value).folders.isNotEmpty()) {
                launchLoad()
            }
        }
    }

    // Requests connectors, tags, unidentified rooms and operator groups; each request is throttled
    // on its own, and force bypasses every throttle.
    private fun loadSideData(force: Boolean) {
        val gen = generation
        if (!connectorsLoaded || force) {
            connectorsLoaded = true
            scope.launch {
                val result = safe { connectorsResult() }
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
        // While the account channel is live, tag refreshes space out to 60 s instead of 20 s.
        val tagsEvery = if (roomsLive?.accountLive == true) 60000L else 20000L
        if (catalog != null && (force || tagsAt == null || clock() - tagsAt >= tagsEvery)) {
            tagsRequestedAt = clock()
            scope.launch {
                safe { catalog.refresh() }
            }
        }

        val unknown = unidentified
        val unknownAt = unidentifiedRequestedAt
        // A forced request fully refreshes the unidentified rooms; a timed one resyncs them.
        if (unknown != null && (force || unknownAt == null || clock() - unknownAt >= 60000L)) {
            unidentifiedRequestedAt = clock()
            scope.launch {
                if (force) refreshUnidentified(unknown) else resyncRooms(unknown)
            }
        }

        val requested = groupsRequestedAt
        // Groups are requested again only once the last request is more than five minutes old.
        if (force || requested == null || clock() - requested > 300000L) {
            groupsRequestedAt = clock()
            scope.launch {
                val result = safe { loadOperatorGroups() }
                if (gen != generation) return@launch
                when (result) {
                    is AiccResult.Success -> _state.update {
                        it.copy(groups = result.value, groupsFailed = false)
                    }
                    is AiccResult.Failure -> _state.update {
                        it.copy(groupsFailed = true)
                    }
                }
            }
        }
    }

    // One card job at a time, and only while polling with a loaded list.
    internal fun launchCards() {
        val current = _state.value
        if (cardsJob?.isActive != true && polling && current.loaded != null) {
            cardsJob = scope.launch {
                refreshMentionedCards()
            }
        }
    }

    /**
     * Fetches cards for mentioned and present rooms that are not in the loaded list, skipping rooms
     * known to be gone and rooms fetched within the last two minutes.
     */
    private suspend fun refreshMentionedCards() {
        val current = _state.value
        val loaded = current.loaded ?: return
        // Mentioned and present rooms that are outside the loaded list are collected, with 60 and
        // 40 passed along, then merged without repeats.
        val wanted = (
            AiccRoomLib.mentionedOutside(current.mentioned, loaded, 60) +
                AiccRoomLib.mentionedOutside(current.present, loaded, 40)
            ).distinct()
        val wantedSet = wanted.toSet()
        // Bookkeeping for rooms no longer wanted is dropped, so a room wanted again later is
        // fetched at once.
        missingCards.retainAll(wantedSet)
        cardFetchedAt.keys.retainAll(wantedSet)
        // Drop cards of rooms no longer wanted.
        if (current.extraCards.keys.any { it !in wantedSet }) {
            _state.update { state -> state.copy(extraCards = state.extraCards.filterKeys { it in wantedSet }) }
        }
        // Example: a card fetched at 0 is due again at 120 000 and not at 100 000; a room found
        // gone is never due while it stays wanted.
        val due = wanted.filter { roomId ->
            val fetched = cardFetchedAt[roomId]
            roomId !in missingCards && (fetched == null || clock() - fetched >= 120_000L)
        }
        if (due.isEmpty()) return
        val gen = generation
        // A failed fetch yields an empty batch, which stamps every due room and adds no cards.
        val cards = safeCards { rooms.roomCards(due) }
        // A reload happened while the fetch was in flight.
        if (gen != generation) return
        val at = clock()
        // Every requested room is stamped, including rooms that came back in neither list.
        due.forEach { cardFetchedAt[it] = at }
        missingCards += cards.gone
        if (cards.found.isEmpty()) return
        _state.update { state ->
            val fresh = cards.found.filter { it.roomId in state.mentioned || it.roomId in state.present }
            state.copy(extraCards = state.extraCards + fresh.associateBy { it.roomId })
        }
    }

    // Runs the open-card poll only while polling, watched and a room is open; otherwise any
    // running poll is stopped.
    internal fun syncOpenCardPoll(soon: Boolean = false) {
        val roomId = _openRoom.value?.roomId
        if (polling && cardWatched && roomId != null) {
            // A poll already running for the same room is kept unless soon asks for an early
            // fetch.
            if (!soon && openCardJob?.isActive == true && openCardRoom == roomId) return
            openCardJob?.cancel()
            openCardRoom = roomId
            val gen = generation
            // Only the last fetch of this room counts; another room's fetch time is ignored.
            val last = openCardFetched?.takeIf { it.first == roomId }?.second
            val gap = if (soon) 5_000L else openCardPollMs()
            openCardJob = scope.launch {
                // Wait out what is left of the gap since the last fetch, then refetch on every gap.
                var wait = last?.let { (it + gap - clock()).coerceAtLeast(0L) } ?: 0L
                while (isActive) {
                    delay(wait)
                    // fetchOpenCard checks the generation itself; the loop stops here when it has
                    // moved.
                    fetchOpenCard(roomId, gen)
                    if (gen != generation) return@launch
                    wait = gap
                }
            }
            return
        }
        openCardJob?.cancel()
        openCardJob = null
        openCardRoom = null
    }

    // The open card is polled every 5 s, or every 60 s while the live feed is up.
    internal fun openCardPollMs(): Long = if (liveFeed) 60_000L else 5_000L

    // With the live feed a card counts as fresh for 72 s; without it no freshness span is given.
    internal fun openCardFreshMs(): Long? = if (liveFeed) 72_000L else null

    // Called when liveness changes: the list poll restarts with the new interval, the open room
    // gets the new freshness span, and the card poll restarts.
    private fun replanPolls() {
        if (polling) {
            pollJob?.cancel()
            pollJob = scope.launch { pollLoop() }
        }
        val fresh = openCardFreshMs()
        // The open room is copied only when its span differs.
        _openRoom.update { open ->
            if (open != null && open.freshForMs != fresh) open.copy(freshForMs = fresh) else open
        }
        openCardJob?.cancel()
        openCardJob = null
        openCardRoom = null
        syncOpenCardPoll()
    }

    // Refreshes the tag catalog and stamps the request; does nothing without a tags repository.
    private fun refreshTagsNow() {
        val catalog = tags ?: return
        tagsRequestedAt = clock()
        scope.launch {
            safe { catalog.refreshTagsResult() }
        }
    }

    /** One open-card fetch, dropped if [generation] moved. The open room is matched by id, not by selection. */
    internal suspend fun fetchOpenCard(roomId: String, gen: Int) {
        // The fetch result is dropped when the account changed meanwhile.
        val result = safe { rooms.room(roomId) }
        if (gen != generation) return
        val at = clock()
        // Stamped for any result, so the next poll measures its gap from here.
        openCardFetched = roomId to at
        // Pending live bumps are consumed only by a successful fetch; a failed one leaves them for
        // the next.
        val bump = result is AiccResult.Success && liveCardPending
        val bumpRelated = bump && liveRelatedPending
        if (bump) {
            liveCardPending = false
            liveRelatedPending = false
        }
        // A 404 for a room whose card was already loaded means the room is gone.
        val gone = result is AiccResult.Failure &&
            result.failure.httpCode == 404 &&
            _openRoom.value?.let { it.roomId == roomId && it.card != null } == true
        // The result lands only if the same room is still open.
        _openRoom.update { cur ->
            if (cur == null || cur.roomId != roomId) return@update cur
            when (result) {
                is AiccResult.Success -> cur.copy(
                    card = result.value,
                    loading = false,
                    missing = false,
                    failure = null,
                    fetchedAtMs = at,
                    liveSerial = if (bump) cur.liveSerial + 1 else cur.liveSerial,
                    relatedSerial = if (bumpRelated) cur.relatedSerial + 1 else cur.relatedSerial,
                )
                is AiccResult.Failure ->
                    if (result.failure.httpCode == 404) {
                        // A 404 clears the card and marks the room missing; any other failure
                        // keeps the last card next to the failure.
                        cur.copy(card = null, loading = false, missing = true, failure = null, fetchedAtMs = at)
                    } else {
                        cur.copy(loading = false, failure = result.failure, fetchedAtMs = at)
                    }
            }
        }
        if (result is AiccResult.Success) {
            // A successful card may show the room was absorbed, and the selection then follows.
            followAbsorbed(roomId, result.value)
        }
        // The selection is closed only when it still points at the vanished room.
        if (gone && _state.value.selection?.roomId == roomId) closeRoom()
    }

    /** When the selected room was absorbed into another, moves the selection to the surviving room. */
    private fun followAbsorbed(roomId: String, card: AiccRoom) {
        // Only a selection of this room moves. Example: selection R1 with a sidebar entry for R1,
        // absorbed into R2, becomes R2 with the entry moved to R2; an entry for another room
        // stays.
        val sel = _state.value.selection ?: return
        if (sel.roomId != roomId) return
        val target = AiccRoomLib.absorbedInto(roomId, card) ?: return
        select(sel.copy(roomId = target, entry = sel.entry?.let { e -> if (e.roomId == roomId) e.copy(roomId = target) else e }))
    }

    /** Runs the server search for the typed text, debounced and latest-wins. */
    private fun syncSearch() {
        // The trimmed query decides; text that does not search the server clears any search state.
        val s = _state.value
        val text = s.query.trim()
        if (!AiccRoomLib.searchesServer(text)) {
            searchJob?.cancel()
            searchJob = null
            searchText = null
            if (s.search != AiccRoomsSearch()) _state.update { it.copy(search = AiccRoomsSearch()) }
            return
        }
        // An unchanged query never restarts a running or settled search.
        if (searchJob?.isActive == true && searchText == text) return
        // A settled search for the same text stays as it is.
        if (searchJob?.isActive != true && s.search.query == text && !s.search.pending) return
        // Any earlier search is cancelled, so only the latest text can finish.
        searchJob?.cancel()
        searchText = text
        // pending is shown at once while the earlier items remain.
        _state.update { it.copy(search = it.search.copy(pending = true, failed = false)) }
        val gen = generation
        searchJob = scope.launch {
            // A 300 ms debounce; a new keystroke cancels the job during this wait.
            pause(300)
            // A cached page under 30 s old answers without a request.
            val cached = searchCache[text]?.takeIf { clock() - it.first < 30_000 }?.second
            // A cached page is wrapped as a success with code 200.
            val result = if (cached != null) AiccResult.Success(200, cached) else safe { searchRooms(text) }
            // A newer text or an account change makes this result stale.
            if (gen != generation || searchText != text) return@launch
            when (result) {
                is AiccResult.Success -> {
                    // Only fresh server pages are cached, so a cache hit does not refresh its own
                    // age.
                    if (cached == null) rememberSearch(text, result.value)
                    _state.update {
                        it.copy(search = AiccRoomsSearch(
                            query = text,
                            items = result.value.items,
                            truncated = result.value.truncated,
                        ))
                    }
                }
                is AiccResult.Failure -> _state.update {
                    it.copy(search = AiccRoomsSearch(query = text, failed = true))
                }
            }
        }
    }

    // Removing first moves the text to the newest position; the oldest entries go once more than
    // 32 remain.
    private fun rememberSearch(text: String, page: AiccRoomsSearchPage) {
        searchCache.remove(text)
        searchCache[text] = clock() to page
        while (searchCache.size > 32) searchCache.remove(searchCache.keys.first())
    }

    // The lease is held while snapshots are collected and released in finally, also on
    // cancellation.
    private suspend fun watchChat() {
        val lease = chat.acquire()
        try {
            chat.snapshot.collect { applySnapshot(it) }
        } finally {
            lease.release()
        }
    }

    // Copies the snapshot's self id, mentions and read marks into the state.
    private fun applySnapshot(snapshot: AiccChatSnapshot) {
        // After an account reset, snapshots of the previous session are skipped
        // until a fresh one without a self id arrives.
        if (awaitingFreshChat) {
            if (snapshot.selfId != null) return
            awaitingFreshChat = false
        }

        lastSnapshot = snapshot
        val sync = snapshot.sync
        val before = _state.value.mentioned
        _state.update {
            it.copy(
                operatorId = snapshot.selfId,
                mentioned = sync.highlights,
                mentionedSessions = sync.sessionHighlights,
                readMarks = sync.readMarks,
                readMarksLoaded = AiccRoomLib.readMarksSettled(snapshot.status, snapshot.synced),
            )
        }

        // New mention highlights can call for extra cards.
        if (before != sync.highlights) launchCards()
        syncMentionsRead()
    }

    // Marks mentions read in the selected room only while polling and only when that room is in
    // the mentioned set; otherwise the last request is forgotten.
    private fun syncMentionsRead() {
        val room = _state.value.selectedRoomId
        if (!polling || room == null || room !in _state.value.mentioned) {
            readRequest = null
            return
        }

        val last = lastSnapshot?.sync?.joined?.get(room)?.messages?.lastOrNull()?.id
        // Keyed by room and last message id, so a new message in the same room is marked read
        // again.
        val request = room to last
        if (request == readRequest) return
        readRequest = request
        chat.readMentions(room)
    }

    // Holds the selected room only while the screen is showing; an unchanged room keeps its hold.
    private fun syncHold() {
        val room = if (showing) _state.value.selectedRoomId else null
        if (room == heldRoom) return
        releaseHold()
        if (room != null) {
            hold = presence.openRoom(room)
            heldRoom = room
        }
    }

    // Releases the hold if any and forgets the room.
    private fun releaseHold() {
        hold?.release()
        hold = null
        heldRoom = null
    }

    // Example: the first call adopts any value; null followed by "a" also adopts "a" without a
    // reset; "a" followed by "b", or by null, resets everything.
    internal fun onAccount(accountId: String?) {
        val current = _state.value.accountId
        if (!accountKnown || (current == null && accountId != null)) {
            accountKnown = true
            _state.update { it.copy(accountId = accountId) }
            restoreFilters(accountId)
            return
        }

        if (accountId == current) return
        resetForAccount(accountId)
    }

    // The generation moves first, so every in-flight job drops its result when it resumes.
    private fun resetForAccount(accountId: String?) {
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
        // The state starts over with only the new account and the current time.
        _state.value = AiccRoomsState(
            accountId = accountId,
            nowMs = clock(),
        )
        _openRoom.value = null
        roomsLive?.stop()
        // Chat snapshots of the old session are skipped from here until a fresh one arrives.
        awaitingFreshChat = true
        chat.reset()
        // Presence restarts only if it was running.
        if (attached) {
            presence.stop()
            presence.start()
        }
        // The new account's stored filters are restored, and the loops restart if the screen is
        // polling.
        restoreFilters(accountId)
        refreshActivity()
    }

    // Skipped without a preferences store or with a null or empty account id.
    private fun restoreFilters(accountId: String?) {
        val repository = preferences ?: return
        val owner = accountId?.takeIf { it.isNotEmpty() } ?: return
        val gen = generation
        scope.launch {
            restoreFiltersFromPreferences(repository, owner, gen, this@AiccRoomsController)
        }
    }

    // The filter is applied at once; the write to preferences follows after a 300 ms debounce, and
    // each change cancels the pending write so only the latest is stored.
    private fun updateFilter(transform: (AiccRoomsState, AiccQueueFilter) -> AiccQueueFilter) {
        filtersTouched = true
        _state.update { it.copy(filter = transform(it, it.filter)) }

        // Nothing is saved without an account or a preferences store.
        val owner = _state.value.accountId ?: return
        val repository = preferences ?: return
        val encoded = encodeAiccQueueFilter(_state.value.filter)
        filterWrite?.cancel()
        filterWrite = scope.launch {
            pause(FILTER_DEBOUNCE_MILLIS)
            try {
                repository.write(aiccQueueFilterPreferenceKey(owner), encoded)
            } catch (cancelled: CancellationException) {
                // Cancellation is rethrown so a superseded write stops; other exceptions are
                // swallowed.
                throw cancelled
            } catch (_: Exception) {
                // A failed save is ignored.
            }
        }
    }

    // The serial makes each notice a new value even when the kind repeats.
    internal fun notify(kind: AiccRoomsNoticeKind) {
        noticeSerial += 1
        _state.update { it.copy(notice = AiccRoomsNotice(kind, noticeSerial)) }
    }

    // -----------------------------------------------------------------------
    // internals
    // -----------------------------------------------------------------------

    internal suspend fun <T> safe(block: suspend () -> AiccResult<T>): AiccResult<T> =
        try { block() } catch (e: CancellationException) { throw e } catch (e: Exception) { AiccResult.Failure(AiccFailure.Network(e.message)) }

    // Any exception other than cancellation becomes an empty card batch, which callers treat as no
    // change.
    private suspend fun safeCards(block: suspend () -> AiccRoomCards): AiccRoomCards =
        try { block() } catch (e: CancellationException) { throw e } catch (e: Exception) { AiccRoomCards() } // failure -> empty

    // The "all" tab selects every channel and is stored as no channel.
    private fun setChannelFilter(tab: String): (AiccRoomsState, AiccQueueFilter) -> AiccQueueFilter =
        { state, filter ->
            val modes = AiccRoomLib.resolveModes(
                aiccResolvedModes(state, aiccResolvedChannel(state)).map { it.wire },
                tab,
            )
            filter.copy(tab.takeIf { it != "all" }, modes)
        }

    private fun toggleModeFilter(mode: AiccRoomMode): (AiccRoomsState, AiccQueueFilter) -> AiccQueueFilter =
        { state, filter ->
            val channel = aiccResolvedChannel(state)
            val current = aiccResolvedModes(state, channel)
            filter.copy(
                modes = aiccToggledModes(current, mode, channel, aiccClosedToday(state, current)),
                closedToday = false,
            )
        }

    private fun selectChannelModeFilter(
        channel: String,
        mode: AiccRoomMode,
    ): (AiccRoomsState, AiccQueueFilter) -> AiccQueueFilter =
        { _, filter ->
            filter.copy(
                channel.takeIf { it != "all" },
                AiccRoomLib.resolveModes(listOf(mode.wire), channel),
                closedToday = mode == AiccRoomMode.HISTORY,
            )
        }

    private fun applyFiltersFilter(tags: List<String>): (AiccRoomsState, AiccQueueFilter) -> AiccQueueFilter =
        { _, filter -> filter.copy(tags = AiccTagsLib.tagsOf(tags)) }

    // Matches entries whose timestamp lies at least 20 s before now.
    private fun droppedSince(now: Long): (Map.Entry<*, Long>) -> Boolean =
        { now - it.value >= 20000L }
}

/**
 * Loads the stored filter for an account and applies it unless the session has moved on.
 */
private suspend fun restoreFiltersFromPreferences(
    repository: BackofficeWorkspacePreferencesRepository,
    accountId: String,
    generation: Int,
    controller: AiccRoomsController,
) {
    // A read error is treated as no stored value.
    val value = try {
        repository.read(aiccQueueFilterPreferenceKey(accountId))
    } catch (_: Exception) {
        null
    }

    // The stored filter is dropped when the account reset, the user already changed filters, or
    // the account differs.
    if (
        generation != controller.generation ||
        controller.filtersTouched ||
        controller.state.value.accountId != accountId
    ) {
        return
    }

    // A value that does not decode leaves the filter as it is.
    val restored = decodeAiccQueueFilter(value) ?: return
    // Applying the restored filter counts as touched, and the filter collector also reacts to the
    // change.
    controller.filtersTouched = true
    controller._state.update { it.copy(filter = restored) }
}

/**
 * The same 300 ms as AICC_FILTER_WRITE_DEBOUNCE_MS.
 */
private const val FILTER_DEBOUNCE_MILLIS = 300L
