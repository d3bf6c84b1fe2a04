package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoRenderer
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoTransform
import com.norravan.superapp.designsystem.icons.ConferenceIcons
import torbeto.composeapp.generated.resources.sa_cf_expand_screen_share
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.Avatar
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.avatarColorFor
import com.norravan.superapp.designsystem.components.avatarInitials
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.sa_cf_joining
import torbeto.composeapp.generated.resources.sa_cf_leave
import torbeto.composeapp.generated.resources.sa_cf_close
import torbeto.composeapp.generated.resources.sa_cf_join_failed
import torbeto.composeapp.generated.resources.dialogs_action_retry
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.core.model.conference.effectiveDisplayName
import com.norravan.softphone.getPlatform
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceVMEvent
import com.norravan.softphone.kmp.presentation.screens.conference.platform.OpenSecondaryStreamWindow
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.KitBottomSheet
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.icons.TextFieldIcons

import kotlinx.coroutines.delay

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_hand_raised_by
import torbeto.composeapp.generated.resources.sa_cf_hand_raised_self
import torbeto.composeapp.generated.resources.sa_cf_screen_share_start
import torbeto.composeapp.generated.resources.sa_cf_settings_camera
import torbeto.composeapp.generated.resources.sa_cf_sound

import org.jetbrains.compose.resources.stringResource

// This file holds the conference call screen: the top-level composable that keeps its
// UI state, runs its side effects, and lays out the stage, chat, toasts and the overlay sheets.

private const val STAGE_WEIGHT = 1.4f
private const val GRID_WEIGHT = 1.0f
private const val COMPACT_GRID_COLUMNS = 2
private const val TILE_MIN_WIDTH_DP = 280
private const val MIN_WIDE_GRID_COLUMNS = 2
private const val MAX_WIDE_GRID_COLUMNS = 4
private const val CHAT_PANEL_WIDTH_DP = 340
private const val JOIN_AVATAR_DP = 64
/**
 * Fraction of the bottom sheet's available height given to the compact chat panel, here 85%.
 */
private const val CHAT_SHEET_HEIGHT_FRACTION = 0.85f
private const val SHARE_EXPAND_BUTTON_DP = 32
private const val SHARE_EXPAND_SCRIM_ALPHA = 0.45f

@OptIn(ExperimentalComposeUiApi::class)
@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
fun ConferenceCallContent(
    state: ConferenceUiState,
    onEvent: (ConferenceVMEvent) -> Unit,
    onLeave: () -> Unit,
    onMinimize: () -> Unit,
    isInPictureInPictureMode: Boolean,
) {
    // Null when there is no room. The chat, selection and toast state below is keyed on it, so it
    // starts fresh for every room.
    val roomKey = state.room?.let(::conferenceRoomKey)
    val layout = LocalWindowLayout.current
    var chatOpen by remember(roomKey) { mutableStateOf(false) }
    // These sheet flags are not keyed on roomKey, so an open sheet stays open across a room
    // change.
    var moreOpen by remember { mutableStateOf(false) }
    var settingsOpen by remember { mutableStateOf(false) }
    var soundOpen by remember { mutableStateOf(false) }
    var cameraPickerOpen by remember { mutableStateOf(false) }
    var screenPickerOpen by remember { mutableStateOf(false) }
    var participantsOpen by remember { mutableStateOf(false) }

    // Stage videos: `expandedSelection` / `windowSelection` identify a tile that was tapped so
    // it can be shown enlarged over the stage or in a separate window. They are re-resolved
    // against the media snapshot on every composition.
    var expandedSelection by remember(roomKey) {
        mutableStateOf<ConferenceTrackSelection?>(null)
    }
    var windowSelection by remember(roomKey) {
        mutableStateOf<ConferenceTrackSelection?>(null)
    }
    var stageShareSelection by remember(roomKey) {
        mutableStateOf<ConferenceTrackSelection?>(null)
    }
    // True while the chat input has focus, so the stage's M/V shortcuts hand the keys back to
    // typing. Reset when the chat closes.
    var chatInputFocused by remember { mutableStateOf(false) }
    // Starts at 0 for each room and only advances while the chat panel is open.
    var lastSeenChatCount by remember(roomKey) { mutableIntStateOf(0) }
    // Chat baseline for toast detection: messages already present when the room is entered
    // never toast. Reset per room via the key.
    var toastedChatCount by remember(roomKey) { mutableIntStateOf(state.chatMessages.size) }
    var chatToast by remember(roomKey) { mutableStateOf<ConferenceChatMessage?>(null) }
    var handToast by remember(roomKey) { mutableStateOf<ConferenceHandToast?>(null) }
    // Remote raised-hand identities already seen, so only newly raised hands trigger the toast.
    var knownRaisedHands by remember(roomKey) { mutableStateOf<Set<String>>(emptySet()) }

    val publishedVideoTracks = state.videoTracks
    val media = remember(state.participants, publishedVideoTracks) {
        conferenceMediaSnapshot(
            state.participants,
            publishedVideoTracks,
        )
    }
    // Recomputed with the media snapshot and the stage share selection.
    val activeShareSelection = stageShareSelection
    // The key reads the pin through a local so the stage is rebuilt whenever the pin changes, not
    // only when media changes.
    val stage = remember(media, activeShareSelection) {
        conferenceStage(
            media.participants,
            media.videoTracks,
            stageShareSelection,
        )
    }
    val expandedTrack = media.resolve(expandedSelection)
    val windowTrack = media.resolve(windowSelection)
    // A selection whose track left the media snapshot resolves to null. The effect clears it so a
    // stale selection does not reappear if a matching track comes back.
    LaunchedEffect(expandedTrack, windowTrack) {
        if (expandedTrack == null) expandedSelection = null
        if (windowTrack == null) windowSelection = null
    }
    LaunchedEffect(chatOpen, state.chatMessages.size) {
        if (chatOpen) lastSeenChatCount = state.chatMessages.size
    }
    // While the panel is open the badge shows zero, whatever the last-seen count is.
    val unreadChatCount = if (chatOpen) {
        0
    } else {
        conferenceUnreadCount(state.chatMessages, lastSeenChatCount)
    }
    // With no local participant in the snapshot, the local hand counts as lowered.
    val localParticipant = media.participants.firstOrNull(ConferenceParticipant::isLocal)
    val localHandRaised = localParticipant?.isHandRaised == true
    // Identities with a hand up from someone other than me, recomputed with the media snapshot.
    val remoteRaisedHands = remember(media) {
        conferenceRemoteRaisedHands(media.participants)
    }

    val availableCameras = remember(state.devices.cameras) {
        // Drops the entry with id "none", so it is neither counted in the 0/1/many choice below
        // nor offered in the camera picker.
        state.devices.cameras.filterNot { it.id == "none" }
    }
    val screenSources = state.devices.screenShareSources

    // Toast for an incoming chat message, only while the chat panel is closed.
    // Keyed on the message count.
    LaunchedEffect(state.chatMessages.size) {
        // The baseline moves to the new count before the open-chat check, so messages that arrive
        // while the panel is open never toast later. For example, entering a room with 5 messages
        // sets the baseline to 5, and a sixth arriving with the panel closed is checked with prev
        // = 5.
        val prev = toastedChatCount
        toastedChatCount = state.chatMessages.size
        if (chatOpen) return@LaunchedEffect
        val incoming = conferenceChatToastCandidate(state.chatMessages, prev) ?: return@LaunchedEffect
        chatToast = incoming
    }
    // Opening the panel clears any chat toast.
    LaunchedEffect(chatOpen) {
        if (chatOpen) chatToast = null
    }
    // Raising my own hand shows the self toast; a newly raised remote hand shows the
    // raiser's short name.
    LaunchedEffect(localHandRaised) {
        // Fires only when the flag turns true, including the first composition if the hand is
        // already up. Lowering the hand shows nothing.
        if (localHandRaised) handToast = ConferenceHandToast(name = null)
    }
    LaunchedEffect(remoteRaisedHands) {
        // Only the first newly raised identity toasts when several hands go up in one snapshot. A
        // lowered hand leaves the known set, so raising it again toasts again.
        val freshRaise = (remoteRaisedHands - knownRaisedHands).firstOrNull()
        // The known set is updated before the participant lookup, so a raise whose participant
        // cannot be found is still marked as seen.
        knownRaisedHands = remoteRaisedHands
        // With nothing fresh, freshRaise is null, no identity matches, and no toast is shown.
        val participant = media.participants.firstOrNull { it.identity == freshRaise } ?: return@LaunchedEffect
        handToast = ConferenceHandToast(name = conferenceShortName(participant))
    }
    // Auto-dismiss. Keyed on the data so a newer chat message / raise restarts the timer.
    LaunchedEffect(chatToast) {
        if (chatToast != null) {
            delay(3_000L)
            chatToast = null
        }
    }
    LaunchedEffect(handToast) {
        if (handToast != null) {
            delay(3_000L)
            handToast = null
        }
    }

    // Routes a tap on the camera button: toggle off if already sending, otherwise start the
    // only camera directly (or with none at all), or let the user pick one.
    val toggleCamera: () -> Unit = {
        if (state.mediaState.cameraEnabled) {
            onEvent(ConferenceVMEvent.ToggleCamera)
        } else {
            // No camera starts with a null id, a single camera starts directly, and two or more
            // open the picker.
            when (availableCameras.size) {
                0 -> onEvent(ConferenceVMEvent.StartCamera(null))
                1 -> onEvent(ConferenceVMEvent.StartCamera(availableCameras.first().id))
                else -> cameraPickerOpen = true
            }
        }
    }

    // Routes a tap on the share button. A system-picker-only list, or a single source off
    // desktop, starts directly; otherwise the picker opens, and desktop refreshes its sources
    // first.
    val toggleScreenShare: () -> Unit = {
        if (state.mediaState.screenShareEnabled) {
            onEvent(ConferenceVMEvent.ToggleScreenShare)
        } else if (screenSources.isEmpty()) {
            onEvent(ConferenceVMEvent.StartScreenShare(null))
        } else if (screenSources.isSystemPickerOnly() ||
            (screenSources.size == 1 && !isDesktop())
        ) {
            // On desktop, a single source still goes through the picker after a refresh.
            onEvent(ConferenceVMEvent.StartScreenShare(screenSources.first().id))
        } else {
            // Desktop asks for fresh sources before the picker shows them.
            if (isDesktop()) onEvent(ConferenceVMEvent.RefreshDevices)
            screenPickerOpen = true
        }
    }

    // On the compact layout the expanded view is dismissed before the chat opens.
    val openChat: () -> Unit = {
        if (layout == WindowLayout.Compact) {
            // On the compact layout the chat opens as a bottom sheet, so the expanded view is
            // closed before it opens.
            expandedSelection = null
        }
        chatOpen = true
    }

    // Expands one tile over the stage; expanding the track pinned to the stage releases the pin.
    val expandTrack: (ConferenceVideoTrackHandle) -> Unit = { track ->
        val selection = track.selectionKey()
        if (stageShareSelection == selection) stageShareSelection = null
        expandedSelection = selection
    }
    // Shows one tile in a separate window; showing the track pinned to the stage releases the pin.
    val showInWindow: (ConferenceVideoTrackHandle) -> Unit = { track ->
        val selection = track.selectionKey()
        if (stageShareSelection == selection) stageShareSelection = null
        windowSelection = selection
    }

    // Does nothing to the window selection when nothing is expanded. The expanded view is always
    // closed.
    val moveToWindow: () -> Unit = {
        expandedSelection?.let { windowSelection = it }
        expandedSelection = null
    }

    // Back closes the expanded track first, then the chat, and otherwise minimizes the call.
    val backAction: () -> Unit = {
        if (expandedTrack != null) {
            expandedSelection = null
        } else if (chatOpen) {
            chatOpen = false
        } else {
            onMinimize()
        }
    }

    // Back is disabled in picture-in-picture so it is not routed to backAction there.
    BackHandler(enabled = !isInPictureInPictureMode, onBack = backAction)

    // In picture-in-picture nothing below is composed: no shortcuts, sheets, stage or secondary
    // window. The per-room state and effects above keep running.
    if (isInPictureInPictureMode) {
        ConferencePictureInPictureView(
            state,
            getPlatform().name.startsWith("Android"),
        )
        return
    }

    val stageFocusRequester = remember { FocusRequester() }
    val overlayVisible = moreOpen ||
        settingsOpen ||
        soundOpen ||
        cameraPickerOpen ||
        screenPickerOpen ||
        participantsOpen
    // Keep the root focused for the shortcuts while no overlay is open and the chat input
    // does not hold focus.
    LaunchedEffect(overlayVisible, chatOpen) {
        // Closing the chat clears the flag here, so the M and V shortcuts are not left disabled by
        // a stale focus state.
        if (!chatOpen) chatInputFocused = false
        if (!overlayVisible && !chatInputFocused) {
            // requestFocus throws if the requester is not yet attached to a focusable node. That
            // failure is ignored and the root just stays unfocused.
            runCatching { stageFocusRequester.requestFocus() }
        }
    }

    // Call keyboard shortcuts, handled at the root: Escape closes the expanded track, M toggles
    // the microphone and V the camera unless the chat input has focus.
    val handleKey = { event: KeyEvent ->
        when {
            // Only key-down is handled, so each press acts once and key-up events pass through.
            event.type != KeyEventType.KeyDown -> false
            // Combinations with Ctrl, Meta or Alt are left to other handlers.
            event.isCtrlPressed || event.isMetaPressed || event.isAltPressed -> false
            else -> when (event.key) {
                // Returns false when nothing is expanded, so Escape keeps propagating.
                Key.Escape ->
                    if (expandedTrack != null) {
                        expandedSelection = null
                        true
                    } else {
                        false
                    }
                Key.M ->
                    if (chatInputFocused) {
                        false
                    } else {
                        onEvent(ConferenceVMEvent.ToggleMicrophone)
                        true
                    }
                Key.V ->
                    if (chatInputFocused) {
                        false
                    } else {
                        toggleCamera()
                        true
                    }
                else -> false
            }
        }
    }

    // Empty when there is no room.
    val roomName = state.room?.effectiveDisplayName.orEmpty()

    // Chat panel shared by the layouts; each caller supplies the leading icon.
    val chatPanel: @Composable (ImageVector, Modifier) -> Unit = { leadingIcon, modifier ->
        ConferenceChatPanel(
            roomName,
            state,
            media,
            onEvent,
            { chatOpen = false },
            { chatInputFocused = it },
            leadingIcon,
            modifier,
        )
    }

    val callControls: @Composable (Modifier) -> Unit = { modifier ->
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
            modifier,
        )
    }

    // Tracks that can be expanded, recomputed with the media snapshot.
    val expandableTracks = remember(media) {
        conferenceExpandableTracks(media)
    }

    // A named toast uses the "raised by" text, a toast without a name uses the self text, and no
    // toast gives null.
    val handToastText = handToast?.name?.let { stringResource(Res.string.sa_cf_hand_raised_by, it) }
        ?: handToast?.let { stringResource(Res.string.sa_cf_hand_raised_self) }

    // The root is focusable so its key handler receives events while it or a focused child holds
    // focus.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .onKeyEvent(handleKey)
            .focusRequester(stageFocusRequester)
            .focusable(),
    ) {
        // Stage and the wide chat panel share one row.
        Row(Modifier.fillMaxSize()) {
            // Takes the width left over after the optional 1 dp divider and the chat column.
            Box(Modifier.weight(1f).fillMaxHeight()) {
                // On the medium layout an open chat takes the place of the stage.
                if (chatOpen && layout == WindowLayout.Medium) {
                    chatPanel(
                        BackofficeIcons.arrowBack,
                        Modifier,
                    )
                } else {
                    ConferenceStageArea(
                        roomName,
                        state.connectionState,
                        stage,
                        media.participants,
                        onMinimize,
                        expandTrack,
                        { track ->
                            val selection = track.selectionKey()
                            // Tapping the pinned track again releases the pin, and tapping another
                            // track moves the pin to it.
                            stageShareSelection = selection.takeIf { it != stageShareSelection }
                        },
                        { id, count ->
                            onEvent(ConferenceVMEvent.SetParticipantVolume(id, count))
                        },
                        callControls,
                    )
                    // Toasts float over the bottom of the stage.
                    if (!chatOpen) ConferenceCallToasts(
                        chatToast,
                        handToastText,
                        openChat,
                        Modifier
                            .align(Alignment.BottomCenter)
                            .navigationBarsPadding()
                            .padding(bottom = 96.dp),
                    )
                }
                // The expanded track covers the stage; desktop can move it into its own window.
                if (expandedTrack != null) {
                    val pipTrack = conferencePipTrack(
                        media,
                        expandedTrack,
                    )
                    // Moving the expanded track into its own window is offered only on desktop.
                    ConferenceExpandedTrackView(
                        expandedTrack,
                        media.participants,
                        expandableTracks,
                        pipTrack,
                        expandTrack,
                        { expandedSelection = null },
                        if (isDesktop()) moveToWindow else null,
                        callControls,
                    )
                }
            }
            // Wide layout: the chat is a persistent column flush with the right edge of the
            // same row the stage lives in, so it stretches the full height.
            if (chatOpen && layout == WindowLayout.Expanded) {
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(SuperAppTheme.colors.divider),
                )
                // The chat column is a fixed 340 dp wide, beside the 1 dp divider.
                Box(modifier = Modifier.width(CHAT_PANEL_WIDTH_DP.dp).fillMaxHeight()) {
                    chatPanel(
                        TextFieldIcons.close,
                        Modifier,
                    )
                }
            }
        }
    }

    // When no separate window can be opened, the track falls back to the expanded view.
    windowTrack?.let { track ->
        val opened = OpenSecondaryStreamWindow(
            true,
            roomName,
            { windowSelection = null },
        ) {
            // Inside the window, picking another tile calls showInWindow, which swaps the window's
            // track. No move-to-window action is offered here.
            ConferenceExpandedTrackView(
                track,
                media.participants,
                expandableTracks,
                conferencePipTrack(media, track),
                showInWindow,
                { windowSelection = null },
                null,
                callControls,
            )
        }

        // A window that could not be opened hands the track to the expanded view and clears the
        // window selection. The effect is keyed on the track, so this runs once per fallback.
        if (!opened) {
            LaunchedEffect(track) {
                expandedSelection = track.selectionKey()
                windowSelection = null
            }
        }
    }

    // Compact layout: the chat opens in a bottom sheet.
    if (chatOpen && layout == WindowLayout.Compact) {
        // Dismissing the sheet closes the chat.
        KitBottomSheet({ chatOpen = false }) {
            chatPanel(
                TextFieldIcons.close,
                Modifier.fillMaxHeight(CHAT_SHEET_HEIGHT_FRACTION),
            )
        }
    }

    if (moreOpen) {
        val cameraEnabled = state.mediaState.cameraEnabled
        val screenShareEnabled = state.mediaState.screenShareEnabled
        val toggleHand = { onEvent(ConferenceVMEvent.ToggleHand) }
        // Devices are refreshed as the settings sheet opens, so it lists current hardware.
        val refreshAndSettings = {
            onEvent(ConferenceVMEvent.RefreshDevices)
            settingsOpen = true
        }

        ConferenceMoreOptionsSheet(localHandRaised, cameraEnabled, screenShareEnabled, unreadChatCount, openChat, toggleHand, toggleCamera, toggleScreenShare, refreshAndSettings, { moreOpen = false }, media.participants.size) { participantsOpen = true }
    }

    if (participantsOpen) {
        ConferenceParticipantsSheet(
            media.participants,
            media.videoTracks,
            expandTrack,
            { identity, percent -> onEvent(ConferenceVMEvent.SetParticipantVolume(identity, percent)) },
            { participantsOpen = false },
        )
    }

    if (settingsOpen) {
        ConferenceSettingsSheet(
            state.devices,
            state.mediaState,
            { id ->
                onEvent(ConferenceVMEvent.SelectMicrophone(id))
            },
            { id ->
                onEvent(ConferenceVMEvent.SelectSpeaker(id))
            },
            { id ->
                onEvent(ConferenceVMEvent.SelectCamera(id))
            },
            { id ->
                onEvent(ConferenceVMEvent.SelectScreenShareSource(id))
            },
            { settingsOpen = false },
        )
    }

    if (soundOpen) {
        val soundTitle = stringResource(Res.string.sa_cf_sound)
        ConferenceDeviceChoiceSheet(
            soundTitle,
            state.devices.speakers,
            state.devices.selectedSpeakerId,
            { id ->
                onEvent(ConferenceVMEvent.SelectSpeaker(id))
            },
            { soundOpen = false },
        )
    }

    if (cameraPickerOpen) {
        val cameraTitle = stringResource(Res.string.sa_cf_settings_camera)
        ConferenceDeviceChoiceSheet(
            cameraTitle,
            availableCameras,
            state.devices.selectedCameraId,
            { id ->
                onEvent(ConferenceVMEvent.StartCamera(id))
            },
            { cameraPickerOpen = false },
        )
    }

    if (screenPickerOpen) {
        if (isDesktop()) {
            ConferenceScreenSharePickerSheet(
                screenSources,
                state.devices.selectedScreenShareSourceId,
                { id ->
                    onEvent(ConferenceVMEvent.StartScreenShare(id))
                },
                { screenPickerOpen = false },
            )
        } else {
            val shareTitle = stringResource(Res.string.sa_cf_screen_share_start)
            ConferenceDeviceChoiceSheet(
                shareTitle,
                screenSources,
                state.devices.selectedScreenShareSourceId,
                { id ->
                    onEvent(ConferenceVMEvent.StartScreenShare(id))
                },
                { screenPickerOpen = false },
            )
        }
    }
}

// Joining screen body: a full-screen column with the room avatar, the room name,
// a "joining" caption, a spinner and a leave button.
@Composable
internal fun ConferenceJoiningBody(roomName: String, onCancel: () -> Unit) {
    // Modifier order matters: the background is drawn before the safe-drawing inset, so it fills
    // behind the system bars. The 16dp padding comes after the inset, so it sits inside the safe
    // area.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(SuperAppTheme.colors.background)
                .safeDrawingPadding()
                .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Avatar(avatarInitials(roomName), avatarColorFor(roomName), size = 64.dp)
        // The room name is centered so long names that wrap stay aligned under the avatar.
        Text(
            text = roomName,
            modifier = Modifier.padding(top = 8.dp),
            color = SuperAppTheme.colors.textPrimary,
            style = TypographyTokens.medium18.toTextStyle(),
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(Res.string.sa_cf_joining),
            modifier = Modifier.padding(top = 4.dp),
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.regular14.toTextStyle(),
        )
        // Top paddings set the gaps between items because the column has no spacedBy arrangement.
        Spinner(modifier = Modifier.padding(top = 24.dp))
        // The button shows only an icon, so the leave string is its sole accessibility label.
        // Tapping it calls onCancel directly, and no confirmation step is shown.
        CallActionButton(
            icon = SoftphoneIcons.callEnd,
            label = null,
            contentDescription = stringResource(Res.string.sa_cf_leave),
            style = CallActionButtonStyle.DECLINE,
            onClick = onCancel,
            containerColor = SuperAppTheme.colors.accentErrorPrimaryBackground,
            modifier = Modifier.padding(top = 32.dp),
        )
    }
}

// Full-screen body shown when joining the conference failed: title, error message,
// and "retry" / "close" actions.
@Composable
fun ConferenceJoinFailedBody(
    message: String,
    onRetry: () -> Unit,
    onBack: () -> Unit,
) {
    // Modifier order matters here. The background is applied before safeDrawingPadding, so the
    // fill also covers the area under the system bars. The 16.dp padding is then added inside the
    // insets rather than replacing them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .safeDrawingPadding()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // The column centres its content vertically as one block but aligns it to the start, so
        // the title, message and buttons share one left edge.
        Text(
            text = stringResource(Res.string.sa_cf_join_failed),
            style = TypographyTokens.medium18.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
        )
        // The message is shown as given, with no fallback text. An empty string still keeps the
        // 8.dp gap below the title.
        Text(
            text = message,
            modifier = Modifier.padding(top = 8.dp),
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.regular14.toTextStyle(),
        )

        // Only retry has a 16.dp top gap, and close has none, so the two buttons sit directly
        // stacked. Both stretch to the full width.
        TextButton(
            text = stringResource(Res.string.dialogs_action_retry),
            onClick = onRetry,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
        )
        TextButton(
            text = stringResource(Res.string.sa_cf_close),
            onClick = onBack,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** Caller's short name for a call toast. */
private fun conferenceShortName(participant: ConferenceParticipant): String =
    participant.name.substringBefore('@').ifBlank { participant.identity.substringBefore('@') }

/** Who raised a hand, for the hand toast; a null name is the local user. */
private data class ConferenceHandToast(val name: String?)

/**
 * The stage: the pinned screen share (else the first one) with its presenter, and one tile per
 * participant with that participant's camera, if any.
 */
private fun conferenceStage(
    participants: List<ConferenceParticipant>,
    videoTracks: List<ConferenceVideoTrackHandle>,
    pinnedShare: ConferenceTrackSelection?,
): ConferenceStageModel {
    val screenShares = videoTracks.filter { it.isScreenShare }
    val screenShare = screenShares.firstOrNull { it.selectionKey() == pinnedShare } ?: screenShares.firstOrNull()
    return ConferenceStageModel(
        screenShare = screenShare,
        screenSharePresenter = screenShare?.let { share -> participants.firstOrNull { it.identity == share.participantIdentity } },
        screenShares = screenShares,
        tiles = participants.map { participant ->
            ConferenceTile(
                participant,
                videoTracks.firstOrNull { !it.isScreenShare && it.participantIdentity == participant.identity },
            )
        },
    )
}

/** Messages from others that arrived after the first [lastSeenCount]; system lines do not count. */
private fun conferenceUnreadCount(messages: List<ConferenceChatMessage>, lastSeenCount: Int): Int =
    messages.drop(lastSeenCount).count { !it.isLocal && !it.isSystem }

private fun conferenceRemoteRaisedHands(participants: List<ConferenceParticipant>): Set<String> =
    participants.filter { !it.isLocal && it.isHandRaised }.map { it.identity }.toSet()

/** The newest message from someone else among those after the first [previousCount], if any. */
private fun conferenceChatToastCandidate(messages: List<ConferenceChatMessage>, previousCount: Int): ConferenceChatMessage? =
    messages.drop(previousCount).lastOrNull { !it.isLocal && !it.isSystem }

/** Tracks of listed participants that can be expanded, screen shares first. */
private fun conferenceExpandableTracks(media: ConferenceMediaSnapshot): List<ConferenceVideoTrackHandle> {
    val identities = media.participants.map { it.identity }.toSet()
    return media.videoTracks.filter { it.participantIdentity in identities }.sortedBy { !it.isScreenShare }
}

/** The second feed over an expanded screen share: the presenter's camera. A camera gets none. */
private fun conferencePipTrack(media: ConferenceMediaSnapshot, expanded: ConferenceVideoTrackHandle): ConferenceVideoTrackHandle? =
    if (!expanded.isScreenShare) {
        null
    } else {
        media.videoTracks.firstOrNull { !it.isScreenShare && it.participantIdentity == expanded.participantIdentity }
    }

/**
 * Header, then the shared screen over the camera grid (audio-only participants as full-width rows
 * below the cameras), with the call controls floating at the bottom.
 */
@Composable
private fun ConferenceStageArea(
    roomName: String,
    connection: ConferenceConnectionState,
    stage: ConferenceStageModel,
    participants: List<ConferenceParticipant>,
    onMinimize: () -> Unit,
    onExpand: (ConferenceVideoTrackHandle) -> Unit,
    onPinShare: (ConferenceVideoTrackHandle) -> Unit,
    onVolumeChange: (String, Int) -> Unit,
    controls: @Composable (Modifier) -> Unit,
) {
    val layout = LocalWindowLayout.current
    val cameraTiles = stage.tiles.filter { it.camera != null }
    val audioTiles = stage.tiles.filter { it.camera == null }
    Column(Modifier.fillMaxSize()) {
        ConferenceCallHeader(roomName, connection, onMinimize)
        BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
            val columns = if (layout == WindowLayout.Compact) {
                COMPACT_GRID_COLUMNS
            } else {
                (maxWidth.value.toInt() / TILE_MIN_WIDTH_DP).coerceIn(MIN_WIDE_GRID_COLUMNS, MAX_WIDE_GRID_COLUMNS)
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 8.dp, end = 8.dp, bottom = CONFERENCE_CONTROLS_CLEARANCE_DP.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                stage.screenShare?.let { share ->
                    StageScreenShare(
                        share,
                        stage.screenSharePresenter,
                        stage.screenShares,
                        participants,
                        onExpand,
                        onPinShare,
                        Modifier.weight(STAGE_WEIGHT).fillMaxWidth(),
                    )
                }
                if (stage.tiles.isNotEmpty()) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(columns),
                        modifier = Modifier.weight(GRID_WEIGHT).fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        items(cameraTiles, key = { "camera:" + it.participant.identity }) { tile ->
                            ConferenceParticipantTile(tile, onVolumeChange) { tile.camera?.let(onExpand) }
                        }
                        items(
                            audioTiles,
                            key = { "audio:" + it.participant.identity },
                            span = { GridItemSpan(maxLineSpan) },
                        ) { tile ->
                            ConferenceParticipantRow(tile, onVolumeChange)
                        }
                    }
                }
            }
            controls(
                Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(bottom = CONFERENCE_CONTROLS_BOTTOM_MARGIN_DP.dp),
            )
        }
    }
}

/** The shared screen, its presenter caption, an expand button and, with several shares, chips to pin one. */
@Composable
private fun StageScreenShare(
    share: ConferenceVideoTrackHandle,
    presenter: ConferenceParticipant?,
    shares: List<ConferenceVideoTrackHandle>,
    participants: List<ConferenceParticipant>,
    onExpand: (ConferenceVideoTrackHandle) -> Unit,
    onPinShare: (ConferenceVideoTrackHandle) -> Unit,
    modifier: Modifier,
) {
    Box(modifier.clip(RoundedCornerShape(12.dp)).background(Color.Black)) {
        ConferenceVideoRenderer(share, false, Modifier.fillMaxSize(), true, ConferenceVideoTransform.None)
        ConferenceScreenShareCaption(
            text = presenter?.let { conferenceParticipantLabel(it) } ?: conferenceTrackOwnerLabel(share, participants),
            modifier = Modifier.align(Alignment.BottomStart).padding(8.dp),
        )
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp)
                .size(SHARE_EXPAND_BUTTON_DP.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = SHARE_EXPAND_SCRIM_ALPHA))
                .clickable(onClickLabel = stringResource(Res.string.sa_cf_expand_screen_share)) { onExpand(share) },
            contentAlignment = Alignment.Center,
        ) {
            Icon(ConferenceIcons.openInFull, contentDescription = stringResource(Res.string.sa_cf_expand_screen_share), tint = Color.White)
        }
        // Tapping another share pins it to the stage; tapping the pinned one releases the pin.
        if (shares.size > 1) {
            Row(
                modifier = Modifier.align(Alignment.TopStart).padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                shares.forEach { other ->
                    ConferenceScreenShareCaption(
                        text = conferenceTrackOwnerLabel(other, participants),
                        modifier = Modifier.clickable { onPinShare(other) },
                    )
                }
            }
        }
    }
}
