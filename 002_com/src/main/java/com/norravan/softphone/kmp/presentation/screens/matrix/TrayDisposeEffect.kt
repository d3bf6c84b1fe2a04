/*
 * Serves as the result of a DisposableEffect, so the attachment tray is cleared when the effect
 * leaves composition or its keys change.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeAttachmentTray

internal class TrayDisposeEffect(
    private val tray: BackofficeAttachmentTray,
) : DisposableEffectResult {
    override fun dispose() {
        tray.clear()
    }
}
