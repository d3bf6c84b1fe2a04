/*
 * Root composable of the app. It reads theme, language, deeplink and desktop-update state from
 * ActivityVM, and reads overlay and runtime flags from NavigationManager. Notification services,
 * the conference session host and the contact-center socket are started and stopped as the
 * softphone runtime flag changes. Around the UI it layers language, picture-in-picture,
 * conference, brand, theme and window-layout providers. Inside a single Box, later children draw
 * above earlier ones: the main column with the return bar and RootNavHost, then the update dialog,
 * the contact-center overlay, the calls overlay, the PiP host and the safe-mode dialog.
 */
package com.norravan.softphone.kmp

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.focusable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.isDark
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core.service.widget.WidgetDataSynchronizer
import com.norravan.softphone.core.useCase.contactcenter.ConnectContactCenterSocketUseCase
import com.norravan.softphone.core.useCase.contactcenter.DisconnectContactCenterSocketUseCase
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.kmp.infrastructure.BackofficeNotificationService
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.infrastructure.TrackMobileForegroundFocus
import com.norravan.softphone.kmp.infrastructure.safety.syncSafetySwitchesWithRemote
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.SuperAppDestination
import com.norravan.softphone.kmp.navigation.rootNavHost.RootNavHost
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.platform.LocalIsInPictureInPictureMode
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.platform.conference.rememberConferenceSessionHost
import com.norravan.softphone.kmp.platform.rememberIsInPictureInPictureMode
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceSessionPictureInPictureHost
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceSessionReturnBar
import com.norravan.softphone.kmp.presentation.screens.conference.LocalConferenceSessionUiController
import com.norravan.softphone.kmp.presentation.screens.conference.LocalConferenceViewModelStoreOwner
import com.norravan.softphone.kmp.presentation.screens.conference.rememberConferenceReturnBarVisible
import com.norravan.softphone.kmp.presentation.screens.contactCenter.ContactCenterWorkspace
import com.norravan.softphone.kmp.presentation.screens.main.LayoutConfigurationProvider
import com.norravan.softphone.kmp.presentation.screens.safetySwitches.SafeModeOfferDialog
import com.norravan.softphone.kmp.presentation.views.DesktopUpdateDialog
import com.norravan.softphone.kmp.viewModel.ActivityVM
import com.norravan.softphone.kmp.viewModel.ActivityVMEvent
import com.norravan.superapp.designsystem.LocalSuperAppBrand
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.ProvideWindowLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

const val LEGACY_CONTACT_CENTER_ENABLED = false

/**
 * Hosts can pass showCallsOverlay = false to leave out the CallsApp overlay entirely.
 * showDesktopUpdateDialog only matters on desktop, where it is combined with isDesktop().
 */
@Composable
fun App(
    viewModel: ActivityVM = koinViewModel(),
    showCallsOverlay: Boolean = true,
    showDesktopUpdateDialog: Boolean = true,
) {
    // Each collectAsState makes App recompose whenever the underlying state flow emits a new
    // value.
    val theme by viewModel.theme.collectAsState()
    val isUpdatedDesignEnabled by viewModel.isUpdatedDesignEnabled.collectAsState()
    val currentLanguage by viewModel.currentLanguage.collectAsState()
    val navigationManager: NavigationManager = koinInject()
    // This service is resolved from Koin only when the ROOMS feature is present. Otherwise it is
    // null, which makes its LaunchedEffect below return at once.
    val matrixNotificationService =
        if (AppFeatures.contains(AppFeature.ROOMS)) {
            koinInject<MatrixNotificationService>()
        } else {
            null
        }
    val backofficeNotificationService =
        if (AppFeatures.contains(AppFeature.ROOMS)) {
            koinInject<BackofficeNotificationService>()
        } else {
            null
        }
    val showContactCenter by navigationManager.showContactCenter.collectAsState()
    val showCalls by navigationManager.showCalls.collectAsState()
    // This flag keys most effects below. Flipping it cancels and restarts them, and that
    // cancellation is what stops services and disconnects sockets.
    val isSoftphoneRuntimeActive by navigationManager.isSoftphoneRuntimeActive.collectAsState()
    // The legacy contact center socket is disabled, so no use cases are resolved.
    val contactCenterSocket: Pair<ConnectContactCenterSocketUseCase, DisconnectContactCenterSocketUseCase>? = null
    val desktopUpdateState by viewModel.desktopUpdateState.collectAsState()
    val isInPictureInPicture = rememberIsInPictureInPictureMode()

    // conferenceSessionUi is the host's controller. It is shared through
    // LocalConferenceSessionUiController and passed to the return bar and the PiP host.
    val conferenceHost = rememberConferenceSessionHost()
    val conferenceSessionUi = conferenceHost.controller

    TrackMobileForegroundFocus()

    // The coroutine starts the service and then suspends forever. When the runtime turns inactive,
    // the service instance changes or App leaves composition, the effect is cancelled and the
    // finally block stops the service. For example, when the runtime goes true→false, the old
    // effect stops the service and the new one returns early.
    LaunchedEffect(isSoftphoneRuntimeActive, matrixNotificationService) {
        if (!isSoftphoneRuntimeActive || matrixNotificationService == null) return@LaunchedEffect
        matrixNotificationService.start()
        try {
            awaitCancellation()
        } finally {
            // Without NonCancellable, any suspension inside the stop call would throw at once
            // because the coroutine is already cancelled, so the stop might never complete.
            withContext(NonCancellable) {
                StopMatrixNotificationService(matrixNotificationService)()
            }
        }
    }

    // Same start/await/stop lifecycle as the Matrix service, applied to the backoffice
    // notification service.
    LaunchedEffect(isSoftphoneRuntimeActive, backofficeNotificationService) {
        if (!isSoftphoneRuntimeActive || backofficeNotificationService == null) return@LaunchedEffect
        backofficeNotificationService.start()
        try {
            awaitCancellation()
        } finally {
            withContext(NonCancellable) {
                StopBackofficeNotificationService(backofficeNotificationService)()
            }
        }
    }

    // This also runs on first composition. If the runtime starts out inactive, the conference host
    // is cleared immediately. A true value does nothing here.
    LaunchedEffect(isSoftphoneRuntimeActive) {
        if (!isSoftphoneRuntimeActive) {
            conferenceHost.clear()
        }
    }

    // The host is told the UI is attached while this composable holds it. If conferenceHost
    // changes, onDispose detaches the old instance before the new one is attached.
    DisposableEffect(conferenceHost) {
        conferenceHost.onUiAttached()
        onDispose {
            conferenceHost.onUiDetached()
        }
    }
    // Because contactCenterSocket is null here, the effect returns at the elvis on the next line
    // even while the runtime is active.
    LaunchedEffect(isSoftphoneRuntimeActive, contactCenterSocket) {
        if (!isSoftphoneRuntimeActive) return@LaunchedEffect
        val (connectContactCenterSocket, disconnectContactCenterSocket) = contactCenterSocket ?: return@LaunchedEffect
        try {
            // A failed connect is only logged. The effect still suspends, so disconnect is still
            // called on cancellation. runCatching swallows any error from disconnect.
            connectContactCenterSocket()
                .onFailure { error ->
                    println(
                        "App: no se pudo conectar el socket del contact center: ${error.message}",
                    )
                }
            awaitCancellation()
        } finally {
            withContext(NonCancellable) {
                runCatching { disconnectContactCenterSocket() }
            }
        }
    }

    val remoteConfig: RemoteConfig = koinInject()
    // The sync reruns only if a different RemoteConfig instance is injected.
    LaunchedEffect(remoteConfig) {
        syncSafetySwitchesWithRemote(remoteConfig)
    }
    val widgetSynchronizer: WidgetDataSynchronizer = koinInject()
    // The Unit key runs this once per entry into composition. The synchronizer is started on the
    // IO dispatcher so its work stays off the main thread.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            StartWidgetSync(widgetSynchronizer)()
        }
    }

        LayoutConfigurationProvider {
            // Language falls back to Languages.RUSSIAN while the view model's language is still
            // null.
            CompositionLocalProvider(
                LocalAppLanguage provides (currentLanguage ?: Languages.RUSSIAN),
                LocalIsInPictureInPictureMode provides isInPictureInPicture,
                LocalConferenceViewModelStoreOwner provides conferenceHost.owner,
                LocalConferenceSessionUiController provides conferenceSessionUi,
                LocalSuperAppBrand provides "MCN",
            ) {
            // The system dark-mode setting is passed in, so a theme value can resolve to light or
            // dark depending on the device.
            val isDarkTheme = theme.isDark(isSystemInDarkTheme())
            SuperAppTheme(
                darkTheme = isDarkTheme,
            ) {
                // This sets the minimum touch target for Material components to 48.dp across the
                // whole app.
                CompositionLocalProvider(
                    LocalMinimumInteractiveComponentSize provides 48.dp,
                ) {
                    ProvideWindowLayout(modifier = Modifier.fillMaxSize()) {
                        ThemeProvider(
                            isDarkTheme = isDarkTheme,
                            isUpdatedDesignEnabled = isUpdatedDesignEnabled,
                        ) {
                            // System bar styling follows LocalIsDarkTheme as provided by the
                            // surrounding ThemeProvider.
                            ConfigureSystemBars(LocalIsDarkTheme.current)
                            // On desktop, when the CONFERENCES shell section is available,
                            // restoring switches to that section. In every other case it navigates
                            // to the super-app CONFERENCE destination. Both the return bar and the
                            // PiP host use this lambda.
                            val restoreConferenceSession = {
                                if (isDesktop() &&
                                    navigationManager.availableShellSections.value.contains(
                                        ShellSection.CONFERENCES,
                                    )
                                ) {
                                    navigationManager.requestShellSection(ShellSection.CONFERENCES)
                                } else {
                                    navigationManager.requestSuperAppDestination(SuperAppDestination.CONFERENCE)
                                }
                            }
                            // The bar appears only when the controller reports it visible and none
                            // of these hide it: PiP mode, the calls overlay, the contact-center
                            // overlay, or an inactive runtime.
                            val showConferenceReturnBar =
                                rememberConferenceReturnBarVisible(conferenceSessionUi) &&
                                    !isInPictureInPicture &&
                                    !showCalls &&
                                    !showContactCenter &&
                                    isSoftphoneRuntimeActive
                            Surface(
                                color = Theme.colors.primaryBackgroundColor,
                            ) {
                                // Drawing order in this Box sets stacking. Every child after the
                                // Column is drawn above the navigation content.
                                Box(modifier = Modifier.fillMaxSize()) {
                                    Column(modifier = Modifier.fillMaxSize()) {
                                        if (showConferenceReturnBar) {
                                            // The bar sits under the status bar through
                                            // statusBarsPadding, pushing the nav host down.
                                            ConferenceSessionReturnBar(
                                                controller = conferenceSessionUi,
                                                onRestore = restoreConferenceSession,
                                                modifier = Modifier.statusBarsPadding(),
                                            )
                                        }
                                        // weight(1f) gives the nav host the height left below the
                                        // bar. While the bar is shown, status bar insets are
                                        // consumed so content inside does not pad for the status
                                        // bar a second time.
                                        Box(
                                            modifier =
                                                Modifier
                                                    .weight(1f)
                                                    .fillMaxWidth()
                                                    .then(
                                                        if (showConferenceReturnBar) {
                                                            Modifier.consumeWindowInsets(WindowInsets.statusBars)
                                                        } else {
                                                            Modifier
                                                        },
                                                    ),
                                        ) {
                                            // The nav host receives the pending deeplink. The
                                            // lambda tells the view model to consume it once
                                            // handled.
                                            RootNavHost(viewModel.deeplink) {
                                                viewModel.obtainEvent(ActivityVMEvent.ConsumeDeeplink)
                                            }
                                        }
                                    }
                                    // The update dialog is shown only on desktop and only when the
                                    // caller allows it.
                                    if (isDesktop() && showDesktopUpdateDialog) {
                                        DesktopUpdateDialog(
                                            state = desktopUpdateState,
                                            onDismiss = { viewModel.dismissDesktopUpdateDialog() },
                                            onDownload = { viewModel.downloadDesktopUpdate() },
                                            onInstall = { viewModel.installDesktopUpdate() },
                                        )
                                    }
                                    // The contact center slides up from the bottom edge, since the
                                    // offset equals its full height, and fades over 300 ms. It
                                    // covers the whole screen above the main content and the
                                    // update dialog.
                                    AnimatedVisibility(
                                        visible = showContactCenter,
                                        modifier = Modifier.fillMaxSize(),
                                        enter = slideInVertically(animationSpec = tween(300)) { it } + fadeIn(tween(300)),
                                        exit = slideOutVertically(animationSpec = tween(300)) { it } + fadeOut(tween(300)),
                                    ) {
                                        // The requester is remembered inside the animated content,
                                        // so a fresh one is created each time the overlay enters.
                                        val contactCenterFocusRequester = remember { FocusRequester() }

                                        // Focus is requested on each entry so that key events,
                                        // including Escape, reach this Box without a click.
                                        LaunchedEffect(Unit) {
                                            contactCenterFocusRequester.requestFocus()
                                        }

                                        Box(
                                            modifier =
                                                Modifier
                                                    .fillMaxSize()
                                                    .focusRequester(contactCenterFocusRequester)
                                                    .focusable()
                                                    .onKeyEvent { event ->
                                                        if (event.type == KeyEventType.KeyUp && event.key == Key.Escape) {
                                                            navigationManager.closeContactCenter()
                                                            true
                                                        } else {
                                                            false
                                                        }
                                                    },
                                        ) {
                                            // The workspace's back action closes the same overlay
                                            // as Escape.
                                            ContactCenterWorkspace(
                                                onBack = { navigationManager.closeContactCenter() },
                                            )
                                        }
                                    }
                                    // The calls overlay enters from the top edge, using a negative
                                    // full-height offset, with the same 300 ms slide and fade. It
                                    // is drawn above the contact center.
                                    if (showCallsOverlay) {
                                        AnimatedVisibility(
                                            visible = showCalls,
                                            modifier = Modifier.fillMaxSize(),
                                            enter = slideInVertically(animationSpec = tween(300)) { -it } + fadeIn(tween(300)),
                                            exit = slideOutVertically(animationSpec = tween(300)) { -it } + fadeOut(tween(300)),
                                        ) {
                                            CallsApp(
                                                onFinish = { navigationManager.closeCalls() },
                                            )
                                        }
                                    }
                                    // Compact PiP content is shown only while in
                                    // picture-in-picture and the calls overlay is not visible.
                                    // Restoring uses the same navigation choice as the return bar.
                                    ConferenceSessionPictureInPictureHost(
                                        controller = conferenceSessionUi,
                                        showCompactContent = isInPictureInPicture && !showCalls,
                                        onRestore = restoreConferenceSession,
                                    )
                                    // Placed last in the Box, so the safe-mode offer is drawn
                                    // above every other layer.
                                    SafeModeOfferDialog()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
