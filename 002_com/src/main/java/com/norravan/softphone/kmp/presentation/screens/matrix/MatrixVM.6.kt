package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.BackofficeMatrixBots
import com.norravan.softphone.core.model.matrix.BackofficeProtectedApiException
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.model.matrix.matchesBackofficeAuthUser
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixAuthUseCase
import com.norravan.softphone.core.utils.DiagLog
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent

class MatrixVM(
    private val sipManager: SipManager,
    private val getBackofficeMatrixAuthUseCase: GetBackofficeMatrixAuthUseCase,
    private val matrixNotificationService: MatrixNotificationService
) : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    private val _state = MutableStateFlow(MatrixVMState())

    /** Serializes every Matrix session command. */
    private val matrixSessionMutex = Mutex()

    /** Cleared whenever BackOffice hands out a usable Matrix token. */
    private var protectedAccessDeniedGeneration: Long? = null

    /** Compared around each auth round-trip so results for a replaced endpoint are discarded. */
    private var matrixEndpointGeneration = 0L

    /** Rooms ya abiertas en esta sesión. */
    private val openedRooms = mutableSetOf<String>()

    private val presenceWatched = mutableSetOf<String>()

    /** Resultado de un intento de login Matrix vía BackOffice. */
    private enum class BackofficeLoginOutcome {
        STARTED,
        RETRYABLE,
        NO_SESSION,
        ACCESS_DENIED
    }

    /**
     * LOGIN: deriva el token Matrix del backend protegido de BackOffice y entra
     * con él. La contraseña de Matrix jamás se solicita aquí.
     */
    private suspend fun loginMatrixViaBackoffice(forceTokenRefresh: Boolean): BackofficeLoginOutcome {
        // The lock is held across the BackOffice round-trip and every awaited logout/login, so a
        // second login request waits until this one has fully finished.
        return matrixSessionMutex.withLock {
            // Captured before any suspension point and compared after each await. A changed
            // generation means the endpoint was replaced and the result must not touch state.
            val endpointGeneration = matrixEndpointGeneration
            val endpointAtStart = matrixEndpoint() ?: run {
                _state.update { it.copy(isLoading = false) }
                return@withLock BackofficeLoginOutcome.NO_SESSION
            }
            if (forceTokenRefresh) {
                // While new credentials are in flight the previous session is
                // not reported as verified.
                matrixNotificationService.setIdentityVerified(false)
            }
            val authResult = try {
                Result.success(getBackofficeMatrixAuthUseCase())
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Result.failure(error)
            }
            authResult.onFailure { e ->
                DiagLog.e("MatrixVM", "login vía backoffice falló: ${e.message}")
                // The endpoint changed while BackOffice was answering, so the failure belongs to
                // the old endpoint and the current state is left untouched.
                if (endpointGeneration != matrixEndpointGeneration) {
                    return@withLock BackofficeLoginOutcome.NO_SESSION
                }
                val protectedError = e as? BackofficeProtectedApiException
                // A failed logout is only logged. Local rooms, presence tracking and screen state
                // are cleared either way, so nothing from the denied account remains visible.
                if (protectedError?.requiresMatrixLogout == true) {
                    // BackOffice requires the local Matrix session to be dropped.
                    runCatching {
                        awaitMatrixSessionCommand(reconcileLateCompletion = false) { finish ->
                            sipManager.logoutMatrix(onResult = finish)
                        }
                    }.onFailure {
                        DiagLog.e("MatrixVM", "no se pudo limpiar Matrix tras 403: ${it.message}")
                    }
                    clearRoomsOnScreen()
                    matrixNotificationService.setIdentityVerified(false)
                    openedRooms.clear()
                    presenceWatched.clear()
                    // The contragent name is appended only when non-blank and not already in the
                    // message. Example: message "Acceso denegado" with name "ACME" gives "Acceso
                    // denegado: ACME".
                    val detail = buildString {
                        append(e.message ?: "BackOffice rechazó el acceso a Matrix")
                        protectedError.contragentName
                            ?.takeIf { it.isNotBlank() && !e.message.orEmpty().contains(it) }
                            ?.let { append(": ").append(it) }
                    }
                    _state.update {
                        it.copy(
                            isLoggedIn = false,
                            isLoading = false,
                            userId = null,
                            connectionState = MatrixConnectionState.Disconnected,
                            rooms = emptyList(),
                            messages = emptyList(),
                            userPresences = emptyMap(),
                            errorMessage = detail,
                            loginError = detail,
                            backofficePeople = emptyMap(),
                            backofficeDirectory = emptyList(),
                            backofficeBots = BackofficeMatrixBots(),
                            backofficeContacts = emptyList(),
                            currentRoomId = null,
                            currentRoomName = null
                        )
                    }
                    matrixNotificationService.setBackofficePeople(emptyMap())
                    return@withLock BackofficeLoginOutcome.ACCESS_DENIED
                }
                // A 401 means the BackOffice session itself expired, so the outcome is NO_SESSION
                // rather than a retry.
                if (protectedError?.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    return@withLock rejectUnverifiableBackofficeAuth(
                        e.message ?: "La sesión de BackOffice venció; vuelve a iniciar sesión",
                        BackofficeLoginOutcome.NO_SESSION
                    )
                }
                // An unavailable backoffice is not a Matrix failure; the current
                // login state is kept.
                _state.update {
                    it.copy(
                        isLoggedIn = it.isLoggedIn,
                        isLoading = false,
                        userId = it.userId,
                        errorMessage = e.message,
                        // The form's error only changes while logged out.
                        loginError = if (it.isLoggedIn) it.loginError else e.message
                    )
                }
                return@withLock if (protectedError?.isMembershipUnknown == true) {
                    BackofficeLoginOutcome.RETRYABLE
                } else if (protectedError?.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    BackofficeLoginOutcome.NO_SESSION
                } else {
                    BackofficeLoginOutcome.RETRYABLE
                }
            }
            // Both the generation and the endpoint value must match the start. Otherwise the
            // credentials were issued for a different endpoint.
            if (endpointGeneration != matrixEndpointGeneration ||
                endpointAtStart != matrixEndpoint()
            ) return@withLock BackofficeLoginOutcome.NO_SESSION
            val auth = authResult.getOrNull()
            if (auth == null || auth.accessToken.isBlank()) {
                // Sin token el usuario debe volver a autenticarse contra BackOffice.
                DiagLog.e("MatrixVM", "sin token de Matrix → se muestra el form de login")
                return@withLock rejectUnverifiableBackofficeAuth(
                    "BackOffice no devolvió un token de Matrix",
                    BackofficeLoginOutcome.NO_SESSION
                )
            }
            // Cleared as soon as a non-blank token arrives, even if the homeserver or userId
            // checks below then reject it.
            protectedAccessDeniedGeneration = null
            // The credentials are only used against the homeserver this session was started for.
            if (auth.homeserverUrl != endpointAtStart.baseUrl) {
                return@withLock rejectUnverifiableBackofficeAuth(
                    "BackOffice devolvió un homeserver Matrix distinto del configurado",
                    BackofficeLoginOutcome.RETRYABLE
                )
            }
            // A whitespace-only userId counts as missing.
            val backofficeUserId = auth.userId.trim().takeIf { it.isNotEmpty() }
            if (backofficeUserId == null) {
                DiagLog.e("MatrixVM", "auth devolvió credenciales sin userId")
                return@withLock rejectUnverifiableBackofficeAuth(
                    "BackOffice devolvió credenciales Matrix sin userId válido",
                    BackofficeLoginOutcome.RETRYABLE
                )
            }
            // The backoffice directory refresh is scheduled before the Matrix
            // login completes.
            scheduleBackofficeDirectoryRefresh(force = true)

            // The same access token is not re-applied when the active session
            // already belongs to the BackOffice user and no refresh was forced.
            val activeUserId = sipManager.matrixUserId?.trim()?.takeIf { it.isNotEmpty() }
            val alreadySignedIn = matchesBackofficeAuthUser(backofficeUserId, activeUserId)
            // Fast path: the token is not re-applied. Presence is republished and the identity
            // marked verified for the existing session.
            if (sipManager.isMatrixLoggedIn() &&
                alreadySignedIn &&
                !forceTokenRefresh
            ) {
                sipManager.setMatrixPresence(true)
                matrixNotificationService.setIdentityVerified(true)
                _state.update {
                    it.copy(
                        isLoggedIn = true,
                        isLoading = false,
                        userId = activeUserId,
                        errorMessage = null,
                        loginError = null
                    )
                }
                refreshDirectoryForSession(activeUserId)
                DiagLog.d("MatrixVM", "identidad Matrix vigente; se conserva la sesión activa")
                return@withLock BackofficeLoginOutcome.STARTED
            }
            // A recovery is needed when a session is live, when a forced refresh finds a stored
            // account, or when the stored account belongs to someone else.
            val identityRequiresRecovery = sipManager.isMatrixLoggedIn() ||
                (forceTokenRefresh && activeUserId != null) ||
                (activeUserId != null && !alreadySignedIn)
            // Only a different user forces a logout first. For the same user, the new token is
            // applied over the existing session.
            if (identityRequiresRecovery && !alreadySignedIn) {
                // The persisted SDK account is not the operator whose fresh
                // backoffice token was just obtained. Its presence/inbox is
                // not authoritative during an identity handoff.
                matrixNotificationService.setIdentityVerified(false)
                // This awaited logout passes reconcileLateCompletion = false, while the token
                // login below uses the default.
                val logoutResult = awaitMatrixSessionCommand(reconcileLateCompletion = false) { finish ->
                    try {
                        sipManager.logoutMatrix(onResult = finish)
                    } catch (cancellation: CancellationException) {
                        throw cancellation
                    } catch (engineFailure: Throwable) {
                        finish(Result.failure(engineFailure))
                    }
                }
                // Room and presence caches are dropped only after the old account has actually
                // logged out.
                if (logoutResult.isSuccess) {
                    clearRoomsOnScreen()
                    openedRooms.clear()
                    presenceWatched.clear()
                } else {
                    val message = logoutResult.exceptionOrNull()?.message
                        ?: "No se pudo sustituir la sesión anterior de Matrix"
                    _state.update {
                        it.copy(isLoading = false, errorMessage = message)
                    }
                    // If the old account could not be logged out, no second login is attempted and
                    // the caller may retry.
                    return@withLock BackofficeLoginOutcome.RETRYABLE
                }
            } else if (identityRequiresRecovery && forceTokenRefresh) {
                // Replacing a superseded token must not leave the previous
                // session publishing Online while the replacement is in flight.
                matrixNotificationService.setIdentityVerified(false)
            }
            val loginResult = awaitMatrixSessionCommand { finish ->
                try {
                    sipManager.loginMatrixWithToken(
                        userId = backofficeUserId,
                        token = auth.accessToken,
                        homeserverUrl = auth.homeserverUrl,
                        deviceId = auth.deviceId,
                        onResult = finish
                    )
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (engineFailure: Throwable) {
                    finish(Result.failure(engineFailure))
                }
            }
            // This reads the account the engine reports after login, not the one BackOffice asked
            // for. The two are compared next.
            val tokenAuthenticatedUserId = sipManager.matrixUserId
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            val tokenSessionStillActive = sipManager.isMatrixLoggedIn()
            if (endpointGeneration == matrixEndpointGeneration &&
                endpointAtStart == matrixEndpoint() &&
                loginResult.isSuccess &&
                !matchesBackofficeAuthUser(backofficeUserId, tokenAuthenticatedUserId)
            ) {
                // Only checked when the endpoint is unchanged and the login succeeded, so a failed
                // or stale login is not reported as an identity mismatch.
                return@withLock rejectUnverifiableBackofficeAuth(
                    "La sesión Matrix iniciada no coincide con el userId entregado por BackOffice",
                    BackofficeLoginOutcome.RETRYABLE
                )
            }
            // Screen state is written only when the endpoint is still the one the login started
            // with. The returned outcome still reflects loginResult either way.
            if (endpointGeneration == matrixEndpointGeneration &&
                endpointAtStart == matrixEndpoint()
            ) {
                DiagLog.d(
                    "MatrixVM",
                    "loginMatrixWithToken → " +
                        if (loginResult.isSuccess) "OK"
                        else "FALLO (${loginResult.exceptionOrNull()?.let { it::class.simpleName } ?: "error"})"
                )
                // Rebind presence explicitly after a successful login.
                if (loginResult.isSuccess) {
                    sipManager.setMatrixPresence(true)
                    matrixNotificationService.setIdentityVerified(true)
                }
                _state.update {
                    // A failed token login keeps isLoggedIn true when the engine still reports a
                    // live session.
                    it.copy(
                        isLoggedIn = loginResult.isSuccess || tokenSessionStillActive,
                        isLoading = false,
                        userId = tokenAuthenticatedUserId,
                        errorMessage = loginResult.exceptionOrNull()?.message
                            ?: if (loginResult.isSuccess) null else it.errorMessage,
                        // A successful login dismisses the form and with it any error
                        // it was showing — otherwise the failure lingers on the card
                        loginError = if (loginResult.isSuccess) null else it.loginError
                    )
                }
                if (loginResult.isSuccess) refreshDirectoryForSession(tokenAuthenticatedUserId)
            }
            // Only a successful token login is STARTED. Every other failure at this point is
            // RETRYABLE.
            if (loginResult.isSuccess) {
                BackofficeLoginOutcome.STARTED
            } else {
                BackofficeLoginOutcome.RETRYABLE
            }
        }
    }

}
