/*
 * Composes the desktop app's extra windows and the main window's behavior: a small always-on-top
 * incoming-call prompt, a calls window that can switch to a compact picture-in-picture layout, a
 * dashboard window, and effects for the main frame. Each window gets its size from a base width
 * and height, the UI scale and the zoom from collectDisplayScale, and applies that size again
 * whenever the zoom changes. Call actions go through use cases fetched from Koin and kept with
 * remember. The calls window stores its full-layout size and placement in remembered state so that
 * leaving compact mode can bring them back. The main-window effects publish one focus flag to
 * AppWindowFocus, built from visibility, minimized state and AWT focus events.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.rememberWindowState
import com.norravan.softphone.core.model.app.isDark
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.service.widget.WidgetDataRepository
import com.norravan.softphone.core.useCase.sip.AnswerCallUseCase
import com.norravan.softphone.core.useCase.sip.DeclineCallUseCase
import com.norravan.softphone.core.useCase.sip.TerminateCallUseCase
import com.norravan.softphone.core.useCase.sip.ToggleMuteMicrophoneCallUseCase
import com.norravan.softphone.kmp.CallsApp
import com.norravan.softphone.kmp.infrastructure.AppWindowFocus
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.navigation.callGraph.pictureInPictureCall
import com.norravan.softphone.kmp.platform.LocalIsInPictureInPictureMode
import com.norravan.softphone.kmp.presentation.screens.activeCall.DesktopCallPictureInPicture
import com.norravan.softphone.kmp.presentation.screens.incomingCall.IncomingCallMiniWindow
import com.norravan.softphone.kmp.viewModel.CallsActivityVM
import com.norravan.softphone.kmp.widget.DesktopDashboardContent
import java.awt.Image
import java.awt.event.WindowEvent
import java.awt.event.WindowFocusListener
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.unknown_number
import org.jetbrains.compose.resources.stringResource
import org.koin.mp.KoinPlatform

/**
 * Shows the prompt only when an incoming call arrives while another call is connected, streaming
 * or paused. Example: calls = [INCOMING_RECEIVED] alone returns at the second check, so no window
 * is composed.
 */
@Composable
fun IncomingCallMiniWindowHost(
    calls: List<SipCall>,
    title: String,
    icon: Painter,
    uiScale: Float,
) {
    // Takes the first call in INCOMING_RECEIVED or INCOMING_EARLY_MEDIA state; if there is none,
    // the function returns and shows nothing.
    val incomingCall = calls.firstOrNull { call ->
        call.state == SipCallStates.INCOMING_RECEIVED ||
            call.state == SipCallStates.INCOMING_EARLY_MEDIA
    } ?: return

    val hasActiveOrPaused = calls.any { call ->
        call.state == SipCallStates.CONNECTED ||
            call.state == SipCallStates.STREAMS_RUNNING ||
            call.state == SipCallStates.PAUSED
    }
    if (!hasActiveOrPaused) return

    // Remembered, so Koin resolves each use case once while this host stays in composition.
    val answerCall = remember { KoinPlatform.getKoin().get<AnswerCallUseCase>() }
    val declineCall = remember { KoinPlatform.getKoin().get<DeclineCallUseCase>() }

    val zoom = collectDisplayScale().value.zoom

    val miniWindowState = rememberWindowState(
        size = zoomedWindowSize(360, 180, uiScale, zoom),
    )

    // rememberWindowState uses its size argument only as a starting value, so a later zoom change
    // has to set the size here.
    LaunchedEffect(zoom) {
        miniWindowState.size = zoomedWindowSize(360, 180, uiScale, zoom)
    }

    Window(
        onCloseRequest = {},
        visible = true,
        title = title,
        icon = icon,
        state = miniWindowState,
        alwaysOnTop = true,
        resizable = false,
        onPreviewKeyEvent = IncomingCallMiniWindowZoomKeyHandler,
    ) {
        // Runs once after the window exists and sets always-on-top directly on the AWT window, on
        // top of the alwaysOnTop parameter.
        LaunchedEffect(Unit) {
            window.setAlwaysOnTop(true)
        }

        DesktopScaledContent(uiScale) {
            // Falls back from the display name to the username, and then to the unknown_number
            // string when both are null.
            val remoteDisplayName = incomingCall.remoteDisplayName ?: incomingCall.remoteUsername
            IncomingCallMiniWindow(
                callerName = remoteDisplayName ?: stringResource(Res.string.unknown_number),
                callerNumber = incomingCall.remoteUsername,
                onAnswer = {
                    answerCall(incomingCall.callId)
                },
                onDecline = {
                    declineCall(incomingCall.callId)
                },
            )
        }
    }
}

/**
 * One window holds the calls UI in either a full or a compact layout. Compact is possible only
 * while pictureInPictureCall returns a call.
 */
@Composable
fun CallsWindow(
    calls: List<SipCall>,
    callsActivityVM: CallsActivityVM,
    navigationManager: NavigationManager,
    title: String,
    icon: Painter,
    iconImages: List<Image>,
    uiScale: Float,
    showCalls: Boolean,
) {
    val compactCall = calls.pictureInPictureCall()

    val callsWindowCompact = remember { mutableStateOf(false) }
    // The effective compact flag needs a call as well, so it turns false as soon as the call
    // disappears, even before the effect below clears the stored flag.
    val isCallsWindowCompact = callsWindowCompact.value && compactCall != null

    val zoom = collectDisplayScale().value.zoom
    val currentZoom = rememberUpdatedState(zoom)

    val callsWindowState = rememberWindowState(
        size = zoomedWindowSize(400, 700, uiScale, zoom),
    )

    // Starts with the initial size. minimizeCallsWindow overwrites it just before shrinking, so a
    // restore gets the last full-layout size.
    val fullCallsWindowSize = remember { mutableStateOf(callsWindowState.size) }

    val fullCallsWindowPlacement = remember { mutableStateOf(WindowPlacement.Floating) }

    // Saves the size and placement only when moving into compact mode. Because of the guard, a
    // second call made while already compact cannot replace the saved full size with the compact
    // one.
    val minimizeCallsWindow = {
        if (compactCall != null && !callsWindowCompact.value) {
            fullCallsWindowSize.value = callsWindowState.size
            fullCallsWindowPlacement.value = callsWindowState.placement
            callsWindowCompact.value = true
        }
    }

    // Keyed on whether a call is present, not on the call itself. When the call goes away the flag
    // resets, so the next call opens in the full layout.
    LaunchedEffect(compactCall != null) {
        if (compactCall == null) {
            callsWindowCompact.value = false
        }
    }

    // This comes after the remembered state and effects, so the compact flag and saved size
    // survive while the window is hidden.
    if (!showCalls) return

    Window(
        onCloseRequest = {
            if (compactCall != null && !isCallsWindowCompact) {
                minimizeCallsWindow()
            } else {
                navigationManager.closeCalls()
            }
        },
        visible = true,
        title = title,
        icon = icon,
        state = callsWindowState,
        alwaysOnTop = true,
        onPreviewKeyEvent = CallsWindowZoomKeyHandler,
    ) {
        LaunchedEffect(Unit) {
            activateCallsWindow(iconImages)
        }

        // Runs on each switch between layouts. It receives the zoom as a State object so it reads
        // the latest zoom value, not the one captured at launch.
        LaunchedEffect(isCallsWindowCompact) {
            applyCallsWindowLayout(
                isCallsWindowCompact,
                uiScale,
                callsWindowState,
                fullCallsWindowSize,
                fullCallsWindowPlacement,
                currentZoom,
            )
        }

        // Zoom-driven resizing happens only in the full layout, so it does not override the
        // compact size set by applyCallsWindowLayout.
        LaunchedEffect(zoom) {
            if (!isCallsWindowCompact) {
                callsWindowState.size = zoomedWindowSize(400, 700, uiScale, zoom)
            }
        }

        DesktopScaledContent(uiScale) {
            val callTheme = callsActivityVM.theme.collectAsState()
            // Closes the calls UI when no calls remain. Otherwise it tries to minimize, which does
            // nothing if there is no compact-capable call or the window is already compact.
            val onFinish = {
                if (calls.isEmpty()) {
                    navigationManager.closeCalls()
                } else {
                    minimizeCallsWindow()
                }
            }

            // Lets descendants such as CallsApp read whether the window is in compact mode.
            CompositionLocalProvider(LocalIsInPictureInPictureMode provides isCallsWindowCompact) {
                val terminateCall = remember { KoinPlatform.getKoin().get<TerminateCallUseCase>() }
                val toggleMute = remember { KoinPlatform.getKoin().get<ToggleMuteMicrophoneCallUseCase>() }

                // Mute and end act only on compactCall; with no such call the null-safe let calls
                // make them do nothing. onRestore clears the flag, which starts the layout effect
                // above.
                DesktopCallPictureInPicture(
                    isCompact = isCallsWindowCompact,
                    isDarkTheme = callTheme.value.isDark(isSystemInDarkTheme()),
                    microphoneMuted = compactCall?.isMicrophoneMuted == true,
                    onToggleMicrophone = {
                        compactCall?.callId?.let(toggleMute::invoke)
                    },
                    onEndCall = {
                        compactCall?.callId?.let(terminateCall::invoke)
                    },
                    onRestore = {
                        callsWindowCompact.value = false
                    },
                ) {
                    CallsApp(
                        viewModel = callsActivityVM,
                        onFinish = onFinish,
                    )
                }
            }
        }
    }
}

@Composable
fun DashboardWindow(
    title: String,
    icon: Painter,
    uiScale: Float,
    onClose: () -> Unit,
) {
    val zoom = collectDisplayScale().value.zoom

    // Size is 300 by 450 scaled by uiScale and zoom, and the window is not resizable.
    val dashboardState = rememberWindowState(
        size = zoomedWindowSize(300, 450, uiScale, zoom),
    )

    LaunchedEffect(zoom) {
        dashboardState.size = zoomedWindowSize(300, 450, uiScale, zoom)
    }

    Window(
        onCloseRequest = onClose,
        title = title,
        icon = icon,
        state = dashboardState,
        alwaysOnTop = true,
        resizable = false,
        undecorated = false,
        onPreviewKeyEvent = DashboardWindowZoomKeyHandler,
    ) {
        // If Koin cannot supply a WidgetDataRepository, runCatching turns the exception into null
        // and the window stays empty.
        val repository = remember {
            runCatching {
                KoinPlatform.getKoin().get<WidgetDataRepository>()
            }.getOrNull()
        }

        if (repository != null) {
            DesktopScaledContent(uiScale) {
                DesktopDashboardContent(repository)
            }
        }
    }

}

@Composable
fun FrameWindowScope.MainWindowEffects(
    state: WindowState,
    isVisible: Boolean,
    uiScale: Float,
    iconImages: List<Image>,
) {
    // The focus listener created below lives as long as the window. Reading through this State
    // lets it see the current isVisible value instead of the one it first captured.
    val currentVisible = rememberUpdatedState(isVisible)

    // Reports focus only when the window is visible, not minimized, and has AWT focus.
    fun publishFocus() {
        AppWindowFocus.setFocused(
            currentVisible.value && !state.isMinimized && window.isFocused,
        )
    }

    // Brings the window to the front when it is shown or restored. It publishes focus in every
    // case, so hiding or minimizing clears the flag.
    LaunchedEffect(isVisible, state.isMinimized) {
        if (isVisible && !state.isMinimized) {
            window.toFront()
            window.requestFocus()
        }

        publishFocus()
    }

    LaunchedEffect(Unit) {
        // An empty list keeps whatever icons the window already has.
        if (iconImages.isNotEmpty()) {
            window.iconImages = iconImages
        }
    }

    val zoom = collectDisplayScale().value.zoom
    // The minimum size is recomputed for the current scale, zoom and screen work area whenever the
    // zoom or scale changes.
    LaunchedEffect(zoom, uiScale) {
        window.minimumSize = mainWindowMinimumSize(
            uiScale = uiScale,
            zoom = zoom,
            workArea = currentWorkArea(window),
        )
    }

    // Keyed on the window, so the listener is removed when this leaves composition or the window
    // object changes.
    DisposableEffect(window) {
        // Keeps the shared focus flag in sync with the window's AWT focus changes.
        val listener = object : WindowFocusListener {
            override fun windowGainedFocus(e: WindowEvent?) {
                publishFocus()
            }

            override fun windowLostFocus(e: WindowEvent?) {
                publishFocus()
            }
        }
        window.addWindowFocusListener(listener)
        onDispose {
            window.removeWindowFocusListener(listener)
        }
    }

    PersistMainWindowState(state)
}
