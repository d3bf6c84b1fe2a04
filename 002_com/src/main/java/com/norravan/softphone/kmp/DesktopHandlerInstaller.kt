/*
 * Registers desktop handlers once for the application scope: shutdown exits the app, update
 * prompts can quit it, and the macOS app menu gets its handlers.
 */
package com.norravan.softphone.kmp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.ApplicationScope

import com.norravan.softphone.kmp.desktop.DesktopShutdown
import com.norravan.softphone.kmp.desktop.installMacAppMenuHandlers
import com.norravan.softphone.update.DesktopUpdatePrompts

import javax.swing.SwingUtilities

@Composable
internal fun ApplicationScope.installDesktopHandlers(
    openSettings: () -> Unit,
    quitApp: () -> Unit,
    showMainWindow: () -> Unit,
    aboutVisible: MutableState<Boolean>,
) {
    LaunchedEffect(Unit) {
        DesktopShutdown.install(ExitApplicationAction(this@installDesktopHandlers))
        // quitApp is posted with invokeLater so it runs on the Swing event thread, whatever thread
        // the update prompt calls from.
        DesktopUpdatePrompts.quitApplication = { SwingUtilities.invokeLater { quitApp() } }
        installMacAppMenuHandlers(
            {
                showMainWindow()
                aboutVisible.value = true
            },
            openSettings,
            { replyToSystem -> requestExitThenQuit(quitApp, replyToSystem) },
        )
    }
}

/**
 * Hands the system's reply callback to DesktopShutdown before quitApp runs, so the exit request is
 * registered first.
 */
private fun requestExitThenQuit(quitApp: () -> Unit, replyToSystem: () -> Unit) {
    DesktopShutdown.requestExit(replyToSystem)
    quitApp()
}
