package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.utils.DiagLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    private val _state = MutableStateFlow(MatrixVMState())
    val state: StateFlow<MatrixVMState> = _state.asStateFlow()

    private val sipManager: SipManager by inject()

    private var lastAccessDenied = false
    private var reconnectRetryJob: Job? = null
    private var backofficeIdentityRetryJob: Job? = null
    private var lastAuthRetryAtMs: Long? = null
    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails, repeated wakeups collapse into one, and
     * a wakeup sent before the retry loop subscribes is still delivered.
     */
    private val authRetryWakeups = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private var endpointTransitionInProgress = false

    private suspend fun observeConnectionState() {
        combine(
            BackofficeMatrixLink.connectionState,
            BackofficeMatrixLink.diagnostics.map { it?.hasClient == true }.distinctUntilChanged()
        ) { connectionState, hasClient -> connectionState to hasClient }
            .collect { (connectionState, hasClient) ->
                if (!endpointTransitionInProgress && hasMatrixEndpoint()) {
                    val connected = connectionState is MatrixConnectionState.Connected
                    // Connecting counts as connected only when diagnostics also report a live
                    // client; an error or disconnect never does.
                    val effectiveConnected = connected || (connectionState is MatrixConnectionState.Connecting && hasClient)
                    _state.update { it.copy(connected = effectiveConnected, connectionState = connectionState) }
                    when (connectionState) {
                        is MatrixConnectionState.Error -> {
                            DiagLog.e("MatrixVM", "Matrix en error: ${connectionState.message}")
                            startReconnectRetryLoopIfNeeded(connectionState.message)
                        }
                        MatrixConnectionState.Connected -> {
                            reconnectRetryJob?.cancel()
                            reconnectRetryJob = null
                            updateAuthStatus { it.copy(retryCount = 0, blockedMessage = null) }
                        }
                        else -> Unit
                    }
                } else {
                    // During an endpoint transition, or with no endpoint, the UI always shows
                    // Disconnected whatever the link reports.
                    _state.update { it.copy(connected = false, connectionState = MatrixConnectionState.Disconnected) }
                }
            }
    }

    private suspend fun observeConnectionDiagnostics() {
        // Client creation time last seen; a change means a new Matrix client
        var generation: Long? = null
        combine(
            BackofficeMatrixLink.diagnostics,
            sipManager.sipCoreState
        ) { diagnostics, core ->
            diagnostics to core
        }.collect { (diagnostics, core) ->
            val createdAt = diagnostics?.clientCreatedAtMs
            val hasClient = diagnostics?.hasClient ?: false
            _state.update {
                it.copy(
                    connection = it.connection.copy(
                        sync = diagnostics,
                        sipCoreState = core.name,
                        clientCreatedAtMs = createdAt,
                        noClientSinceMs = if (hasClient) null else it.connection.noClientSinceMs ?: nowMs()
                    )
                )
            }
            // Only a change between two non-null creation times resets collectors. The first value
            // is just recorded, and a null (no client) keeps the last one, so a returning client
            // with the same time does not reset.
            if (createdAt != null && generation != null && createdAt != generation) {
                resetRoomCollectors(reopenCurrent = true)
            }
            if (createdAt != null) generation = createdAt
        }
    }

    private suspend fun observeMatrixRuntime() {
        combine(
            BackofficeMatrixLink.manager,
            sipManager.sipCoreState
        ) { manager, core -> manager?.let { it to core } }
            .filterNotNull()
            .distinctUntilChanged()
            .collectLatest { (manager, sipState) ->
                val generation = ++runtimeGeneration
                val isCurrentGeneration = { generation == runtimeGeneration }

                try {
                    if (!isCurrentGeneration()) return@collectLatest

                    // The timeout result is ignored, so after 60 s this continues even if the core
                    // is not ready; the isMatrixActive check below still guards.
                    awaitMatrixCoreReady()

                    if (!isCurrentGeneration()) return@collectLatest
                    if (!sipState.isMatrixActive) {
                        DiagLog.w("MatrixVM", "Runtime Matrix omitido porque SIP Core no está activo todavía")
                        if (isCurrentGeneration()) startMockObservationsAfterCoreReady()
                        return@collectLatest
                    }

                    if (!manager.hasClient()) {
                        DiagLog.w("MatrixVM", "Manager Matrix sin client todavía; esperando conexión antes de observar salas")
                        if (!isCurrentGeneration()) return@collectLatest
                        startMockObservationsAfterCoreReady()
                    } else {
                        DiagLog.d("MatrixVM", "Runtime Matrix preparado (client activo)")
                    }

                    // Only endpoint or token changes re-run this; other stored fields are ignored.
                    dataStoreValuesFlow()
                        .distinctUntilChanged { a, b ->
                            a.matrixEndpoint == b.matrixEndpoint &&
                                    a.matrixAccessToken == b.matrixAccessToken
                        }
                        .map { it.matrixEndpoint.isNotBlank() && it.matrixAccessToken.isNotBlank() }
                        .collect { hasUsableConfig ->
                            if (!isCurrentGeneration()) return@collect

                            if (hasUsableConfig) {
                                lastAccessDenied = false
                                backofficeIdentityRetryJob?.cancel()
                                backofficeIdentityRetryJob = null
                                updateAuthStatus { it.copy(retryCount = 0, attempting = false, blockedMessage = null, nextRetryAtMs = null) }
                            } else {
                                DiagLog.w("MatrixVM", "Configuración Matrix incompleta; se pedirá identidad renovada a BackOffice")
                                startBackofficeIdentityRetryLoop("Configuración Matrix incompleta")
                            }

                            if (!isCurrentGeneration()) return@collect
                            startHybridObservations()
                        }
                } catch (e: CancellationException) {
                    throw e
                } finally {
                    // Runs whenever collectLatest replaces this block, so room collectors and the
                    // identity retry never outlive their generation.
                    resetRoomCollectors(reopenCurrent = false)
                    backofficeIdentityRetryJob?.cancel()
                    backofficeIdentityRetryJob = null
                }
            }
    }

    private fun requestCredentialsForNewManager() {
        if (hasMatrixEndpoint() && !endpointTransitionInProgress && !lastAccessDenied) {
            DiagLog.d("MatrixVM", "gestor Matrix nuevo sin sesi\u00f3n: se piden credenciales a BackOffice")
            lastAuthRetryAtMs = null
            // Avoids a second retry loop while either loop runs; the wakeup below still nudges the
            // running one.
            if (backofficeIdentityRetryJob?.isActive != true && reconnectRetryJob?.isActive != true) {
                startBackofficeIdentityRetryLoop("nuevo gestor Matrix")
            }
            authRetryWakeups.tryEmit(Unit)
        }
    }

    /**
     * Retries until cancelled: a null or throwing provider waits 1 s and asks again; a failed
     * collection stores its message, and any finished collection resubscribes after 1 s.
     */
    private suspend fun <T> collectMatrixFlow(
        provide: () -> Flow<T>?,
        onItem: suspend (T) -> Unit
    ) {
        while (currentCoroutineContext().isActive) {
            val source = try {
                provide()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            if (source == null) {
                delay(1_000)
                continue
            }
            try {
                source.collect { onItem(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(errorMessage = e.message) }
            }
            delay(1_000)
        }
    }

    private suspend fun awaitMatrixCoreReady(timeoutMs: Long = 60_000L) {
        withTimeoutOrNull(timeoutMs) {
            combine(
                BackofficeMatrixLink.manager,
                sipManager.sipCoreState
            ) { manager, core ->
                manager != null && manager.hasClient() && core.isMatrixActive
            }.first { it }
        }
    }

    private fun updateAuthStatus(transform: (BackofficeAuthStatus) -> BackofficeAuthStatus) {
        // update may run the transform more than once under contention, so it must have no side
        // effects.
        _state.update {
            val newAuth = transform(it.connection.auth)
            it.copy(connection = it.connection.copy(auth = newAuth))
        }
    }

}
