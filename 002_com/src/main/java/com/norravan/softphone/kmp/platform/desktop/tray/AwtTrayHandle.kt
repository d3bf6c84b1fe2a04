/*
 * Wraps one AWT tray icon so it can be redrawn through an injected callback or removed.
 */
package com.norravan.softphone.kmp.platform.desktop.tray

import java.awt.SystemTray
import java.awt.TrayIcon

internal class AwtTrayHandle(
    private val tray: SystemTray,
    private val trayIcon: TrayIcon,
    private val refreshImpl: () -> Unit,
) : NativeTrayHandle {
    override fun refresh() = refreshImpl()

    override fun remove() {
        // Failures during removal are caught, so remove never throws.
        runCatching { tray.remove(trayIcon) }
    }
}
