package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Desktop keyboard shortcuts for a group card: `F2` edits, `Delete`
 * deletes. Only key-down events are handled; any other key is not consumed.
 */
internal class AiccGroupCardKeyHandler(
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types return false, so releasing F2 or Delete does not run the
        // action a second time.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.F2 -> {
                onEdit()
                true
            }

            Key.Delete -> {
                onDelete()
                true
            }

            else -> {
                // Returning false leaves the event unconsumed, so other handlers can still receive
                // it.
                false
            }
        }
    }
}
