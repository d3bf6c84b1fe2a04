/*
 * Builds the key handler for the reads dialog. Only a key-down Escape calls onDismiss and is
 * consumed; every other event returns false, so it keeps propagating.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Dismisses the dialog when Escape is pressed.
internal fun BackofficeMessageReadsDialogKeyHandler(
    onDismiss: () -> Unit
): (KeyEvent) -> Boolean {
    return { event ->
        if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
            onDismiss()
            true
        } else {
            false
        }
    }
}
