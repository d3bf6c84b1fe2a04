/*
 * Turns key-down events in the message menu into focus moves and activations. Arrow, Home and End
 * keys go through moveBackofficeMenuFocus, and the result is written back into the shared
 * focusState. Activation keys pass the current focus to activateBackofficeMenuFocus, which closes
 * the menu and calls onReaction, onMoreReactions or onAction. Returning true marks an event as
 * consumed; key-up events and unmapped keys return false so they keep propagating.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.norravan.softphone.kmp.presentation.screens.matrix.MATRIX_QUICK_REACTIONS
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixMessageAction

// Arrow, Home and End keys move the focus; Enter, NumPadEnter and Space activate it; Escape dismisses.
internal fun BackofficeMessageMenuKeyHandler(
    reactionCount: Int,
    entries: List<BackofficeMenuEntry>,
    onDismiss: () -> Unit,
    focusState: MutableState<BackofficeMenuFocus?>,
    onReaction: (String) -> Unit,
    onMoreReactions: () -> Unit,
    onAction: (MatrixMessageAction) -> Unit
): (KeyEvent) -> Boolean {
    return object : (KeyEvent) -> Boolean {
        override fun invoke(event: KeyEvent): Boolean {
            // Key-up events return false, so each press moves or activates only once instead of on
            // both down and up.
            if (event.type != KeyEventType.KeyDown) return false
            val movement = when (event.key) {
                Key.DirectionUp -> BackofficeMenuKey.UP
                Key.DirectionDown -> BackofficeMenuKey.DOWN
                Key.DirectionLeft -> BackofficeMenuKey.LEFT
                Key.DirectionRight -> BackofficeMenuKey.RIGHT
                Key.MoveHome -> BackofficeMenuKey.HOME
                Key.MoveEnd -> BackofficeMenuKey.END
                else -> null
            }
            if (movement != null) {
                // The mover receives one enabled flag per entry, in entry order, rebuilt from
                // entries on every key press.
                focusState.value = moveBackofficeMenuFocus(
                    current = focusState.value,
                    key = movement,
                    reactionCount = reactionCount,
                    enabled = entries.map { it.enabled }
                )
                return true
            }
            when (event.key) {
                Key.Enter, Key.NumPadEnter, Key.Spacebar -> {
                    // With no focus yet, an activation key does nothing but is still consumed.
                    focusState.value?.let {
                        activateBackofficeMenuFocus(onDismiss, onReaction, onMoreReactions, entries, onAction, it)
                    }
                    return true
                }
                // Escape falls through to the final return true.
                Key.Escape -> onDismiss()
                else -> return false
            }
            return true
        }
    }
}

// Runs the focused position as a click would: the menu closes first; the index past the quick
// emojis opens the full picker; a blocked entry does nothing.
internal fun activateBackofficeMenuFocus(
    onDismiss: () -> Unit,
    onReaction: (String) -> Unit,
    onMoreReactions: () -> Unit,
    entries: List<BackofficeMenuEntry>,
    onAction: (MatrixMessageAction) -> Unit,
    focus: BackofficeMenuFocus,
) {
    when (focus) {
        is BackofficeMenuFocus.Reaction -> {
            // The menu closes before either reaction callback runs.
            onDismiss()
            val emoji = MATRIX_QUICK_REACTIONS.getOrNull(focus.index)
            // An index past the end of MATRIX_QUICK_REACTIONS gives null; with six quick emojis,
            // for example, index 6 opens the full picker.
            if (emoji != null) onReaction(emoji) else onMoreReactions()
        }
        is BackofficeMenuFocus.Entry -> {
            val entry = entries.getOrNull(focus.index)
            // An out-of-range index or a disabled entry leaves the menu open and calls nothing.
            if (entry != null && entry.enabled) {
                onDismiss()
                onAction(entry.action)
            }
        }
    }
}
