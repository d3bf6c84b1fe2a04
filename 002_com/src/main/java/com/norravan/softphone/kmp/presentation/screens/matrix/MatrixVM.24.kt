package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.utils.DiagLog
import com.norravan.softphone.kmp.infrastructure.AppWindowFocus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent

class MatrixVM(
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val sipManager: SipManager,
    private val _state: MutableStateFlow<MatrixVMState> = MutableStateFlow(MatrixVMState())
) : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    private var currentOpenRoomId: String? = null
    private var asideOpenRoomId: String? = null
    private val roomOpenChecks = mutableMapOf<String, Job>()
    private val hiddenOpenRooms = mutableSetOf<String>()

    private suspend fun observeHistoryDenied() {
        BackofficeMatrixLink.historyDenied.distinctUntilChanged().collect { deniedRooms ->
            val previousDenied = _state.value.historyDeniedRooms
            _state.update { state -> state.copy(historyDeniedRooms = deniedRooms) }
            (deniedRooms.keys - previousDenied.keys).forEach { roomId ->
                reportRoomOpen(roomId, "history-denied")
            }
        }
    }

    // After a delay, reports a still-open room whose timeline is empty and,
    // if it has unread messages and is visible, marks its latest event read.
    private fun scheduleRoomOpenCheck(roomId: String) {
        // At most one pending check per room: reopening a room cancels the earlier timer and
        // restarts the 6-second wait.
        roomOpenChecks.remove(roomId)?.cancel()
        roomOpenChecks[roomId] = viewModelScope.launch {
            delay(6_000)
            // The room may have been closed during the delay; being open in either the main or the
            // aside slot keeps the check alive.
            if (currentOpenRoomId != roomId && asideOpenRoomId != roomId) return@launch
            val state = _state.value
            if ((state.messagesMap[roomId] ?: emptyList()).isNotEmpty()) return@launch
            // Denied rooms are already reported by observeHistoryDenied, so they are skipped here.
            if (state.historyDeniedRooms.contains(roomId)) return@launch

            val room = state.rooms.firstOrNull { it.id == roomId }
            val unreadCount = room?.unreadCount ?: 0
            reportRoomOpen(roomId, if (unreadCount > 0) "empty-with-unread" else "empty")

            val screenHidden = hiddenOpenRooms.contains(roomId)
            val windowVisible = AppWindowFocus.focused.value
            // Marks read only when the room is not hidden, the window has focus and history has
            // been paged back to its start.
            if (unreadCount > 0 &&
                !screenHidden &&
                windowVisible &&
                BackofficeMatrixLink.historyReachedStart(roomId)) {
                BackofficeMatrixLink.markLatestEventRead(roomId)
                    .onFailure { error ->
                        DiagLog.e(
                            "BackofficeRoomOpen",
                            "room=$roomId mark-read failed: ${backofficeDiagSafe(error.message)}"
                        )
                    }
            }
        }
    }

    private fun reportRoomOpen(
        roomId: String,
        outcome: String,
        enter: String? = null,
        join: String? = null,
        error: String? = null
    ) {
        val state = _state.value
        val room = state.rooms.firstOrNull { it.id == roomId }
        // An explicit backofficeType takes precedence; otherwise DIRECT rooms are labeled "direct"
        // and all others get null.
        val type = room?.backofficeType ?: if (room?.availability == MatrixRoomAvailability.DIRECT) "direct" else null
        val line = backofficeRoomOpenDiagLine(
            BackofficeRoomOpenDiag(
                roomId = roomId,
                outcome = outcome,
                backofficeType = type,
                access = room?.catalog?.access,
                availability = room?.availability,
                inCatalog = state.matrixSyncRooms.any { it.id == roomId },
                enter = enter,
                join = join,
                historyDenied = BackofficeMatrixLink.historyDiagnostics(roomId),
                unreadCount = room?.unreadCount ?: 0,
                messageCount = state.messagesMap[roomId]?.size ?: 0,
                error = error
            )
        )
        DiagLog.i("BackofficeRoomOpen", line)
        // Keeps the 12 newest lines, so a 13th line drops the oldest.
        _state.update { current ->
            current.copy(roomOpenDiagnostics = (current.roomOpenDiagnostics + line).takeLast(12))
        }
    }

    private suspend fun observeMatrixExperimentalSettings() {
        getAppSettingsUseCase()
            .catch { throwable ->
                if (throwable is CancellationException) throw throwable
                // On any other failure, default settings are applied so that the room list is
                // still merged.
                emit(AppSettings())
            }
            .collect { settings ->
                _state.update { state ->
                    state.copy(
                        rooms = mergeBackofficeAndMatrixRooms(
                            state.backofficeRooms,
                            state.matrixSyncRooms,
                            settings.isMatrixDirectRoomsEnabled
                        ),
                        matrixDirectRoomsEnabled = settings.isMatrixDirectRoomsEnabled,
                        matrixDirectRoomCreationEnabled = settings.isMatrixDirectRoomCreationEnabled
                    )
                }
            }
    }

    private fun sendMessage(roomId: String, message: String) {
        // Blank messages are dropped without invoking sendMessageResult.
        if (message.isNotBlank()) {
            sipManager.sendMatrixMessage(roomId, message) { result ->
                sendMessageResult(result)
            }
        }
    }

}
