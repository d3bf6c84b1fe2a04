package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.internal.StabilityInferred
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class AiccContextController internal constructor(
    private val scope: CoroutineScope,
    private val clock: () -> Long,
) {
    private val _state = MutableStateFlow(AiccContextState())

    private var generation = 0

    private var loadedClientKey: String? = null

    private var contactsKey: String? = null

    private var contactsClientKey: String? = null

    private var contractsJob: Job? = null

    private var dialogsJob: Job? = null

    private var contactsJob: Job? = null

    private val eventJobs = HashMap<String, Job>()

    /**
     * Maps a client key to the clock reading when stored plus the lookup, so entries age against
     * TTL_MS.
     */
    private val contractsCache = HashMap<String, Pair<Long, AiccContractsLookup>>()

    private val contactsCache = HashMap<String, Pair<Long, AiccContactsLookup>>()

    companion object {
        private const val TTL_MS = 60_000L
    }

    private fun loadContracts(clientKey: String, force: Boolean) {
        // A TTL hit paints the panel without any backend call; force always reloads.
        val cached = contractsCache[clientKey]
        // With TTL_MS at 60_000, an entry stored at clock 10_000 is served until clock 69_999.
        if (!force && cached != null && clock() - cached.first < TTL_MS) {
            _state.update {
                it.copy(contracts = AiccCtxLoad.Ready(cached.second))
            }
            return
        }

        val gen = generation
        contractsJob?.cancel()
        // A refresh keeps already shown contracts visible instead of flashing Loading.
        if (_state.value.contracts !is AiccCtxLoad.Ready) {
            _state.update { it.copy(contracts = AiccCtxLoad.Loading) }
        }
        contractsJob = scope.launch {
            val result = safe { loadContractsResult(clientKey) }
            // The result is discarded if the generation moved on or another client was loaded
            // meanwhile.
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

    private fun loadDialogs(clientKey: String, silent: Boolean) {
        val gen = generation
        dialogsJob?.cancel()
        // A silent reload keeps Ready dialogs on screen; any other reload shows Loading.
        if (!silent || _state.value.dialogs !is AiccCtxLoad.Ready) {
            _state.update { it.copy(dialogs = AiccCtxLoad.Loading) }
        }
        dialogsJob = scope.launch {
            val result = safe { loadDialogsResult(clientKey) }
            if (gen != generation || loadedClientKey != clientKey) return@launch
            // A failure never replaces dialogs that are already Ready.
            when (result) {
                is AiccResult.Success -> _state.update { it.copy(dialogs = AiccCtxLoad.Ready(result.value)) }
                is AiccResult.Failure -> if (_state.value.dialogs !is AiccCtxLoad.Ready) {
                    _state.update { it.copy(dialogs = AiccCtxLoad.Failed(result.failure)) }
                }
            }
        }
    }

    private fun loadEvents(interactionId: String, force: Boolean) {
        // Nothing is loaded until a client is loaded.
        val clientKey = loadedClientKey ?: return
        val prior = _state.value.events[interactionId]
        // An in-flight load ignores even force.
        if (prior is AiccCtxLoad.Loading) return
        if (!force && prior is AiccCtxLoad.Ready) return
        val gen = generation
        // Marking Loading first makes repeated calls for the same interaction return early until
        // this one finishes.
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

    private fun loadContacts(clientKey: String, all: Boolean, force: Boolean) {
        // Lists for one client are cached separately per scope, e.g. "c1|true" and "c1|false".
        val key = "$clientKey|$all"
        val cached = contactsCache[key]
        if (!force && cached != null && clock() - cached.first < TTL_MS) {
            // A cache hit also cancels the in-flight load.
            contactsJob?.cancel()
            // Clearing the key also makes any stale job's result fail the check in the launched
            // block.
            contactsKey = null
            contactsClientKey = clientKey
            updateContacts { it.copy(load = AiccCtxLoad.Ready(cached.second)) }
            return
        }
        // A repeated request for the key already loading reuses that job.
        if (!force && contactsKey == key && contactsJob?.isActive == true) {
            return
        }
        // Ready contacts stay visible only while reloading the same client.
        val keep = contactsClientKey == clientKey && _state.value.contacts.load is AiccCtxLoad.Ready
        updateContacts {
            it.copy(
                load = if (keep) it.load else AiccCtxLoad.Loading,
                search = "",
                searchLoading = false,
                searchLastQuery = null,
            )
        }
        contactsJob?.cancel()
        contactsKey = key
        val gen = generation
        contactsJob = scope.launch {
            val result = safe { loadContactsResult(clientKey, all) }
            // Only the latest contacts request may publish; a newer request changes contactsKey.
            if (gen != generation || contactsKey != key) return@launch
            contactsKey = null
            when (result) {
                is AiccResult.Success -> {
                    contactsCache[key] = clock() to result.value
                    contactsClientKey = clientKey
                    updateContacts { it.copy(load = AiccCtxLoad.Ready(result.value), refreshing = false) }
                }
                is AiccResult.Failure -> updateContacts {
                    it.copy(load = AiccCtxLoad.Failed(result.failure), refreshing = false)
                }
            }
        }
    }
}
