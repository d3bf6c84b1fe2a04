/*
 * A key-event callback for a dialog that calls onDismiss when Escape is pressed, unless a send is
 * in progress.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Escape dismisses the dialog. No-op while sending. */
private class EscapeDismissKeyHandler(
    private val sending: Boolean,
    private val onDismiss: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown acts, so the KeyUp of the same press returns false and does not dismiss
        // twice; sending is fixed at construction.
        if (event.type == KeyEventType.KeyDown && event.key == Key.Escape && !sending) {
            onDismiss()
            return true
        }
        return false
    }
}
