package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    private val sipManager: SipManager = get()
    private val matrixNotificationService: MatrixNotificationService = get()

    private val _state = MutableStateFlow(MatrixVMState())
    private var currentOpenRoomId: String? = null
    private var asideOpenRoomId: String? = null
    private val roomCollectorJobs = mutableMapOf<String, List<Job>>()
    private val presenceJobs = mutableMapOf<String, Job>()
    private val openedRooms = mutableSetOf<String>()
    private val presenceWatched = mutableSetOf<String>()
    private var pendingRoomCloseJob: Job? = null
    private var pendingAsideCloseJob: Job? = null

    private fun loadOpenedRoom(id: String) {
        scheduleRoomOpenCheck(id)
        sipManager.requestMatrixRoomHistory(id)
        BackofficeMatrixLink.catchUpRoom(id)
        viewModelScope.launch {
            // Member list is best-effort; failures are ignored.
            try {
                val members = sipManager.getMatrixRoomMembers(id)
                if (members.isNotEmpty()) _state.update { it.copy(membersByRoom = it.membersByRoom + (id to members)) }
            } catch (e: Exception) {
            }
        }

        // Everything above runs on every open, but the typing, receipt and pinned collectors start
        // only the first time a room is seen; `openedRooms` blocks duplicates until
        // `resetRoomCollectors` clears it.
        if (!openedRooms.add(id)) return

        // Any leftover jobs for this id are cancelled so a room never has two sets of collectors.
        roomCollectorJobs.remove(id)?.forEach { it.cancel() }
        val typingJob = viewModelScope.launch {
            // A null flow leaves nothing to collect, and the job ends at once; errors are logged
            // and end collection.
            sipManager.getMatrixTypingFlow(id)
                ?.catch { Timber.e(it, "[MatrixVM] Typing collector failed for %s", id) }
                ?.collect { uids ->
                    _state.update { it.copy(typingByRoom = it.typingByRoom + (id to uids.toSet())) }
                }
        }
        val receiptsJob = viewModelScope.launch {
            sipManager.getMatrixReadReceiptsFlow(id)
                ?.catch { Timber.e(it, "[MatrixVM] Read receipts collector failed for %s", id) }
                ?.collect { receipts ->
                    _state.update { it.copy(receiptsByRoom = it.receiptsByRoom + (id to receipts)) }
                }
        }
        val pinnedJob = viewModelScope.launch {
            sipManager.getMatrixPinnedEventsFlow(id)
                ?.catch { Timber.e(it, "[MatrixVM] Pinned events collector failed for %s", id) }
                ?.collect { ids ->
                    _state.update { it.copy(pinnedByRoom = it.pinnedByRoom + (id to ids.toSet())) }
                }
        }
        roomCollectorJobs[id] = listOf(typingJob, receiptsJob, pinnedJob)
    }

    private fun resetRoomCollectors(reopenCurrent: Boolean) {
        roomCollectorJobs.values.flatten().forEach { it.cancel() }
        roomCollectorJobs.clear()
        openedRooms.clear()
        presenceJobs.values.forEach { it.cancel() }
        presenceJobs.clear()
        presenceWatched.clear()
        // This must come after the sets are cleared, or the reopened rooms would be skipped as
        // already watched.
        if (reopenCurrent) {
            currentOpenRoomId?.let(::onRoomOpened)
            asideOpenRoomId?.let(::onAsideRoomOpened)
        }
    }

    private fun closeOpenRoom(id: String) {
        pendingRoomCloseJob?.cancel()
        pendingRoomCloseJob = viewModelScope.launch {
            // Closing waits 250 ms; a second close call within that window cancels this one.
            // `currentOpenRoomId` is cleared only if it still names this room.
            delay(250)
            matrixNotificationService.setActiveRoom(null)
            if (currentOpenRoomId == id) currentOpenRoomId = null
        }
    }

    private fun closeAsideRoom(id: String) {
        pendingAsideCloseJob?.cancel()
        pendingAsideCloseJob = viewModelScope.launch {
            delay(250)
            matrixNotificationService.setAsideRoom(null)
            if (asideOpenRoomId == id) asideOpenRoomId = null
        }
    }

    /**
     * This clears both rooms at once, without the 250 ms delay used by the close functions.
     */
    private fun clearRoomsOnScreen() {
        matrixNotificationService.setActiveRoom(null)
        matrixNotificationService.setAsideRoom(null)
    }

    private fun ensurePresence(userId: String) {
        // Blank ids are ignored, and each user is watched at most once until `resetRoomCollectors`
        // clears `presenceWatched`.
        if (userId.isBlank() || !presenceWatched.add(userId)) return
        presenceJobs[userId]?.cancel()
        presenceJobs[userId] = viewModelScope.launch {
            sipManager.getMatrixPresenceFlow(userId)
                ?.catch { Timber.e(it, "[MatrixVM] Presence collector failed for %s", userId) }
                ?.collect { presence ->
                    _state.update { it.copy(presenceByUser = it.presenceByUser + (userId to presence)) }
                }
        }
    }
}
