package com.norravan.softphone.kmp.platform.desktop

import com.norravan.softphone.kmp.desktop.DesktopTaskbar
import java.awt.Desktop
import java.awt.Frame
import java.awt.Window
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal object DesktopWindowActivation {
    suspend fun bringToFront(window: Window) {
        withContext(Dispatchers.Main) {
            // Restore an iconified frame before raising it.
            if (window is Frame && window.extendedState and Frame.ICONIFIED != 0) {
                // Clearing only the ICONIFIED bit keeps any maximized bits, so a maximized window
                // comes back maximized.
                window.extendedState = window.extendedState and Frame.ICONIFIED.inv()
            }
            if (DesktopOs.isMac()) {
                // On macOS, ask for the app to be brought to the foreground.
                runCatching {
                    // runCatching absorbs getDesktop failures, such as an unsupported or headless
                    // environment.
                    val desktop = Desktop.getDesktop()
                    if (desktop.isSupported(Desktop.Action.APP_REQUEST_FOREGROUND)) {
                        desktop.requestForeground(true)
                    }
                }
            } else if (!window.isAlwaysOnTop) {
                // Top-most briefly, then drop it so the window does not stay
                // pinned above others.
                runCatching {
                    // Skipped for windows already always-on-top, so that setting is left
                    // untouched.
                    window.isAlwaysOnTop = true
                    window.isAlwaysOnTop = false
                }
            }
            window.toFront()
            window.requestFocus()
        }
        // If the window is still unfocused after a short delay, request the
        // user's attention through the taskbar.
        delay(FOCUS_CHECK_DELAY_MS)
        withContext(Dispatchers.Main) {
            // isShowing skips windows hidden or disposed during the delay.
            if (window.isShowing && !window.isFocused) {
                DesktopTaskbar.requestWindowAttention(window)
            }
        }
    }
}
