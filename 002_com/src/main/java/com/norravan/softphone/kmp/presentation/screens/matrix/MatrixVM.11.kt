package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class MatrixVM(
    private val sipManager: SipManager,
    private val matrixNotificationService: MatrixNotificationService,
) : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    private val _state = MutableStateFlow(MatrixVMState())

    private var currentOpenRoomId: String? = null

    private var asideOpenRoomId: String? = null

    private var pendingRoomCloseJob: Job? = null

    private var pendingAsideCloseJob: Job? = null

    private enum class BackofficeLoginOutcome {
        STARTED,
        RETRYABLE,
        NO_SESSION,
        ACCESS_DENIED,
    }

    private fun retryBackofficeAuthentication() {
        if (!hasMatrixEndpoint()) return
        viewModelScope.launch {
            _state.update {
                it.copy(
                    backofficeLoading = true,
                    backofficeError = null,
                    authInProgress = true,
                    errorMessage = null,
                )
            }
            val outcome = runAuthAttempt(forceTokenRefresh = true)
            // Read before the flags are cleared so an error set during the attempt is kept. The
            // built-in message is used only when none was set.
            val fallbackError = _state.value.errorMessage
                ?: "No se pudo verificar la identidad Matrix con BackOffice"
            _state.update { it.copy(authInProgress = false, backofficeLoading = false) }
            // Loop only when the attempt is retryable and the session is still not logged in.
            if (outcome == BackofficeLoginOutcome.RETRYABLE && !_state.value.isLoggedIn) {
                startBackofficeIdentityRetryLoop(fallbackError)
            }
        }
    }

    private fun Result<*>.reportError() {
        exceptionOrNull()?.let { error ->
            error.message?.let { message ->
                _state.update { it.copy(errorMessage = message) }
            }
        }
    }

    fun markRead(roomId: String, eventId: String, isRetry: Boolean = false) {
        sipManager.markMatrixRead(roomId, eventId) { result ->
            result.fold(
                onSuccess = {
                    if (_state.value.loadedReadReceiptEventId == eventId) {
                        _state.update { it.copy(loadedReadReceiptEventId = null) }
                    }
                },
                onFailure = {
                    if (_state.value.loadedReadReceiptEventId == eventId) {
                        _state.update { it.copy(loadedReadReceiptEventId = null) }
                    }
                    if (!isRetry && _state.value.openRoomId == roomId) {
                        // Retry once after 2 s, and only while this room is still open. isRetry
                        // stops further retries.
                        timeoutHandler(2_000) { markRead(roomId, eventId, isRetry = true) }
                    }
                },
            )
        }
    }

    private fun startCall(roomId: String, video: Boolean) {
        val room = _state.value.rooms.find { it.id == roomId}
        // A room id missing from the list is called as a direct room.
        val isDirect = room?.isDirect ?: true
        if (isDirect) {
            if (video) sipManager.startMatrixVideoCall(roomId) { result -> result.reportError() }
            else sipManager.startMatrixVoiceCall(roomId) { result -> result.reportError() }
        } else {
            sipManager.startMatrixGroupCall(roomId, video) { result -> result.reportError() }
        }
    }

    private fun onRoomOpened(roomId: String) {
        // Cancel a pending close so a quick reopen is not undone by the delayed close job.
        pendingRoomCloseJob?.cancel()
        pendingRoomCloseJob = null
        if (!opensTimeline(roomId)) {
            // Clear the active room so it does not keep pointing at the previous room.
            matrixNotificationService.setActiveRoom(null)
            return
        }
        matrixNotificationService.setActiveRoom(roomId)
        currentOpenRoomId = roomId
        loadOpenedRoom(roomId)
    }

    private fun onAsideRoomOpened(roomId: String) {
        pendingAsideCloseJob?.cancel()
        pendingAsideCloseJob = null
        if (!opensTimeline(roomId)) {
            matrixNotificationService.setAsideRoom(null)
            return
        }
        matrixNotificationService.setAsideRoom(roomId)
        asideOpenRoomId = roomId
        loadOpenedRoom(roomId)
    }

    private fun opensTimeline(roomId: String): Boolean {
        val room = _state.value.rooms.firstOrNull { it.id == roomId }
        // A room id missing from the list gives a null availability, which matches neither value,
        // so unknown rooms still open a timeline.
        return room?.availability != MatrixRoomAvailability.ACCESS_REQUEST_REQUIRED &&
            room?.availability != MatrixRoomAvailability.CATALOG_ONLY
    }

}
