package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout

@Composable
private fun ParticipantGrid(
    tiles: List<ConferenceTile>,
    onVolumeChange: (uri: String, percent: Int) -> Unit,
    onOpenCamera: (handle: ConferenceVideoTrackHandle) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Split tiles into those with a camera track and voice-only ones.
    val (withVideo, withoutVideo) = remember(tiles) {
        // Partition keeps the original tile order in both lists, and the split is recomputed only
        // when the tiles list changes.
        tiles.partition { it.camera != null }
    }
    // Any window layout other than Compact counts as non-compact.
    val compact = LocalWindowLayout.current == WindowLayout.Compact
    BoxWithConstraints(
        modifier = modifier.padding(horizontal = 16.dp),
    ) {
        // One camera tile is enough to switch the whole grid to the camera layout, which still
        // receives the voice-only tiles.
        if (withVideo.isNotEmpty()) {
            CameraOnlyLayout(
                cameraTiles = withVideo,
                voiceTiles = withoutVideo,
                compact = compact,
                onVolumeChange = onVolumeChange,
                onOpenCamera = onOpenCamera,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            // Here withoutVideo holds every tile, including when the list is empty.
            VoiceOnlyLayout(
                tiles = withoutVideo,
                compact = compact,
                onVolumeChange = onVolumeChange,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
