/*
 * Turns a right-button press on a chat element into a callback with the press position, consuming
 * it so handlers further up do not also act on it.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Правый клик: вызывает [onClick] с позицией первого указателя, если он ещё не поглощён,
 * и поглощает все изменения события.
 */
internal fun Modifier.secondaryClick(
    onClick: (Offset) -> Unit,
): Modifier = pointerInput(onClick) {
    // The loop never exits by itself; pointerInput cancels it when the element leaves composition
    // or onClick changes, then restarts it with the new callback.
    awaitPointerEventScope {
        while (true) {
            // In the Main pass, child elements see the event first, so a press they consumed shows
            // up here as already consumed and is ignored.
            val event = awaitPointerEvent(PointerEventPass.Main)
            when (event.type) {
                PointerEventType.Press -> {
                    if (event.buttons.isSecondaryPressed) {
                        val pt = event.changes.firstOrNull() ?: continue
                        if (!pt.isConsumed) {
                            onClick(pt.position)
                            event.changes.forEach { it.consume() }
                        }
                    }
                }
                else -> Unit
            }
        }
    }
}
