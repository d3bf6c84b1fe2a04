package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.notification.matrixRoomModeAfterMuteToggle
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.matrix.SearchBackofficeMatrixUsersUseCase
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    private companion object {
        const val ROOM_USER_SEARCH_MIN_CHARS = 2
        const val ROOM_USER_SEARCH_DEBOUNCE_MS = 300L
    }
    private val sipManager: SipManager = get()

    private val matrixNotificationService: MatrixNotificationService = get()
    private val searchBackofficeMatrixUsersUseCase: SearchBackofficeMatrixUsersUseCase = get()
    private val _state = MutableStateFlow(MatrixVMState())
    val state: StateFlow<MatrixVMState> = _state.asStateFlow()

    private var roomUserSearchJob: Job? = null

    private fun setOwnPresence(online: Boolean) {
        // Without a known user id, presence is neither sent nor updated.
        val myId = _state.value.userId ?: return
        sipManager.setMatrixPresence(online)
        val presence = if (online) MatrixPresence.ONLINE else MatrixPresence.OFFLINE
        _state.update {
            it.copy(presenceByUser = it.presenceByUser + (myId to presence))
        }
    }

    private fun leaveRoom(roomId: String, onComplete: (Result<Unit>) -> Unit) {
        sipManager.leaveMatrixRoom(roomId) { result ->
            result
                .onSuccess { onComplete(Result.success(Unit)) }
                .onFailure { e -> onComplete(Result.failure(e)) }
        }
    }

    private fun inviteToRoom(roomId: String, rawMxid: String, onComplete: (Result<Unit>) -> Unit) {
        val mxid = normalizeMxid(rawMxid)
        // An invalid MXID never reaches sipManager; the error is shown and the dialog stays open.
        if (mxid == null) {
            val error = IllegalArgumentException("MXID inválido. Formato: @usuario:servidor")
            _state.update { it.copy(inviteError = error.message) }
            onComplete(Result.failure(error))
            return
        }
        sipManager.inviteMatrixUser(roomId, mxid) { result ->
            result
                .onSuccess {
                    // The invite dialog closes only after a successful invite.
                    _state.update {
                        it.copy(isInviteDialogVisible = false, inviteError = null)
                    }
                    onComplete(Result.success(Unit))
                }
                .onFailure { e ->
                    _state.update { it.copy(inviteError = e.message ?: "Error al invitar") }
                    onComplete(Result.failure(e))
                }
        }
    }

    private fun searchRoomUsers(roomId: String, query: String) {
        // Cancel first, even before the short-query return, so a pending search cannot later fill
        // results for an older query.
        roomUserSearchJob?.cancel()
        val normalizedQuery = query.trim()
        // The query is checked after trimming but stored as typed. For example, " ab " trims to
        // "ab" (2 chars) and searches, while " a " clears results without a request.
        if (normalizedQuery.length < ROOM_USER_SEARCH_MIN_CHARS) {
            _state.update {
                it.copy(
                    roomUserSearchRoomId = roomId,
                    roomUserSearchQuery = query,
                    roomUserSearchResults = emptyList(),
                    isRoomUserSearchLoading = false
                )
            }
            return
        }

        _state.update {
            it.copy(
                roomUserSearchRoomId = roomId,
                roomUserSearchQuery = query,
                roomUserSearchResults = emptyList(),
                isRoomUserSearchLoading = true
            )
        }
        roomUserSearchJob = viewModelScope.launch {
            delay(ROOM_USER_SEARCH_DEBOUNCE_MS)
            try {
                // Members and own id are read after the delay, so results exclude whoever is in
                // the room by then.
                val roomMemberIds = (_state.value.membersByRoom[roomId] ?: emptyList())
                    .mapTo(mutableSetOf()) { it.userId }
                val currentUserId = _state.value.userId
                val results = searchBackofficeMatrixUsersUseCase(normalizedQuery)
                    .filterNot { it.userId == currentUserId || it.userId in roomMemberIds }

                // Results are applied only if the search has not changed meanwhile
                _state.update { state ->
                    if (state.roomUserSearchRoomId == roomId &&
                        state.roomUserSearchQuery.trim() == normalizedQuery
                    ) {
                        state.copy(
                            roomUserSearchResults = results,
                            isRoomUserSearchLoading = false,
                            roomUserSearchError = null
                        )
                    } else {
                        // The room or query changed while this search ran, so its results are
                        // dropped.
                        state
                    }
                }
            } catch (cause: CancellationException) {
                // Cancellation from a newer search or from viewModelScope is rethrown so it ends
                // the job instead of being shown as a search error.
                throw cause
            } catch (cause: Exception) {
                _state.update { state ->
                    if (state.roomUserSearchRoomId == roomId &&
                        state.roomUserSearchQuery.trim() == normalizedQuery
                    ) {
                        state.copy(
                            roomUserSearchResults = emptyList(),
                            roomUserSearchError = cause.message ?: "No se pudo buscar usuarios",
                            isRoomUserSearchLoading = false
                        )
                    } else {
                        state
                    }
                }
            }
        }
    }

    /**
     * Per-room mode remembered for unmuting; it is passed to matrixRoomModeAfterMuteToggle
     * together with the current mode.
     */
    private val roomModesBeforeMute = mutableMapOf<String, MatrixRoomNotificationMode>()

    private fun toggleRoomMute(roomId: String) {
        // The current mode comes from the notification service, not from this screen's state.
        val current = effectiveRoomNotificationMode(roomId)
        val target = matrixRoomModeAfterMuteToggle(
            current,
            roomModesBeforeMute[roomId]
        )
        setRoomNotificationMode(roomId, target)
    }

    private fun effectiveRoomNotificationMode(roomId: String): MatrixRoomNotificationMode {
        return matrixNotificationService.resolvedRoomMode(roomId).mode
    }

}
