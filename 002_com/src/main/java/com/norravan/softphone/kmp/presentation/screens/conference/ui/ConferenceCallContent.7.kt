package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.vector.ImageVector
import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceVMEvent
import com.norravan.superapp.designsystem.adaptive.WindowLayout

@Composable
internal fun ConferenceCallContent(
    state: ConferenceUiState,
    onEvent: (ConferenceVMEvent) -> Unit,
    onLeave: () -> Unit,
    onMinimize: () -> Unit,
    isInPictureInPictureMode: Boolean,
) {
    val layout = rememberWindowLayout()
    val media = rememberConferenceMediaSnapshot(state)
    val roomName = state.roomName
    val unreadChatCount = state.unreadChatCount
    // Null when no participant is local; the first local participant wins if there are several.
    val selfIdentity = remember(media.participants) {
        media.participants.firstOrNull { it.isLocal }?.identity
    }
    val expandableTracks = remember(media.videoTracks, selfIdentity) {
        conferenceExpandableTracks(media.videoTracks, selfIdentity)
    }
    var chatOpen by remember { mutableStateOf(false) }
    var moreOpen by remember { mutableStateOf(false) }
    var soundOpen by remember { mutableStateOf(false) }
    // Selections store a key, not the handle, so each recomposition looks the track up again in
    // the current media.videoTracks.
    var expandedSelection by remember { mutableStateOf<ConferenceTrackSelection?>(null) }
    var windowSelection by remember { mutableStateOf<ConferenceTrackSelection?>(null) }
    var stageShareSelection by remember { mutableStateOf<ConferenceTrackSelection?>(null) }
    var chatInputFocused by remember { mutableStateOf(false) }
    var knownRaisedHands by remember { mutableStateOf(emptySet<String>()) }
    val expandedTrack =
        expandedSelection?.let { selectionToTrack(media.videoTracks, selfIdentity, it) }
    val windowTrack =
        windowSelection?.let { selectionToTrack(media.videoTracks, selfIdentity, it) }
    val stageShareTrack =
        stageShareSelection?.let { selectionToTrack(media.videoTracks, selfIdentity, it) }
    // On a large layout the chat can be open without floating.
    val floatingChatOpen = chatOpen && layout != WindowLayout.Large

    val raisedHands = remember(media.participants) {
        // Collected into a set, so duplicate identities count once.
        media.participants.filter { it.isHandRaised }.mapTo(mutableSetOf()) { it.identity }
    }
    LaunchedEffect(raisedHands) {
        if (raisedHands != knownRaisedHands) knownRaisedHands = raisedHands
    }

    val toggleScreenShare = { onEvent(ConferenceVMEvent.ToggleScreenShare) }

    // On a medium layout the chat panel replaces the expanded track.
    val openChat = remember(layout) {
        {
            chatOpen = true
            if (layout == WindowLayout.Medium) {
                expandedSelection = null
            }
        }
    }
    // Expanding a screen share also makes it the share shown on the stage.
    val expandTrack = remember {
        { handle: ConferenceVideoTrackHandle ->
            expandedSelection = selectionKey(handle)
            if (handle.isScreenShare) {
                stageShareSelection = selectionKey(handle)
            }
        }
    }
    val showInWindow = remember {
        { handle: ConferenceVideoTrackHandle ->
            windowSelection = selectionKey(handle)
            if (handle.isScreenShare) {
                stageShareSelection = selectionKey(handle)
            }
        }
    }
    // Moves the expanded track into its own window.
    val popExpandedToWindow = remember {
        {
            // If nothing is expanded, this clears windowSelection and so closes the window.
            windowSelection = expandedSelection
            expandedSelection = null
        }
    }
    // Back closes the expanded track first, then the chat, and only then minimizes the call.
    val onBack = remember(expandedTrack, onMinimize) {
        {
            // This tests the resolved track, not expandedSelection, so a selection that resolves
            // to no track falls through to the chat and minimize branches.
            if (expandedTrack != null) {
                expandedSelection = null
            } else if (chatOpen) {
                chatOpen = false
            } else {
                onMinimize()
            }
        }
    }
    // The handler is always enabled, so back never reaches the host; with nothing to close it
    // minimizes the call.
    BackHandler(onBack = onBack)

    val chatPanel: @Composable (ImageVector, Modifier) -> Unit = { closeIcon, panelModifier ->
        ConferenceChatPanel(
            roomName,
            state.chatMessages,
            media.participants,
            state.chatDraft,
            { onEvent(ConferenceVMEvent.UpdateChatDraft(it)) },
            { replyTo: ConferenceChatMessage? -> onEvent(ConferenceVMEvent.SendChatMessage(replyTo)) },
            { chatOpen = false },
            panelModifier,
            closeIcon,
        ) { chatInputFocused = it }
    }

    val callControls: @Composable (Modifier) -> Unit = { controlsModifier ->
        ConferenceCallControls(
            state.mediaState.microphoneEnabled,
            state.mediaState.screenShareEnabled,
            moreOpen,
            unreadChatCount,
            { onEvent(ConferenceVMEvent.ToggleMicrophone) },
            {
                // Devices are refreshed before the sound sheet opens, so the sheet is shown with a
                // fresh device list.
                onEvent(ConferenceVMEvent.RefreshDevices)
                soundOpen = true
            },
            toggleScreenShare,
            { moreOpen = true },
            onLeave,
            controlsModifier,
        )
    }

    ConferenceStageVideo(
        layout = layout,
        media = media,
        state = state,
        expandedTrack = expandedTrack,
        expandableTracks = expandableTracks,
        stageShareTrack = stageShareTrack,
        isInPictureInPictureMode = isInPictureInPictureMode,
        onExpandTrack = expandTrack,
        onShowInWindow = showInWindow,
        onPopExpandedToWindow = popExpandedToWindow,
        onSelectShare = { stageShareSelection = selectionKey(it) },
        onSetParticipantVolume = { identity, percent ->
            onEvent(ConferenceVMEvent.SetParticipantVolume(identity, percent))
        },
        chatOpen = chatOpen,
        floatingChatOpen = floatingChatOpen,
        chatInputFocused = chatInputFocused,
        onOpenChat = openChat,
        chatPanel = chatPanel,
        moreOpen = moreOpen,
        onDismissMore = { moreOpen = false },
        soundOpen = soundOpen,
        onDismissSound = { soundOpen = false },
        callControls = callControls,
    )

    val popped = windowTrack
    if (popped != null) {
        // The window is composed only while windowSelection resolves to a track.
        WindowSurface(label = "${popped.participantIdentity} — conference") {
            ConferenceExpandedTrackView(
                popped,
                media.participants,
                expandableTracks,
                conferencePipTrack(media, popped),
                showInWindow,
                { windowSelection = null },
                null,
                callControls,
                true,
            )
        }
    }
}
