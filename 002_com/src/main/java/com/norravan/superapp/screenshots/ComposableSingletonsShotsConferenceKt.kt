package com.norravan.superapp.screenshots

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceJoinFailedBody
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceJoiningBody
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceChatPanel
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceParticipantsList
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceRoomsView

internal object ComposableSingletonsShotsConferenceKt {

    @JvmField
    val `lambda-1519032613`: @Composable () -> Unit = @Composable {
        ConferenceRoomsView(
            state = catalogState(),
            contentPadding = PaddingValues(0.dp),
            onAddRoom = null,
            onLogout = {},
            onCloseMenus = {},
            modifier = null,
        )
    }

    @JvmField
    val `lambda-2038324900`: @Composable () -> Unit = @Composable {
        // Only isLoadingContexts is set. Every other field keeps its ConferenceUiState default.
        ConferenceRoomsView(
            state = ConferenceUiState(
                isLoadingContexts = true,
            ),
            contentPadding = PaddingValues(0.dp),
            onAddRoom = null,
            onLogout = {},
            onCloseMenus = {},
            modifier = null,
        )
    }

    @JvmField
    val `lambda-1737350109`: @Composable () -> Unit = @Composable {
        ConferenceJoiningBody(
            roomName = com.norravan.superapp.screenshots.activeRoom.displayName,
            onLeave = {},
        )
    }

    @JvmField
    val `lambda-1218057822`: @Composable () -> Unit = @Composable {
        ConferenceJoinFailedBody(
            error = "Не удалось подключиться к комнате",
            onRetry = {},
            onLeave = {},
        )
    }

    @JvmField
    val `lambda-698765535`: @Composable () -> Unit = @Composable {
        // Built from audioParticipants() with no video handles, unlike the camera and screen-share
        // stages below.
        com.norravan.superapp.screenshots.Stage(
            state = stageState(
                audioParticipants(),
            ),
        )
    }

    @JvmField
    val `lambda-179473248`: @Composable () -> Unit = @Composable {
        com.norravan.superapp.screenshots.Stage(
            state = stageState(camerasWithoutVideo()),
        )
    }

    @JvmField
    val `lambda-339819039`: @Composable () -> Unit = @Composable {
        val participants = camerasWithoutVideo()
        // Only the first two cameras get a video track bound
        val videoHandles = participants.take(2).map<ConferenceParticipant, ConferenceVideoTrackHandle> {
                        // The trackId is derived from the identity, for example "anna" gives
                        // "TR_anna". If the list has fewer than two entries, every participant
                        // gets a handle.
                        ConferenceVideoTrackHandle(
                            participantIdentity = it.identity,
                            trackId = "TR_${it.identity}",
                            nativeTrackPtr = "placeholder",
                        )
                    }
        // Participants past the first two keep no handle, so this state mixes participants with
        // and without a video track.
        com.norravan.superapp.screenshots.Stage(
            state = stageState(participants, videoHandles),
        )
    }

    @JvmField
    val `lambda-859111326`: @Composable () -> Unit = @Composable {
        val participants = audioParticipants().map<ConferenceParticipant, ConferenceParticipant> {
                        // Only the participant with identity "anna" is flagged as screen sharing.
                        // Its screenShareTrackSid must equal the trackId of the handle below with
                        // isScreenShare = true, "SS_anna", so the two line up.
                        if (it.identity == "anna") it.copy(isScreenSharing = true, screenShareTrackSid = "SS_anna") else it
                    }
        com.norravan.superapp.screenshots.Stage(
            state = stageState(
                participants = participants,
                        videoHandles = listOf(
                            ConferenceVideoTrackHandle(
                                participantIdentity = "anna",
                                trackId = "SS_anna",
                                nativeTrackPtr = "placeholder",
                                isScreenShare = true,
                            ),
                        ),
            ),
        )
    }

    @JvmField
    val `lambda-1378403613`: @Composable () -> Unit = @Composable {
        // Same participants as the audio-only stage, so only the RECONNECTING status sets the two
        // states apart.
        com.norravan.superapp.screenshots.Stage(
            state = stageState(
                participants = audioParticipants(),
                status = ConferenceConnectionState.RECONNECTING,
            ),
        )
    }

    @JvmField
    val `lambda-1897695900`: @Composable () -> Unit = @Composable {
        ConferenceChatPanel(
            roomName = com.norravan.superapp.screenshots.activeRoom.displayName,
            messages = chatMessages(),
            participants = audioParticipants(),
            pendingAttachmentLabel = "Скинул презентацию в чат",
            onBack = {},
            onSend = {},
            onAttach = {},
        )
    }

    @JvmField
    val `lambda-1869869228`: @Composable () -> Unit = @Composable {
        ConferenceParticipantsList(audioParticipants())
    }
}
