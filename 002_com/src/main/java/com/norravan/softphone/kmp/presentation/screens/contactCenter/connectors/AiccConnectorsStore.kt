package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorChannels
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorState
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Renaming either key drops values users already stored under it.
 */
internal const val AICC_CHANNEL_PREFERENCE_KEY = "ai-contactcenter.connectors.channel"

internal const val AICC_SIDEBAR_PREFERENCE_KEY = "ai-contactcenter.channelSidebarCollapsed"

/**
 * Store of the connectors workspace — the single holder of its state: one place owns, loads,
 * mutates and explicitly resets it.
 *
 *  - **Full reset** ([reset]) drops every list, modal and selection.
 *  - **generation**: [reset] bumps [generation], so every in-flight fetch that started before it
 *    discards its result (the token is checked after each await).
 *  - sequential load ([load]), state toggle with busy guard ([setState]), delete with unbind notice
 *    ([delete]), modal-open gating on channel creatability and sendability, query/channel/sidebar
 *    filters, remembered channel + sidebar collapse persisted to the backoffice prefs, number cache
 *    with a 5-min TTL.
 */
class AiccConnectorsStore(
    private val repository: AiccConnectorsRepository,
    private val preferences: BackofficeWorkspacePreferencesRepository?,
    /** Loads the AI-capable bot roster; defaults to an empty roster. */
    private val bots: suspend () -> AiccResult<List<AiccRoomBot>> = { AiccResult.Success(NO_BOTS_CODE, emptyList()) },
    private val nowMillis: () -> Long,
) {
    private val _state = MutableStateFlow(AiccConnectorsState())
    val state: StateFlow<AiccConnectorsState> = _state.asStateFlow()
    private val _notices = MutableSharedFlow<AiccConnectorsNotice>(extraBufferCapacity = NOTICE_BUFFER)
    internal val notices: SharedFlow<AiccConnectorsNotice> = _notices.asSharedFlow()

    /**
     * Monotonic operation token. [reset] bumps it; any fetch that started under an older generation
     * discards its result instead of writing over the freshly-reset workspace.
     */
    private var generation = 0
    private var aiBotsLoadedAt = 0L

    internal fun notify(notice: AiccConnectorsNotice) {
        // tryEmit never suspends. With no subscriber the notice is lost, and with subscribers and
        // the 16-slot buffer full it is dropped.
        _notices.tryEmit(notice)
    }

    /**
     * Full reset: bumps the generation (every in-flight fetch invalidates itself) and drops every
     * list/modal/selection; the requested and remembered channel and the sidebar-collapsed flag
     * survive.
     */
    fun reset() {
        generation++
        aiBotsLoadedAt = 0L
        _state.update {
            // Everything not listed here takes the AiccConnectorsState defaults.
            AiccConnectorsState(
                requestedChannel = it.requestedChannel,
                rememberedChannel = it.rememberedChannel,
                sidebarCollapsed = it.sidebarCollapsed,
            )
        }
    }

    /** Restores the remembered channel + sidebar collapse from the backoffice prefs. */
    suspend fun restorePreferences() {
        val prefs = preferences ?: return
        // An empty stored value counts as no remembered channel.
        val channel = readPreference(prefs, "ai-contactcenter.connectors.channel")?.takeIf { it.isNotEmpty() }
        // Only "1" means collapsed, so a missing value or a failed read leaves the sidebar
        // expanded.
        val collapsed = readPreference(prefs, "ai-contactcenter.channelSidebarCollapsed") == "1"
        // A null channel overwrites any in-memory remembered channel.
        _state.update { it.copy(rememberedChannel = channel, sidebarCollapsed = collapsed) }
    }

    // =====================================================================================
    // Loading — stale-guarded by the generation token.
    // =====================================================================================

    /** Channel registry (when empty or failed), then connectors, then groups. */
    suspend fun load() {
        // This token guards only the channel read. refreshConnectors() and refreshGroups() take
        // their own tokens, so if a reset lands between steps, the later steps still run and write
        // under the new generation.
        val token = generation
        // Once a channel list has loaded, later load() calls skip the channel read.
        if (state.value.channels.isEmpty() || state.value.channelsFailure != null) loadChannels(token)
        refreshConnectors()
        refreshGroups()
    }

    /** Channel registry read. */
    private suspend fun loadChannels(token: Int) {
        _state.update { it.copy(channelsLoading = true, channelsFailure = null) }
        val result = repository.channels()
        // A reset() during the await leaves this token stale, so the result is dropped. The
        // loading flag is not cleared here because reset() already replaced the whole state.
        if (token != generation) return
        _state.update {
            when (result) {
                is AiccResult.Success -> it.copy(channels = result.value, channelsLoading = false)
                is AiccResult.Failure -> it.copy(channelsLoading = false, channelsFailure = result.failure)
            }
        }
    }

    /** Refreshes the connectors. A failed refresh keeps the current list. */
    suspend fun refreshConnectors() {
        val token = generation
        _state.update { it.copy(connectorsLoading = true) }
        val result = repository.connectors()
        if (token != generation) return
        _state.update {
            when (result) {
                is AiccResult.Success -> it.copy(
                    connectors = result.value,
                    connectorsLoading = false,
                    connectorsFailure = null,
                    connectorsLoaded = true,
                )
                is AiccResult.Failure -> it.copy(connectorsLoading = false, connectorsFailure = result.failure)
            }
        }
    }

    /** Refreshes the operator groups; the loading flag is only raised while the list is empty. */
    suspend fun refreshGroups() {
        val token = generation
        // Failure is cleared up front. With a list already shown, the refresh runs without a
        // spinner.
        _state.update { it.copy(groupsLoading = it.groups.isEmpty(), groupsFailure = null) }
        val result = repository.operatorGroups()
        if (token != generation) return
        _state.update {
            when (result) {
                is AiccResult.Success -> it.copy(groups = result.value, groupsLoading = false)
                is AiccResult.Failure -> it.copy(groupsLoading = false, groupsFailure = result.failure)
            }
        }
    }

    /** Account numbers — once per [NUMBERS_STALE_MS]; [force] bypasses the TTL. */
    suspend fun loadNumbers(force: Boolean = false) {
        val current = state.value.numbers
        // A second call while a fetch is in flight returns at once rather than starting another
        // request.
        if (current.loading) return
        // Null rows mean no successful load yet, so the TTL does not apply. For example, loaded at
        // 1_000_000 and now 1_250_000: 250_000 < 300_000, so it skips. At 1_300_000 it reloads.
        if (!force && current.rows != null && nowMillis() - current.loadedAtMillis < NUMBERS_STALE_MS) return
        val token = generation
        _state.update { it.copy(numbers = it.numbers.copy(loading = true)) }
        val result = repository.accountNumbers()
        if (token != generation) return
        _state.update {
            it.copy(
                numbers = when (result) {
                    is AiccResult.Success -> AiccNumbersState(rows = result.value, loadedAtMillis = nowMillis())
                    is AiccResult.Failure -> it.numbers.copy(loading = false, failure = result.failure)
                },
            )
        }
    }

    /**
     * The AI bot roster; any failure resolves the same empty roster. Throttled by [AI_BOTS_STALE_MS].
     */
    suspend fun loadAiBots() {
        // aiBots is null until the first load, and reset() also returns it to null. There is no
        // in-flight guard, so overlapping calls can each invoke bots.
        if (state.value.aiBots != null && nowMillis() - aiBotsLoadedAt < AI_BOTS_STALE_MS) return
        val token = generation
        val rows = try {
            (bots.invoke() as? AiccResult.Success)?.value ?: emptyList()
        } catch (cause: CancellationException) {
            // Cancellation must propagate. Only ordinary exceptions fall back to the empty roster.
            throw cause
        } catch (ignored: Exception) {
            emptyList()
        }
        if (token != generation) return
        // The timestamp is set even for the fallback roster, so failed loads are throttled for 60
        // s like successful ones.
        aiBotsLoadedAt = nowMillis()
        _state.update { it.copy(aiBots = rows) }
    }

    // =====================================================================================
    // Filters / channel selection / sidebar.
    // =====================================================================================

    fun setQuery(query: String) {
        _state.update { it.copy(query = query) }
    }

    /** Selects a channel; remembered in the prefs for the next entry. */
    suspend fun selectChannel(kind: String) {
        // State changes before the write, and a failed write is swallowed, so the selection holds
        // for this session either way.
        _state.update { it.copy(requestedChannel = kind, rememberedChannel = kind) }
        preferences?.let { writePreference(it, "ai-contactcenter.connectors.channel", kind) }
    }

    /** Toggles the sidebar collapse; persisted in the prefs. */
    suspend fun toggleSidebar() {
        val collapsed = !state.value.sidebarCollapsed
        _state.update { it.copy(sidebarCollapsed = collapsed) }
        preferences?.let { writePreference(it, "ai-contactcenter.channelSidebarCollapsed", if (collapsed) "1" else "0") }
    }

    // =====================================================================================
    // Modals (one at a time).
    // =====================================================================================

    fun openConnector(connectorId: String, section: AiccConnectorSection? = null) {
        _state.update { it.copy(dialog = AiccConnectorsDialog.Edit(connectorId, section)) }
    }

    /** Gated on a creatable channel. */
    fun openCreate() {
        val channel = state.value.channel ?: return
        if (!AiccConnectorChannels.isCreatable(channel)) return
        _state.update { it.copy(dialog = AiccConnectorsDialog.Create(channel)) }
    }

    fun openDelete(connector: AiccConnector) {
        _state.update { it.copy(dialog = AiccConnectorsDialog.Delete(connector)) }
    }

    /** Only for channels that can send. */
    fun openSend(connector: AiccConnector) {
        if (!AiccConnectorRules.canSend(connector.channel)) return
        _state.update { it.copy(dialog = AiccConnectorsDialog.Send(connector)) }
    }

    fun openRename(connector: AiccConnector) {
        _state.update { it.copy(dialog = AiccConnectorsDialog.Rename(connector)) }
    }

    fun closeDialog() {
        _state.update { it.copy(dialog = null) }
    }

    /** Last-write-wins replace of the row with the same id. Does NOT touch the generation. */
    fun replaceConnector(connector: AiccConnector) {
        _state.update {
            // If no row has this id the list is unchanged, because the connector is not appended.
            it.copy(connectors = it.connectors.map { row -> if (row.id == connector.id) connector else row })
        }
    }

    // =====================================================================================
    // Mutations. Notices on both paths.
    // =====================================================================================

    /**
     * Performs the server state change under the busy guard. Success → success notice + connectors
     * refresh; failure → failure notice.
     */
    suspend fun setState(connector: AiccConnector, state: AiccConnectorState) {
        // A repeat call for a connector already busy returns without a notice.
        if (_state.value.busyConnectorIds.contains(connector.id)) return
        _state.update { it.copy(busyConnectorIds = it.busyConnectorIds + connector.id) }
        val result = repository.setState(connector.id, state)
        // The busy mark is cleared on both outcomes, before notices and the refresh.
        _state.update { it.copy(busyConnectorIds = it.busyConnectorIds - connector.id) }
        when (result) {
            is AiccResult.Success -> {
                notify(if (state == AiccConnectorState.ACTIVE) AiccConnectorsNotice.Enabled else AiccConnectorsNotice.Suspended)
                refreshConnectors()
            }
            is AiccResult.Failure -> notify(AiccConnectorsNotice.StateChangeFailed(result.failure))
        }
    }

    /**
     * Deletes the connector, then refreshes connectors and groups. On success notifies whether the
     * unbind was confirmed and closes the dialog; returns the failure otherwise.
     */
    suspend fun delete(connector: AiccConnector): AiccFailure? {
        val result = repository.delete(connector.id)
        // Both lists are re-read before the result is inspected, so they reflect the server even
        // when the delete failed.
        refreshConnectors()
        refreshGroups()
        // On failure the dialog stays open, and the caller gets the failure to show.
        return when (result) {
            is AiccResult.Failure -> result.failure
            is AiccResult.Success -> {
                // unbound == false still means the connector was deleted; only the notice differs.
                notify(if (result.value.unbound) AiccConnectorsNotice.Deleted else AiccConnectorsNotice.DeletedUnbindFailed)
                closeDialog()
                null
            }
        }
    }

    /** Renames on the server, then replaces the row with the returned one; the list is not re-read. */
    suspend fun rename(connector: AiccConnector, name: String): AiccFailure? = when (val result = repository.rename(connector.id, name)) {
        is AiccResult.Failure -> result.failure
        is AiccResult.Success -> {
            // Only this row is updated. A rename whose id is no longer in the list changes nothing
            // locally.
            replaceConnector(result.value)
            notify(AiccConnectorsNotice.Renamed)
            closeDialog()
            null
        }
    }

    /** Reads a preference; any failure other than cancellation yields null. */
    private suspend fun readPreference(prefs: BackofficeWorkspacePreferencesRepository, key: String): String? =
        try {
            prefs.read(key)
        } catch (cause: CancellationException) {
            throw cause
        } catch (ignored: Exception) {
            // Any read failure reads as "not set".
            null
        }

    /** Writes a preference; any failure other than cancellation is ignored. */
    private suspend fun writePreference(prefs: BackofficeWorkspacePreferencesRepository, key: String, value: String) {
        try {
            prefs.write(key, value)
        } catch (cause: CancellationException) {
            throw cause
        } catch (ignored: Exception) {
        }
    }

    private companion object {
        /** Result code of the default empty bot roster. */
        const val NO_BOTS_CODE = 200
        /** Numbers freshness window (5 min). */
        const val NUMBERS_STALE_MS = 300_000L
        /** Bot roster freshness window. */
        const val AI_BOTS_STALE_MS = 60_000L
        /** Extra buffer for notices emitted with tryEmit. */
        const val NOTICE_BUFFER = 16
    }
}
