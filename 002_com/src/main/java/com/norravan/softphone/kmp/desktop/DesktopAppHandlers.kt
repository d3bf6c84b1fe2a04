package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import com.norravan.softphone.kmp.platform.desktop.DesktopOs

import java.awt.Desktop
import javax.swing.SwingUtilities

/** Adjunta el manejador de apertura de URI y envía cada URI a [DesktopIntegration]. No-op si no se soporta. */
fun installOpenUriHandler() {
    // Any Throwable, including unsupported-action errors, is swallowed, leaving URIs undelivered
    // instead of propagating.
    try {
        if (!Desktop.isDesktopSupported()) return
        val desktop = Desktop.getDesktop()
        if (desktop.isSupported(Desktop.Action.APP_OPEN_URI)) {
            desktop.setOpenURIHandler { event -> DesktopIntegration.dispatch(event.uri.toString()) }
        }
    } catch (_: Throwable) {
        // Sin integración de escritorio: se ignora.
    }
}

/**
 * En macOS integra el menú de la app: los ítems *Acerca de…* y *Preferencias…* llegan vía
 * `Desktop.setAboutHandler` / `setPreferencesHandler`, y *Salir* vía `setQuitHandler`; [onQuit] recibe
 * una función que llama a `response.performQuit()`. No-op fuera de macOS.
 */
fun installMacAppMenuHandlers(
    onAbout: () -> Unit,
    onSettings: () -> Unit,
    onQuit: (onReady: () -> Unit) -> Unit,
) {
    // Checked before Desktop is touched, so other systems never install these handlers.
    if (!DesktopOs.isMac()) return
    try {
        if (!Desktop.isDesktopSupported()) return
        val desktop = Desktop.getDesktop()
        if (desktop.isSupported(Desktop.Action.APP_ABOUT)) {
            // Callbacks run later on the Swing event thread, not inside the handler.
            desktop.setAboutHandler { SwingUtilities.invokeLater { onAbout() } }
        }
        if (desktop.isSupported(Desktop.Action.APP_PREFERENCES)) {
            desktop.setPreferencesHandler { SwingUtilities.invokeLater { onSettings() } }
        }
        if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
            desktop.setQuitHandler { _, response ->
                SwingUtilities.invokeLater {
                    // Quit proceeds only once onQuit calls back; cancelQuit is never sent, so
                    // withholding the callback leaves the request pending.
                    onQuit {
                        response.performQuit()
                    }
                }
            }
        }
    } catch (_: Throwable) {
        // Sin integración de escritorio: se ignora.
    }
}
