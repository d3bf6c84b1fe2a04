package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.utils.DiagLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent

class MatrixVM :
    ViewModel(),
    EventHandler<MatrixVMEvent>,
    KoinComponent {

    internal val _state = MutableStateFlow(MatrixVMState())

    /** Generación del endpoint Matrix; el bucle de identidad termina si cambia. */
    internal var matrixEndpointGeneration: Long = 0L

    /** Una señal aquí corta la espera del backoff entre reintentos. */
    private val authRetryWakeups = MutableSharedFlow<Unit>()

    private var reconnectRetryJob: Job? = null
    private var backofficeIdentityRetryJob: Job? = null

    /** Si el último intento terminó con acceso denegado. */
    private var lastAccessDenied = false

    /** Último intento de la racha de reintentos y su momento; la racha se conserva
     *  si el último reintento fue hace menos de 2 minutos. */
    private var authRetryStreak = 0
    private var lastAuthRetryAtMs: Long? = null

    /** Resultado de un intento de login por backoffice — el bucle de auth decide con esto
     *  si conviene reintentar o ya no (sin sesión / acceso revocado). */
    private enum class BackofficeLoginOutcome { STARTED, RETRYABLE, NO_SESSION, ACCESS_DENIED }

    /** Espera el backoff del intento [attempt]; una señal en [authRetryWakeups] corta la espera.
     *  Después espera a que el core Matrix esté listo. */
    private suspend fun awaitAuthRetry(attempt: Int) {
        val delayMs = backofficeAuthRetryDelayMs(attempt)
        updateAuthStatus { it.copy(retryAttempt = attempt, nextRetryInMs = delayMs) }
        // Ends early on a wakeup or after delayMs, with either result ignored. MutableSharedFlow
        // keeps no replay, so only signals sent while this wait is running shorten it.
        withTimeoutOrNull(delayMs) { authRetryWakeups.first() }
        awaitMatrixCoreReady()
    }

    /** Un intento de login por backoffice; cualquier error que no sea cancelación cuenta como
     *  reintentable. Registra el resultado. */
    private suspend fun runAuthAttempt(forceTokenRefresh: Boolean): BackofficeLoginOutcome {
        val outcome = try {
            loginMatrixViaBackoffice(forceTokenRefresh)
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the retry job stops the loop instead of being counted as
            // RETRYABLE.
            throw e
        } catch (e: Exception) {
            BackofficeLoginOutcome.RETRYABLE
        }
        recordAuthOutcome(outcome)
        return outcome
    }

    private fun recordAuthOutcome(outcome: BackofficeLoginOutcome) {
        // Any outcome other than ACCESS_DENIED clears the flag, so it always reflects only the
        // latest attempt.
        lastAccessDenied = outcome == BackofficeLoginOutcome.ACCESS_DENIED
        updateAuthStatus { status ->
            status.copy(lastOutcome = outcome.name, accessDenied = lastAccessDenied)
        }
    }

    /** Intento desde el que arranca/continúa un bucle de reintentos: conserva el contador si el
     *  último reintento fue hace menos de 2 minutos y si no, lo reinicia. */
    private fun authRetryStartAttempt(): Int {
        val last = lastAuthRetryAtMs
        // Streak window of 120_000 ms (2 minutes). For example, if the last retry was attempt 3
        // and it was 90 s ago, the next loop starts at attempt 4. If it was 3 min ago, the next
        // loop starts at attempt 1.
        return if (last == null || nowMs() - last >= 120_000L) {
            0
        } else {
            authRetryStreak
        }
    }

    /** Memoriza el avance del bucle. */
    private fun markAuthRetry(attempt: Int) {
        authRetryStreak = attempt
        lastAuthRetryAtMs = nowMs()
    }

    /**
     * Reintentos del login por backoffice cuando faltan credenciales de identidad. Termina si
     * cambia el endpoint Matrix, si ya no hay endpoint o si un intento no es reintentable.
     */
    private fun startBackofficeIdentityRetryLoop(errorMessage: String) {
        // Only one identity loop at a time. A second call while it runs is ignored, along with its
        // errorMessage.
        if (backofficeIdentityRetryJob?.isActive == true) return
        // Este bucle reemplaza al de reconexión: no corren dos bucles de login en paralelo.
        reconnectRetryJob?.cancel()
        reconnectRetryJob = null
        val generation = matrixEndpointGeneration
        backofficeIdentityRetryJob = viewModelScope.launch {
            var attempt = authRetryStartAttempt()
            while (isActive) {
                // Incremented before waiting, so the first backoff uses attempt 1, or the saved
                // streak plus 1.
                attempt++
                awaitAuthRetry(attempt)
                // Checked after the wait because the endpoint can change or disappear during the
                // backoff. Comparing against the generation captured at launch stops a loop that
                // belongs to an older endpoint.
                if (generation != matrixEndpointGeneration || !hasMatrixEndpoint()) return@launch
                markAuthRetry(attempt)
                val outcome = runAuthAttempt(forceTokenRefresh = true)
                when (outcome) {
                    BackofficeLoginOutcome.STARTED -> return@launch
                    // Sin sesión o acceso revocado: reintentar no sirve.
                    BackofficeLoginOutcome.NO_SESSION,
                    BackofficeLoginOutcome.ACCESS_DENIED -> return@launch
                    BackofficeLoginOutcome.RETRYABLE -> {
                        DiagLog.e("MatrixVM", "credenciales de BackOffice, intento $attempt sin éxito: $errorMessage")
                    }
                }
            }
        }
    }

    /**
     * Reintentos de login mientras [_state] siga con la conexión en Error. Fuerza el refresco del
     * token si el error indica un token desconocido o ausente.
     */
    private fun startReconnectRetryLoopIfNeeded(errorMessage: String) {
        // The identity loop takes precedence. A reconnect loop is never started while it is
        // active.
        if (backofficeIdentityRetryJob?.isActive == true) return
        if (reconnectRetryJob?.isActive == true) return
        reconnectRetryJob = viewModelScope.launch {
            var attempt = authRetryStartAttempt()
            // Computed once from the error that started the loop. Later errors do not change it.
            val forceTokenRefresh =
                errorMessage.contains("M_UNKNOWN_TOKEN", ignoreCase = true) ||
                    errorMessage.contains("M_MISSING_TOKEN", ignoreCase = true)
            while (isActive) {
                attempt++
                awaitAuthRetry(attempt)
                // STARTED does not end this loop. The loop only stops here, once the connection
                // leaves Error, or on NO_SESSION/ACCESS_DENIED.
                if (_state.value.connectionState !is MatrixConnectionState.Error) return@launch
                markAuthRetry(attempt)
                val outcome = runAuthAttempt(forceTokenRefresh)
                when (outcome) {
                    BackofficeLoginOutcome.NO_SESSION,
                    BackofficeLoginOutcome.ACCESS_DENIED -> {
                        DiagLog.e("MatrixVM", "sin autorización de backoffice → se detienen los reintentos")
                        return@launch
                    }
                    BackofficeLoginOutcome.STARTED -> {
                        // Seguir hasta que la conexión salga del estado Error.
                    }
                    BackofficeLoginOutcome.RETRYABLE -> {
                        // Seguir reintentando hasta que la conexión salga del estado Error.
                    }
                }
            }
        }
    }

    /** Observa disparadores de recuperación Matrix de toda la app. */
    internal suspend fun observeRecoveryTriggers(): Job = coroutineScope {
        // 1) Cambios de asistencia.
        launch {
            try {
                PresenceManager.observeRemotePresence()
                    .combine(PresenceManager.attendance) { remote, local -> remote to local }
                    .distinctUntilChanged()
                    .collect { (remote, local) ->
                        val snapshotKey = SessionStorage.getMatrixAttendanceSnapshotFromPushKey()
                        // Pushes that do not match the local session are ignored and trigger no
                        // sync.
                        if (!matrixReceiveMatchesLocalSession(local)) {
                            DiagLog.d(
                                "MatrixVM",
                                "sync disparado por push/local Matrix ignorado — snapshot local=$local push=$snapshotKey",
                            )
                            return@collect
                        }
                        // A match means only an incremental sync is needed. A mismatch forces a
                        // full resync for the local attendance.
                        if (matrixReceiveMatchesSnapshot(remote)) {
                            DiagLog.d(
                                "MatrixVM",
                                "sync disparado por push/mdirect y coincide con backoffice=$snapshotKey",
                            )
                            forceIncrementalSyncOnPush()
                        } else {
                            DiagLog.d(
                                "MatrixVM",
                                "mdirect recibido, no coincide con backoffice=$snapshotKey → resync forzado",
                            )
                            onMatrixAttendanceChanged(local)
                        }
                    }
            } catch (e: Exception) {
                // An error is logged and ends only this collector. The matrixRoomId collector
                // keeps running.
                DiagLog.e("MatrixVM", "Error siguiendo asistencia para auto-refresh", e)
            }
        }

        // 2) Cambios de matrixRoomId también disparan el recovery.
        launch {
            PresenceManager.matrixRoomId
                .drop(1) // ignorar el estado inicial null (no es un cambio)
                .distinctUntilChanged()
                .collect { roomId ->
                    if (roomId == null) return@collect
                    if (!hasMatrixEndpoint()) {
                        // Without an endpoint there is nothing to recover yet, so identity login
                        // is retried first.
                        retryBackofficeLoginForIdentity("matrixRoomId recibido sin endpoint Matrix")
                        return@collect
                    }
                    awaitSyncStarted()
                    // Checked only after sync has started, so an inactive core is reconnected
                    // instead of recovered.
                    if (_matrixCoreState.value is MatrixCoreState.Error) {
                        DiagLog.d("MatrixVM", "observeRecoveryTriggers: matrixRoomId recibido → corrigiendo core inactivo")
                        forceReconnectIfInactive()
                        return@collect
                    }
                    // Recovery runs only when the setting is true. It is true by default when
                    // unset.
                    if (Config.get(Settings.MATRIX_RECEIVE_PUSH, true) != true) return@collect
                    DiagLog.d("MatrixVM", "observeRecoveryTriggers: matrixRoomId recibido → recovery")
                    ensureSinceRecovery()
                }
        }
    }
}
