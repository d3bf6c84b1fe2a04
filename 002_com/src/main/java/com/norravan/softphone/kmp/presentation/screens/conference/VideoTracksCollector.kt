package com.norravan.softphone.kmp.presentation.screens.conference

import kotlinx.coroutines.flow.collectLatest

/** Mirrors the video track list emitted by the RTC controller. */
internal class VideoTracksCollector(private val vm: ConferenceVM) {

    suspend fun collect() {
        // The update copies the current state, so fields set by other collectors are kept.
        vm.rtcController.videoTracks.collectLatest { videoTracks ->
            vm._state.value = vm._state.value.copy(videoTracks = videoTracks)
        }
    }
}
