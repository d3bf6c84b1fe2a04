package com.norravan.softphone.kmp.presentation.screens.conference

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.norravan.softphone.core.model.conference.effectiveDisplayName
import com.norravan.softphone.kmp.platform.conference.ConferenceFloatingWindow
import com.norravan.softphone.kmp.platform.conference.ConferenceDialogWindow
import com.norravan.softphone.kmp.platform.conference.bringMainWindowToFront
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceFloatingActions
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceFloatingContent
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceScreenSharePicker
import com.norravan.softphone.kmp.presentation.screens.conference.ui.isSystemPickerOnly
import com.norravan.softphone.kmp.presentation.screens.conference.ui.conferenceRoomKey

import kotlinx.coroutines.delay

import kotlin.time.TimeMark
import kotlin.time.TimeSource

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_share_picker_title

import org.jetbrains.compose.resources.stringResource

/** Poll interval for the call-duration clock while the mini window is open. */
private const val DURATION_TICK_MS = 1_000L

/**
 * Hosts the detached Conference mini call window.
 *
 * Visible only while a joined room is alive AND the Conference screen is NOT showing: when the
 * user is on the Conference screen only the embedded panel renders; switching to another
 * screen surfaces the floating mini.
 *
 * The window's close button only HIDES it ("minimize", not "leave") until the Conference screen
 * is shown again; the room keeps running.
 */
@Composable
fun ConferenceFloatingWindowHost(
    viewModel: ConferenceVM,
    state: ConferenceUiState,
    active: Boolean,
    screenVisible: Boolean,
    /** Restores the app to the embedded Conference screen. */
    onRestore: () -> Unit,
) {
    // Per-room reset: a rejoin gets its own start stamp and its own dismissal state.
    val roomKey = state.room?.let { conferenceRoomKey(it) }
    // These are keyed on the room, so a null room or a different room drops the dismissal, picker
    // and start mark.
    var dismissed by remember(roomKey) { mutableStateOf(false) }
    var pickerOpen by remember(roomKey) { mutableStateOf(false) }
    // Stays null until the room first turns active.
    var startedAt by remember(roomKey) { mutableStateOf<TimeMark?>(null) }
    // Latch the session start time once the room becomes active.
    LaunchedEffect(active, roomKey) { if (active && startedAt == null) startedAt = TimeSource.Monotonic.markNow() }
    // Re-entering the conference screen clears the per-visit dismissal so the mini can surface
    // again on the next leave.
    LaunchedEffect(screenVisible) { if (screenVisible) dismissed = false }

    // All three must hold. Closing the window only sets `dismissed`, so the room stays joined.
    val visible = active && !screenVisible && !dismissed
    // The picker belongs to the mini window's lifetime: hiding the mini closes it too.
    LaunchedEffect(visible) { if (!visible) pickerOpen = false }

    // The duration text only ticks while the mini is actually on screen.
    val elapsedSeconds by produceState(initialValue = 0L, startedAt, visible) {
        // The keys restart this producer whenever visibility or the start mark changes, so the
        // loop reads a fixed `visible`. While hidden, it exits at once and the last value stays on
        // screen.
        while (visible) {
            // Before the room becomes active the mark is null, so the clock shows 0. A mark taken
            // 90 s ago yields 90.
            value = startedAt?.elapsedNow()?.inWholeSeconds ?: 0L
            delay(DURATION_TICK_MS)
        }
    }

    // Bring the main window to the front, then restore the app.
    val onReturn: () -> Unit = { bringMainWindowToFront(); onRestore() }
    // The system-picker shortcut and the picker dialog both read this same list.
    val sources = state.devices.screenShareSources

    ConferenceFloatingWindow(
        visible = visible,
        title = state.room?.effectiveDisplayName.orEmpty(),
        onCloseRequest = { dismissed = true },
    ) {
        ConferenceFloatingContent(
            state = state,
            elapsedSeconds = elapsedSeconds,
            actions = ConferenceFloatingActions(
                onToggleMicrophone = { viewModel.obtainEvent(ConferenceVMEvent.ToggleMicrophone) },
                onToggleCamera = { viewModel.obtainEvent(ConferenceVMEvent.ToggleCamera) },
                onToggleScreenShare = {
                    if (state.mediaState.screenShareEnabled) {
                        // While sharing is on, the toggle always stops it, whatever sources exist.
                        viewModel.obtainEvent(ConferenceVMEvent.ToggleScreenShare)
                    } else if (sources.isSystemPickerOnly()) {
                        // Only the system picker is available: start sharing right away with it.
                        viewModel.obtainEvent(ConferenceVMEvent.StartScreenShare(sources.first().id))
                    } else {
                        // Sources are refreshed before the picker opens, so the list shows the
                        // current screens and windows once the state updates.
                        viewModel.obtainEvent(ConferenceVMEvent.RefreshDevices)
                        pickerOpen = true
                    }
                },
                onToggleHand = { viewModel.obtainEvent(ConferenceVMEvent.ToggleHand) },
                onReturn = onReturn,
                onLeave = { viewModel.obtainEvent(ConferenceVMEvent.LeaveRoom) },
            ),
        )
    }

    // Screen picker shown in its own dialog window while the mini is visible.
    if (visible && pickerOpen) {
        // `visible` is checked here as well because `pickerOpen` is only reset by the effect after
        // a recomposition. Without it, the picker could appear for one frame after the mini hides.
        ConferenceDialogWindow(
            title = stringResource(Res.string.sa_cf_share_picker_title),
            onCloseRequest = { pickerOpen = false },
        ) {
            ConferenceScreenSharePicker(
                sources = sources,
                selectedId = state.devices.selectedScreenShareSourceId,
                onShare = { id ->
                    pickerOpen = false
                    viewModel.obtainEvent(ConferenceVMEvent.StartScreenShare(id))
                },
                onCancel = { pickerOpen = false },
                fillHeight = true,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
