package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.BackOfficeMatrixEndpoint
import com.norravan.softphone.core.model.matrix.BackofficeMatrixAuth
import com.norravan.softphone.core.model.matrix.BackofficeMatrixBots
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Matrix screen view model: back-office login, session handling, room actions,
 * messaging and the deprecated call helpers.
 */
@StabilityInferred(parameters = 0)
@Suppress("Unused", "Deprecation")
class MatrixVM(
    private val sipManager: SipManager,
    private val matrixNotificationService: MatrixNotificationService,
) : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {
    private val _state = MutableStateFlow(MatrixVMState())
    /**
     * Bumped when the endpoint changes. A session command keeps the value it started with, and a
     * mismatch marks that command's endpoint as retired.
     */
    private var matrixEndpointGeneration = 0L

    /**
     * Recorded in BackofficeAuthStatus by name, so renaming a constant changes the stored outcome
     * text.
     */
    private enum class BackofficeLoginOutcome {
        STARTED,
        RETRYABLE,
        NO_SESSION,
        ACCESS_DENIED,
    }

    /** Turns a bare local part into a full MXID on the current user's homeserver. */
    private fun normalizeMxid(raw: String): String? {
        val trimmed = raw.trim()
        // Blank or whitespace-only input yields null.
        if (trimmed.isEmpty()) return null
        // A value that starts with "@" and contains ":" is taken as a full MXID and returned
        // unchanged.
        if (trimmed.startsWith("@") && trimmed.contains(":")) return trimmed
        // Yields null when there is no own user id to take the server from.
        val myUserId = sipManager.matrixUserId ?: return null
        val server = myUserId.substringAfter(":").takeIf { it.isNotBlank() } ?: return null
        // For example, "@bob" and "bob" with own id "@me:srv" both become "@bob:srv".
        val local = trimmed.removePrefix("@")
        return "@$local:$server"
    }

    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    /** Places a Matrix call (voice only). */
    private fun startVoiceCall(roomId: String) {
        sipManager.startMatrixVoiceCall(roomId) { result -> result.reportError() }
    }

    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    /** Places a Matrix call (voice + video) inside the given room. */
    private fun startVideoCall(roomId: String) {
        sipManager.startMatrixVideoCall(roomId) { result -> result.reportError() }
    }

    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    /** Answers an incoming Matrix call. */
    private fun answerCall(callId: String) {
        sipManager.answerMatrixCall(callId) { result -> result.reportError() }
    }

    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    /** Hangs up an active or incoming Matrix call. */
    private fun hangupCall(callId: String) {
        sipManager.hangupMatrixCall(callId) { result -> result.reportError() }
    }
    /** Per-room notification mode. */
    fun roomNotificationModeOf(roomId: String): MatrixRoomNotificationMode =
        matrixNotificationService.resolvedRoomMode(roomId).mode

    private fun loginViaBackofficeLogoutBeforeRetry(callback: (Result<Unit>) -> Unit) {
        sipManager.logoutMatrix(callback)
    }

    private fun loginViaBackofficeLogout(callback: (Result<Unit>) -> Unit) {
        sipManager.logoutMatrix(callback)
    }

    private fun loginViaBackofficeWithToken(
        authUserId: String,
        auth: BackofficeMatrixAuth,
        callback: (Result<Unit>) -> Unit,
    ) {
        sipManager.loginMatrixWithToken(
            authUserId,
            auth.accessToken,
            auth.refreshToken,
            auth.homeserverUrl,
            auth.deviceId,
            callback,
        )
    }

    private fun rejectUnverifiableAuthLogout(callback: (Result<Unit>) -> Unit) {
        sipManager.logoutMatrix(callback)
    }

    private fun resetEndpointSessionLogout(callback: (Result<Unit>) -> Unit) {
        sipManager.logoutMatrix(callback)
    }

    /** True once the endpoint a session command was started for has been replaced. */
    private fun isMatrixEndpointRetired(generation: Long, endpoint: BackOfficeMatrixEndpoint): Boolean =
        generation != matrixEndpointGeneration || endpoint != matrixEndpoint()

    /**
     * A failed command, or one whose caller has not given up, changes nothing beyond completing
     * the deferred.
     */
    private fun onMatrixSessionCommandCompleted(
        completion: CompletableDeferred<Result<Unit>>,
        reconcileLateCompletion: Boolean,
        abandoned: CompletableDeferred<Unit>,
        generation: Long,
        endpoint: BackOfficeMatrixEndpoint,
        result: Result<Unit>,
    ) {
        // The waiting caller is released before the late-success check, so it never waits on the
        // extra logout below.
        completion.complete(result)
        // A command that succeeded after the caller gave up on a retired endpoint is undone.
        if (reconcileLateCompletion && abandoned.isCompleted && result.isSuccess &&
            isMatrixEndpointRetired(generation, endpoint)
        ) {
            // The logout result is ignored. This only undoes a login that finished for an endpoint
            // that is no longer current.
            viewModelScope.launch { sipManager.logoutMatrix { } }
        }
    }

    private fun onEditFormattedResult(event: MatrixVMEvent.EditFormatted, result: Result<Unit>) {
        result.reportError()
        if (result.isFailure) {
            // onFailure runs only on failure, launched in viewModelScope after the error has been
            // reported.
            event.onFailure?.let { onFailure ->
                viewModelScope.launch { onFailure() }
            }
        }
    }

    private fun onEventResult4(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult5(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult6(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult7(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult8(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult9(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult10(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult11(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult12(result: Result<Unit>) {
        result.reportError()
    }

    /** Retries a failed read marker once; a failed retry is reported. */
    private fun onMarkReadResult(isRetry: Boolean, roomId: String, eventId: String, result: Result<Unit>) {
        if (result.isFailure && !isRetry) {
            // Passing true as isRetry makes a second failure reach reportError instead of retrying
            // again, so at most two attempts are made.
            viewModelScope.launch { markRead(roomId, eventId, true) }
        } else {
            result.reportError()
        }
    }

    private fun onStartCallResult1(result: Result<Unit>) {
        result.reportError()
    }

    private fun onStartCallResult2(result: Result<Unit>) {
        result.reportError()
    }

    private fun onStartCallResult3(result: Result<Unit>) {
        result.reportError()
    }

    private fun onLeaveRoomResult(onComplete: (Result<Unit>) -> Unit, result: Result<Unit>) {
        // Only a failure that carries a message sets errorMessage. onComplete is called for every
        // outcome.
        result.exceptionOrNull()?.message?.let { err ->
            _state.update { it.copy(errorMessage = err) }
        }
        onComplete(result)
    }

    private fun onInviteToRoomResult(onComplete: (Result<Unit>) -> Unit, roomId: String, result: Result<Unit>) {
        if (result.isFailure) {
            _state.update {
                // The fallback text is used only when the failure has no message. The caller still
                // receives the original failure.
                it.copy(errorMessage = result.exceptionOrNull()?.message ?: "No se pudo invitar al usuario")
            }
            onComplete(result)
            return
        }
        // The member refresh runs on its own, and onComplete reports success without waiting for
        // it.
        viewModelScope.launch { refreshRoomMembers(roomId) }
        onComplete(Result.success(Unit))
    }

    /** Rolls back the optimistic favorite change when the server rejects it. */
    private fun onToggleFavoriteResult(makingFavorite: Boolean, roomId: String, result: Result<Unit>) {
        if (result.isFailure) {
            _state.update {
                // Works on a copy and applies the inverse of the optimistic change. A failed add
                // removes the room, and a failed removal puts it back.
                val fav = it.favorites.toMutableSet()
                if (makingFavorite) {
                    fav.remove(roomId)
                } else {
                    fav.add(roomId)
                }
                it.copy(errorMessage = result.exceptionOrNull()?.message, favorites = fav)
            }
        }
    }

    /**
     * For example, nowMs() 10_000 with delayMs 2_000 gives nextRetryAtMs 12_000. Recording an
     * outcome later sets it back to null.
     */
    private fun scheduledAuthRetry(attempt: Int, delayMs: Long, status: BackofficeAuthStatus): BackofficeAuthStatus =
        status.copy(attempt = attempt, nextRetryAtMs = nowMs() + delayMs)

    private fun recordedAuthOutcome(outcome: BackofficeLoginOutcome, status: BackofficeAuthStatus): BackofficeAuthStatus =
        status.copy(
            nextRetryAtMs = null,
            lastOutcome = outcome.name,
            lastOutcomeAtMs = nowMs(),
            lastError = if (outcome == BackofficeLoginOutcome.STARTED) null else _state.value.errorMessage,
        )

    /** Clears all session-bound state after a Matrix logout. */
    private fun onLogoutResult(result: Result<Unit>) {
        // Applied on success and failure alike, so a failed logout still leaves no session data.
        // errorMessage is null after a successful logout.
        _state.update {
            it.copy(
                isLoading = false,
                matrixUserId = null,
                rooms = emptyList(),
                directMessages = emptyList(),
                invites = emptyList(),
                roomMembers = emptyMap(),
                messages = emptyMap(),
                loadedRooms = emptySet(),
                unreadCounts = emptyMap(),
                typingRooms = emptySet(),
                typingUsers = emptyMap(),
                backofficePeopleByMxid = emptyMap(),
                backofficeAiAgents = emptyList(),
                backofficeBots = BackofficeMatrixBots(),
                backofficeDirectory = emptyList(),
                roomAvatars = emptyMap(),
                roomTopics = emptyMap(),
                selectedRoomId = null,
                isSyncing = false,
                replyTo = null,
                isMatrixReady = false,
                errorMessage = result.exceptionOrNull()?.message,
            )
        }
    }

    private fun joinRoomAfterEnter(roomId: String, callback: (Result<Unit>) -> Unit) {
        sipManager.joinMatrixRoom(roomId, callback)
    }

    private fun onSendMessageResult(result: Result<Unit>) {
        result.exceptionOrNull()?.message?.let { err ->
            _state.update { it.copy(errorMessage = err) }
        }
    }

    /** A mention target must be a known back-office person or AI agent. */
    private fun isKnownMentionTarget(state: MatrixVMState, mxid: String): Boolean =
        state.backofficePeopleByMxid.containsKey(mxid) ||
            state.backofficeAiAgents.any { agent -> agent.matrixUserId == mxid }

    /** Local part of an MXID, e.g. "@name:server" becomes "name". */
    private fun mentionLocalPart(mxid: String): String =
        mxid.substringAfter('@', mxid).substringBefore(':')

    /**
     * Accepts 1 to 255 characters, at least one of them not whitespace.
     */
    private fun isValidMentionName(name: String): Boolean =
        name.isNotBlank() && name.length <= 255

    private fun onSendFileResult(result: Result<Unit>) {
        result.exceptionOrNull()?.message?.let { err ->
            _state.update { it.copy(errorMessage = err) }
        }
    }
}
