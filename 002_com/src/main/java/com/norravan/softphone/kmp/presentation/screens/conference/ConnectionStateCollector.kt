/*
 * Collects the controller's connection state into the shared view-model state and checks each new
 * value against the previous stored state to spot a drop the user did not ask for. Only then is
 * connectionLost set, an error message filled in and the session closed.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import kotlinx.coroutines.flow.collectLatest

/**
 * Propagates connection state changes from the RTC controller to the UI and tears down the
 * session via [ConferenceVM.closeDroppedSession] when the controller reports an unexpected
 * disconnect.
 */
internal class ConnectionStateCollector(private val vm: ConferenceVM) {

    suspend fun collect() {
        vm.rtcController.connectionState.collectLatest { connectionState ->
            val previous = vm._state.value
            // Compares against the stored state from before this emission. For example, CONNECTED
            // followed by DISCONNECTED counts as a drop. A second DISCONNECTED does not, because
            // the first one was already stored.
            val wasInSession = previous.connectionState == ConferenceConnectionState.CONNECTED ||
                previous.connectionState == ConferenceConnectionState.CONNECTING ||
                previous.connectionState == ConferenceConnectionState.RECONNECTING
            // Owner and generation are read once, so the drop check and the close call use the
            // same values.
            val owner = vm.sessionOwner
            val currentGeneration = vm.sessionGeneration
            val unexpectedDrop = connectionState == ConferenceConnectionState.DISCONNECTED &&
                wasInSession &&
                !vm.userInitiatedLeave &&
                previous.room != null &&
                previous.isJoiningRoomId == null &&
                owner != null &&
                vm.leaveJob?.isActive != true
            // The state is written before closeDroppedSession is called, so the flag and message
            // are already in place when closing starts.
            vm._state.value = if (unexpectedDrop) {
                previous.copy(
                    connectionState = connectionState,
                    connectionLost = true,
                    errorMessage = disconnectReasonMessage(vm.rtcController.lastDisconnectReason.value),
                )
            } else {
                previous.copy(connectionState = connectionState)
            }
            // Repeats the owner null check so owner is smart-cast to non-null for the call.
            if (unexpectedDrop && owner != null) {
                vm.closeDroppedSession(owner, currentGeneration)
            }
        }
    }
}
