/*
 * Raises the incoming-call mini window and asks for focus, with no icon or taskbar changes.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.ui.window.FrameWindowScope

internal fun FrameWindowScope.focusIncomingCallMiniWindow() {
    window.toFront()
    window.requestFocus()
}
