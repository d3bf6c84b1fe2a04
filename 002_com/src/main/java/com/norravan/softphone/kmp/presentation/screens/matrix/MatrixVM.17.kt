package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.utils.DiagLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

// -----------------------------------------------------------------------------
// ViewModel
// -----------------------------------------------------------------------------

class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    private val sipManager: SipManager = get()

    // ── Private state ─────────────────────────────────────────────────────────
    private val _state = MutableStateFlow(MatrixVMState())

    private var endpointTransitionInProgress = false
    private var currentOpenRoomId: String? = null
    private var asideOpenRoomId: String? = null
    /**
     * One slot with DROP_OLDEST means tryEmit never suspends or fails, and repeated wakeups
     * collapse into a single pending one.
     */
    private val authRetryWakeups = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val catalogRefreshMutex = Mutex()
    private var lastCatalogRefreshAtMs: Long? = null
    private var lastAccessDenied: Boolean = false
    private var reconnectRetryJob: kotlinx.coroutines.Job? = null
    private var backofficeIdentityRetryJob: Job? = null
    private var lastAuthRetryAtMs: Long? = null

    internal fun onConnectionTrigger(reason: String, forceSync: Boolean) {
        // Nothing is done without a Matrix endpoint or while the endpoint is switching over.
        if (!hasMatrixEndpoint() || endpointTransitionInProgress) return
        DiagLog.d("MatrixVM", "puesta al día de Matrix: $reason")
        // Refresh the directory and catch up both open rooms.
        BackofficeMatrixLink.refresh(reason, force = forceSync)
        currentOpenRoomId?.let { BackofficeMatrixLink.catchUpRoom(it) }
        asideOpenRoomId?.let { BackofficeMatrixLink.catchUpRoom(it) }

        // Sin sesión (error o desconectada): despierta el reintento vivo, o arranca
        // el bucle de identidad si el acceso no fue denegado.
        val connection = _state.value.connectionState
        val sessionNeedsMaterial = connection is MatrixConnectionState.Error ||
            connection == MatrixConnectionState.Disconnected
        if (sessionNeedsMaterial) {
            // A running retry loop of either kind is woken rather than started a second time.
            if (backofficeIdentityRetryJob?.isActive == true || reconnectRetryJob?.isActive == true) {
                // Reutiliza el reintento vivo despertándolo de inmediato.
                authRetryWakeups.tryEmit(Unit)
            } else if (!lastAccessDenied) {
                // Shadows the parameter, so the loop's reason carries the error message, empty
                // when the state is Disconnected.
                val reason = "$reason: ${(connection as? MatrixConnectionState.Error)?.message.orEmpty()}"
                startBackofficeIdentityRetryLoop(reason)
                authRetryWakeups.tryEmit(Unit)
            }
        }

        // Refresco silencioso del catálogo si se fuerza o si toca por la política de foco.
        val silentRefreshAllowed = SafetySwitches.isEnabled(SafetySwitch.BACKOFFICE_TREE_REFRESH)
        if (silentRefreshAllowed && (
                forceSync ||
                    BackofficeCatalogRefreshPolicy.focusDue(lastCatalogRefreshAtMs, nowMs())
            )
        ) {
            // Launched so the trigger returns at once; catalogRefreshMutex serialises it against
            // other refreshes.
            viewModelScope.launch { refreshCatalogSilently() }
        }
    }

    /** Acción manual del usuario: olvida un acceso denegado previo y fuerza la reconexión. */
    fun reconnectBackoffice() {
        if (!hasMatrixEndpoint() || endpointTransitionInProgress) return
        // Clearing the denial lets onConnectionTrigger start the identity loop again later.
        lastAccessDenied = false
        lastAuthRetryAtMs = null
        // Sin sesión (error, desconectada o sin client vivo) se usa el bucle de identidad.
        val sessionNeedsMaterial = _state.value.connectionState.let {
            it is MatrixConnectionState.Error || it == MatrixConnectionState.Disconnected
        } || BackofficeMatrixLink.currentDiagnostics?.hasClient != true
        if (sessionNeedsMaterial) {
            // The wakeup below is sent whether or not a new loop was started.
            if (backofficeIdentityRetryJob?.isActive != true && reconnectRetryJob?.isActive != true) {
                startBackofficeIdentityRetryLoop("manual")
            }
            authRetryWakeups.tryEmit(Unit)
        } else {
            // With a live session, a forced refresh and room catch-up stand in for the retry loop.
            BackofficeMatrixLink.refresh(reason = "manual", force = true)
            currentOpenRoomId?.let { BackofficeMatrixLink.catchUpRoom(it) }
            asideOpenRoomId?.let { BackofficeMatrixLink.catchUpRoom(it) }
        }
        scheduleBackofficeDirectoryRefresh(force = true)
        viewModelScope.launch { refreshCatalogSilently() }
    }

    /** Informe de conexión como texto compartible que el usuario elige dónde adjuntar.
     *  Corre en Dispatchers.Default. */
    suspend fun connectionReport(): String = withContext(Dispatchers.Default) {
        // State is read once so every field of the report comes from the same snapshot.
        val s = _state.value
        val now = nowMs()
        buildBackofficeConnectionReport(
            BackofficeConnectionReportInput(
                nowMs = now,
                appVersion = "ACME PRODUCTION v26.12.01",
                connectionState = s.connectionState,
                banner = backofficeConnectionBanner(
                    connectionState = s.connectionState,
                    connection = s.connection,
                    matrixRooms = s.matrixSyncRooms.size,
                    nowMs = now
                ),
                isLoggedIn = s.isLoggedIn,
                userId = s.userId,
                connection = s.connection,
                backofficeRooms = s.backofficeRooms.size,
                backofficePeers = s.backofficeGroups.size,
                matrixRooms = s.matrixSyncRooms.size,
                platform = backofficeMatrixPlatformReport(s.connection.sync?.storePath),
                switches = SafetySwitches.report(),
                roomOpenDiagnostics = s.roomOpenDiagnostics
            )
        )
    }

    internal suspend fun observeCatalogFreshness() = coroutineScope {
        // collectLatest cancels a refresh still in progress when a newer sync change arrives.
        launch { sipManager.matrixSyncChangedFlow.collectLatest { refreshCatalogSilently() } }
        launch {
            // The first collected nonce also triggers a refresh, so the catalog loads when
            // observation starts.
            _state.map { it.backofficeSessionNonce }
                .distinctUntilChanged()
                .collectLatest { refreshCatalogSilently() }
        }
    }

    /** Serialised catalog reload; a non-initial refresh loads the rooms silently. */
    internal suspend fun refreshCatalogSilently(initial: Boolean = false) {
        catalogRefreshMutex.withLock {
            // Stamped when the refresh begins under the lock; focusDue reads it to decide the next
            // focus refresh.
            lastCatalogRefreshAtMs = nowMs()
            // The flag passed is the inverse: initial loads are not silent.
            loadBackofficeRooms(!initial)
        }
    }

    /** Mirrors the muted-room set into the state. */
    internal suspend fun observeMutedRooms() {
        collectMatrixFlow({ sipManager.matrixMutedRoomsFlow }) { muted ->
            _state.update { it.copy(mutedRooms = muted) }
        }
    }

}
