package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * The Assistant popup's `onKeyEvent`.
 *
 * Escape is handled on the down event only: it dismisses the popup and consumes the event.
 * Every other event returns `false` and passes on.
 */
internal class EscapeDismissHandler(
    private val onDismiss: () -> Unit,
) : (KeyEvent) -> Boolean {

    /**
     * Only KeyDown matches, so the Escape KeyUp that follows returns false and passes on.
     */
    override fun invoke(event: KeyEvent): Boolean =
        if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
            onDismiss()
            // Consumes the event so outer handlers don't also act on it.
            true
        } else {
            false
        }
}
