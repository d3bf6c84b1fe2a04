package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

class AiccContextController(
    private val providers: AiccContextProviders,
    private val setSelection: (AiccRoomSelection?) -> Unit,
    private val log: (String) -> Unit = {},
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    private val clock: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
    internal val _state = MutableStateFlow(AiccContextState())
    val state: StateFlow<AiccContextState> = _state
    /** Results of loads started under an older generation are dropped. */
    internal var generation: Int = 0

    private var loadedClientKey: String? = null
    private var dialogStamp: String? = null
    private var contactsKey: String? = null
    private var relatedKey: String? = null
    private var counterpartyJob: Job? = null
    private var contactsJob: Job? = null
    private var relatedJob: Job? = null

    private val serviceJobs = HashMap<Long, Job>()
    private val statements = AiccStatementLoads(this)

    // Lookup caches: the time a value was stored together with the value
    private val counterpartyCache = HashMap<String, Pair<Long, AiccCounterpartyLookup>>() // 5 minutes
    internal val relatedCache = HashMap<String, Pair<Long, AiccRelatedLookup?>>() // 1 minute

    /** A room of another client resets the context and reloads it; for the same client
     * only the dialogs are reloaded, and only when their stamp changed. */
    private fun onRoomLoaded(room: AiccRoom) {
        val clientKey = viewKeyOf(room)
        val stamp = dialogStampOf(room)
        if (clientKey != loadedClientKey) {
            loadedClientKey = clientKey
            dialogStamp = stamp
            // In-flight loads for the previous client are stopped before the state is reset.
            serviceJobs.values.forEach { it.cancel() }
            serviceJobs.clear()
            statements.cancel()
            cancelRelatives()
            contactsJob?.cancel(); contactsKey = null
            // The contacts list is reset and collapsed; its other fields are kept.
            _state.update { it.copy(counterparty = AiccCtxLoad.Idle, contracts = AiccCtxLoad.Idle,
                services = emptyMap(), statementPeriods = emptyMap(), anp = AiccCtxLoad.Idle,
                anpMiniAppPrefetch = emptySet(), anpWidgets = emptyMap(),
                contacts = it.contacts.copy(list = AiccCtxLoad.Idle, expanded = false),
                relatives = AiccRelativesState(), dialogs = emptyMap(), statements = AiccStatementsState()) }
            // Loads start after the reset, so their states replace the Idle values just set.
            loadCounterparty(clientKey, force = false)
            loadContracts(clientKey, force = false)
            loadRelatives(clientKey, force = false)
            loadDialogs(clientKey, silent = false)
        } else if (stamp != dialogStamp) {
            // Same client, but its dialogs changed: reload them without clearing.
            dialogStamp = stamp
            loadDialogs(clientKey, silent = true)
        }
        // Analysis and related contacts are synced on every room load, whether or not the client
        // changed.
        loadAnalysis(room)
        syncRelated(false)
    }

    // ── Related contacts ───

    /** Resolves the session of the current selection and loads its related-contacts
     * lookup; a cached lookup is reused for a minute unless [force] is set. */
    internal fun syncRelated(force: Boolean) {
        val room = _state.value.room.valueOrNull()
        val selection = _state.value.selection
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
        // For example, client "c1" and interaction "i9" give the key "c1|i9". Participants of one
        // interaction share it.
        val key = "${session.clientKey}|${session.interactionId}"
        val cached = relatedCache[key]
        if (key != relatedKey) {
            relatedJob?.cancel()
            relatedJob = null
            relatedKey = key
            // A new interaction shows its cached lookup at once, even if stale; the age check
            // below decides whether to refresh.
            _state.update { it.copy(related = it.related.copy(session = session, lookup = cached?.second)) }
        } else if (_state.value.related.session != session) {
            // Same interaction, another participant: keep the lookup, update the session.
            _state.update { it.copy(related = it.related.copy(session = session)) }
        }
        // A cached lookup younger than 60,000 ms (one minute) is reused. With force set, the cache
        // is bypassed.
        if (!force && cached != null && clock() - cached.first < 60_000) return
        // A load already running for this key is not restarted unless forced.
        if (!force && relatedJob?.isActive == true) return

        relatedJob?.cancel()
        val gen = generation
        val job = scope.launch {
            val result = safe { syncRelatedResult(providers, session) }
            // The result is dropped if the generation changed or the selection moved to another
            // interaction while loading.
            if (gen != generation || relatedKey != key) return@launch
            // On failure the previous cached lookup, possibly null, is kept rather than cleared.
            val lookup = (result as? AiccResult.Success)?.value ?: relatedCache[key]?.second
            // Even a failed load restamps the entry, so the next unforced sync within a minute
            // does not retry.
            relatedCache[key] = clock() to lookup
            _state.update { it.copy(related = it.related.copy(lookup = lookup)) }
        }
        relatedJob = job
    }

    /** Runs a confirmed related-contacts action for the selected room; ignored while
     * another one is busy or when the room is no longer selected. */
    private fun runRelated(confirm: AiccRelatedConfirm, action: suspend (String, String?) -> AiccRelatedNotice) {
        val roomId = confirm.roomId
        // Only one action runs at a time, and only for the room still selected.
        if (_state.value.selection?.roomId != roomId || _state.value.related.busy) return
        _state.update { it.copy(related = it.related.copy(busy = true)) }
        val gen = generation
        scope.launch {
            val notice = action(roomId, confirm.contactId)
            if (gen != generation) return@launch
            _state.update { it.copy(related = it.related.copy(busy = false, notice = notice)) }
        }
    }

    /** Fingerprint of the room's dialog and threads; a change triggers a dialogs reload. */
    private fun dialogStampOf(room: AiccRoom): String {
        // For example, dialog 3 in status ACTIVE with threads 7 OPEN and 8 CLOSED gives
        // "3:ACTIVE|7:OPEN,8:CLOSED". Without a dialog, its part reads "null:null".
        val threads = room.threads.joinToString(",") { "${it.id}:${it.status}" }
        return "${room.dialog?.id}:${room.dialog?.status}|$threads"
    }

    private fun loadCounterparty(clientKey: String, force: Boolean) {
        val cached = counterpartyCache[clientKey]
        // 300,000 ms is five minutes. A cache hit sets Ready without launching a load.
        if (!force && cached != null && clock() - cached.first < 300_000) {
            _state.update { it.copy(counterparty = AiccCtxLoad.Ready(cached.second)) }
            return
        }
        val gen = generation
        counterpartyJob?.cancel()
        // During a refresh a loaded counterparty stays visible instead of switching to Loading.
        if (_state.value.counterparty !is AiccCtxLoad.Ready) {
            _state.update { it.copy(counterparty = AiccCtxLoad.Loading) }
        }
        counterpartyJob = scope.launch {
            val result = safe { providers.lookupCounterparty(clientKey) }
            // The result is ignored if the generation changed or the room now belongs to another
            // client.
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

}
