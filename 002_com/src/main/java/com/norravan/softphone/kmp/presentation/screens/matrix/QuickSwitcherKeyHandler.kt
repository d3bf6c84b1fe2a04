/*
 * Handles quick-switcher key events by reading and writing a highlight index held in shared
 * mutable state, which the result rows also read. A true return marks the event as consumed.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.norravan.softphone.core.model.matrix.MatrixRoom

/**
 * The quick-switcher's keyboard handling: Enter opens the highlighted
 * result, the arrows move the highlight, Escape closes.
 */
private class QuickSwitcherKeyHandler(
    private val results: List<MatrixRoom>,
    private val onOpen: (MatrixRoom) -> Unit,
    private val onDismiss: () -> Unit,
    private val highlighted: MutableState<Int>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Only key-down events act; releases return false and change nothing.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        return when {
            keyEvent.key == Key.Enter || keyEvent.key == Key.NumPadEnter -> {
                // An out-of-range highlight, such as 0 with no results, opens nothing but still
                // consumes Enter.
                results.getOrNull(highlighted.value)?.let(onOpen)
                true
            }
            keyEvent.key == Key.DirectionDown -> {
                if (results.isNotEmpty()) {
                    // With 3 results, the highlight stops at 2.
                    highlighted.value =
                        (highlighted.value + 1).coerceAtMost(results.lastIndex)
                }
                true
            }
            keyEvent.key == Key.DirectionUp -> {
                // Clamped at 0, so Up on the first row keeps it there.
                highlighted.value =
                    (highlighted.value - 1).coerceAtLeast(0)
                true
            }
            keyEvent.key == Key.Escape -> { onDismiss(); true }
            else -> false
        }
    }
}
