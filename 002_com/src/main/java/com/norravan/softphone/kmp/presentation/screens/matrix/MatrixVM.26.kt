package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.BackofficeDepartmentMention
import com.norravan.softphone.core.model.matrix.BackofficeMentionNotice
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.matrix.AddBackofficeMentionedUsersUseCase
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

@OptIn(ExperimentalTime::class)
class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    private val sipManager: SipManager = get()
    private val addBackofficeMentionedUsersUseCase: AddBackofficeMentionedUsersUseCase = get()

    private var mentionNoticeSequence = 0L

    private val _state = MutableStateFlow(MatrixVMState())
    val state: StateFlow<MatrixVMState> = _state

    private fun reportDepartmentMassMentions(
        catalogRoomId: String,
        eventId: String,
        departments: List<BackofficeDepartmentMention>,
        text: String
    ) {
        if (catalogRoomId.isBlank() || departments.isEmpty()) return
        viewModelScope.launch {
            val report = BackofficeDepartmentMassMentionReport(
                roomId = catalogRoomId,
                eventId = eventId,
                msgtype = "m.text",
                body = text,
                structuredBody = null,
                departments = departments,
                totalMentionedUserCount = departments.sumOf { it.mentionedUserIds.size },
                sentAt = Clock.System.now().toEpochMilliseconds(),
                sentAtIso = Clock.System.now().toString()
            )
        }
    }

    /**
     * Asks the backoffice to add mentioned users to the catalog room and returns how many could
     * not be added. It returns 0 without a request when the room is unknown, has no catalog id, or
     * only the current user is mentioned.
     */
    private suspend fun prepareBackofficeMentions(roomId: String, mentionedUserIds: List<String>): Int {
        val currentState = _state.value
        val room = currentState.backofficeRooms.firstOrNull { it.matrixRoomId == roomId } ?: return 0
        val catalogRoomId = room.id ?: return 0
        // Matrix user ids ("@localpart:server") are reduced to unique, non-blank localparts
        val localparts = mentionedUserIds.asSequence().filter { it != currentState.matrixUserId }.map { it.substringAfter('@', it).substringBefore(':') }.filter { it.isNotBlank() }.distinct().toList()
        if (localparts.isEmpty()) return 0
        // Marks the room as busy while the request runs. The finally block always removes the
        // mark, even on timeout, error or cancellation.
        _state.update { state ->
            state.copy(mentionPreflightRoomIds = state.mentionPreflightRoomIds + roomId)
        }

        var requestedNames: List<String> = emptyList()
        val failedCount = try {
            // A null result means the 11 s timeout hit. Every localpart then counts as failed.
            val results = withTimeoutOrNull(11_000L) {
                addBackofficeMentionedUsersUseCase(catalogRoomId, localparts)
            }
            // Each "requested" localpart is matched back to the first raw id with that localpart
            // to get a display name. The localpart itself is the fallback.
            val requested = results.orEmpty()
                .filter { it.result.equals("requested", ignoreCase = true) }
                .map { result ->
                    mentionedUserIds
                        .firstOrNull { raw -> raw.substringAfter('@', raw).substringBefore(':') == result.localpart }
                        ?.let { nombreParaMostrar(it) ?: result.localpart }
                        ?: result.localpart
                }

            requestedNames = requested
            if (results == null) {
                localparts.size
            } else {
                results.count { it.result.equals("failed", ignoreCase = true) }
            }
        } catch (cancel: CancellationException) {
            // Rethrown so that cancelling the coroutine is not counted as a failure.
            throw cancel
        } catch (_: Exception) {
            localparts.size
        } finally {
            _state.update { stateToClear ->
                stateToClear.copy(mentionPreflightRoomIds = stateToClear.mentionPreflightRoomIds - roomId)
            }
        }
        // A notice is shown only when something failed or was requested.
        if (failedCount > 0 || requestedNames.isNotEmpty()) {
            showMentionNotice(roomId = roomId, failedCount = failedCount, requestedNames = requestedNames)
        }
        return failedCount
    }

    private fun showMentionNotice(roomId: String, failedCount: Int, requestedNames: List<String>) {
        // Each notice gets a new id so its timer can tell whether it is still the one on screen.
        mentionNoticeSequence += 1L
        val noticeId = mentionNoticeSequence
        val notice = BackofficeMentionNotice(roomId = roomId, failedCount = failedCount, noticeId = noticeId, requestedNames = requestedNames)

        _state.update { state -> state.copy(mentionNotice = notice) }

        viewModelScope.launch {
            delay(DomainConfig.BACKOFFICE_MENTION_NOTICE_DURATION_MS)
            // Clears only its own notice. A newer notice shown meanwhile stays for its full
            // duration.
            _state.update { state ->
                if (state.mentionNotice?.noticeId == notice.noticeId) {
                    state.copy(mentionNotice = null)
                } else {
                    state
                }
            }
        }
    }

    private fun sendFile(roomId: String, bytes: ByteArray, mimeType: String, fileName: String) {
        // Empty payloads are not sent.
        if (bytes.isEmpty()) return
        
        sipManager.sendMatrixFile(
            roomId = roomId,
            bytes = bytes,
            mimeType = mimeType,
            fileName = fileName
        ) { }
    }

}

internal data class BackofficeDepartmentMassMentionReport(val roomId: String, val eventId: String?, val msgtype: String, val body: String, val structuredBody: String?, val departments: List<BackofficeDepartmentMention>, val totalMentionedUserCount: Int, val sentAt: Long, val sentAtIso: String)
