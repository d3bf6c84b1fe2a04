package com.norravan.softphone.kmp.presentation.screens.matrix

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixConnectionState
import com.norravan.softphone.core.model.matrix.MatrixConnectionState as CoreMatrixConnectionState
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixManager
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixRuntime
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixSyncDiagnostics
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

// Mapea el estado de conexión Matrix de la librería al estado equivalente de `core`.
internal fun MatrixConnectionState.toCore(): CoreMatrixConnectionState = when (this) {
    is MatrixConnectionState.Disconnected  -> CoreMatrixConnectionState.Disconnected
    is MatrixConnectionState.Initialized   -> CoreMatrixConnectionState.Initialized
    is MatrixConnectionState.Connecting    -> CoreMatrixConnectionState.Connecting
    is MatrixConnectionState.Connected     -> CoreMatrixConnectionState.Connected
    is MatrixConnectionState.Error         -> CoreMatrixConnectionState.Error(message)
}

/**
 * Gate from the core [MatrixRuntime] into the backoffice chat feature.
 *
 * The state flows `flatMapLatest` their `StateFlow?` source on the core
 * `MatrixRuntime.manager` handle so they re-subscribe to whatever manager is
 * currently shared, and fall back to a default value when Matrix is off.
 */
object BackofficeMatrixLink {

    /** The shared core [MatrixManager] handle, or `null` when Matrix is off. */
    val manager: StateFlow<MatrixManager?> get() = MatrixRuntime.manager

    /** Current diagnostics read synchronously; `null` while the runtime is off. */
    val currentDiagnostics: MatrixSyncDiagnostics?
        get() = manager.value?.syncDiagnostics?.value

    /**
     * Connection state, mapped to the core domain type. While the runtime is off
     * it is [MatrixConnectionState.Disconnected].
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val connectionState: Flow<CoreMatrixConnectionState> = MatrixRuntime.manager.flatMapLatest { activeManager ->
        activeManager?.connectionState?.map { it.toCore() } ?: flowOf(CoreMatrixConnectionState.Disconnected)
    }

    /** Live sync-diagnostic snapshot stream; `null` while the runtime is off. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val diagnostics: Flow<MatrixSyncDiagnostics?> = MatrixRuntime.manager.flatMapLatest { activeManager ->
        activeManager?.syncDiagnostics ?: flowOf(null)
    }

    /**
     * Per-room history-denied map from the manager, keyed by roomId. Empty while
     * the runtime is off.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val historyDenied: Flow<Map<String, Int>> = MatrixRuntime.manager.flatMapLatest { activeManager ->
        activeManager?.historyDenied ?: flowOf(emptyMap())
    }

    /**
     * Silently does nothing while the runtime is off. The request is not kept for a manager that
     * appears later.
     */
    fun refresh(reason: String, force: Boolean) {
        manager.value?.refreshSync(reason, force)
    }

    /**
     * Same as refresh: a no-op while no manager is shared.
     */
    fun catchUpRoom(roomId: String) {
        manager.value?.catchUpRoom(roomId)
    }

    /**
     * With no client, a fixed "store=no-client" string stands in for the manager's diagnostics.
     */
    fun historyDiagnostics(roomId: String): String =
        manager.value?.historyDiagnostics(roomId) ?: "store=no-client"

    /**
     * False while the runtime is off, the same answer as "start not reached yet".
     */
    fun historyReachedStart(roomId: String): Boolean =
        manager.value?.historyReachedStart(roomId) ?: false

    /**
     * Returns null rather than a Result when the runtime is off, so callers can tell "not
     * attempted" from a failed attempt.
     */
    suspend fun markLatestEventRead(roomId: String): Result<Unit>? =
        manager.value?.markLatestEventRead(roomId)

    /**
     * @return whether the connected user can pin events in [roomId]; null while
     * unknown, while the runtime is off, or when observing fails.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun canPinEvents(roomId: String): Flow<Boolean?> =
        MatrixRuntime.manager
            .flatMapLatest { activeManager ->
                activeManager?.observeCanPinEvents(roomId) ?: flowOf(null)
            }
            .catch { emit(null) }

    fun isForbiddenError(error: Throwable): Boolean =
        manager.value?.isForbiddenError(error) ?: false

    /**
     * With no manager, every error counts as a connectivity error (true), while isForbiddenError
     * answers false, so failures during shutdown are never classed as forbidden.
     */
    fun isConnectivityError(error: Throwable): Boolean =
        manager.value?.isConnectivityError(error) ?: true
}
