package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelativesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccSharedRoomCard
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the context panel state for rooms. Time and delays come from the injected clock and pause,
 * so cache ages and the panel write delay follow those values.
 */
class AiccContextController(
    private val scope: CoroutineScope,
    private val preferences: BackofficeWorkspacePreferencesRepository?,
    private val clock: () -> Long,
    internal val pause: suspend (Long) -> Unit,
) {
    internal val _state = MutableStateFlow(AiccContextState())
    // Lets async results detect that they are stale.
    internal var generation = 0
    private var accountGeneration = 0
    private var persistPanels = false
    private var panelsTouched = false
    private var loadedClientKey: String? = null
    private var lastShared: AiccSharedRoomCard? = null
    private var sharedAt: Long? = null
    private var contactsClientKey: String? = null
    private var connectorsAt: Long? = null
    private var botsAt: Long? = null
    private val reidentifyJobs = HashMap<String, Job>()
    private var connectorsJob: Job? = null
    private var panelsWrite: Job? = null
    private var botsJob: Job? = null
    private var relativesJob: Job? = null
    private val statements = AiccStatementLoads()
    /**
     * Each cache maps a key to a pair of clock time at fetch and the result, so freshness can be
     * checked on read.
     */
    private val counterpartyCache = HashMap<String, Pair<Long, AiccCounterpartyLookup>>()
    private val contractsCache = HashMap<String, Pair<Long, AiccContractsLookup>>()
    private val servicesCache = HashMap<String, Pair<Long, AiccServicesLookup>>()
    private val contactsCache = HashMap<String, Pair<Long, AiccContactsLookup>>()
    private val relativesCache = HashMap<String, Pair<Long, AiccRelativesLookup>>()
    private val relativeContractsCache = HashMap<String, Pair<Long, AiccContractsLookup>>()
    private val analysisFailures = HashMap<String, Pair<Long, AiccFailure>>()
    internal val relatedCache = HashMap<String, Pair<Long, AiccRelatedLookup>>()

    private fun resetForAccount(accountId: String?) {
        // Bumping the account generation lets work started for the previous account see that its
        // results no longer apply.
        accountGeneration++
        connectorsJob?.cancel()
        botsJob?.cancel()
        botsAt = null
        relatedCache.clear(); counterpartyCache.clear(); contractsCache.clear()
        servicesCache.clear(); statements.forget()
        contactsCache.clear(); relativesCache.clear(); relativeContractsCache.clear()
        analysisFailures.clear()
        lastShared = null; sharedAt = null
        connectorsAt = null; contactsClientKey = null
        reidentifyJobs.values.forEach { it.cancel() }; reidentifyJobs.clear()
        resetRoomScope()
        _state.update {
            it.copy(
                accountId = accountId,
                reidentified = emptyMap(),
                contacts = it.contacts.copy(loaded = false),
                storiesBot = it.storiesBot.copy(bot = null, loading = false),
            )
        }
        // Read after the update so the room still selected is reloaded under the new account.
        val reopened = _state.value.selection
        if (attached) loadBots()
        if (attached && reopened != null) loadRoom(reopened.roomId, false)
        refreshActivity()
    }

    private fun loadPreferences() {
        val prefs = preferences ?: return
        scope.launch {
            readPreference(prefs, "cc.rooms.panels")?.let { stored ->
                // Don't overwrite a layout the user has already changed.
                if (!panelsTouched) _state.update { it.copy(panels = AiccPanels.read(stored)) }
            }
        }
    }

    private suspend fun readPreference(repository: BackofficeWorkspacePreferencesRepository, key: String): String? =
        try {
            repository.read(key)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

    private fun updatePanels(transform: (AiccPanelsState) -> AiccPanelsState) {
        // Set before the equality check, so even an unchanged call stops a later stored layout
        // from replacing the current one.
        panelsTouched = true
        val current = _state.value.panels
        val next = transform(current)
        if (next == current) return
        _state.update { it.copy(panels = next) }
        val prefs = preferences ?: return
        if (!persistPanels) return
        // Each change cancels the pending write, so only the last layout within 300 ms is saved.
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
        try {
            repository.write(key, value)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }

    private fun loadRelatives(clientKey: String, force: Boolean) {
        relativesCache[clientKey]?.let { (at, data) ->
            if (!force && clock() - at < 60000L) {
                return updateRelatives { it.copy(load = AiccCtxLoad.Ready(data)) }
            }
        }
        val gen = generation
        // Only one relatives load runs at a time; a newer request replaces an older one.
        relativesJob?.cancel()
        // Data already shown stays visible during a reload instead of switching to a spinner.
        if (_state.value.relatives.load !is AiccCtxLoad.Ready) {
            updateRelatives { it.copy(load = AiccCtxLoad.Loading) }
        }
        relativesJob = scope.launch {
            val result = safe { relatives.loadRelativesLookup(clientKey) }
            // Drop the result if the generation moved on or another client was loaded meanwhile.
            if (gen != generation || loadedClientKey != clientKey) return@launch
            when (result) {
                is AiccResult.Success -> {
                    relativesCache[clientKey] = clock() to result.value
                    updateRelatives {
                        it.copy(load = AiccCtxLoad.Ready(result.value))
                    }
                }
                is AiccResult.Failure -> updateRelatives {
                    // A failed refresh keeps data already shown rather than replacing it with an
                    // error.
                    if (it.load is AiccCtxLoad.Ready) it
                    else it.copy(load = AiccCtxLoad.Failed(result.failure))
                }
            }
        }
    }
}
