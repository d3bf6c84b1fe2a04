/*
 * Builds and maintains the context panel of a contact-center room screen: one AiccContextState
 * held in a MutableStateFlow and filled from the rooms, client-context, chat and knowledge
 * repositories as the selection, account and visible panels change. Screens call attach and
 * detach, which are reference-counted, to run the account, dialer, stories-bot and chat-status
 * subscriptions, and call open to pick a room. A room change bumps generation in resetRoomScope
 * and an account change bumps accountGeneration in resetForAccount; each launched load captures
 * one of these counters and drops its result if it moved. A loaded room passes through
 * onRoomLoaded, which derives a client key and starts counterparty, contracts, relatives, dialogs,
 * analysis and related-contacts loads, several of them backed by time-stamped caches. The analysis
 * chat, once found, feeds the stories timeline, and the panel layout and knowledge slice are read
 * from and written to workspace preferences.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelativesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccClientContextRepository
import com.norravan.softphone.core.repository.AiccKnowledgeRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomSelection
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccSharedRoomCard
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import androidx.compose.runtime.internal.StabilityInferred
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccContragentGroups
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.chat.AiccReactionChip
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccResendDraft
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccRetryForward
import kotlinx.coroutines.flow.emptyFlow
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccDeleteRequest
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccQuotePreview
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedNotice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.datetime.Clock
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAsk
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorState
import com.norravan.softphone.core.model.aicc.rooms.AiccAnalysisRoomOpen
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import java.util.concurrent.CancellationException
import com.norravan.softphone.core.model.aicc.rooms.AiccClientRelative
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionEvents
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledge
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeHit
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeSlice

/**
 * Time and waiting both go through the injected clock and pause lambdas, so every TTL check,
 * debounce and poll interval is driven by them. accounts is called once on each first attach. A
 * null dialer, asks or preferences turns off calling, ask watching or persistence respectively. eu
 * is only passed to the initial state.
 */
class AiccContextController(
    private val scope: CoroutineScope,
    internal val rooms: AiccRoomsRepository,
    internal val context: AiccClientContextRepository,
    internal val chat: AiccChatRepository,
    internal val knowledge: AiccKnowledgeRepository,
    private val accounts: suspend () -> Flow<String?>,
    private val preferences: BackofficeWorkspacePreferencesRepository?,
    private val clock: () -> Long = { System.currentTimeMillis() },
    internal val pause: suspend (Long) -> Unit = { delay(it) },
    private val dialer: AiccContactDialer? = null,
    private val asks: AiccStoriesAskStore? = null,
    eu: Boolean = false,
) {
    // The single source of truth for the panel. Most writes use update { } so that changes from
    // concurrent coroutines compose instead of overwriting each other.
    internal val _state = MutableStateFlow(AiccContextState(eu))

    // Read-only view for the UI; all changes go through the controller's methods.
    val state: StateFlow<AiccContextState> = _state.asStateFlow()

    // Number of active attach() calls; the subscriptions run only while it is above zero.
    private var attachments = 0

    // True between the first attach and the matching last detach, or until dispose zeroes the
    // counter.
    private val attached get() = attachments > 0

    /** Results of loads started under an older generation are dropped. */
    internal var generation: Int = 0

    /** Поколение аккаунта: исход reidentify после смены аккаунта отбрасывается. */
    private var accountGeneration = 0

    // Increased by notify, so two notices of the same kind still differ and can each be shown.
    private var noticeSerial: Int = 0

    // Increased on each successful openParty, so opening the same party room twice still yields a
    // distinct AiccPartyRoom value.
    private var partySerial = 0

    // False until the first account value is seen; onAccount treats that first value as a baseline
    // and records it without resetting anything.
    private var accountKnown = false

    // Set by setCompact to the opposite of compact; updatePanels writes the layout to preferences
    // only while this is true.
    private var persistPanels = false

    // Set by every updatePanels call, so a stored layout read later by loadPreferences does not
    // overwrite a layout the user has already changed.
    private var panelsTouched = false

    // Set by storiesShown and cleared by resetRoomScope; syncStories subscribes to a timeline only
    // while it is true.
    private var storiesMounted: Boolean = false

    // Room id of the subscribed stories timeline, or null when there is none. Every stories action
    // returns early while it is null.
    private var storiesRoom: String? = null

    // View key of the client whose context is loaded. Loads compare it after their call returns
    // and drop results that belong to another client.
    private var loadedClientKey: String? = null

    // Last value of dialogStampOf for the loaded client; a change triggers a silent dialogs
    // reload.
    private var dialogStamp: String? = null

    // Key of the last analysis request. loadAnalysis skips a repeated key, and retryAnalysis
    // clears it to force a new attempt.
    private var analysisAskedKey: String? = null

    // Becomes true on the first non-null shared card. From then on, firstRoomLoad waits for cards
    // instead of fetching the room itself.
    private var sharedSource = false

    // Last shared card that carried a room, a missing flag or a failure, for any room.
    // firstRoomLoad and sharedFresh read it.
    private var lastShared: AiccSharedRoomCard? = null

    // Clock time when lastShared arrived; sharedFresh measures its age from here.
    private var sharedAt: Long? = null

    // Key "client|all" of the contacts load in flight, or null when none is running. A finishing
    // load whose key no longer matches is dropped.
    private var contactsKey: String? = null

    // Client whose contacts were last shown; reloading for the same client keeps the shown list
    // instead of flashing Loading.
    private var contactsClientKey: String? = null

    // Time of the last successful connectors load. A failed load leaves it unchanged, so the next
    // contactsShown retries.
    private var connectorsAt: Long? = null

    // Key "clientKey|interactionId" of the related-contacts lookup in state; relatedJob results
    // for another key are dropped.
    private var relatedKey: String? = null

    // Time of the last bots load, whether it succeeded or failed; loadBots refetches only after a
    // minute.
    private var botsAt: Long? = null

    // Serial of setStoriesBot calls; only the newest write may set saveFailed.
    private var storiesBotWrites = 0

    // Room whose stories asks are being watched, or null.
    private var askRoom: String? = null

    // Id of the last ask that revealed the stories panel, so the same ask reveals it only once.
    private var revealedAsk: Int? = null

    private var accountJob: Job? = null

    private var dialerJob: Job? = null

    // Null means no poll is running; refreshActivity launches a new loop only when this is null.
    private var pollJob: Job? = null

    // Only one room fetch runs at a time: loadRoom cancels the previous one before launching.
    private var roomJob: Job? = null

    private var counterpartyJob: Job? = null

    private var contractsJob: Job? = null

    private var dialogsJob: Job? = null

    private var analysisJob: Job? = null

    /**
     * Жизненный цикл таймлайна «Записки». [storiesJob] — опрос-синхронизация;
     * [storiesBackfill] — цепочка догрузки истории.
     */
    internal var storiesJob: Job? = null

    // One reidentify run per room id; a finished job stays in the map until the next run for that
    // room or an account reset.
    private val reidentifyJobs = HashMap<String, Job>()

    private var contactsJob: Job? = null

    private var knowledgeJob: Job? = null

    private var connectorsJob: Job? = null

    private var panelsWrite: Job? = null

    private var relatedJob: Job? = null

    private var storiesBotJob: Job? = null

    private var chatStatusJob: Job? = null

    private var botsJob: Job? = null

    private var askJob: Job? = null

    private var relativesJob: Job? = null

    // Relative-contract loads keyed by contragent id; a new request for the same id cancels the
    // earlier one.
    private val relativeJobs = HashMap<String, Job>()

    // Service loads keyed by account id, cancelled together on a client change or room reset.
    private val serviceJobs: HashMap<Long, Job> = HashMap()

    // Statement loading reads the loaded client key and the current statement, and writes changes back into the state.
    private val statements = AiccStatementLoads(
        scope,
        context,
        clock,
        { loadedClientKey },
        { _state.value.statement },
        { change ->
            _state.update { current ->
                val statement = current.statement
                // A change arriving while the state has no statement is skipped, so this callback
                // never creates a statement state from nothing.
                if (statement == null) current else current.copy(statement = change(statement))
            }
        },
    )

    // Event-list loads keyed by interaction id.
    private val eventJobs: HashMap<String, Job> = HashMap()

    // Timers that end the 20-second rest of a number, keyed by the number.
    private val restJobs = hashMapOf<String, Job>()

    // clientKey to (load time, lookup); an entry is reused for 300_000 ms, that is five minutes,
    // and the whole map is cleared after a reidentify.
    private val counterpartyCache = HashMap<String, Pair<Long, AiccCounterpartyLookup>>()

    // clientKey to (load time, lookup); reused within TTL_MS.
    private val contractsCache = HashMap<String, Pair<Long, AiccContractsLookup>>()

    // Keyed "client|relative|account", so the same account seen through different relatives is
    // cached separately; entries live five minutes.
    private val servicesCache = HashMap<String, Pair<Long, AiccServicesLookup>>()

    // Keyed "client|all", so the full list and the connection-point list are cached separately for
    // TTL_MS.
    private val contactsCache = HashMap<String, Pair<Long, AiccContactsLookup>>()

    // clientKey to (load time, lookup), reused for 60 seconds by loadRelatives.
    private val relativesCache = HashMap<String, Pair<Long, AiccRelativesLookup>>()

    /** Кэш договоров связанных контрагентов: ключ "клиент|контрагент" -> (время загрузки, результат). */
    private val relativeContractsCache = HashMap<String, Pair<Long, AiccContractsLookup>>()

    // Only failed analysis opens are cached, keyed by analysisKeyOf, for five minutes; successes
    // and refusals are not stored.
    private val analysisFailures: HashMap<String, Pair<Long, AiccFailure>> = HashMap()

    // The value is nullable because a failed fetch stores the previous lookup, possibly null, with
    // a fresh timestamp.
    internal val relatedCache = HashMap<String, Pair<Long, AiccRelatedLookup?>>() // 1 minute

    // Reference-counted: nested attach calls only increase the counter, and just the first one
    // starts the subscriptions and the initial loads.
    fun attach() {
        attachments++
        if (attachments > 1) return
        // onAccount runs before accountKnown is set, so on the first attach the first value is
        // only recorded. distinctUntilChanged keeps a repeated account from resetting the scope,
        // and refreshActivity then restarts the poll and the stories and ask watches.
        accountJob = scope.launch {
            accounts().distinctUntilChanged().collect {
                onAccount(it)
                accountKnown = true
                refreshActivity()
            }
        }
        // No dialer means no availability observation, so contacts.canCall is never set by this
        // path.
        dialerJob = dialer?.let { source ->
            scope.launch { AvailableObserver(source, this@AiccContextController).observe() }
        }
        // The stored stories-bot choice is mirrored into state for as long as the controller is
        // attached.
        storiesBotJob = scope.launch {
            chat.storiesBotChoice().collect { choice ->
                updateStoriesBot { it.copy(choice = choice) }
            }
        }
        // Chat status changes are deduplicated before reaching the collector.
        chatStatusJob = scope.launch {
            ErrorStatusFlow(chat.snapshot)
                .distinctUntilChanged()
                .collect(OfflineCollector(this@AiccContextController))
        }
        // Subject to loadBots' running-job and one-minute guards, so a quick detach and reattach
        // does not refetch.
        loadBots()
        // Read again on every first attach; a stored layout is skipped once the user has touched
        // the panels.
        loadPreferences()
        // Starts the poll right away if a selection was made before attaching.
        refreshActivity()
    }

    // Extra detach calls at zero are ignored; only the call that brings the counter to zero tears
    // down.
    fun detach() {
        if (attachments == 0) return
        attachments--
        if (attachments > 0) return
        accountJob?.cancel()
        accountJob = null
        dialerJob?.cancel()
        dialerJob = null
        storiesBotJob?.cancel()
        storiesBotJob = null
        chatStatusJob?.cancel()
        chatStatusJob = null
        // canCall is forced to false because the dialer subscription has just been cancelled and
        // would otherwise leave its last value in the state.
        _state.update { it.copy(selection = null, contacts = it.contacts.copy(canCall = false)) }
        // Cancels every room-scoped load and bumps generation, so results still arriving are
        // dropped.
        resetRoomScope()
        // With attached now false, this stops the poll and the stories and ask watches.
        refreshActivity()
    }

    // Zeroes the counter regardless of how many attach calls are outstanding and cancels the four
    // subscriptions; refreshActivity then stops the poll, the stories timeline and the ask watch.
    fun dispose() {
        attachments = 0
        accountJob?.cancel()
        dialerJob?.cancel()
        storiesBotJob?.cancel()
        chatStatusJob?.cancel()
        refreshActivity()
    }

    // Only affects whether panel changes are written to preferences; the state is updated either
    // way.
    fun setCompact(compact: Boolean) {
        persistPanels = !compact
    }

    // Three cases. A different roomId resets the room scope and starts a first load. The same room
    // with a different thread, session, participant or contragent reuses the loaded room, or
    // resyncs related contacts when no room is loaded yet. Identical ids change nothing beyond
    // storing the selection.
    fun open(selection: AiccRoomSelection?) {
        val previous = _state.value.selection
        _state.update { it.copy(selection = selection) }
        // Two null selections compare equal, so calling open(null) twice does not reset twice.
        if (selection?.roomId != previous?.roomId) {
            resetRoomScope()
            if (selection != null) firstRoomLoad(selection.roomId)
        } else if (
            selection?.threadRootId != previous?.threadRootId ||
            selection?.sessionId != previous?.sessionId ||
            selection?.participantKey != previous?.participantKey ||
            selection?.contragentId != previous?.contragentId
        ) {
            // Same room, different thread or participant: re-apply the loaded room, or resync related data.
            _state.value.room.valueOrNull()?.let(::onRoomLoaded) ?: syncRelated(false)
        }
        // relatedAsk acts as a trigger: a nonzero value that differs from the previous one shows
        // the related side view, and repeating the same value does nothing.
        if (selection != null && selection.relatedAsk != 0 && selection.relatedAsk != previous?.relatedAsk) {
            updatePanels { showRelatedPanel(it) }
        }
        // Starts or stops the poll and the watches to match whether a selection now exists.
        refreshActivity()
    }

    // Any non-null card switches the controller to shared mode, even one that is then ignored as
    // empty.
    fun setSharedCard(card: AiccSharedRoomCard?) {
        if (card == null) return
        sharedSource = true
        // A card without a room, not missing and without a failure carries nothing to apply yet.
        if (card.room == null && !card.missing && card.failure == null) return
        // The previous card is kept only when it was for the same room, so serials are compared
        // only within one room.
        val previous = lastShared.takeIf { it?.roomId == card.roomId }
        lastShared = card
        sharedAt = clock()
        // A card for another room is still remembered, so firstRoomLoad can apply it without a
        // fetch once that room is opened.
        if (card.roomId != _state.value.selection?.roomId) return
        // The stamp is captured before applyShared because applying the room can reload dialogs
        // itself through onRoomLoaded.
        val stamp = dialogStamp
        applyShared(card)
        // The first card for a room has no earlier serials to compare against.
        if (previous == null) return
        // Reload dialogs silently only when applying the card did not already change the dialog stamp.
        if (card.liveSerial != previous.liveSerial && dialogStamp == stamp) {
            loadedClientKey?.let { loadDialogs(it, silent = true) }
        }
        // A changed relatedSerial forces a related-contacts fetch past the one-minute cache.
        if (card.relatedSerial != previous.relatedSerial) syncRelated(true)
    }

    /** «Повторить» справа: перечитать тот же сеанс. */
    fun retryRoom() {
        // Non-silent: state goes to Loading only when no room is Ready yet, so a shown room stays
        // visible during the retry.
        _state.value.selection?.roomId?.let { loadRoom(it, silent = false) }
    }

    /** «Повторить» в блоке клиента — перечитать ровно то, что грузилось. */
    fun retryCounterparty() {
        // Does nothing until a room has set loadedClientKey; force bypasses the five-minute cache.
        loadedClientKey?.let { loadCounterparty(it, force = true) }
    }

    fun retryContracts() {
        // force skips the TTL_MS cache hit.
        loadedClientKey?.let { loadContracts(it, force = true) }
    }

    fun retryDialogs() {
        // Non-silent, so the dialogs show Loading even if a list is already Ready.
        loadedClientKey?.let { loadDialogs(it, silent = false) }
    }

    // Both the cached failure and the asked key must be cleared, otherwise loadAnalysis would
    // return at either guard without a request.
    fun retryAnalysis() {
        val room = _state.value.room.valueOrNull() ?: return
        analysisFailures.remove(analysisKeyOf(room))
        analysisAskedKey = null
        loadAnalysis(room, retry = true)
    }

    // --- Панели ---

    fun toggleSideView(view: AiccSideView) {
        // The rail is read from state before the update and passed to AiccPanels.toggleSideView.
        val rail = _state.value.rail
        updatePanels { toggleSidePanel(view, rail, it) }
    }

    // Only the about panel can be closed here; when it is not open the transform returns the same
    // state and nothing is written.
    fun closeSideView() = updatePanels { closeSidePanel(it) }

    fun togglePair(tab: AiccPairTab) = updatePanels { togglePairPanel(tab, it) }

    fun closePair(tab: AiccPairTab) = updatePanels { closePairPanel(tab, it) }

    fun revealPair(tab: AiccPairTab) = updatePanels { revealPairPanel(tab, it) }

    // Moves the splitter between the two stacked panels of STACKED_PAIR for the knowledge panel by
    // the given units.
    fun resizeStacked(knowledgeUnits: Int) = updatePanels { resizeStackedPanel(knowledgeUnits, it) }

    // Puts both stacked panels back to the default width from AiccPanels.LIMITS.
    fun resetStacked() = updatePanels { resetStackedPanel(it) }

    /**
     * Повторная идентификация выбранной комнаты.
     * Повторный вызов, пока идёт прогон для этой комнаты, игнорируется.
     * По исходу — done или failed; затем тихое обновление комнаты и ещё одно через 2 с.
     */
    fun reidentify() {
        // Without a selected room there is nothing to reidentify.
        val roomId = _state.value.selection?.roomId ?: return
        // A second tap while Running for this room is ignored; Done or Failed allow a new run.
        if (_state.value.reidentifies[roomId] is AiccReidentifyState.Running) return

        // Only an account change discards the outcome; switching to another room does not, so its
        // verdict is still stored in reidentifies.
        val generationAtStart = accountGeneration
        _state.update {
            it.copy(reidentifies = it.reidentifies + (roomId to AiccReidentifyState.Running(roomId)))
        }
        // Cancels any earlier job for this room before storing the new one.
        reidentifyJobs[roomId]?.cancel()
        reidentifyJobs[roomId] =
            scope.launch {
                val outcome =
                    safe { reidentifyResult(roomId) }
                // After an account switch the reidentifies map has already been cleared, so the
                // stale outcome is not written back.
                if (generationAtStart != accountGeneration) {
                    return@launch
                }
                val result =
                    when (outcome) {
                        is AiccResult.Success ->
                            AiccReidentifyState.Done(
                                roomId,
                                AiccRoomLib.reidentifyVerdict(outcome.value.results),
                            )

                        is AiccResult.Failure ->
                            AiccReidentifyState.Failed(roomId, outcome.failure)
                    }
                _state.update {
                    it.copy(reidentifies = it.reidentifies + (roomId to result))
                }
                // The whole counterparty cache is cleared, not just this client's entry, so the
                // next counterparty load for any client refetches.
                counterpartyCache.clear()
                // Both refreshes are skipped when the user has moved to another room meanwhile.
                if (_state.value.selection?.roomId == roomId) {
                    loadRoom(roomId, silent = true)
                    loadedClientKey?.let { loadCounterparty(it, force = true) }
                }
                // A second silent reload two seconds later; the account is checked again after the
                // wait.
                pause(2_000L)
                if (generationAtStart != accountGeneration) {
                    return@launch
                }
                if (_state.value.selection?.roomId == roomId) {
                    loadRoom(roomId, silent = true)
                }
            }
    }

    /** Услуги по счёту; relativeId выбирает родственника. Ответ кешируется на 5 мин. */
    fun requestServices(
        accountId: Long,
        force: Boolean = false,
        relativeId: String? = null,
    ) {
        // Services hang off the loaded client, so nothing happens before a room has loaded.
        val clientKey = loadedClientKey ?: return
        val current = _state.value.services[accountId]
        // One load per account at a time; a running load also ignores force.
        if (current is AiccCtxLoad.Loading) return
        // Ошибку сами не повторяем — только через force.
        if (!force && current is AiccCtxLoad.Failed) return

        // For client "c1" without a relative and account 42 the key is "c1||42"; with relative
        // "r7" it is "c1|r7|42".
        val cacheKey = "$clientKey|${relativeId.orEmpty()}|$accountId"
        // An entry is fresh for 300_000 ms; force treats every entry as stale.
        val fresh: AiccServicesLookup? =
            servicesCache[cacheKey]?.takeIf { (cachedAt, _) ->
                !force && clock() - cachedAt < 300_000L
            }?.second
        if (fresh != null) {
            // A Ready value is left as it is, even if it came from another relative.
            if (current !is AiccCtxLoad.Ready) {
                setServices(accountId, AiccCtxLoad.Ready(fresh))
            }
            return
        }
        // A refresh over Ready data keeps the old services visible instead of showing Loading.
        if (current !is AiccCtxLoad.Ready) {
            setServices(accountId, AiccCtxLoad.Loading)
        }
        // The result is dropped if the room scope was reset or another client was loaded
        // meanwhile.
        val generationAtStart = generation
        // A newer request for the same account cancels the older one.
        serviceJobs[accountId]?.cancel()
        serviceJobs[accountId] =
            scope.launch {
                val outcome = safe { requestServicesResult(relativeId, clientKey, accountId) }
                if (generationAtStart != generation || loadedClientKey != clientKey) {
                    return@launch
                }
                when (outcome) {
                    is AiccResult.Success -> {
                        // Only successes are cached; a failure is shown and is retried only
                        // through force.
                        servicesCache[cacheKey] = clock() to outcome.value
                        setServices(accountId, AiccCtxLoad.Ready(outcome.value))
                    }

                    is AiccResult.Failure ->
                        setServices(accountId, AiccCtxLoad.Failed(outcome.failure))
                }
            }
    }

    /** Выбор вида карточки счёта. */
    fun setAccountView(
        accountId: Long,
        view: AiccAccountView,
        relativeId: String? = null,
    ) {
        // Per-account view choice is handled by the statement loader, which reads the loaded
        // client key through the lambda given at construction.
        statements.choose(accountId, view, relativeId)
    }

    /** «Повторить» выписку по счёту. */
    fun retryStatement(
        accountId: Long,
        relativeId: String? = null,
    ) {
        // Passes true as the last argument of the loader's request.
        statements.request(accountId, relativeId, true)
    }

    /** «Ещё» в выписке. */
    fun showMoreStatement(accountId: Long) {
        // Delegates paging of the statement to the loader.
        statements.more(accountId)
    }

    /** Свернуть/развернуть счёт. */
    fun toggleAccount(
        accountId: Long,
        unfolded: Boolean,
    ) {
        // The open state is derived from the stored fold and the requested flag, and the stored
        // fold keeps the requested flag together with the negation of that derived value.
        val open = aiccAccountOpen(_state.value.accountsOpen[accountId], unfolded)
        // update{} — чтобы две быстрые правки не перезаписали друг друга.
        _state.update {
            it.copy(
                accountsOpen = it.accountsOpen + (accountId to AiccAccountFold(unfolded, !open)),
            )
        }
    }

    /** Свернуть/развернуть родственника. */
    fun toggleRelative(contragentId: String) {
        // Only a Found relatives lookup can be folded; any other load state makes this a no-op.
        val mine = relativesList() ?: return
        // Until something has been toggled, the open set is the default from unfoldedRelatives
        // over the active-first list, and toggling turns it into an explicit set.
        val open =
            _state.value.relatives.open
                ?: AiccContractsFormat
                    .unfoldedRelatives(mine)
        updateRelatives { toggleRelativeOpen(open, contragentId, it) }
    }

    /**
     * «Свернуть всё/Развернуть всё»: действует при числе родственников от 2 до 20.
     */
    fun toggleAllRelatives() {
        val mine = relativesList() ?: return
        // With 1 or 21 relatives the call does nothing; 2 through 20 are accepted.
        if (mine.size < 2 || mine.size > 20) return
        val open =
            _state.value.relatives.open
                ?: AiccContractsFormat
                    .unfoldedRelatives(mine)
        // With relatives A and B and only A open, not all are open, so both become open; a second
        // call closes both.
        val allOpen = mine.all { it.contragentId in open }
        val next = if (allOpen) emptySet() else mine.mapTo(mutableSetOf()) { it.contragentId }
        updateRelatives { setAllRelativesOpen(next, it) }
    }

    /**
     * Загрузить договоры связанного контрагента.
     */
    fun requestRelativeContracts(contragentId: String, force: Boolean = false) {
        // Relative contracts hang off the loaded client, so nothing happens before a room has
        // loaded.
        val clientKey = loadedClientKey ?: return
        val current = _state.value.relatives.contracts[contragentId]
        // Loading ignores even force; Failed is retried only with force.
        if (current is AiccCtxLoad.Loading) return
        if (!force && current is AiccCtxLoad.Failed) return
        // For client "c1" and contragent "k9" the key is "c1|k9".
        val cacheKey = "$clientKey|$contragentId"
        // A hit within 60 seconds returns early; a stale entry falls through to a reload.
        relativeContractsCache[cacheKey]?.let { (stamp, lookup) ->
            if (!force && clock() - stamp < 60_000L) {
                if (current !is AiccCtxLoad.Ready) {
                    setRelativeContracts(contragentId, AiccCtxLoad.Ready(lookup))
                }
                return
            }
        }
        // A Ready value stays visible during the reload.
        if (current !is AiccCtxLoad.Ready) {
            setRelativeContracts(contragentId, AiccCtxLoad.Loading)
        }
        // Checked together with the client key after the call, so results for a reset scope or
        // another client are dropped.
        val gen = generation
        relativeJobs[contragentId]?.cancel()
        relativeJobs[contragentId] = scope.launch {
            val result = safe { requestRelativeContractsResult(clientKey, contragentId) }
            if (gen != generation || loadedClientKey != clientKey) return@launch
            when (result) {
                is AiccResult.Success -> {
                    relativeContractsCache[cacheKey] = clock() to result.value
                    setRelativeContracts(contragentId, AiccCtxLoad.Ready(result.value))
                }
                is AiccResult.Failure -> setRelativeContracts(
                    contragentId,
                    AiccCtxLoad.Failed(result.failure),
                )
            }
        }
    }

    /**
     * Раскрыть или свернуть вид услуг лицевого счёта.
     */
    fun toggleServiceType(accountId: Long, typeId: Long) {
        // Works only while this account's services are Found; other states make the call a no-op.
        val services = (_state.value.services[accountId]?.valueOrNull() as? AiccServicesLookup.Found)?.types
            ?: return
        // The stored open set is null until the first toggle, and aiccOpenServiceTypes derives the
        // current set from the types in that case.
        val current = aiccOpenServiceTypes(services, _state.value.openServiceTypes[accountId])
        setOpenTypes(accountId, aiccToggledServiceType(current, typeId))
    }

    /**
     * Раскрыть все виды услуг лицевого счёта или свернуть их, если все уже раскрыты.
     */
    fun toggleAllServiceTypes(accountId: Long) {
        val services = (_state.value.services[accountId]?.valueOrNull() as? AiccServicesLookup.Found)?.types
            ?: return
        val current = aiccOpenServiceTypes(services, _state.value.openServiceTypes[accountId])
        // When every type is already open the set is emptied; otherwise all ids are put in a
        // LinkedHashSet, keeping the order of the service list.
        setOpenTypes(
            accountId,
            if (aiccAllServiceTypesOpen(services, current)) emptySet()
            else services.mapTo(LinkedHashSet()) { it.id },
        )
    }

    /**
     * Открыть/закрыть список обращений диалога.
     */
    fun toggleDialogEvents(interactionId: String) {
        // The set is read before the update; closing keeps any loaded events, so reopening shows
        // them without a new request.
        val open = _state.value.eventsOpen
        if (interactionId in open) {
            _state.update { it.copy(eventsOpen = open - interactionId) }
        } else {
            _state.update { it.copy(eventsOpen = open + interactionId) }
            // Not forced, so an already Ready list is shown as it is and only a missing or Failed
            // one is loaded.
            loadEvents(interactionId, force = false)
        }
    }

    /**
     * Попробовать загрузить список обращений диалога ещё раз.
     */
    fun retryEvents(interactionId: String) = loadEvents(interactionId, force = true)

    // region телефонная книга
    /**
     * Панель контактов показана: загрузить контакты и коннекторы.
     */
    fun contactsShown() {
        // Both loads need the loaded client for contacts; connectors are loaded per account.
        val clientKey = loadedClientKey ?: return
        loadContacts(clientKey, _state.value.contacts.all, force = false)
        // Skipped when a connectors load is running or the last success is under a minute old.
        loadConnectors()
    }

    /** Переключиться между всеми контактами или только контрагета точки подключения. */
    fun setContactsAll(all: Boolean) {
        // Choosing the current mode again neither updates state nor reloads.
        if (_state.value.contacts.all == all) return
        updateContacts { it.copy(all = all) }
        // The new mode has its own cache key, so switching back within TTL_MS is served from the
        // cache.
        loadedClientKey?.let { loadContacts(it, all, force = false) }
    }

    /** Попробовать загрузить список ещё раз. */
    fun retryContacts() {
        // force skips the cache and a running load of the same key.
        loadedClientKey?.let { loadContacts(it, _state.value.contacts.all, force = true) }
    }

    /** Искать телефонные контакты по введёным цифрам. */
    fun setContactsSearch(text: String) {
        // Only stores the text; loadContacts clears it whenever it starts a network load.
        updateContacts { it.copy(search = text) }
    }

    /**
     * Набрать клиента или точку исходящего подключения
     */
    fun callContact(number: String) {
        // No dialer means calls are unavailable.
        val dialer = dialer ?: return
        // Numbers that AiccClientContacts.dialable rejects are ignored.
        if (AiccClientContacts.dialable(number) == null) return
        val contacts = _state.value.contacts
        // Calling is refused when not allowed, while another call is being placed, or for a number
        // still resting.
        if (!contacts.canCall || contacts.dialing != null || number in contacts.resting) return
        // dialing is set before the launch, so a second tap that arrives before the coroutine
        // starts is already refused.
        updateContacts { it.copy(dialing = number) }
        scope.launch {
            // dialing is reset only after the call returns, which keeps further calls blocked
            // meanwhile.
            CallContactAction(dialer, number, this@AiccContextController).run()
        }
    }

    // endregion

    // region knowledge base
    /** Picks the knowledge slice (kept for the next start) and searches it for the current text. */
    fun setKnowledgeSlice(slice: AiccKnowledgeSlice) {
        // Changing the slice closes any open article, because articles belong to a slice.
        _state.update { it.copy(knowledge = it.knowledge.copy(slice = slice, open = null, article = AiccCtxLoad.Idle)) }
        // The slice is persisted in the background; a failed write is ignored by writePreference.
        preferences?.let { prefs -> scope.launch { writePreference(prefs, AICC_KNOWLEDGE_SLICE_KEY, slice.wire) } }
        // Forced, so the search runs immediately even when the query text has not changed.
        searchKnowledgeText(force = true)
    }

    /** The typed search; it is searched once typing pauses, when it is long enough. */
    fun setKnowledgeText(text: String) {
        _state.update { it.copy(knowledge = it.knowledge.copy(text = text)) }
        // Not forced: the search waits for the debounce and is skipped if the normalized query
        // equals the last searched one.
        searchKnowledgeText(force = false)
    }

    // force bypasses both the same-query check and the debounce.
    fun retryKnowledge() = searchKnowledgeText(force = true)

    private fun searchKnowledgeText(force: Boolean) {
        // The query is normalized by aiccKnowledgeQuery and compared with the last query actually
        // searched.
        val query = aiccKnowledgeQuery(_state.value.knowledge.text)
        if (!force && query == _state.value.knowledge.query) return
        // The job is cancelled before the searchable check, so shortening the text below the
        // threshold also stops a pending search.
        knowledgeJob?.cancel()
        if (!aiccKnowledgeSearchable(query)) {
            // Clearing query means that typing the same searchable text again will search again.
            _state.update { it.copy(knowledge = it.knowledge.copy(query = "", search = AiccCtxLoad.Idle)) }
            return
        }
        knowledgeJob = scope.launch {
            // Only typed text waits; each keystroke cancels the previous job during this wait, so
            // just the last text is searched.
            if (!force) pause(AiccKnowledge.SEARCH_DEBOUNCE_MS)
            // The slice is read after the debounce, so a slice change during the wait is used.
            val slice = _state.value.knowledge.slice
            // query is recorded when the search starts, and any open article is closed.
            _state.update { it.copy(knowledge = it.knowledge.copy(query = query, search = AiccCtxLoad.Loading, open = null)) }
            val found = when (val result = searchKnowledge(slice, query)) {
                is AiccResult.Success -> AiccCtxLoad.Ready(result.value)
                is AiccResult.Failure -> AiccCtxLoad.Failed(result.failure)
                // A null result from searchKnowledge returns the search to Idle.
                null -> AiccCtxLoad.Idle
            }
            _state.update { it.copy(knowledge = it.knowledge.copy(search = found)) }
        }
    }

    /** Opens a found article of the current slice. */
    fun openKnowledgeArticle(hit: AiccKnowledgeHit) {
        // The slice is captured when the article is opened, not when the fetch finishes.
        val slice = _state.value.knowledge.slice
        // The hit becomes open at once and its article shows Loading.
        _state.update { it.copy(knowledge = it.knowledge.copy(open = hit, article = AiccCtxLoad.Loading)) }
        scope.launch {
            val article = when (val result = fetchArticle(slice, hit)) {
                is AiccResult.Success -> AiccCtxLoad.Ready(result.value)
                is AiccResult.Failure -> AiccCtxLoad.Failed(result.failure)
                null -> AiccCtxLoad.Idle
            }
            // An article closed or replaced meanwhile is left as it is.
            _state.update { if (it.knowledge.open != hit) it else it.copy(knowledge = it.knowledge.copy(article = article)) }
        }
    }

    // A fetch still running afterwards finds open no longer equal to its hit and leaves the state
    // alone.
    fun closeKnowledgeArticle() =
        _state.update { it.copy(knowledge = it.knowledge.copy(open = null, article = AiccCtxLoad.Idle)) }
    // endregion

    /**
     * Закрыть сообщение об ошибке.
     */
    fun dismissNotice() = _state.update { it.copy(notice = null) }

    // region связанные стороны диалога
    /**
     * Из списка Related subjects пользователь хочет, чтобы новая сторона была сделана основной.
     */
    fun requestMakeMain(partyId: String, label: String) =
        requestRelated(AiccRelatedActionKind.MAKE_MAIN, partyId, label)

    // Like requestMakeMain, this only asks for confirmation; nothing runs before confirmRelated.
    fun requestMove(partyId: String, label: String) =
        requestRelated(AiccRelatedActionKind.MOVE, partyId, label)

    /**
     * Отменить запрошенное действие со связанной стороной диалога.
     */
    fun cancelRelated() = _state.update { state ->
        state.copy(related = state.related.copy(confirm = null))
    }

    /**
     * Подтвердить запрошенное действие со связанной стороной диалога.
     */
    fun confirmRelated() {
        // The confirmation is cleared before runRelated, so the sheet closes even when runRelated
        // then refuses because the room changed or another action is busy.
        val confirm = _state.value.related.confirm ?: return
        _state.update { state ->
            state.copy(related = state.related.copy(confirm = null))
        }
        // The stored confirmation carries the room and session captured at request time, and those
        // are what the action receives.
        runRelated(confirm) { roomId, sessionId ->
            ConfirmRelated(this, confirm)(roomId, sessionId)
        }
    }

    /**
     * Открыть комнату связанной стороны диалога.
     */
    fun openParty(partyId: String) {
        // No generation check is made, so a result arriving after a room change is still published
        // as partyRoom.
        scope.launch {
            when (val result = safe { openPartyResult(partyId) }) {
                is AiccResult.Success -> {
                    partySerial += 1
                    // The contragent id comes from AiccContragentGroups.chosen for this party and
                    // may be null.
                    val contragentId = AiccContragentGroups.chosen(result.value, partyId)?.contragentId
                    _state.update {
                        it.copy(partyRoom = AiccPartyRoom(partySerial, result.value.roomId, contragentId))
                    }
                }
                is AiccResult.Failure -> notify(AiccContextNoticeKind.ROOM_MISSING)
            }
        }
    }

    /**
     * потребитель принял во владение сессию диалога, из за которой мы открыли диалог учетной карточки.
     */
    fun partyRoomTaken() = _state.update { it.copy(partyRoom = null) }

    // Needs a selected room and a resolved related session, and is ignored while an action is
    // busy. It only stores the confirmation; confirmRelated performs it.
    private fun requestRelated(kind: AiccRelatedActionKind, partyId: String, label: String) {
        val roomId = _state.value.selection?.roomId ?: return
        val related = _state.value.related
        val session = related.session ?: return
        if (related.busy) return
        val confirm = AiccRelatedConfirm(
            kind = kind,
            partyId = partyId,
            label = label,
            roomId = roomId,
            sessionId = session.interactionId,
        )
        _state.update { it.copy(related = it.related.copy(confirm = confirm)) }
    }

    // endregion

    /** Refreshes the stories bot and reloads the bot list when attached. */
    fun refreshStoriesBot() {
        // loadBots still applies its running-job and one-minute guards, so the list may not be
        // refetched right away.
        chat.refreshStoriesBot()
        if (attached) loadBots()
    }

    /** Persist the Story Manager bot selection; flags
     *  [AiccStoriesBotUi.saveFailed] on failure. `null` = "No bot". */
    fun setStoriesBot(bot: String?) {
        // The serial is taken before launching; with picks A then B, A's result finds the serial
        // changed and leaves saveFailed to B.
        val n = ++storiesBotWrites
        // Any earlier failure flag is cleared at once, before the write completes.
        updateStoriesBot { it.copy(saveFailed = false) }
        scope.launch {
            // Exceptions from the write become a NotConnected failure through chatSafe.
            val result = chatSafe { chat.setStoriesBot(bot) }
            // A newer pick supersedes this call: only the latest writer
            // owns `saveFailed`.
            if (n != storiesBotWrites) return@launch
            updateStoriesBot { it.copy(saveFailed = result is AiccChatResult.Failure) }
        }
    }

    /** Called when the stories panel is shown; syncs only once. */
    fun storiesShown() {
        // resetRoomScope clears the flag, so the first show after each room change syncs again.
        if (storiesMounted) return
        storiesMounted = true
        syncStories()
    }

    /** Scroll-to-oldest in the panel's main column. */
    fun loadEarlierStories() {
        // Fire and forget; the outcome is not reported. loadEarlierStoriesPage is the variant that
        // returns it.
        val r = storiesRoom ?: return
        scope.launch { chat.loadEarlier(r) }
    }

    /** Retry the failed load: clear the current room and sync again.
     *  No-op when no room is set. */
    fun retryStories() {
        // Setting storiesRoom to null makes syncStories see a change and resubscribe, even to the
        // same analysis room.
        if (storiesRoom == null) return
        storiesRoom = null
        syncStories()
    }

    /** Loads one page of earlier stories and reports whether the load
     *  succeeded. */
    suspend fun loadEarlierStoriesPage(): Boolean {
        // Returns false without a stories room; otherwise true only for a successful page.
        val r = storiesRoom ?: return false
        return chat.loadEarlier(r) is AiccChatResult.Success
    }

    /** Thread children for a story root; empty when no room is set. */
    fun storiesThread(root: String): Flow<AiccRoomTimeline> =
        storiesRoom?.let { chat.timeline(it, root, true, false) } ?: emptyFlow()

    // A reaction whose own id starts with "txn:" is ignored. When the chip is already mine, it is
    // removed by that id; otherwise a reaction with the chip's key is added.
    fun toggleStoriesReaction(messageId: String, chip: AiccReactionChip) {
        if (chip.mine?.startsWith("txn:") == true) return
        val r = storiesRoom ?: return
        scope.launch {
            chatFailed(
                chip.mine?.let { chat.unreact(r, it) }
                    ?: chat.react(r, messageId, chip.key)
            )
        }
    }

    // Picking a key already reacted by me goes through the toggle, which removes it; any other key
    // is added as a new reaction.
    fun pickStoriesReaction(messageId: String, key: String, chips: List<AiccReactionChip>) {
        chips.firstOrNull { it.key == key && it.mine != null }
            ?.let { toggleStoriesReaction(messageId, it); return }
        val r = storiesRoom ?: return
        scope.launch { chatFailed(chat.react(r, messageId, key)) }
    }

    /** Resend a failed story; `discard` first drops the failed message. */
    fun resendStories(message: AiccChatMessage, discard: Boolean) {
        // discard runs synchronously before the resend is launched, so the failed copy is dropped
        // first.
        val r = storiesRoom ?: return
        if (discard) chat.discardFailed(r, message.id)
        scope.launch {
            chatFailed(
                chat.send(
                    r,
                    aiccResendDraft(message),
                    message.threadRoot,
                    message.file,
                    message.replyTo,
                )
            )
        }
    }

    /** Re-send a failed story-forward reference. */
    fun retryStoriesForward(message: AiccChatMessage) {
        // aiccRetryForward can return null, and nothing is reported in that case.
        val r = storiesRoom ?: return
        scope.launch { aiccRetryForward(chat, r, message)?.let { chatFailed(it) } }
    }

    internal var draftFallbackJob: Job? = null

    internal var storiesBackfill: Job? = null

    internal var storiesLeadId: String? = null

    internal var clientKey: String? = null

    internal var activeSession: Long? = null

    /**
     * Запросить подтверждение удаления записки.
     * Захватываем сообщение из загруженного таймлайна чтобы показать превью в sheet.
     */
    fun requestStoriesDelete(messageId: String) {
        // The lookup map is tried first, then a linear search over the messages; a message that is
        // not found gives a null reference to aiccQuotePreview.
        val messageRef = _state.value.stories?.let { tl ->
            tl.lookup?.get(messageId) ?: tl.messages?.firstOrNull { it.id == messageId }
        }
        // The sheet state is replaced, so a second request swaps the message to confirm.
        _state.update {
            it.copy(storiesDelete = AiccDeleteRequest(messageId, aiccQuotePreview(messageRef)))
        }
    }

    fun cancelStoriesDelete() {
        _state.update { it.copy(storiesDelete = null) }
    }

    /** Подтвердить удаление: [AiccChatRepository.remove]; закрываем sheet. */
    fun confirmStoriesDelete() {
        // Requires both a pending request and a stories room; the sheet is closed before the
        // removal completes, and a failure comes back as a notice.
        val req = _state.value.storiesDelete ?: return
        val roomId = storiesRoom ?: return
        _state.update { it.copy(storiesDelete = null) }
        scope.launch {
            chatFailed(chat.remove(roomId, req.messageId))
        }
    }

    // ---------- Activity: poll + stories timeline.

    /**
     * Опрос запущен только пока экран Chat видим (attached) и выбрана сессия.
     */
    private fun refreshActivity() {
        // The poll runs only while attached with a selection.
        if (attached && _state.value.selection != null) {
            // An already running loop is kept rather than restarted.
            if (pollJob == null) pollJob = scope.launch { pollLoop() }
        } else {
            pollJob?.cancel()
            pollJob = null
        }
        // Both return early when their target is unchanged, so calling this often costs little.
        syncStories()
        syncAskWatch()
    }

    /** Обновление комнаты раз в 5 с — только пока экран видим и сессия выбрана. */
    private suspend fun pollLoop() {
        // The loop waits first, so the first refresh comes five seconds after it starts; a missing
        // selection skips that tick without ending the loop.
        while (true) {
            pause(5_000L)
            val sel = _state.value.selection ?: continue
            val roomId = sel.roomId ?: continue
            // With a card received at 100_000 and no freshForMs, the window is 12_000 ms: a tick
            // at 110_000 is skipped and a tick at 115_000 loads the room.
            if (sharedFresh(roomId)) continue
            // Silent, so the panel keeps showing the current room while refreshing.
            loadRoom(roomId, silent = true)
        }
    }

    // ---------- Контекст сессии.

    /**
     * Первичная загрузка контекста комнаты по смене сессии. Если shared-комната
     * уже есть для этого же объекта — сразу рисуем её и НЕ дёргаем дублирующий
     * fetchRoom. В shared-режиме комнату сами не загружаем.
     */
    private fun firstRoomLoad(roomId: String) {
        // A remembered card for this same room is used first.
        val pending = lastShared?.takeIf { it.roomId == roomId }
        // setSharedCard stores only cards that carry a room, a missing flag or a failure, so a
        // pending card is applied here and no fetch follows.
        if (pending != null && applyShared(pending)) return
        // In shared mode the controller never fetches the room itself and waits for the next card.
        if (sharedSource) {
            // Пакет ещё не пришёл — честное «Загрузка», fetchRoom не дёргаем.
            _state.update { it.copy(room = AiccCtxLoad.Loading) }
        } else {
            loadRoom(roomId, silent = false)
        }
    }

    /** Свежа ли shared-комната для [roomId] (моложе её freshForMs или [AICC_CTX_SHARED_FRESH_MS]). */
    private fun sharedFresh(roomId: String): Boolean {
        // Without a received card the room is never considered fresh, so the poll fetches.
        val at = sharedAt ?: return false
        val pending = lastShared ?: return false
        // The card's own freshForMs overrides AICC_CTX_SHARED_FRESH_MS.
        return pending.roomId == roomId && clock() - at < (pending.freshForMs ?: AICC_CTX_SHARED_FRESH_MS)
    }

    /**
     * Применить shared-карточку к локальному состоянию без сети.
     * @return true — применена; false — нечего применять.
     */
    private fun applyShared(card: AiccSharedRoomCard): Boolean {
        // No network call is made; the card is applied to state directly.
        val room = card.room
        // A room wins over the missing flag; missing becomes AiccFailure.Unexpected(404);
        // otherwise the card's own failure is used, and a card with none of these returns false.
        val failure = when {
            room != null -> null
            card.missing -> AiccFailure.Unexpected(404)
            else -> card.failure ?: return false
        }
        if (room != null) {
            // A room from a card goes through the same onRoomLoaded path as a fetched room.
            _state.update { it.copy(room = AiccCtxLoad.Ready(room)) }
            onRoomLoaded(room)
        } else if (failure != null && _state.value.room !is AiccCtxLoad.Ready) {
            // Ошибка карточки не затирает уже показанную комнату.
            _state.update { it.copy(room = AiccCtxLoad.Failed(failure)) }
        }
        // Returns true even when a failure was not shown because a room was already Ready.
        return true
    }

    // Shared by the first load, retry, poll, reidentify and account reset; silent loads never show
    // Loading.
    internal fun loadRoom(roomId: String, silent: Boolean) {
        val gen = generation
        roomJob?.cancel()
        // Loading is shown only for a non-silent load when no room is Ready, so refreshes do not
        // blank the panel.
        if (!silent && _state.value.room !is AiccCtxLoad.Ready) {
            _state.update { it.copy(room = AiccCtxLoad.Loading) }
        }
        roomJob = scope.launch {
            val result = safe { loadRoomResult(roomId) }
            // Dropped after a room-scope reset, and also when the selection moved to another room
            // even without a reset.
            if (gen != generation) return@launch
            val sel = _state.value.selection
            if (sel == null || sel.roomId != roomId) return@launch
            when (result) {
                is AiccResult.Success -> {
                    _state.update { it.copy(room = AiccCtxLoad.Ready(result.value)) }
                    onRoomLoaded(result.value)
                }
                is AiccResult.Failure ->
                    if (_state.value.room !is AiccCtxLoad.Ready) {
                        // A failed refresh keeps a Ready room; only a panel without a room shows
                        // the failure.
                        _state.update { it.copy(room = AiccCtxLoad.Failed(result.failure)) }
                    }
            }
        }
    }

    /**
     * Ключ клиента для отображения — по контрагенту, корню треда и сессии выбранной сессии.
     */
    private fun viewKeyOf(room: AiccRoom): String {
        // The key is built from the room and the selection's contragent, thread root and session,
        // so two threads of one room can map to different clients.
        val sel = _state.value.selection
        return AiccContragentGroups.viewClientKey(
            room, sel?.contragentId, sel?.threadRootId, sel?.sessionId,
        )
    }

    // Keeps digits only, so "+1 (555) 010" becomes "1555010"; a string without digits yields null.
    private fun normalizedPhone(phone: String): String? = phone.filter(Char::isDigit).takeIf { it.isNotEmpty() }

    /** A room of another client resets the context and reloads it; for the same client
     * only the dialogs are reloaded, and only when their stamp changed. */
    private fun onRoomLoaded(room: AiccRoom) {
        // Both are derived from the room and compared with what is loaded to choose between a full
        // reload and a dialogs refresh.
        val clientKey = viewKeyOf(room)
        val stamp = dialogStampOf(room)
        // A new client key replaces everything loaded for the previous client.
        if (clientKey != loadedClientKey) {
            loadedClientKey = clientKey
            dialogStamp = stamp
            // Jobs still running for the old client are cancelled; their results would be dropped
            // by the client-key check anyway.
            serviceJobs.values.forEach { it.cancel() }
            serviceJobs.clear()
            statements.cancel()
            cancelRelatives()
            // Clearing contactsKey lets the next contactsShown start a load for the new client
            // instead of waiting on the cancelled one.
            contactsJob?.cancel(); contactsKey = null
            eventJobs.values.forEach { it.cancel() }
            eventJobs.clear()
            // The contacts list is reset; its other fields are kept.
            _state.update { it.copy(counterparty = AiccCtxLoad.Idle, contracts = AiccCtxLoad.Idle,
                services = emptyMap(), events = emptyMap(),
                contacts = it.contacts.copy(load = AiccCtxLoad.Idle),
                relatives = AiccRelativesState(), dialogs = AiccCtxLoad.Idle, statement = AiccStatementsState()) }
            // Each of these checks its cache first, so returning to a recently seen client is
            // mostly served from memory.
            loadCounterparty(clientKey, force = false)
            loadContracts(clientKey, force = false)
            loadRelatives(clientKey, force = false)
            loadDialogs(clientKey, silent = false)
        } else if (stamp != dialogStamp) {
            // Same client, but its dialogs changed: reload them without clearing.
            dialogStamp = stamp
            // Silent, so the dialogs list stays visible while it reloads.
            loadDialogs(clientKey, silent = true)
        }
        // loadAnalysis skips a key it has already asked for, so repeated room loads do not repeat
        // the request.
        loadAnalysis(room)
        // Not forced, so the one-minute related cache is respected.
        syncRelated(false)
    }

    // ── Related contacts ───

    /** Resolves the session of the current selection and loads its related-contacts
     * lookup; a cached lookup is reused for a minute unless [force] is set. */
    internal fun syncRelated(force: Boolean) {
        // The session is resolved from the loaded room and the selection's thread root, session
        // and participant.
        val room = _state.value.room.valueOrNull()
        val selection = _state.value.selection
        // A session with an empty client key or interaction id counts as no session.
        val session = room?.let {
            AiccRelatedContacts.sessionOf(
                it,
                selection?.threadRootId,
                selection?.sessionId,
                selection?.participantKey,
            )
        }?.takeIf { it.clientKey.isNotEmpty() && it.interactionId.isNotEmpty() } ?: run {
            // No session or no ids: drop the previous loading and lookup.
            relatedJob?.cancel(); relatedJob = null; relatedKey = null
            _state.update { it.copy(related = it.related.copy(session = null, lookup = null)) }
            return
        }
        // For client "c1" and interaction "i5" the key is "c1|i5".
        val key = "${session.clientKey}|${session.interactionId}"
        val cached = relatedCache[key]
        // On a new key the cached lookup, or null, is shown at once and any running fetch for the
        // old key is cancelled.
        if (key != relatedKey) {
            relatedJob?.cancel()
            relatedJob = null
            relatedKey = key
            _state.update { it.copy(related = it.related.copy(session = session, lookup = cached?.second)) }
        } else if (_state.value.related.session != session) {
            // Same interaction, another participant: keep the lookup, update the session.
            _state.update { it.copy(related = it.related.copy(session = session)) }
        }
        // With an entry cached at 10_000, a call at 50_000 (40_000 ms later) returns early, while
        // a call at 75_000 fetches again.
        if (!force && cached != null && clock() - cached.first < 60_000) return
        // A non-forced call does not restart a fetch already running for this key.
        if (!force && relatedJob?.isActive == true) return

        relatedJob?.cancel()
        val gen = generation
        // The result is dropped after a room reset or once another key has taken over.
        val job = scope.launch {
            val result = safe { fetchRelated(session) }
            if (gen != generation || relatedKey != key) return@launch
            // A failed fetch keeps the previous lookup and re-stamps it, so the failure is not
            // retried for a minute unless forced.
            val lookup = (result as? AiccResult.Success)?.value ?: relatedCache[key]?.second
            relatedCache[key] = clock() to lookup
            _state.update { it.copy(related = it.related.copy(lookup = lookup)) }
        }
        relatedJob = job
    }

    /** Runs a confirmed related-contacts action for the selected room; ignored while
     * another one is busy or when the room is no longer selected. */
    private fun runRelated(confirm: AiccRelatedConfirm, action: suspend (String, String) -> AiccRelatedNotice) {
        // Ignored when the confirmed room is no longer selected or another action is busy.
        val roomId = confirm.roomId
        if (_state.value.selection?.roomId != roomId || _state.value.related.busy) return
        // busy is set before the launch, so a second confirmation is refused right away; the room
        // generation is passed on to the suspending overload.
        _state.update { it.copy(related = it.related.copy(busy = true)) }
        val gen = generation
        scope.launch { runRelated(action, roomId, confirm, gen) }
    }

    /** Fingerprint of the room's dialog and threads; a change triggers a dialogs reload. */
    private fun dialogStampOf(room: AiccRoom): String {
        // Dialog d1 with status S and threads r1/S1 and r2/S2 gives "d1:S|r1:S1,r2:S2"; a room
        // without a dialog starts with "null:null".
        val threads = room.threads.joinToString(",") { "${it.rootEventId}:${it.status}" }
        return "${room.dialog?.id}:${room.dialog?.status}|$threads"
    }

    // A hit within 300_000 ms paints Ready without a call; force always reloads.
    private fun loadCounterparty(clientKey: String, force: Boolean) {
        val cached = counterpartyCache[clientKey]
        if (!force && cached != null && clock() - cached.first < 300_000) {
            _state.update { it.copy(counterparty = AiccCtxLoad.Ready(cached.second)) }
            return
        }
        val gen = generation
        counterpartyJob?.cancel()
        // Loading is shown only when no counterparty is Ready, so a refresh keeps the shown data.
        if (_state.value.counterparty !is AiccCtxLoad.Ready) {
            _state.update { it.copy(counterparty = AiccCtxLoad.Loading) }
        }
        counterpartyJob = scope.launch {
            val result = safe { CounterpartyCall(this@AiccContextController, clientKey)() }
            // Dropped after a room reset or when another client has been loaded meanwhile.
            if (gen != generation || loadedClientKey != clientKey) return@launch
            when (result) {
                is AiccResult.Success -> {
                    counterpartyCache[clientKey] = clock() to result.value
                    _state.update { it.copy(counterparty = AiccCtxLoad.Ready(result.value)) }
                }
                is AiccResult.Failure -> _state.update {
                    // A loaded counterparty is kept when a refresh fails.
                    if (it.counterparty is AiccCtxLoad.Ready) it
                    else it.copy(counterparty = AiccCtxLoad.Failed(result.failure))
                }
            }
        }
    }

    companion object {
        /**
         * One-minute freshness window for the contracts and contacts caches.
         */
        private const val TTL_MS = 60_000L
    }

    private fun loadContracts(clientKey: String, force: Boolean) {
        // A TTL hit paints the panel without any backend call; force always reloads.
        val cached = contractsCache[clientKey]
        if (!force && cached != null && clock() - cached.first < TTL_MS) {
            _state.update {
                it.copy(contracts = AiccCtxLoad.Ready(cached.second))
            }
            return
        }

        // The current generation is captured before the call; together with the client key it
        // discards stale results.
        val gen = generation
        contractsJob?.cancel()
        // Loading is shown only when no contracts are Ready, so a refresh keeps the list visible.
        if (_state.value.contracts !is AiccCtxLoad.Ready) {
            _state.update { it.copy(contracts = AiccCtxLoad.Loading) }
        }
        contractsJob = scope.launch {
            val result = safe { ContractsCall(this@AiccContextController, clientKey)() }
            if (gen != generation || loadedClientKey != clientKey) return@launch
            when (result) {
                is AiccResult.Success -> {
                    contractsCache[clientKey] = clock() to result.value
                    _state.update { it.copy(contracts = AiccCtxLoad.Ready(result.value)) }
                }
                is AiccResult.Failure ->
                    _state.update { it.copy(contracts = AiccCtxLoad.Failed(result.failure)) }
            }
        }
    }

    // There is no cache: every call fetches. silent keeps a Ready list visible; a non-silent call
    // always shows Loading.
    private fun loadDialogs(clientKey: String, silent: Boolean) {
        val gen = generation
        dialogsJob?.cancel()
        if (!silent || _state.value.dialogs !is AiccCtxLoad.Ready) {
            _state.update { it.copy(dialogs = AiccCtxLoad.Loading) }
        }
        dialogsJob = scope.launch {
            val result = safe { loadDialogsResult(clientKey) }
            if (gen != generation || loadedClientKey != clientKey) return@launch
            when (result) {
                is AiccResult.Success -> _state.update { it.copy(dialogs = AiccCtxLoad.Ready(result.value)) }
                is AiccResult.Failure -> if (_state.value.dialogs !is AiccCtxLoad.Ready) {
                    _state.update { it.copy(dialogs = AiccCtxLoad.Failed(result.failure)) }
                }
            }
        }
    }

    // Events need the loaded client, so this does nothing before a room has loaded.
    private fun loadEvents(interactionId: String, force: Boolean) {
        val clientKey = loadedClientKey ?: return
        val prior = _state.value.events[interactionId]
        // An in-flight load ignores even force.
        if (prior is AiccCtxLoad.Loading) return
        // Without force a Ready list is not reloaded; Failed and missing entries are.
        if (!force && prior is AiccCtxLoad.Ready) return
        val gen = generation
        // Loading is written before the previous job is cancelled, and the new job replaces it in
        // the map.
        setEvents(interactionId, AiccCtxLoad.Loading)
        eventJobs[interactionId]?.cancel()
        eventJobs[interactionId] = scope.launch {
            val result = safe { loadEventsResult(clientKey, interactionId) }
            if (gen != generation || loadedClientKey != clientKey) return@launch
            when (result) {
                is AiccResult.Success -> setEvents(interactionId, AiccCtxLoad.Ready(result.value))
                is AiccResult.Failure -> setEvents(interactionId, AiccCtxLoad.Failed(result.failure))
            }
        }
    }

    // The cache hit also clears contactsKey and records the client, the same bookkeeping a
    // finished network load does.
    private fun loadContacts(clientKey: String, all: Boolean, force: Boolean) {
        // For client "c1" the full list uses "c1|true" and the connection-point list "c1|false".
        val key = "$clientKey|$all"
        val cached = contactsCache[key]
        if (!force && cached != null && clock() - cached.first < TTL_MS) {
            // A cache hit also cancels the in-flight load.
            contactsJob?.cancel()
            contactsKey = null
            contactsClientKey = clientKey
            updateContacts { loadContactsCached(cached, it) }
            return
        }
        // A non-forced call for the key already loading waits for that load instead of restarting
        // it.
        if (!force && contactsKey == key && contactsJob?.isActive == true) {
            return
        }
        // The shown list is kept only for the same client; for example, switching the all flag
        // keeps the old list visible until the new one arrives.
        val keep = contactsClientKey == clientKey && _state.value.contacts.load is AiccCtxLoad.Ready
        // Each network load clears the search text and raises fetching.
        updateContacts {
            it.copy(
                load = if (keep) it.load else AiccCtxLoad.Loading,
                search = "",
                fetching = true,
            )
        }
        contactsJob?.cancel()
        contactsKey = key
        val gen = generation
        contactsJob = scope.launch {
            val result = safe { ContactsCall(this@AiccContextController, clientKey, all)() }
            // A load superseded by another key, or by a room reset, is dropped; the current one
            // clears contactsKey when it finishes.
            if (gen != generation || contactsKey != key) return@launch
            contactsKey = null
            when (result) {
                is AiccResult.Success -> {
                    contactsCache[key] = clock() to result.value
                    contactsClientKey = clientKey
                    updateContacts { it.copy(load = AiccCtxLoad.Ready(result.value), fetching = false) }
                }
                is AiccResult.Failure -> updateContacts {
                    // Failed replaces even a Ready list.
                    it.copy(load = AiccCtxLoad.Failed(result.failure), fetching = false)
                }
            }
        }
    }

    /** Loads the connector list unless a load is running or the last one is
     * under a minute old; an active email connector enables email writing. */
    private fun loadConnectors() {
        // Guarded by a running job and a one-minute window after the last success.
        val lastAt = connectorsAt
        val job = connectorsJob
        if (job != null && job.isActive) return
        if (lastAt != null && clock() - lastAt < 60_000L) return
        // Connectors are per account, so the result is checked against accountGeneration rather
        // than the room generation.
        val generation = accountGeneration
        val job2 = scope.launch {
            val result = safe { ConnectorsCall(this@AiccContextController)() }
            if (generation != accountGeneration) return@launch
            // A failure changes nothing, so emailWritable keeps its earlier value and the next
            // call retries.
            if (result is AiccResult.Success) {
                connectorsAt = clock()
                // Email writing is enabled only when an email connector exists in the ACTIVE
                // state.
                val canEmail = result.value.any {
                    it.channel == "email" && it.state == AiccConnectorState.ACTIVE
                }
                updateContacts { it.copy(emailWritable = canEmail) }
            }
        }
        connectorsJob = job2
    }

    /** Marks the number as resting for 20 s. */
    internal fun rest(number: String) {
        // Resting the same number again cancels its old timer, so the 20 seconds restart from the
        // latest call.
        updateContacts { it.copy(resting = it.resting + number) }
        restJobs[number]?.cancel()
        restJobs[number] = scope.launch {
            pause(20_000L)
            restJobs.remove(number)
            // The timer removes itself from the map before clearing the number.
            updateContacts { it.copy(resting = it.resting - number) }
        }
    }

    /** Updates the contacts part of the state. */
    internal fun updateContacts(transform: (AiccContactsState) -> AiccContactsState) {
        // Contacts changes go through update so they compose with other state writes.
        _state.update { it.copy(contacts = transform(it.contacts)) }
    }

    internal fun updateStoriesBot(transform: (AiccStoriesBotUi) -> AiccStoriesBotUi) {
        _state.update { it.copy(storiesBot = transform(it.storiesBot)) }
    }

    // Each call replaces any shown notice; the serial makes repeated notices distinct.
    internal fun notify(
        kind: AiccContextNoticeKind,
        chatFailure: AiccChatFailure? = null,
        related: AiccRelatedNotice? = null,
        party: String? = null,
        partyId: String? = null,
    ) {
        noticeSerial += 1
        _state.update {
            it.copy(
                notice = AiccContextNotice(
                    noticeSerial,
                    kind,
                    chatFailure,
                    related,
                    party,
                    partyId,
                ),
            )
        }
    }

    // Only failures are reported, as a STORIES_ACTION_FAILED notice carrying the chat failure.
    private fun chatFailed(result: AiccChatResult<*>) {
        if (result is AiccChatResult.Failure) {
            notify(AiccContextNoticeKind.STORIES_ACTION_FAILED, chatFailure = result.failure)
        }
    }

    // region Bots

    /** Loads the bot catalogue with the same one-minute freshness window. */
    private fun loadBots() {
        // Guarded by a running job and a one-minute window after the last load.
        val job = botsJob
        if (job != null && job.isActive) return
        val lastAt = botsAt
        if (lastAt != null && clock() - lastAt < 60_000L) return
        val generation = accountGeneration
        val fresh = scope.launch {
            val result = safe { BotsCall(this@AiccContextController)() }
            if (generation != accountGeneration) return@launch
            // The time is stamped even after a failure, so a failed catalogue is not retried for a
            // minute.
            botsAt = clock()
            // A failed load degrades to an empty catalogue instead of a failure notice.
            updateStoriesBot { current ->
                current.copy(bots = (result as? AiccResult.Success)?.value ?: emptyList())
            }
        }
        botsJob = fresh
    }

    /**
     * Keeps the ask watch on the selected room while attached: a change of
     * room cancels the previous watch, and no room or a detached view stops it.
     */
    private fun syncAskWatch() {
        // Without an ask store nothing is watched.
        val store = asks ?: return
        // The target is the selected room only while attached, otherwise null.
        val target = _state.value.selection?.roomId?.let { if (attached) it else null }
        // An unchanged target keeps the running watch.
        if (target == askRoom) return
        askJob?.cancel()
        askJob = null
        askRoom = target
        // A null target leaves the watch stopped.
        if (target == null) return
        askJob = scope.launch {
            watchStoriesAsk(store, target)
        }
    }

    /** Records a newly seen ask once and updates the panels. */
    internal fun onStoriesAsk(ask: AiccStoriesAsk?) {
        // A null ask changes nothing.
        if (ask == null) return
        val id = ask.id
        // revealedAsk is not cleared on room change, so the same ask id never reveals the panel
        // twice.
        if (id == revealedAsk) return
        revealedAsk = id
        _state.update { it.copy(storiesAsk = id) }
        // Shows the stories tab of its panel pair.
        updatePanels { revealStoriesPanel(it) }
    }

    // endregion

    private fun analysisKeyOf(room: AiccRoom): String =
        room.roomId + "|" + viewKeyOf(room)

    /** Открывает чат анализа контрагента комнаты; неудачи запоминаются на пять минут. */
    private fun loadAnalysis(room: AiccRoom, retry: Boolean = false) {
        // The key combines the room id with the view client key, so a thread of another client in
        // the same room asks again.
        val key = analysisKeyOf(room)
        if (analysisAskedKey == key) return
        analysisAskedKey = key
        analysisJob?.cancel()
        // A client key with no counterparty, per AiccChannels.counterpartyOf, means no analysis
        // chat, and the stories timeline is released.
        val contragent = AiccChannels.counterpartyOf(viewKeyOf(room)) ?: run {
            _state.update { it.copy(analysis = AiccAnalysisState.None) }
            syncStories()
            return
        }
        // Неудача в пределах пяти минут отдаётся из кэша без нового запроса.
        val cached = analysisFailures[key]?.takeIf { clock() - it.first < 300_000L }
        // A cached failure is shown without a request, and stories are synced so the timeline is
        // dropped.
        if (cached != null) {
            _state.update { it.copy(analysis = AiccAnalysisState.Failed(cached.second)) }
            syncStories()
            return
        }
        val gen = generation
        // Loading is shown at once, replacing any previous analysis state.
        _state.update { it.copy(analysis = AiccAnalysisState.Loading) }
        analysisJob = scope.launch {
            val res = safe { AnalysisRoomOpenCall(this@AiccContextController, room, contragent, retry)() }
            // Dropped after a room reset or when the user has left this room.
            if (gen != generation || _state.value.selection?.roomId != room.roomId) return@launch
            val next = when (res) {
                is AiccResult.Success -> when (val opened = res.value) {
                    is AiccAnalysisRoomOpen.Found ->
                        AiccAnalysisState.Found(opened.room.roomId, opened.room.name)
                    // A refusal is shown as None and is not cached, so the next new key asks
                    // again.
                    AiccAnalysisRoomOpen.Refused -> AiccAnalysisState.None
                }
                is AiccResult.Failure -> {
                    val f = res.failure
                    // Only failures are cached, for five minutes under this key.
                    analysisFailures[key] = clock() to f
                    AiccAnalysisState.Failed(f)
                }
            }
            // Ответ на устаревший ключ анализа не применяем.
            if (analysisAskedKey != key) return@launch
            _state.update { it.copy(analysis = next) }
            // A Found result lets syncStories subscribe to that chat's timeline.
            syncStories()
        }
    }

    /**
     * Подписывается на таймлайн чата анализа, когда контроллер прикреплён ([attached]),
     * сторис смонтированы и чат анализа найден; в остальных случаях подписка снимается.
     */
    private fun syncStories() {
        // All three conditions are needed: attached, stories panel shown, and analysis chat found.
        val found = _state.value.analysis as? AiccAnalysisState.Found
        val target = if (attached && storiesMounted && found != null) found.roomId else null
        // An unchanged target keeps the current subscription and the shown stories.
        if (target == storiesRoom) return
        storiesJob?.cancel()
        storiesJob = null
        storiesRoom = target
        // Stories are cleared on every change of target, so an old chat's messages never show
        // under a new one.
        _state.update { it.copy(stories = null) }
        if (target == null) return
        val gen = generation
        storiesJob = scope.launch {
            // The collector receives the generation current at subscription time.
            chat.timeline(target, null, true, false).collect(TimelineCollector(gen, this@AiccContextController))
        }
    }

    /** Полный сброс области выбранной комнаты: отменяет её задачи и возвращает состояние к исходному. */
    private fun resetRoomScope() {
        // generation is bumped first, so any load finishing later fails its generation check.
        generation++
        listOf(
            roomJob, counterpartyJob, contractsJob, dialogsJob, analysisJob, storiesJob, contactsJob, relatedJob,
        ).forEach { it?.cancel() }
        relatedJob = null
        relatedKey = null
        roomJob = null
        counterpartyJob = null
        contractsJob = null
        dialogsJob = null
        analysisJob = null
        storiesJob = null
        contactsJob = null
        serviceJobs.values.forEach { it.cancel() }
        serviceJobs.clear()
        statements.cancel()
        cancelRelatives()
        eventJobs.values.forEach { it.cancel() }
        eventJobs.clear()
        // Forgetting the client, stamp and analysis key makes the next room load do a full reload.
        loadedClientKey = null
        dialogStamp = null
        analysisAskedKey = null
        storiesRoom = null
        // The stories panel has to report itself shown again before a new timeline is subscribed.
        storiesMounted = false
        contactsKey = null

        // Only the listed fields are reset; selection, account, panels, knowledge, notice,
        // reidentifies and the other contacts fields are kept.
        _state.update {
            it.copy(
                counterparty = AiccCtxLoad.Idle,
                contacts = it.contacts.copy(load = AiccCtxLoad.Idle, search = ""),
                contracts = AiccCtxLoad.Idle,
                services = emptyMap(),
                openServiceTypes = emptyMap(),
                dialogs = AiccCtxLoad.Idle,
                eventsOpen = emptySet(),
                events = emptyMap(),
                statement = AiccStatementsState(),
                analysis = AiccAnalysisState.Unknown,
                relatives = AiccRelativesState(),
                related = AiccRelatedState(),
                stories = null,
            )
        }
    }

    /** Принимает текущий аккаунт; смена уже известного аккаунта сбрасывает область. */
    fun onAccount(accountId: String?) {
        // The state's account is compared with the new value to decide whether a reset is needed.
        val previous = _state.value.accountId
        // Первое значение или переход null → аккаунт только фиксируем, без сброса области.
        if (!accountKnown || (previous == null && accountId != null)) {
            accountKnown = true
            _state.update { it.copy(accountId = accountId) }
            return
        }
        // The same account again changes nothing.
        if (accountId == previous) return
        resetForAccount(accountId)
    }

    private fun resetForAccount(accountId: String?) {
        // Bumped first, so reidentify runs and connectors or bots loads in flight drop their
        // results.
        accountGeneration++
        connectorsJob?.cancel()
        botsJob?.cancel()
        botsAt = null
        // All caches are per account, so every one is cleared along with the statement loader's
        // memory.
        relatedCache.clear(); counterpartyCache.clear(); contractsCache.clear()
        servicesCache.clear(); statements.forget()
        contactsCache.clear(); relativesCache.clear(); relativeContractsCache.clear()
        analysisFailures.clear()
        // Shared cards belong to the previous account and are forgotten.
        lastShared = null; sharedAt = null
        connectorsAt = null; contactsClientKey = null
        // Running reidentifies are cancelled and their records removed.
        reidentifyJobs.values.forEach { it.cancel() }; reidentifyJobs.clear()
        // Room-scoped loads are cancelled and the room generation is bumped too.
        resetRoomScope()
        _state.update {
            it.copy(
                accountId = accountId,
                reidentifies = emptyMap(),
                storiesBot = it.storiesBot.copy(choice = null),
            )
        }
        // resetRoomScope keeps the selection, so the same room is reloaded for the new account.
        val reopened = _state.value.selection
        if (attached) loadBots()
        // Non-silent, so the panel shows Loading while the room is fetched under the new account.
        if (attached && reopened != null) loadRoom(reopened.roomId, false)
        refreshActivity()
    }

    // Without a preferences repository nothing is read and the defaults stay.
    private fun loadPreferences() {
        val prefs = preferences ?: return
        scope.launch {
            // A stored slice replaces the default, and a failed read leaves it unchanged.
            readPreference(prefs, AICC_KNOWLEDGE_SLICE_KEY)?.let { stored ->
                _state.update { it.copy(knowledge = it.knowledge.copy(slice = aiccKnowledgeSliceOf(stored))) }
            }
            readPreference(prefs, "cc.rooms.panels")?.let { stored ->
                // Don't overwrite a layout the user has already changed.
                if (!panelsTouched) _state.update { it.copy(panels = AiccPanels.read(stored)) }
            }
        }
    }

    // Any read failure becomes null, so callers fall back to the state already in place;
    // cancellation is rethrown so a cancelled coroutine stays cancelled.
    private suspend fun readPreference(repository: BackofficeWorkspacePreferencesRepository, key: String): String? =
        try {
            repository.read(key)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

    // panelsTouched is set even when the transform changes nothing.
    private fun updatePanels(transform: (AiccPanelsState) -> AiccPanelsState) {
        panelsTouched = true
        val current = _state.value.panels
        val next = transform(current)
        // An unchanged layout is neither published nor written.
        if (next == current) return
        _state.update { it.copy(panels = next) }
        val prefs = preferences ?: return
        // In compact mode changes stay in memory only.
        if (!persistPanels) return
        // Writes are debounced by 300 ms; with rapid changes A then B, A's pending write is
        // cancelled and only B is stored.
        panelsWrite?.cancel()
        panelsWrite = scope.launch {
            pause(300)
            writePreference(prefs, "cc.rooms.panels", AiccPanels.write(next))
        }
    }

    /** A failed write is ignored, the same policy as [readPreference]. */
    private suspend fun writePreference(
        repository: BackofficeWorkspacePreferencesRepository,
        key: String,
        value: String,
    ) {
        // Cancellation is rethrown; any other exception is swallowed.
        try {
            repository.write(key, value)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }

    // A hit within 60 seconds paints Ready and returns without a call.
    private fun loadRelatives(clientKey: String, force: Boolean) {
        relativesCache[clientKey]?.let { (at, data) ->
            if (!force && clock() - at < 60000L) {
                return updateRelatives { it.copy(load = AiccCtxLoad.Ready(data)) }
            }
        }
        val gen = generation
        relativesJob?.cancel()
        // Loading is shown only when nothing is Ready.
        if (_state.value.relatives.load !is AiccCtxLoad.Ready) {
            updateRelatives { it.copy(load = AiccCtxLoad.Loading) }
        }
        relativesJob = scope.launch {
            val result = safe { loadRelativesResult(clientKey) }
            // Dropped after a room reset or when another client was loaded meanwhile.
            if (gen != generation || loadedClientKey != clientKey) return@launch
            when (result) {
                is AiccResult.Success -> {
                    relativesCache[clientKey] = clock() to result.value
                    updateRelatives {
                        it.copy(load = AiccCtxLoad.Ready(result.value))
                    }
                }
                is AiccResult.Failure -> updateRelatives {
                    // A failed refresh keeps Ready relatives.
                    if (it.load is AiccCtxLoad.Ready) it
                    else it.copy(load = AiccCtxLoad.Failed(result.failure))
                }
            }
        }
    }

    // Relatives of the found contragent, active ones first.
    private fun relativesList(): List<AiccClientRelative>? {
        // Returns null unless the relatives lookup is Found; the fold actions rely on that to do
        // nothing.
        val found = _state.value.relatives.load.valueOrNull() as? AiccRelativesLookup.Found ?: return null
        return AiccContractsFormat.activeFirst(found.relatives) { it.isActive }
    }

    // Cancels the list load and every per-contragent contract load, and empties the map.
    private fun cancelRelatives() {
        relativesJob?.cancel(); relativesJob = null
        relativeJobs.values.forEach { it.cancel() }; relativeJobs.clear()
    }

    // Relatives changes go through update so they compose with other state writes.
    private fun updateRelatives(transform: (AiccRelativesState) -> AiccRelativesState) {
        _state.update { it.copy(relatives = transform(it.relatives)) }
    }

    // Adds or replaces one contragent's load state and leaves the others as they are.
    private fun setRelativeContracts(contragentId: String, load: AiccCtxLoad<AiccContractsLookup>) =
        updateRelatives { r -> r.copy(contracts = r.contracts + (contragentId to load)) }

    // Adds or replaces the load state of one account.
    private fun setServices(accountId: Long, load: AiccCtxLoad<AiccServicesLookup>) =
        _state.update { it.copy(services = it.services + (accountId to load)) }

    // Replaces the open set of one account.
    private fun setOpenTypes(accountId: Long, open: Set<Long>) =
        _state.update { it.copy(openServiceTypes = it.openServiceTypes + (accountId to open)) }

    // Adds or replaces one interaction's events.
    private fun setEvents(interactionId: String, load: AiccCtxLoad<AiccSessionEvents>) =
        _state.update { it.copy(events = it.events + (interactionId to load)) }

    // Any exception from the block becomes a Network failure carrying its message, so callers only
    // handle AiccResult; cancellation is rethrown.
    internal suspend fun <T> safe(block: suspend () -> AiccResult<T>): AiccResult<T> =
        try { block() } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            AiccResult.Failure(AiccFailure.Network(e.message))
        }

    // Any exception other than cancellation becomes a NotConnected chat failure.
    private suspend fun <T> chatSafe(block: suspend () -> AiccChatResult<T>): AiccChatResult<T> =
        try { block() } catch (e: CancellationException) { throw e }
        catch (_: Exception) { AiccChatResult.Failure(AiccChatFailure.NotConnected) }

    private inline fun applyStatementsChange(change: (AiccStatementsState) -> AiccStatementsState) {
        _state.update { it.copy(statement = change(it.statement)) }
    }

    private fun showRelatedPanel(it: AiccPanelsState) =
        AiccPanels.showSideView(it, AiccSideView.RELATED)

    private fun toggleSidePanel(view: AiccSideView, rail: List<AiccRailItem>, it: AiccPanelsState) =
        AiccPanels.toggleSideView(it, view, rail)

    // Only closes the about panel; otherwise the state is returned unchanged, so updatePanels
    // writes nothing.
    private fun closeSidePanel(it: AiccPanelsState) =
        if (it.aboutOpen) it.copy(aboutOpen = false) else it

    private fun togglePairPanel(tab: AiccPairTab, it: AiccPanelsState) =
        AiccPanels.togglePairShown(it, tab)

    private fun closePairPanel(tab: AiccPairTab, it: AiccPanelsState) =
        AiccPanels.closePair(it, tab)

    private fun revealPairPanel(tab: AiccPairTab, it: AiccPanelsState) =
        AiccPanels.revealShown(it, tab)

    private fun resizeStackedPanel(knowledgeUnits: Int, it: AiccPanelsState) =
        AiccPanels.moveSplitter(it, STACKED_PAIR, AiccPanelId.KNOWLEDGE, knowledgeUnits, 0)

    // Only the stories and knowledge widths are reset; other panel widths are kept.
    private fun resetStackedPanel(it: AiccPanelsState): AiccPanelsState {
        val w = it.widths.toMutableMap()
        w[AiccPanelId.STORIES] = AiccPanels.LIMITS.defaultWidth
        w[AiccPanelId.KNOWLEDGE] = AiccPanels.LIMITS.defaultWidth
        return it.copy(widths = w)
    }

    // Flips one contragent in the explicit open set.
    private fun toggleRelativeOpen(open: Set<String>, contragentId: String, it: AiccRelativesState) =
        it.copy(open = if (open.contains(contragentId)) open - contragentId else open + contragentId)

    private fun setAllRelativesOpen(next: Set<String>, it: AiccRelativesState) =
        it.copy(open = next)

    private fun setContactsAll(all: Boolean, it: AiccContactsState) = it.copy(all = all)

    private fun setContactsSearch(text: String, it: AiccContactsState) = it.copy(search = text)

    private fun setContactsCall(number: String, it: AiccContactsState) = it.copy(dialing = number)

    private fun dialogStampOf(it: AiccRoomThread) = "${it.rootEventId}:${it.status.wire}"

    private fun loadContactsCached(cached: Pair<*, AiccContactsLookup>, it: AiccContactsState) =
        it.copy(load = AiccCtxLoad.Ready(cached.second), fetching = false)

    private fun loadContactsLoading(keep: Boolean, it: AiccContactsState) =
        it.copy(load = if (keep) it.load else AiccCtxLoad.Loading, fetching = true)

    private fun restContact(number: String, it: AiccContactsState) =
        it.copy(resting = it.resting + number)

    private fun revealStoriesPanel(it: AiccPanelsState) =
        AiccPanels.revealShown(it, AiccPairTab.STORIES)

    private fun loadRelativesCached(cached: Pair<*, AiccRelativesLookup>, it: AiccRelativesState) =
        it.copy(load = AiccCtxLoad.Ready(cached.second))

    private fun loadRelativesLoading(it: AiccRelativesState) =
        it.copy(load = AiccCtxLoad.Loading)
}

/**
 * Default time, 12 seconds, during which the poll skips fetching a room covered by a recent shared
 * card.
 */
internal const val AICC_CTX_SHARED_FRESH_MS: Long = 12_000L
