package com.norravan.softphone.kmp.presentation.screens.matrix.management

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

/**
 * Builds the Escape-to-close key handler for the management overlay. When
 * [canClose] is false the event is not consumed.
 */
internal fun escapeClosesOverlay(canClose: Boolean, onClose: () -> Unit): (KeyEvent) -> Boolean =
    { event ->
        if (event.type == KeyEventType.KeyDown && event.key == Key.Escape && canClose) {
            onClose()
            true
        } else {
            // Unconsumed events, including the Escape key-up, pass on to other handlers.
            false
        }
    }
