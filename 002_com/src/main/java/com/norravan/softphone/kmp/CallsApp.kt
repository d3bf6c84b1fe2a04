package com.norravan.softphone.kmp

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.app.isDark
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.useCase.sip.TerminateCallUseCase
import com.norravan.softphone.core.useCase.sip.ToggleMuteMicrophoneCallUseCase
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.kmp.navigation.callGraph.CallNavHost
import com.norravan.softphone.kmp.navigation.callGraph.pictureInPictureCall
import com.norravan.softphone.kmp.platform.LocalIsInPictureInPictureMode
import com.norravan.softphone.kmp.platform.ProximitySensorManager
import com.norravan.softphone.kmp.platform.SessionPictureInPictureEffect
import com.norravan.softphone.kmp.platform.rememberEnterPictureInPicture
import com.norravan.softphone.kmp.presentation.screens.activeCall.ActiveCallPictureInPicture
import com.norravan.softphone.kmp.viewModel.CallsActivityVM
import com.norravan.softphone.kmp.viewModel.CallsActivityVMEvent
import com.norravan.softphone.getPlatform
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.pip_unavailable
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * Root UI gate for the calls experience:
 *  - Switches to a compact PiP view while the call is in picture-in-picture mode.
 *  - Tries to enter picture-in-picture on back (and via a minimise button on Android) when a
 *    fullscreen call is active.
 *  - Finishes once no calls remain.
 *  - Toggles the proximity (screen-off) sensor based on the call's fullscreen/PiP state.
 *
 * Deeplinks are delivered reactively from the VM's [deeplink] state, so a deeplink that arrives
 * while the activity is already open routes immediately; the VM clears it via
 * [CallsActivityVMEvent.ConsumeDeeplink] once routed.
 */
@Composable
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
fun CallsApp(
    viewModel: CallsActivityVM = koinInject(),
    onFinish: () -> Unit = {},
) {
    val themeType by viewModel.theme.collectAsState()
    val calls by viewModel.calls.collectAsState()

    val isCompact = LocalIsInPictureInPictureMode.current
    val activeCall = calls.pictureInPictureCall()
    // Keeps the last call shown in PiP so the compact view still has something to render.
    var lastActiveCall by remember { mutableStateOf<SipCall?>(null) }
    // Only a non-null call overwrites the remembered one, so the last shown call survives after
    // activeCall turns null.
    LaunchedEffect(activeCall) {
        if (activeCall != null) lastActiveCall = activeCall
    }
    val enterPictureInPicture = rememberEnterPictureInPicture()
    val pipSnackbarHostState = remember { SnackbarHostState() }
    val pipScope = rememberCoroutineScope()
    // Resolved here during composition because stringResource is composable and cannot be called
    // inside the snackbar coroutine.
    val pipUnavailableMessage = stringResource(Res.string.pip_unavailable)
    // Shows a snackbar explaining that picture-in-picture couldn't be entered.
    val showPipUnavailable = {
        pipScope.launch { pipSnackbarHostState.showSnackbar(pipUnavailableMessage) }
    }

    // Configures the system PiP window (title, mute and hang-up actions) for the active call.
    val terminateCall = koinInject<TerminateCallUseCase>()
    val toggleMute = koinInject<ToggleMuteMicrophoneCallUseCase>()
    // With no active call this is false, so the PiP actions show the microphone as on.
    val isMuted = activeCall?.isMicrophoneMuted == true
    // Prefers the display name, then the username, and uses an empty label when neither is set.
    val pipLabel =
        activeCall?.remoteDisplayName ?: activeCall?.remoteUsername ?: ""
    // Enabled only while there is a PiP call. Without one, callId falls back to the first call's
    // id, or to an empty string when the list is empty.
    SessionPictureInPictureEffect(
        active = activeCall != null,
        title = pipLabel,
        microphoneEnabled = !isMuted,
        onToggleMicrophone = { activeCall?.callId?.let { toggleMute(it) } },
        onEndSession = { activeCall?.callId?.let { terminateCall(it) } },
        videoWidth = 16,
        videoHeight = 10,
        priority = 0,
        sessionKey = activeCall?.callId ?: calls.firstOrNull()?.callId.orEmpty(),
        sessionAlive = calls.isNotEmpty(),
        onRestoreSession = null,
    )

    // While a call is live and not in picture-in-picture, back tries to enter PiP. If that fails,
    // Android shows the unavailable snackbar and other platforms finish.
    val callActive = activeCall != null
    // Disabled when no call is active or while already in PiP, so back then falls through to the
    // default handling.
    BackHandler(enabled = callActive && !isCompact) {
        if (!enterPictureInPicture()) {
            // If entering PiP fails, Android keeps the call screen open and explains why. Other
            // platforms close the calls screen instead.
            if (getPlatform().name.startsWith("Android")) {
                showPipUnavailable()
            } else {
                onFinish()
            }
        }
    }

    // No calls left → finish.
    LaunchedEffect(calls.size) { if (calls.isEmpty()) onFinish() }

    // Proximity sensor: hold the screen off while a fullscreen call is on the screen (not in PiP),
    // release it as soon as we leave for picture-in-picture or dispose.
    val proximitySensorManager = koinInject<ProximitySensorManager>()
    // Keyed on isCompact. On each change onDispose disables the sensor first, and then the new run
    // re-enables it only when fullscreen. The sensor is therefore on only while not in PiP, and it
    // is always off once this leaves composition.
    DisposableEffect(isCompact) {
        if (isCompact) proximitySensorManager.disable() else proximitySensorManager.enable()
        onDispose { proximitySensorManager.disable() }
    }

    // Resolves the stored theme type against the current system dark setting.
    val dark = themeType.isDark(isSystemInDarkTheme())
    ThemeProvider(isDarkTheme = dark) {
        Surface(color = Theme.colors.primaryBackgroundColor) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                if (isCompact) {
                    // In picture-in-picture the current call can be null, so this falls back to
                    // the last call remembered, keeping the compact view from going blank.
                    ActiveCallPictureInPicture(call = activeCall ?: lastActiveCall)
                }

                // The consume callback clears the deeplink in the VM, so a routed deeplink is not
                // routed again on recomposition.
                CallNavHost(
                    deeplink = viewModel.deeplink,
                    onConsumeDeeplink = { viewModel.obtainEvent(CallsActivityVMEvent.ConsumeDeeplink) },
                    isCompact = isCompact,
                )

                // Fullscreen-only minimise button on Android. Hidden in PiP and when there is no
                // active call.
                if (!isCompact && callActive) {
                    // The minimise button exists only on Android. Elsewhere, back is the only way
                    // into PiP.
                    if (getPlatform().name.startsWith("Android")) {
                        TextButton(
                            onClick = {
                                if (!enterPictureInPicture()) showPipUnavailable()
                            },
                            modifier =
                                Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(
                                        top = 48.dp,
                                        end = 12.dp,
                                    ),
                            colors =
                                ButtonDefaults.textButtonColors(
                                    contentColor = Theme.colors.buttonOutlineContentColor,
                                ),
                        ) {
                            Text(text = "PiP")
                        }
                    }
                }

                // Hosts the "PiP unavailable" reason message.
                SnackbarHost(
                    hostState = pipSnackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                )
            }
        }
    }
}
