/*
 * Renders conference screens and panels in fixed sample states, each held as a composable lambda,
 * with every callback left as a no-op so the views draw without live behaviour. Most stage
 * scenarios start from the same helper lists, audioParticipants() or camerasWithoutVideo(), and
 * pass them through stageState. Variants differ only by the arguments given or by a copy that
 * changes one field. Each lambda builds its own state when composed, so no state is shared between
 * them and they can run in any order.
 */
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
import com.norravan.softphone.kmp.presentation.screens.conference.ui.conferenceMediaSnapshot
import com.norravan.softphone.core.model.conference.effectiveDisplayName
import com.norravan.superapp.designsystem.icons.BackofficeIcons

internal object ComposableSingletonsShotsConferenceKt {

    /**
     * Catalog view built from catalogState(). A null onBack and a null activeRoomKey mean no back
     * action is supplied and no room is marked active.
     */
    @JvmField
    val `lambda-1519032613`: @Composable () -> Unit = @Composable {
        ConferenceRoomsView(
            state = catalogState(),
            bottomNavigationPadding = PaddingValues(0.dp),
            onBack = null,
            onJoin = {},
            onRefresh = {},
            activeRoomKey = null,
        )
    }

    @JvmField
    val `lambda-2038324900`: @Composable () -> Unit = @Composable {
        // Only isCatalogLoading is set. Every other field keeps its ConferenceUiState default.
        ConferenceRoomsView(
            state = ConferenceUiState(
                isCatalogLoading = true,
            ),
            bottomNavigationPadding = PaddingValues(0.dp),
            onBack = null,
            onJoin = {},
            onRefresh = {},
            activeRoomKey = null,
        )
    }

    /**
     * The joining body's title comes from activeRoom's effectiveDisplayName, so it matches the
     * room named in the chat panel below.
     */
    @JvmField
    val `lambda-1737350109`: @Composable () -> Unit = @Composable {
        ConferenceJoiningBody(
            roomName = com.norravan.superapp.screenshots.activeRoom.effectiveDisplayName,
            onCancel = {},
        )
    }

    /**
     * Failed-join body with a fixed error message. Retry and back are both no-ops.
     */
    @JvmField
    val `lambda-1218057822`: @Composable () -> Unit = @Composable {
        ConferenceJoinFailedBody(
            message = "Не удалось подключиться к комнате",
            onRetry = {},
            onBack = {},
        )
    }

    /**
     * Only participants are passed, so stageState's own defaults apply for video tracks and
     * connection state.
     */
    @JvmField
    val `lambda-698765535`: @Composable () -> Unit = @Composable {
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

    /**
     * The same camera participants as the previous scenario, with video on for some of them.
     */
    @JvmField
    val `lambda-339819039`: @Composable () -> Unit = @Composable {
        val participants = camerasWithoutVideo()
        // Only the first two cameras get a video track bound
        val videoHandles = participants.take(2).map<ConferenceParticipant, ConferenceVideoTrackHandle> {
                        // Each trackSid is "TR_" plus the identity, so a participant "x" gets
                        // "TR_x". If the list has fewer than two entries, take(2) binds all of
                        // them.
                        ConferenceVideoTrackHandle(
                            participantIdentity = it.identity,
                            trackSid = "TR_${it.identity}",
                            nativeTrack = "placeholder",
                        )
                    }
        com.norravan.superapp.screenshots.Stage(
            state = stageState(participants, videoTracks = videoHandles),
        )
    }

    @JvmField
    val `lambda-859111326`: @Composable () -> Unit = @Composable {
        // map returns a new list and copy leaves the helper's originals untouched. If no identity
        // equals "anna", nobody is flagged, yet the screen-share handle below is still passed.
        val participants = audioParticipants().map<ConferenceParticipant, ConferenceParticipant> {
                        // Only the participant with identity "anna" is flagged as screen sharing.
                        // Its screenShareTrackSid must equal the trackSid of the handle below with
                        // isScreenShare = true, "SS_anna", so the two line up.
                        if (it.identity == "anna") it.copy(isScreenSharing = true, screenShareTrackSid = "SS_anna") else it
                    }
        // Only the screen-share handle is passed, so no camera video is shown.
        com.norravan.superapp.screenshots.Stage(
            state = stageState(
                participants = participants,
                        videoTracks = listOf(
                            ConferenceVideoTrackHandle(
                                participantIdentity = "anna",
                                trackSid = "SS_anna",
                                nativeTrack = "placeholder",
                                isScreenShare = true,
                            ),
                        ),
            ),
        )
    }

    /**
     * Same audio participants as the first stage scenario, differing only in a RECONNECTING
     * connection state.
     */
    @JvmField
    val `lambda-1378403613`: @Composable () -> Unit = @Composable {
        com.norravan.superapp.screenshots.Stage(
            state = stageState(
                participants = audioParticipants(),
                connection = ConferenceConnectionState.RECONNECTING,
            ),
        )
    }

    @JvmField
    val `lambda-1897695900`: @Composable () -> Unit = @Composable {
        // copy keeps every field from stageState and replaces only chatDraft, so the input field
        // is shown already filled in.
        val state = stageState(audioParticipants()).copy(chatDraft = "Скинул презентацию в чат")
        // media is derived from the same state's participants and videoTracks, so the panel's
        // media view and its state stay consistent.
        ConferenceChatPanel(
            roomName = com.norravan.superapp.screenshots.activeRoom.effectiveDisplayName,
            state = state,
            media = conferenceMediaSnapshot(state.participants, state.videoTracks),
            onEvent = {},
            onClose = {},
            onInputFocusChanged = {},
            leadingIcon = BackofficeIcons.arrowBack,
        )
    }

    @JvmField
    val `lambda-1869869228`: @Composable () -> Unit = @Composable {
        // The list receives only the raw participants, with no stage state or handlers.
        ConferenceParticipantsList(audioParticipants())
    }
}
