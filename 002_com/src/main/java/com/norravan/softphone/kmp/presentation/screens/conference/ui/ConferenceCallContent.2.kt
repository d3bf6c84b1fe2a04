package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.superapp.designsystem.components.LkSegmentedTabs

// Conference stage: header, optional screen-share tabs and pane, participant grid,
// with the controls floating over the bottom edge.
@Composable
private fun ConferenceStageArea(
    roomName: String,
    connection: ConferenceConnectionState,
    stage: ConferenceStageModel,
    participants: List<ConferenceParticipant>,
    onMinimize: () -> Unit,
    onExpand: (ConferenceVideoTrackHandle) -> Unit,
    onSelectShare: (ConferenceVideoTrackHandle) -> Unit,
    onVolumeChange: (String, Int) -> Unit,
    controls: @Composable (Modifier) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            ConferenceCallHeader(
                roomName = roomName,
                connection = connection,
                onMinimize = onMinimize,
            )
            // With no selected share, the grid fills all space below the header.
            stage.screenShare?.let { share ->
                if (stage.screenShares.size > 1) {
                    // Tabs match the selected share by selection key rather than by instance. If
                    // no share matches, indexOfFirst returns -1.
                    val shareKey = share.selectionKey()
                    // The tabs appear only when more than one share exists. getOrNull ignores an
                    // index that no longer fits the list.
                    LkSegmentedTabs(
                        labels = stage.screenShares.map { conferenceTrackOwnerLabel(it, participants) },
                        selectedIndex = stage.screenShares
                            .indexOfFirst { it.selectionKey() == shareKey },
                        onSelect = { index -> stage.screenShares.getOrNull(index)?.let(onSelectShare) },
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                    )
                }
                // With the grid's weight of 1, the pane takes 1.4 / 2.4, about 58%, of the height
                // left after the header and tabs.
                ScreenSharePane(
                    share = share,
                    presenter = stage.screenSharePresenter?.let { conferenceParticipantLabel(it) }.orEmpty(),
                    onExpand = { onExpand(share) },
                    modifier = Modifier
                        .weight(1.4f)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                )
            }
            ParticipantGrid(
                tiles = stage.tiles,
                onVolumeChange = onVolumeChange,
                onExpand = onExpand,
                modifier = Modifier.weight(1f).fillMaxWidth(),
            )
        }
        // Drawn after the Column inside the Box, so the controls overlap the grid rather than
        // taking layout space.
        controls(
            Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = 22.dp),
        )
    }
}
