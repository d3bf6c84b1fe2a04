/*
 * Turns a secondary-button press into a menu anchor at the press point, for use inside a pointer
 * input block.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.unit.IntOffset

import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMenuAnchor

import kotlin.math.roundToInt

/** Captures a right-click at the press position in the initial pass and consumes it. */
internal suspend fun AwaitPointerEventScope.awaitSecondaryPressMenu(
    menuAnchor: MutableState<BackofficeMenuAnchor?>,
) {
    // Loops until the enclosing pointer-input coroutine is cancelled, handling each event in turn.
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (
            event.type == PointerEventType.Press &&
            event.buttons.isSecondaryPressed
        ) {
            // Uses the first change's position, or the origin if there is none, rounded to whole
            // pixels, so (12.6, 40.4) becomes (13, 40).
            val pos = event.changes.firstOrNull()?.position ?: Offset.Zero
            menuAnchor.value = BackofficeMenuAnchor.AtPoint(
                IntOffset(
                    pos.x.roundToInt(),
                    pos.y.roundToInt(),
                ),
            )
            event.changes.forEach { it.consume() }
        }
    }
}
