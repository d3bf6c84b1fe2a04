/*
 * Brings the calls window forward by applying icons only when some are given, raising and focusing
 * it, then requesting taskbar attention.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.ui.window.FrameWindowScope

import java.awt.Image

internal fun FrameWindowScope.activateCallsWindow(
    iconImages: List<Image>,
) {
    if (iconImages.isNotEmpty()) {
        window.iconImages = iconImages
    }
    window.toFront()
    window.requestFocus()
    DesktopTaskbar.requestWindowAttention(window)
}
