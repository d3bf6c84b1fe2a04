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

class AiccContextController(
    private val scope: CoroutineScope,
    private val rooms: AiccRoomsRepository,
    private val context: AiccClientContextRepository,
    private val chat: AiccChatRepository,
    private val accounts: suspend () -> Flow<String?>,
    private val preferences: BackofficeWorkspacePreferencesRepository?,
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val pause: suspend (Long) -> Unit = { delay(it) },
    private val dialer: AiccContactDialer? = null,
    private val asks: AiccStoriesAskStore? = null,
    eu: Boolean = false,
) {
    private val _state = MutableStateFlow(AiccContextState(eu))
    val state: StateFlow<AiccContextState> = _state.asStateFlow()

    // Number of active attach() calls; the subscriptions run only while it is above zero.
    private var attachments = 0
    private val attached get() = attachments > 0
    private var generation = 0
    private var accountGeneration = 0
    private var noticeSerial = 0
    private var partySerial = 0
    private var accountKnown = false
    // Turned off by setCompact(true).
    private var persistPanels = true
    private var panelsTouched = false

    private var storiesMounted = false
    private var storiesRoom: String? = null

    private var loadedClientKey: String? = null

    private var dialogStamp: String? = null

    private var analysisAskedKey: String? = null

    private var sharedSource = false
    private var lastShared: AiccSharedRoomCard? = null
    private var sharedAt: Long? = null
    private var contactsKey: String? = null
    private var contactsClientKey: String? = null
    private var connectorsAt: Long? = null

    private var relatedKey: String? = null
    private var botsAt: Long? = null

    private var storiesBotWrites = 0
    private var askRoom: String? = null
    private var revealedAsk: Int? = null
    private var accountJob: Job? = null
    private var dialerJob: Job? = null
    private var pollJob: Job? = null
    private var roomJob: Job? = null
    private var counterpartyJob: Job? = null
    private var contractsJob: Job? = null
    private var dialogsJob: Job? = null
    private var analysisJob: Job? = null
    private var storiesJob: Job? = null
    private val reidentifyJobs = HashMap<String, Job>()
    private var contactsJob: Job? = null
    private var connectorsJob: Job? = null
    private var panelsWrite: Job? = null
    private var relatedJob: Job? = null
    private var storiesBotJob: Job? = null
    private var chatStatusJob: Job? = null
    private var botsJob: Job? = null
    private var askJob: Job? = null
    private var relativesJob: Job? = null
    private val relativeJobs = HashMap<String, Job>()
    private val serviceJobs = HashMap<Long, Job>()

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
                // Changes that arrive while no statement is present are dropped.
                if (statement == null) current else current.copy(statement = change(statement))
            }
        },
    )

    private val eventJobs = HashMap<String, Job>()

    private val restJobs = HashMap<String, Job>()

    // Lookup caches keyed by client key; each entry holds the time it was stored.
    private val counterpartyCache = HashMap<String, Pair<Long, AiccCounterpartyLookup>>()
    private val contractsCache = HashMap<String, Pair<Long, AiccContractsLookup>>()
    private val servicesCache = HashMap<String, Pair<Long, AiccServicesLookup>>()
    private val contactsCache = HashMap<String, Pair<Long, AiccContactsLookup>>()
    private val relativesCache = HashMap<String, Pair<Long, AiccRelativesLookup>>()
    private val relativeContractsCache = HashMap<String, Pair<Long, AiccContractsLookup>>()
    private val analysisFailures = HashMap<String, Pair<Long, AiccFailure>>()
    private val relatedCache = HashMap<String, Pair<Long, AiccRelatedLookup>>()

    fun attach() {
        // Only the first attach starts the subscriptions; nested calls just raise the count, so
        // each attach needs exactly one matching detach.
        attachments++
        if (attachments > 1) return
        accountJob = scope.launch {
            accounts().distinctUntilChanged().collect {
                // Bumped once per distinct account value; repeated emissions of the same account
                // are filtered out above and do not bump it.
                accountGeneration++
                accountKnown = true
                refreshActivity()
            }
        }
        dialerJob = dialer?.let { source ->
            scope.launch {
                source.dialing.collect { dialing ->
                    _state.update { it.copy(contacts = it.contacts.copy(dialing = dialing)) }
                }
            }
        }
        storiesBotJob = scope.launch {
            chat.storiesBotChoice().collect { choice ->
                _state.update { it.copy(storiesBot = choice) }
            }
        }
        chatStatusJob = scope.launch {
            chat.snapshot
                .map { it.status }
                .distinctUntilChanged()
                .collect { status -> _state.update { it.copy(chatStatus = status) } }
        }
        loadBots()
        loadPreferences()
        refreshActivity()
    }

    fun detach() {
        // A detach without a pending attach is ignored, so the count never drops below zero.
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
        // Dialing is forced to false because the dialer subscription has just been cancelled and
        // would otherwise leave its last value in the state.
        _state.update { it.copy(selection = null, contacts = it.contacts.copy(dialing = false)) }
        resetRoomScope()
        refreshActivity()
    }

    fun dispose() {
        // Drops every attachment at once, whatever the count, so the next attach starts all
        // subscriptions again.
        attachments = 0
        accountJob?.cancel()
        dialerJob?.cancel()
        storiesBotJob?.cancel()
        chatStatusJob?.cancel()
        refreshActivity()
    }

    fun setCompact(compact: Boolean) {
        // Passing false turns persistence back on.
        persistPanels = !compact
    }

    fun open(selection: AiccRoomSelection?) {
        val previous = _state.value.selection
        _state.update { it.copy(selection = selection) }
        // Any room change, including closing to null, clears room-scoped state; a first load runs
        // only for a non-null selection.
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
            valueOrNull(_state.value.room)?.let(::onRoomLoaded) ?: syncRelated(false)
        }
        // relatedAsk acts as a request counter: zero never opens the panel, and the same value
        // again does not reopen it.
        if (selection != null && selection.relatedAsk != 0 && selection.relatedAsk != previous?.relatedAsk) {
            updatePanels { it.copy(related = true) }
        }
        refreshActivity()
    }

    fun setSharedCard(card: AiccSharedRoomCard?) {
        if (card == null) return
        // Set before the emptiness check, so even a card with nothing to apply marks the shared
        // source as in use.
        sharedSource = true
        // A card without a room, not missing and without a failure carries nothing to apply yet.
        if (card.room == null && !card.missing && card.failure == null) return
        // An earlier card counts as previous only for the same room; a card for a new room is
        // handled as a first card and its serials are not compared.
        val previous = lastShared.takeIf { it?.roomId == card.roomId }
        lastShared = card
        sharedAt = clock()
        // A card for another room is still remembered with its time, but only a card for the
        // selected room is applied.
        if (card.roomId != _state.value.selection?.roomId) return
        // Captured before applyShared so the check below can tell whether applying the card
        // changed the dialog stamp.
        val stamp = dialogStamp
        applyShared(card)
        if (previous == null) return
        // Reload dialogs silently only when applying the card did not already change the dialog stamp.
        if (card.liveSerial != previous.liveSerial && dialogStamp == stamp) {
            loadedClientKey?.let { loadDialogs(it, silent = true) }
        }
        // A changed related serial forces a related resync even when the dialogs were not
        // reloaded.
        if (card.relatedSerial != previous.relatedSerial) syncRelated(true)
    }
}
