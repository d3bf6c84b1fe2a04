/*
 * Key handler that applies a zoom command when alternateZoomCommand maps the event to one.
 */
package com.norravan.softphone.kmp

import androidx.compose.ui.input.key.KeyEvent

import com.norravan.softphone.kmp.desktop.ZoomCommand
import com.norravan.softphone.kmp.desktop.alternateZoomCommand

private class ZoomKeyHandler(private val applyZoom: (ZoomCommand) -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Returning false for unmapped keys leaves the event unconsumed for other handlers.
        val cmd = alternateZoomCommand(event) ?: return false
        applyZoom(cmd)
        return true
    }
}
