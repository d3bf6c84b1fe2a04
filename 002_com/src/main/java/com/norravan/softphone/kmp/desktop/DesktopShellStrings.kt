/*
 * Builds the localized text for the desktop shell: window titles, tray menu labels and
 * notification pause options. rememberDesktopShellStrings resolves every string through
 * stringResource during composition, using the current section, unread count, registration status
 * and optional pause end. It packs the results into DesktopShellStrings. trayMenuState then
 * combines that text with the current window visibility to produce a TrayMenuState, so the
 * composable must run before the tray menu can be built.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.Composable
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.platform.desktop.tray.TrayMenuState
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.title
import com.norravan.softphone.kmp.presentation.views.sipAccountsSelector.SipAccountRegistrationUiStatus
import com.norravan.softphone.kmp.presentation.views.sipAccountsSelector.labelResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_window_suffix
import torbeto.composeapp.generated.resources.notification_incoming_call_title
import torbeto.composeapp.generated.resources.notification_pause_resume
import torbeto.composeapp.generated.resources.notification_pause_tray_30
import torbeto.composeapp.generated.resources.notification_pause_tray_60
import torbeto.composeapp.generated.resources.notification_pause_tray_tomorrow
import torbeto.composeapp.generated.resources.notification_paused_until
import torbeto.composeapp.generated.resources.tray_exit
import torbeto.composeapp.generated.resources.tray_hide
import torbeto.composeapp.generated.resources.tray_show
import torbeto.composeapp.generated.resources.tray_sip_status
import torbeto.composeapp.generated.resources.widget_dashboard_hide
import torbeto.composeapp.generated.resources.widget_dashboard_show
import org.jetbrains.compose.resources.stringResource

/**
 * The pause fields default to empty strings and pauseStatus defaults to null, so an instance built
 * without them gives a tray with blank pause labels that reports notifications as not paused.
 */
internal data class DesktopShellStrings(
    val mainTitle: String,
    val callWindowTitle: String,
    val dashboardTitle: String,
    val incomingCallTitle: String,
    val show: String,
    val hide: String,
    val dashboardShow: String,
    val dashboardHide: String,
    val exit: String,
    val sipStatus: String,
    val pause30: String = "",
    val pause60: String = "",
    val pauseTomorrow: String = "",
    val resume: String = "",
    val pauseStatus: String? = null,
) {
    /**
     * Each toggle label offers the opposite of the current state, so a visible main window gets
     * the hide label. For sipStatus S and no pause, the tooltip is "Nimbus Desk — S"; with
     * pauseStatus P, P goes on a second line. notificationsPaused is true exactly when pauseStatus
     * is non-null, and a null pauseStatus is passed on as an empty string.
     */
    fun trayMenuState(
        isMainWindowVisible: Boolean,
        isDashboardVisible: Boolean,
    ) = TrayMenuState(
        tooltip =
            listOfNotNull("Nimbus Desk — $sipStatus", pauseStatus)
                .joinToString("\n"),
        status = sipStatus,
        mainWindow = if (isMainWindowVisible) hide else show,
        dashboard = if (isDashboardVisible) dashboardHide else dashboardShow,
        exit = exit,
        notificationsPaused = pauseStatus != null,
        pauseStatus = pauseStatus.orEmpty(),
        pause30 = pause30,
        pause60 = pause60,
        pauseTomorrow = pauseTomorrow,
        resume = resume,
    )
}

@Composable
internal fun rememberDesktopShellStrings(
    section: ShellSection?,
    unreadCount: Int,
    registration: SipAccountRegistrationUiStatus,
    pausedUntil: String? = null,
): DesktopShellStrings {
    val appName = "Nimbus Desk"
    // A blank section title counts as absent, so the window title never ends in a bare dash.
    val sectionTitle = section?.title()?.takeIf { it.isNotBlank() }
    val baseTitle =
        sectionTitle?.let { "$appName — $it" } ?: appName
    // The unread count is appended only when it is positive: section title X with 3 unread gives
    // "Nimbus Desk — X (3)", while zero or a negative count adds nothing.
    val mainTitle =
        if (unreadCount > 0) "$baseTitle ($unreadCount)" else baseTitle
    val show = stringResource(Res.string.tray_show)
    val hide = stringResource(Res.string.tray_hide)
    val dashboardShow = stringResource(Res.string.widget_dashboard_show)
    val dashboardHide = stringResource(Res.string.widget_dashboard_hide)
    val exit = stringResource(Res.string.tray_exit)
    // The registration label is resolved first and then substituted as the argument of the
    // tray_sip_status format string.
    val sipStatus =
        stringResource(
            Res.string.tray_sip_status,
            stringResource(registration.labelResource()),
        )
    val notificationPause30 = stringResource(Res.string.notification_pause_tray_30)
    val notificationPause60 = stringResource(Res.string.notification_pause_tray_60)
    val notificationPauseTomorrow = stringResource(Res.string.notification_pause_tray_tomorrow)
    val notificationResume = stringResource(Res.string.notification_pause_resume)
    // A null pausedUntil leaves pauseStatus null, which trayMenuState reads as notifications not
    // being paused.
    val notificationPauseStatus =
        pausedUntil?.let { stringResource(Res.string.notification_paused_until, it) }
    return DesktopShellStrings(
        mainTitle = mainTitle,
        callWindowTitle = "$appName${stringResource(Res.string.call_window_suffix)}",
        dashboardTitle = "$dashboardShow — $appName",
        incomingCallTitle = stringResource(Res.string.notification_incoming_call_title),
        show = show,
        hide = hide,
        dashboardShow = dashboardShow,
        dashboardHide = dashboardHide,
        exit = exit,
        sipStatus = sipStatus,
        pause30 = notificationPause30,
        pause60 = notificationPause60,
        pauseTomorrow = notificationPauseTomorrow,
        resume = notificationResume,
        pauseStatus = notificationPauseStatus,
    )
}
