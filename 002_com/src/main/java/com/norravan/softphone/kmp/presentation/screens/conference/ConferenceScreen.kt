/*
 * Shows the conference screen as a rooms list with a detail pane. The detail pane holds the live
 * call, a joining screen or a join-failure panel, chosen from view-model state plus three local
 * variables that bridge a user's tap and the view model's outcome. Taps go through joinRoom, which
 * either sends a join directly or opens a switch-confirmation dialog. Messages from the view model
 * become the failure panel or a snackbar and are then cleared. Lifecycle start and stop events,
 * and leaving composition, report screen visibility to the view model.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.norravan.softphone.getPlatform
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.effectiveDisplayName
import com.norravan.softphone.core_ui.utils.StatusBarColorController
import com.norravan.softphone.kmp.platform.LocalIsInPictureInPictureMode
import com.norravan.softphone.kmp.platform.rememberEnterPictureInPicture
import com.norravan.softphone.kmp.presentation.screens.conference.platform.KeepScreenOn
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceCallContent
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceJoinFailedBody
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceJoiningBody
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceRoomsView
import com.norravan.softphone.kmp.presentation.screens.conference.ui.conferenceRoomKey
import com.norravan.superapp.designsystem.adaptive.ListDetailScaffold
import com.norravan.superapp.designsystem.adaptive.LocalShellNavigationVisible
import com.norravan.superapp.designsystem.components.ConfirmDialog
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.pip_unavailable
import torbeto.composeapp.generated.resources.sa_cf_switch_confirm
import torbeto.composeapp.generated.resources.sa_cf_switch_message
import torbeto.composeapp.generated.resources.sa_cf_switch_stay
import torbeto.composeapp.generated.resources.sa_cf_switch_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/** showJoining → showStage handoff selects which slot content is drawn. */
@Composable
fun ConferenceScreen(
    bottomNavigationPadding: PaddingValues,
    onBack: () -> Boolean,
    autoJoinRoomName: String? = null,
    autoJoinRoomId: String? = null,
    viewModel: ConferenceVM = koinViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val sessionUiController = LocalConferenceSessionUiController.current
    // SideEffect runs after every successful recomposition, so attach is called again each time;
    // when no controller is provided, nothing happens.
    SideEffect {
        sessionUiController?.attach(viewModel)
    }
    // The remembered object stays the same for as long as this screen is composed, so showScreen
    // and hideScreen always receive the same token for this instance.
    val screenOwner = remember { Any() }
    // Keyed on the controller and the token: if the controller changes, hideScreen runs on the old
    // one before showScreen runs on the new one.
    DisposableEffect(sessionUiController, screenOwner) {
        sessionUiController?.showScreen(screenOwner)
        onDispose { sessionUiController?.hideScreen(screenOwner) }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // ON_START and ON_STOP map to visible true and false. onDispose also sends false, so leaving
    // composition while started does not leave the view model thinking the screen is visible.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer =
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START ->
                        viewModel.obtainEvent(ConferenceVMEvent.SetScreenVisible(true))

                    Lifecycle.Event.ON_STOP ->
                        viewModel.obtainEvent(ConferenceVMEvent.SetScreenVisible(false))

                    else -> Unit
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            viewModel.obtainEvent(ConferenceVMEvent.SetScreenVisible(false))
        }
    }
    val isInPictureInPictureMode = LocalIsInPictureInPictureMode.current
    val enterPictureInPicture = rememberEnterPictureInPicture()
    StatusBarColorController(false, false)

    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // Resolved here because stringResource is composable and cannot be called inside the coroutine
    // that minimizeCall launches later.
    val pipUnavailableMessage = stringResource(Res.string.pip_unavailable)

    // joiningRoom is the room named on the joining screen and the room a failure is pinned to.
    // joinFailure holds the failed room with its message. switchRequest is a room waiting for the
    // switch confirmation.
    var joiningRoom by remember { mutableStateOf<ConferenceRoom?>(null) }
    var joinFailure by remember { mutableStateOf<ConferenceJoinFailure?>(null) }
    var switchRequest by remember { mutableStateOf<ConferenceRoom?>(null) }

    // Join / auth outcomes surface as full-screen states rather than pinned toasts. We still
    // consume the VM's messages so they don't linger: a post-attempt error with no live call
    // becomes the join-error panel; anything else (in-call notices, remote-drop infos) is a
    // brief transient snackbar.
    val messageText: String? = state.errorMessage ?: state.infoMessage
    // Unit key: devices are refreshed once per entry into composition.
    LaunchedEffect(Unit) { viewModel.obtainEvent(ConferenceVMEvent.RefreshDevices) }

    // rememberSaveable keeps the flag across recreation, so an auto-join is not repeated. Keying
    // on both arguments resets it to false when either one changes, which gives new arguments one
    // join of their own.
    var autoJoinConsumed by rememberSaveable(autoJoinRoomName, autoJoinRoomId) { mutableStateOf(false) }
    LaunchedEffect(autoJoinRoomName, autoJoinRoomId) {
        // For example, name "Team" with a null id joins by that name, and a null name with id "r1"
        // joins with a blank name plus that id. If both are null or blank, nothing is sent.
        if (autoJoinConsumed || (autoJoinRoomName.isNullOrBlank() && autoJoinRoomId.isNullOrBlank())) return@LaunchedEffect
        autoJoinConsumed = true
        viewModel.obtainEvent(
            ConferenceVMEvent.JoinRoomByName(
                name = autoJoinRoomName.orEmpty(),
                id = autoJoinRoomId,
            ),
        )
    }

    // Track which room we're trying to join mid-flight (isJoiningRoomId is the roomId key we tapped).
    val joiningKey = state.isJoiningRoomId
    // The room is looked up by key in the loaded list. If the list lacks it, as with an auto-join,
    // the previous joiningRoom is kept, and it may be null. Starting a new attempt also drops any
    // earlier failure.
    LaunchedEffect(joiningKey) {
        if (joiningKey != null) {
            val attempted =
                state.rooms.firstOrNull { conferenceRoomKey(it) == joiningKey } ?: joiningRoom
            joiningRoom = attempted
            joinFailure = null
        }
    }

    // Clear both joining + failure state the moment we successfully join.
    val room = state.room
    // Keyed on the room, so this reruns on each change. A change to null, after leaving, clears
    // nothing.
    LaunchedEffect(room) {
        if (state.room != null) {
            joiningRoom = null
            joinFailure = null
        }
    }

    // errorMessage wins over infoMessage. showSnackbar suspends until the snackbar goes away, so
    // ClearMessage is sent only afterwards. If the text changes first, this coroutine is cancelled
    // and the new text is handled by a fresh run.
    LaunchedEffect(messageText) {
        val msg = messageText ?: return@LaunchedEffect
        val attempted = joiningRoom
        // A post-attempt error with no live or in-flight call is a join failure → failure panel.
        val isJoinFailure =
            attempted != null &&
                state.errorMessage != null &&
                state.room == null &&
                state.isJoiningRoomId == null
        // For example, a set joiningRoom, an errorMessage, no room and no in-flight join open the
        // panel. An infoMessage alone, or any error while a call is live, only shows a snackbar.
        if (isJoinFailure) {
            joinFailure = ConferenceJoinFailure(attempted, msg)
            joiningRoom = null // panel now owns the failed room, not the blocking joining screen
        } else {
            snackbarHostState.showSnackbar(msg)
        }
        viewModel.obtainEvent(ConferenceVMEvent.ClearMessage)
    }

    // Which content the detail pane shows.
    val showStage =
        state.connectionState == ConferenceConnectionState.CONNECTED ||
            state.connectionState == ConferenceConnectionState.RECONNECTING
    // CONNECTED or RECONNECTING shows the stage. Joining shows otherwise when a join id is in
    // flight or the state is CONNECTING, even if the id is already null.
    val showJoining = !showStage &&
        (state.isJoiningRoomId != null || state.connectionState == ConferenceConnectionState.CONNECTING)
    // The stored failure is kept but only drawn while neither the stage nor the joining screen
    // applies.
    val failure = joinFailure?.takeIf { !showStage && !showJoining }

    // Keep the screen awake for the whole fullscreen joining + in-call span.
    val joinPhase = showStage || showJoining
    // KeepScreenOn is composed only during the join phase, so it leaves composition as soon as
    // that phase ends.
    if (joinPhase) {
        KeepScreenOn()
    }

    // The room actually on the call: state.room once joined, else the in-flight joiningKey.
    val activeRoom = state.room
    // With a room whose key resolves, that key is used. With a room whose key is null, or with no
    // room, the in-flight join id is used, and that id may itself be null.
    val activeRoomKey = activeRoom?.let { conferenceRoomKey(it) ?: state.isJoiningRoomId }
        ?: state.isJoiningRoomId

    // A local function, so it sees the activeRoom, showStage and showJoining values of the current
    // composition.
    fun joinRoom(room: ConferenceRoom) {
        // Already on (or joining) this room — nothing to do.
        if (activeRoom != null && conferenceRoomKey(activeRoom) == conferenceRoomKey(room)) return
        // A direct join happens only when fully idle. Any other case only records switchRequest,
        // and the dialog below appears only while activeRoom is non-null.
        when {
            // Idle (no call, nothing in flight) → join directly.
            activeRoom == null && !showStage && !showJoining -> {
                joinFailure = null
                joiningRoom = room
                viewModel.obtainEvent(ConferenceVMEvent.JoinRoom(room))
            }
            // Otherwise switching needs confirmation (End-current flow).
            else -> switchRequest = room
        }
    }

    // Without the shell navigation the rooms list gets its own back arrow.
    val shellNavigationVisible = LocalShellNavigationVisible.current
    // Wraps onBack and drops its Boolean result so it fits the () -> Unit slot of the list.
    val backFromList: () -> Unit = { onBack() }

    // If entering picture-in-picture succeeds, nothing else happens. On failure, a platform whose
    // name starts with "Android" gets a snackbar, and any other platform navigates back. The
    // snackbar is launched in a coroutine because showSnackbar suspends.
    val minimizeCall: () -> Unit = {
        if (enterPictureInPicture()) {
            Unit
        } else if (getPlatform().name.startsWith("Android")) {
            coroutineScope.launch { snackbarHostState.showSnackbar(pipUnavailableMessage) }
        } else {
            onBack()
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The detail pane is shown for the stage, the joining screen or a failure; otherwise the
        // scaffold gets selectRoomEmptyState.
        ListDetailScaffold(
            showDetail = showStage || showJoining || failure != null,
            modifier = Modifier.fillMaxSize(),
            listWidth = ROOMS_LIST_WIDTH_DP.dp,
            list = {
                ConferenceRoomsView(
                    state = state,
                    bottomNavigationPadding = bottomNavigationPadding,
                    onBack = if (!shellNavigationVisible) backFromList else null,
                    onJoin = { room -> joinRoom(room) },
                    onRefresh = { viewModel.obtainEvent(ConferenceVMEvent.RefreshRooms) },
                    activeRoomKey = activeRoomKey,
                )
            },
            detail = {
                when {
                    // The branch order matches the flags: stage first, then joining, then failure,
                    // which is only non-null when the other two are false.
                    showStage ->
                        ConferenceCallContent(
                            state = state,
                            onEvent = viewModel::obtainEvent,
                            onLeave = { viewModel.obtainEvent(ConferenceVMEvent.LeaveRoom) },
                            onMinimize = minimizeCall,
                            isInPictureInPictureMode = isInPictureInPictureMode,
                        )
                    showJoining -> {
                        // Prefers the tapped room and falls back to the active room. If neither
                        // exists, for example after an auto-join whose room was missing from the
                        // list, the name is blank.
                        val name = (joiningRoom ?: activeRoom)?.effectiveDisplayName.orEmpty()
                        // Cancel clears joiningRoom before leaving, so an error that arrives
                        // afterwards fails the attempted != null check and shows as a snackbar
                        // rather than the failure panel.
                        ConferenceJoiningBody(
                            roomName = name,
                            onCancel = {
                                joiningRoom = null
                                viewModel.obtainEvent(ConferenceVMEvent.LeaveRoom)
                            },
                        )
                    }
                    failure != null -> {
                        // Retry sets joiningRoom back to the failed room, so a second error opens
                        // the panel again. Back only clears the failure, which hides the detail
                        // pane unless a call is live or joining.
                        ConferenceJoinFailedBody(
                            message = failure.message,
                            onRetry = {
                                joiningRoom = failure.room
                                joinFailure = null
                                viewModel.obtainEvent(ConferenceVMEvent.JoinRoom(failure.room))
                            },
                            onBack = { joinFailure = null },
                        )
                    }
                }
            },
            emptyDetail = selectRoomEmptyState,
        )

        // "End current & join" confirmation (switch-room flow).
        val pendingSwitch = switchRequest
        // Both rooms are required because the message names the current room and the target room.
        if (pendingSwitch != null && activeRoom != null) {
            ConfirmDialog(
                title = stringResource(Res.string.sa_cf_switch_title),
                message =
                    stringResource(
                        Res.string.sa_cf_switch_message,
                        activeRoom.effectiveDisplayName,
                        pendingSwitch.effectiveDisplayName,
                    ),
                confirmLabel = stringResource(Res.string.sa_cf_switch_confirm),
                onConfirm = {
                    switchRequest = null
                    joinFailure = null
                    joiningRoom = pendingSwitch
                    viewModel.obtainEvent(ConferenceVMEvent.SwitchRoom(pendingSwitch))
                },
                onDismiss = { switchRequest = null },
                dismissLabel = stringResource(Res.string.sa_cf_switch_stay),
            )
        } else if (pendingSwitch != null) {
            // The switch target resolved (call ended / join begun) — drop the stale request.
            LaunchedEffect(pendingSwitch) { switchRequest = null }
        }

        // The host is left out of composition in picture-in-picture mode, so no snackbar is drawn
        // over the small window.
        if (!isInPictureInPictureMode) {
            SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
        }

    }
}

/**
 * Pairs the failed room with its message. It exists only as local screen state and is consumed by
 * the failure panel's retry.
 */
private data class ConferenceJoinFailure(
    val room: ConferenceRoom,
    val message: String,
)

/** Width of the rooms list pane. */
private const val ROOMS_LIST_WIDTH_DP = 320
