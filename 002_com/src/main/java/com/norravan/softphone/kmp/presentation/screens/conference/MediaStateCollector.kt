package com.norravan.softphone.kmp.presentation.screens.conference

import kotlinx.coroutines.flow.collectLatest

/** Mirrors the media state emitted by the RTC controller. */
internal class MediaStateCollector(private val vm: ConferenceVM) {

    suspend fun collect() {
        // The update copies the current state, so fields set by other collectors are kept.
        vm.rtcController.mediaState.collectLatest { mediaState ->
            vm._state.value = vm._state.value.copy(mediaState = mediaState)
        }
    }
}
