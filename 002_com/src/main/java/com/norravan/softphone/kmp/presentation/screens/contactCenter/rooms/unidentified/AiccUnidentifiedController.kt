package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedLookup
import com.norravan.softphone.core.model.aicc.live.aiccRoomsFeedLive
import kotlinx.coroutines.flow.map
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.live.AiccLive
import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope
import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.aiccBindDone
import com.norravan.softphone.core.model.aicc.unidentified.AiccContragentCandidate
import com.norravan.softphone.core.model.aicc.unidentified.AiccCreateContragentOutcome
import com.norravan.softphone.core.model.aicc.unidentified.AiccCreateNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccCreateNoticeKind
import com.norravan.softphone.core.model.aicc.unidentified.AiccDialogContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccIdentifyAgainNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccIdentifyAgainNoticeKind
import com.norravan.softphone.core.model.aicc.unidentified.AiccLegalType
import com.norravan.softphone.core.model.aicc.unidentified.AiccRebindNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccSpamScope
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentified
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedBindNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedGroup
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedOutcome
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedSystemRoom
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.AiccUnidentifiedRepository
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock

/** Пауза, после которой изменения списка неопознанных применяются. */
internal const val AICC_UNIDENTIFIED_SETTLE_MS = 2_000L

/** Задержка живого обновления списка неопознанных. */
internal const val AICC_UNIDENTIFIED_LIVE_DELAY_MS = 1_000L

/** Пауза после последней буквы в строке поиска контрагента перед запросом к серверу. */
internal const val AICC_CONTRAGENT_SEARCH_DEBOUNCE_MS = 300L

/** Как долго уже полученный ответ поиска контрагента считается свежим. */
internal const val AICC_CONTRAGENT_SEARCH_FRESH_MS = 30_000L

object AiccUnidentifiedConfig {
    /** Contragents-search debounce. */
    const val SEARCH_DEBOUNCE_MILLIS: Long = 300

    /** Search cache lifetime. */
    const val SEARCH_CACHE_LIFETIME_MILLIS: Long = 30_000

    /** Poll interval of the lists while the live feed is down. */
    const val SAFETY_POLL_MILLIS: Long = 20_000

    /** Interval of the unidentified rooms refresh. */
    const val ROOMS_REFRESH_MILLIS: Long = 60_000

    /** Wait before the second rooms refresh after a rebind or a session create. */
    const val REBIND_FIRST_READ_DELAY_MILLIS: Long = 2_000

    /** Debounce of the reload after a live event or a changed room stamp. */
    const val STAR_LIST_RELOAD_DELAY_MILLIS: Long = 1_000
}

/**
 * The unidentified-contacts surface of the selected room: the per-group lookup lists, the
 * contragent search and the actions on a contact. Lists are kept fresh by a poll loop and,
 * when present, by the [live] feed.
 */
class AiccUnidentifiedController(
    private val scope: CoroutineScope,
    internal val repository: AiccUnidentifiedRepository,
    internal val rooms: AiccRoomsRepository,
    internal val pause: suspend (Long) -> Unit = { delay(it) },
    /** Live feed of Rooms-Service key events; absent when not available. */
    private val live: AiccLiveFeed? = null,
    /** Milliseconds since an arbitrary fixed point — the search cache's aging clock. */
    private val clock: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
    internal val _state = MutableStateFlow(AiccUnidentifiedState())
    val state: StateFlow<AiccUnidentifiedState> = _state.asStateFlow()

    private var attachments = 0
    internal var generation = 0

    /** Thread signature of the open room; its change is the signal for catching up on missed changes. */
    private var stamp: String? = null
    private var openedRoom: AiccRoom? = null
    private var toastSerial = 0
    private var reboundSerial = 0

    private var pollJob: Job? = null
    private var liveJob: Job? = null
    private var loadJob: Job? = null
    private var feedJob: Job? = null
    private var feedStatusJob: Job? = null
    private var searchJob: Job? = null
    private var feedLive = false

    /** Search results by query with the time they were received. */
    private val searched = HashMap<String, Pair<Long, List<AiccContragentCandidate>>>()

    init {
        // These collectors live as long as scope and run whether or not the controller is
        // attached.
        scope.launch {
            repository.rooms.collect { list -> applyRooms(list.orEmpty()) }
        }
        scope.launch {
            // Any repository change reloads all groups, but only while the surface is shown.
            repository.changed.collect { reloadAll() }
        }
        scope.launch {
            repository.systemRooms.collect { systemRooms ->
                _state.update { it.copy(systemRooms = systemRooms) }
            }
        }
    }

    /** Starts the poll loop and the live feed collectors; nested calls are counted. */
    fun attach() {
        // Only the first attach starts the jobs. Later ones only count, and detach must be called
        // as many times.
        attachments++
        if (attachments > 1) return
        pollJob = scope.launch { pollLoop() }
        // Without a live feed, only the poll loop runs.
        val liveFeed = live ?: return
        feedJob = scope.launch { liveFeed.roomsFeed.collect(::onLiveEvent) }
        feedStatusJob = scope.launch { liveFeed.channels.map { aiccRoomsFeedLive(it) }.collect(::onFeedLive) }
    }

    /** Tears down the lifecycle started by [attach] once the last attachment is gone. */
    fun detach() {
        // An unmatched detach is ignored, so the count never goes negative.
        if (attachments == 0) return
        attachments--
        if (attachments > 0) return
        pollJob?.cancel()
        pollJob = null
        feedJob?.cancel()
        feedJob = null
        feedStatusJob?.cancel()
        feedStatusJob = null
        // After detach, feedLive starts again from false, so the next attach treats a live status
        // as an edge.
        feedLive = false
    }

    /** Edge on the live feed: restarts the poll loop with the new rhythm and, when live returns, reloads the shown group. */
    private fun onFeedLive(value: Boolean) {
        // Only an edge acts. Repeated values leave the poll loop running.
        if (value == feedLive) return
        feedLive = value
        // The value is recorded while detached, but nothing is restarted. detach() resets feedLive
        // to false.
        if (attachments == 0) return
        pollJob?.cancel()
        pollJob = scope.launch { pollLoop() }
        if (value && _state.value.shown) load(listOf(_state.value.group))
    }

    /**
     * Refreshes the visible lists only when a live event touches the selected room, its client or one
     * of the contacts on screen; a reload already pending absorbs further events.
     */
    private fun onLiveEvent(event: AiccLiveEnvelope) {
        val current = _state.value
        val clientKey = current.clientKey ?: return
        if (!current.shown) return
        val contacts = current.lookups.values.flatMap { found -> found.contacts.map { it.participantKey } }.toSet()
        // Contacts are taken from every loaded group, not only the shown one.
        if (!AiccLive.unidentifiedEventTouches(event, setOf(clientKey), setOfNotNull(current.roomId), contacts)) return
        // A reload already pending covers this event. The pending delay is not restarted, so a
        // steady stream of events still reloads every STAR_LIST_RELOAD_DELAY_MILLIS.
        if (liveJob?.isActive == true) return
        liveJob =
            scope.launch {
                pause(AiccUnidentifiedConfig.STAR_LIST_RELOAD_DELAY_MILLIS)
                reloadAll()
            }
    }

    /** Opens the surface for [room]; null closes it. */
    fun open(room: AiccRoom?) {
        val current = _state.value
        openedRoom = room
        // Two null rooms also count as the same room; with no stamp change this returns without
        // loading.
        if (room?.roomId == current.roomId && room?.clientKey == current.clientKey) {
            // Reopening the same room keeps lists, selected group and search; a changed thread
            // signature triggers one debounced reload.
            val anon = anonOf(repository.rooms.value.orEmpty())
            if (anon != current.anonContact) _state.update { it.copy(anonContact = anon) }
            val next = room?.let(::stampOf)
            if (next == stamp) return
            stamp = next
            // Unlike a live event, a stamp change restarts the debounce, so the reload runs one
            // delay after the last change.
            liveJob?.cancel()
            liveJob =
                scope.launch {
                    pause(AiccUnidentifiedConfig.STAR_LIST_RELOAD_DELAY_MILLIS)
                    reloadAll()
                }
            return
        }
        // Bumping generation invalidates every load still running for the previous room, including
        // single-group loads that are not tracked in loadJob.
        generation++
        loadJob?.cancel()
        liveJob?.cancel()
        stamp = room?.let(::stampOf)
        // Lists, group, filter, search and busy start fresh for the new room. Only roomsRefresh,
        // systemRooms and rebound carry over.
        _state.value =
            AiccUnidentifiedState(
                roomId = room?.roomId,
                clientKey = room?.clientKey,
                room = AiccUnidentified.roomOf(repository.rooms.value, room?.clientKey),
                roomsRefresh = current.roomsRefresh,
                anonContact = anonOf(repository.rooms.value.orEmpty()),
                systemRooms = current.systemRooms,
                rebound = current.rebound,
            )
        reloadAll()
    }

    /** Switches the lookup group visible on screen; a group not loaded yet is loaded alone. */
    fun selectGroup(group: AiccUnidentifiedGroup) {
        if (_state.value.group == group) return
        _state.update { it.copy(group = group) }
        // lookups gains a group only on a successful lookup, so a group that failed is tried again
        // when selected again.
        if (!_state.value.lookups.containsKey(group)) load(listOf(group))
    }

    /** Text filter of the contact lists. */
    fun setContactFilter(text: String) {
        _state.update { it.copy(contactFilter = text) }
    }

    /** Sorts a contact into a lookup group. */
    fun setGroup(
        contact: AiccUnidentifiedContact,
        group: AiccUnidentifiedGroup,
    ) {
        act(contact) { roomId -> repository.setGroup(roomId, contact.participantKey, group) }
    }

    /** Marks a contact as spam within [spamScope]. */
    fun markSpam(
        contact: AiccUnidentifiedContact,
        spamScope: AiccSpamScope,
    ) {
        act(contact) { roomId -> repository.markSpam(roomId, contact.participantKey, spamScope) }
    }

    /** Removes the domain mark of a contact. */
    fun unmarkDomain(contact: AiccUnidentifiedContact) {
        act(contact) { roomId -> repository.unmarkDomain(roomId, contact.participantKey) }
    }

    /**
     * Renames the contact to [input]. An unchanged name only calls [onDone]; otherwise [onDone]
     * runs after the call unless the outcome is UNAVAILABLE.
     */
    fun rename(
        contact: AiccUnidentifiedContact,
        input: String,
        startedFrom: String,
        onDone: () -> Unit,
    ) {
        // Nothing is sent when the name has not changed, and no busy mark is set.
        if (!AiccUnidentified.nameChanged(input, startedFrom, contact)) {
            onDone()
            return
        }
        val name = AiccUnidentified.nameBody(input)
        perform(contact.participantKey) { roomId ->
            val result = safe { repository.name(roomId, contact.participantKey, name) }
            when (result) {
                is AiccResult.Success -> {
                    AiccUnidentified.notice(result.value)?.let { notice -> postToast(AiccUnidentifiedMessage.Action(notice), ok = false) }
                    // The notice is shown before onDone decides, so an UNAVAILABLE outcome shows
                    // its notice and keeps the caller waiting.
                    if (result.value != AiccUnidentifiedOutcome.UNAVAILABLE) onDone()
                }
                is AiccResult.Failure -> {
                    postToast(
                        AiccUnidentifiedMessage.Action(AiccUnidentifiedNotice.FAILED),
                        ok = false,
                    )
                }
            }
        }
    }

    /** Binds the contact to the contragent [contragentId]; an empty id is ignored. */
    fun bind(
        contact: AiccDialogContact,
        contragentId: String,
        onBound: () -> Unit,
    ) {
        // A bind with no contragent id sends nothing and never calls onBound.
        if (contragentId.isEmpty()) return
        val clientKey = AiccUnidentified.bindClientKey(contragentId)
        perform(contact.participantKey) { roomId ->
            val result = safe { rooms.bindAddress(roomId, contact.participantKey, clientKey) }
            when (result) {
                is AiccResult.Success -> {
                    AiccUnidentified.bindNotice(result.value)?.let { notice -> postToast(AiccUnidentifiedMessage.Bind(notice), ok = false) }
                    if (aiccBindDone(result.value)) onBound()
                }
                is AiccResult.Failure -> {
                    postToast(
                        AiccUnidentifiedMessage.Bind(AiccUnidentifiedBindNotice.FAILED),
                        ok = false,
                    )
                }
            }
            // Rooms are refreshed and lists reloaded whatever the outcome, including a failure.
            safe { repository.refreshRooms() }
            reloadAll()
        }
    }

    /** Moves a contact to the system [room] chosen in the picker. */
    fun moveToRoom(
        contact: AiccUnidentifiedContact,
        room: AiccUnidentifiedSystemRoom,
    ) {
        perform(contact.participantKey) { roomId ->
            val result = safe { rooms.bindAddress(roomId, contact.participantKey, room.clientKey) }
            when (result) {
                is AiccResult.Success -> {
                    // Only a completed bind gets the success toast with the room name. Other
                    // outcomes show their bind notice, if any.
                    if (aiccBindDone(result.value)) {
                        postToast(AiccUnidentifiedMessage.MovedToRoom(room.name), ok = true)
                    } else {
                        AiccUnidentified.bindNotice(result.value)?.let { notice -> postToast(AiccUnidentifiedMessage.Bind(notice), ok = false) }
                    }
                }
                is AiccResult.Failure -> {
                    postToast(
                        AiccUnidentifiedMessage.Bind(AiccUnidentifiedBindNotice.FAILED),
                        ok = false,
                    )
                }
            }
            safe { repository.refreshRooms() }
            reloadAll()
        }
    }

    /** Changes the contragent bound to the thread [sessionId] of [roomId]; [party] names it in the toast. */
    fun rebind(
        roomId: String,
        sessionId: String,
        contragentId: String,
        party: String,
        onDone: () -> Unit,
    ) {
        if (contragentId.isEmpty()) return
        // Sessions share the busy set with contact keys, so the same session cannot be rebound or
        // created for twice at once.
        if (sessionId.isEmpty() || sessionId in _state.value.busy) return
        _state.update { it.copy(busy = it.busy + sessionId) }
        scope.launch {
            try {
                val result = safe { rooms.rebindSession(roomId, sessionId, contragentId) }
                when (result) {
                    is AiccResult.Success -> {
                        val attempt = AiccUnidentified.rebindAttempt(result.value)
                        postToast(AiccUnidentifiedMessage.Rebind(attempt.notice, party), attempt.ok)
                        if (attempt.done) onDone()
                        if (attempt.left) {
                            // A fresh serial makes each rebound a new value, even when the room
                            // and session repeat.
                            reboundSerial++
                            _state.update { it.copy(rebound = AiccRebound(reboundSerial, roomId, sessionId)) }
                        }
                    }
                    is AiccResult.Failure -> {
                        postToast(AiccUnidentifiedMessage.Rebind(AiccRebindNotice.FAILED, party), ok = false)
                    }
                }
                // refresh goes through safe so that its failure still lets reloadAll run.
                safe { repository.refreshRooms() }
                reloadAll()
            } finally {
                // roomsRefresh is bumped even when the call threw, then once more after
                // REBIND_FIRST_READ_DELAY_MILLIS for the second read. The second bump is skipped
                // if the coroutine is cancelled during the wait.
                _state.update { it.copy(busy = it.busy - sessionId, roomsRefresh = it.roomsRefresh + 1) }
            }
            pause(AiccUnidentifiedConfig.REBIND_FIRST_READ_DELAY_MILLIS)
            _state.update { it.copy(roomsRefresh = it.roomsRefresh + 1) }
        }
    }

    /** Creates a new contragent card for the contact. */
    fun create(
        contact: AiccDialogContact,
        legalType: AiccLegalType,
        name: String,
        ownerName: String = "",
        anonymous: Boolean,
        onClosed: () -> Unit,
    ) {
        val owner = AiccUnidentified.createOwnerName(legalType, ownerName)
        perform(contact.participantKey) { roomId ->
            val result = safe { repository.createContragent(roomId, contact.participantKey, legalType, name, owner) }
            when (result) {
                is AiccResult.Success -> {
                    val notice =
                        AiccUnidentified.createNotice(
                            result.value,
                            anonymous,
                            contact.participantKey,
                        )
                    val ownerNotice = AiccUnidentified.ownerNotice(result.value, contact.participantKey)
                    postToast(AiccUnidentifiedMessage.Create(notice, ownerNotice), notice.ok)
                    if (AiccUnidentified.createCloses(result.value)) onClosed()
                }
                is AiccResult.Failure -> {
                    postToast(
                        AiccUnidentifiedMessage.Create(AiccCreateNotice(AiccCreateNoticeKind.FAILED, ok = false)),
                        ok = false,
                    )
                }
            }
        }
    }

    /** Creates a new contragent for the thread [sessionId] in [roomId]. */
    fun createForSession(
        roomId: String,
        sessionId: String,
        contact: AiccDialogContact,
        legalType: AiccLegalType,
        name: String,
        onClosed: () -> Unit,
    ) {
        // A name that createName rejects cancels the call before any busy mark.
        val trimmed = AiccUnidentified.createName(name) ?: return
        if (sessionId.isEmpty() || sessionId in _state.value.busy) return
        _state.update { it.copy(busy = it.busy + sessionId) }
        scope.launch {
            try {
                val result =
                    safe {
                        repository.createSessionContragent(
                            roomId = roomId,
                            sessionId = sessionId,
                            legalType = legalType,
                            name = trimmed,
                        )
                    }
                when (result) {
                    is AiccResult.Success -> {
                        val notice = AiccUnidentified.createNotice(result.value, participantKey = contact.participantKey)
                        val ownerNotice = AiccUnidentified.ownerNotice(result.value, contact.participantKey)
                        postToast(AiccUnidentifiedMessage.Create(notice, ownerNotice), ok = notice.ok)
                        if (AiccUnidentified.createCloses(result.value)) onClosed()
                        // Only a CREATED outcome records a rebound; other successes only toast and
                        // may close.
                        if (result.value.outcome == AiccCreateContragentOutcome.CREATED) {
                            reboundSerial += 1
                            _state.update { it.copy(rebound = AiccRebound(reboundSerial, roomId, sessionId)) }
                        }
                    }
                    is AiccResult.Failure -> {
                        postToast(
                            AiccUnidentifiedMessage.Create(AiccCreateNotice(AiccCreateNoticeKind.FAILED, ok = false)),
                            ok = false,
                        )
                    }
                }
            } finally {
                _state.update { it.copy(busy = it.busy - sessionId, roomsRefresh = it.roomsRefresh + 1) }
            }
            pause(AiccUnidentifiedConfig.REBIND_FIRST_READ_DELAY_MILLIS)
            _state.update { it.copy(roomsRefresh = it.roomsRefresh + 1) }
        }
    }

    /** Requests a new identification of the contact. */
    fun identifyAgain(contact: AiccUnidentifiedContact) {
        perform(contact.participantKey) { roomId ->
            val result = safe { repository.identifyAgain(roomId, contact.participantKey) }
            when (result) {
                is AiccResult.Success -> {
                    val notice = AiccUnidentified.identifyAgainNotice(result.value)
                    postToast(AiccUnidentifiedMessage.IdentifyAgain(notice), ok = notice.ok)
                }
                is AiccResult.Failure -> {
                    postToast(
                        AiccUnidentifiedMessage.IdentifyAgain(
                            AiccIdentifyAgainNotice(AiccIdentifyAgainNoticeKind.FAILED, ok = false),
                        ),
                        ok = false,
                    )
                }
            }
        }
    }

    /** Stores the query and, when it is searchable, runs a debounced contragent search. */
    fun searchContragents(query: String) {
        val text = query.trim()
        val previous = _state.value.search
        // The state keeps the query as typed, while the search and the cache use the trimmed text.
        _state.update { it.copy(search = it.search.copy(typed = query)) }
        if (!AiccUnidentified.searchesContragents(text)) {
            searchJob?.cancel()
            searchJob = null
            // A search that has become unsearchable was cancelled above, so its loading flag would
            // otherwise stay on.
            if (previous.loading) {
                _state.update { it.copy(search = it.search.copy(loading = false)) }
            }
            return
        }
        searchJob?.cancel()
        searchJob =
            scope.launch {
                pause(AiccUnidentifiedConfig.SEARCH_DEBOUNCE_MILLIS)
                runSearch(text)
            }
    }

    /** Cancels a pending search and resets the search state. */
    fun clearSearch() {
        searchJob?.cancel()
        searchJob = null
        _state.update { it.copy(search = AiccContragentSearch()) }
    }

    /** Searches contragents for [text], answering from the cache while it is fresh. */
    private suspend fun runSearch(text: String) {
        val cached = searched[text]
        // Freshness is strictly below the lifetime. An entry stored at t = 10_000 answers until t
        // = 39_999 and is fetched again at t = 40_000.
        if (cached != null && clock() - cached.first < AiccUnidentifiedConfig.SEARCH_CACHE_LIFETIME_MILLIS) {
            _state.update {
                it.copy(
                    search =
                        it.search.copy(
                            settled = text,
                            candidates = cached.second,
                            loading = false,
                            failed = false,
                        ),
                )
            }
            return
        }
        _state.update {
            it.copy(search = it.search.copy(settled = text, candidates = emptyList(), loading = true, failed = false))
        }
        val result = safe { repository.searchContragents(text) }
        // A response for a query that was superseded meanwhile is dropped.
        if (_state.value.search.settled != text) return
        when (result) {
            is AiccResult.Success -> {
                // Only successes are cached, so a failed query is requested again on the next
                // search. The key is the trimmed text.
                searched[text] = clock() to result.value
                _state.update { it.copy(search = it.search.copy(candidates = result.value, loading = false, failed = false)) }
            }
            is AiccResult.Failure -> {
                _state.update { it.copy(search = it.search.copy(candidates = emptyList(), loading = false, failed = true)) }
            }
        }
    }

    fun dismissToast() {
        _state.update { it.copy(toast = null) }
    }

    /** Runs a contact action and shows its notice or the failure toast. */
    private fun act(
        contact: AiccUnidentifiedContact,
        call: suspend (String) -> AiccResult<AiccUnidentifiedOutcome>,
    ) {
        perform(contact.participantKey) { roomId ->
            val result = safe { call(roomId) }
            when (result) {
                is AiccResult.Success -> {
                    AiccUnidentified.notice(result.value)?.let { notice -> postToast(AiccUnidentifiedMessage.Action(notice), ok = false) }
                }
                is AiccResult.Failure -> {
                    postToast(
                        AiccUnidentifiedMessage.Action(AiccUnidentifiedNotice.FAILED),
                        ok = false,
                    )
                }
            }
        }
    }

    /**
     * Runs one action for the open room with the busy guard on [key]; the action is ignored
     * when no room is open or the key is already busy.
     */
    private fun perform(
        key: String,
        action: suspend (roomId: String) -> Unit,
    ) {
        // roomId is captured now, so the action targets the room open at the time of the call even
        // if another room is opened before it runs.
        val roomId = _state.value.roomId ?: return
        if (key in _state.value.busy) return
        // The busy set blocks a second action on the same key until this one ends. The finally
        // clears it on failure and on cancellation too.
        _state.update { it.copy(busy = it.busy + key) }
        scope.launch {
            try {
                action(roomId)
            } finally {
                _state.update { it.copy(busy = it.busy - key) }
            }
        }
    }

    /** Refreshes the rooms at start and every minute, and reloads the shown group on every tick. */
    private suspend fun pollLoop() {
        var sinceRooms = 0L
        // The first rooms refresh runs at once, before the first wait.
        safe { repository.refreshRooms(50_000L) }
        while (true) {
            // The interval is read at the start of each tick. A change of feedLive restarts the
            // loop through onFeedLive, so a wait of the old length is never finished.
            val every = if (feedLive) 60_000L else AiccUnidentifiedConfig.SAFETY_POLL_MILLIS
            pause(every)
            sinceRooms += every
            // With the feed down, ticks are 20_000 ms, so the rooms refresh on every third tick
            // (20_000 + 20_000 + 20_000 >= 60_000). With the feed live, every 60_000 ms tick
            // refreshes them.
            if (sinceRooms >= AiccUnidentifiedConfig.ROOMS_REFRESH_MILLIS) {
                sinceRooms = 0L
                safe { repository.refreshRooms(50_000L) }
            }
            if (_state.value.shown) {
                load(listOf(_state.value.group))
            }
        }
    }

    private fun anonOf(list: List<AiccUnidentifiedRoom>): AiccDialogContact? =
        openedRoom?.let { AiccUnidentified.anonContactShown(list, it) }

    /** Applies a new rooms list: updates the anonymous contact and the open room, loading it when it appears. */
    private fun applyRooms(list: List<AiccUnidentifiedRoom>) {
        val anon = anonOf(list)
        if (anon != _state.value.anonContact) {
            _state.update { it.copy(anonContact = anon) }
        }
        val next = AiccUnidentified.roomOf(list, _state.value.clientKey)
        val previous = _state.value.room
        if (next == previous) return
        _state.update {
            // If the open room's entry disappears, its lists are cleared. When it appears, from
            // null to a value, all groups load.
            if (next == null) it.copy(room = null, lookups = emptyMap()) else it.copy(room = next)
        }
        // A room that only changes, without appearing, is updated but not reloaded.
        if (previous == null && next != null) reloadAll()
    }

    /** Reloads every group while the surface is shown. */
    private fun reloadAll() {
        // Nothing loads while the surface is not shown.
        if (!_state.value.shown) return
        load(AiccUnidentified.GROUPS)
    }

    /** Loads [groups]; a full load replaces a running full load. */
    private fun load(groups: List<AiccUnidentifiedGroup>) {
        // Without a client key there is nothing to look up.
        val clientKey = _state.value.clientKey ?: return
        val gen = generation
        // Only a full load is tracked and cancelled. Single-group loads from selectGroup, the poll
        // loop or the feed returning run alongside and are stopped only by the generation check.
        if (groups.size == AiccUnidentified.GROUPS.size) loadJob?.cancel()
        val job =
            scope.launch {
                for (group in groups) {
                    val result = safe { repository.contacts(clientKey, group) }
                    // Results are dropped once the room has changed since this load started:
                    // open() bumps generation, so late lookups of the previous room never reach
                    // the state.
                    if (gen != generation) return@launch
                    // A miss drops the group's earlier match.
                    val lookup = (result as? AiccResult.Success)?.value
                    if (lookup != null) {
                        _state.update { cur ->
                            if (cur.clientKey != clientKey) cur else cur.copy(lookups = if (lookup is AiccUnidentifiedLookup.Found) cur.lookups + (group to lookup.found) else cur.lookups - group)
                        }
                    }
                }
            }
        if (groups.size == AiccUnidentified.GROUPS.size) loadJob = job
    }

    /** Shows a toast; a fresh serial makes even an identical message show again. */
    private fun postToast(
        message: AiccUnidentifiedMessage,
        ok: Boolean,
    ) {
        // The serial differs on each post, so an identical message is still a new toast value.
        toastSerial++
        _state.update { it.copy(toast = AiccUnidentifiedToast(toastSerial, message, ok)) }
    }

    // Thread order matters. Two threads give "r1:s1,r2:s2", and any reordering, added thread or
    // status change alters the stamp.
    private fun stampOf(room: AiccRoom): String =
        room.threads.joinToString(",") { "${it.rootEventId}:${it.status.wire}" }

    /** Runs [block], turning any non-cancellation exception into a network failure. */
    internal suspend fun <T> safe(block: suspend () -> AiccResult<T>): AiccResult<T> =
        try {
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AiccResult.Failure(AiccFailure.Network(error.message))
        }
}
