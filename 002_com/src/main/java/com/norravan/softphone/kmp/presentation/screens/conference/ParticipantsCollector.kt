package com.norravan.softphone.kmp.presentation.screens.conference

import kotlinx.coroutines.flow.collectLatest

/** Mirrors the participant list emitted by the RTC controller. */
internal class ParticipantsCollector(private val vm: ConferenceVM) {

    suspend fun collect() {
        // The update copies the current state, so fields set by other collectors are kept.
        vm.rtcController.participants.collectLatest { participants ->
            vm._state.value = vm._state.value.copy(participants = participants)
        }
    }
}
