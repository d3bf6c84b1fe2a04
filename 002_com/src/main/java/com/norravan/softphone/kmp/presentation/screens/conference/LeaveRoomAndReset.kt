package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.kmp.platform.cleanupSessionSteps
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.conference_info_left
import org.jetbrains.compose.resources.getString

internal suspend fun ConferenceVM.leaveRoomAndReset(owner: Any?, generation: Long, roomId: String?) {
    if (owner != null) {
        // NonCancellable lets the cleanup finish even when the calling coroutine is cancelled.
        // With a null owner there is nothing to clean.
        withContext(NonCancellable) {
            leaveRoomCleanup(owner)
        }
    }
    // A newer session took over while cleaning up; leave its state alone.
    if (sessionOwner !== owner || sessionGeneration != generation) return
    startRoomsPolling()
    // A null or blank id skips the server-side leave. Local state is still reset.
    if (!roomId.isNullOrBlank()) {
        cleanupSessionSteps(
            "Abandonar sala en servidor" to { leaveRoomServer(roomId) }
        )
    }
    clearRoomState()
    // The text is read first: reading it suspends, and a state copied before that would drop what
    // the collectors wrote meanwhile (the DISCONNECTED that closes the call pane).
    val infoMessage = getString(Res.string.conference_info_left)
    _state.update { it.copy(infoMessage = infoMessage) }
    loadCatalog(showLoading = true)
}
