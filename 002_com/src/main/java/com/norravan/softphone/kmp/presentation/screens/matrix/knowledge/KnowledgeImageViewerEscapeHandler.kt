/*
 * Handles keys for the image viewer. Escape on key-down calls onDismiss and marks the event
 * consumed. Every other event, including Escape key-up, returns false.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class KnowledgeImageViewerEscapeHandler(
    private val onDismiss: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
            onDismiss()
            true
        } else {
            false
        }
}
