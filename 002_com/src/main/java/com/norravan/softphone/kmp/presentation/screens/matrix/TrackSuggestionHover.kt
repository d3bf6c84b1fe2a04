package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Moves [hover] and the highlight to [index] when the pointer moves over or
 * enters this suggestion and it is not already highlighted.
 */
private suspend fun PointerInputScope.trackSuggestionHover(
    index: Int,
    hover: SuggestionHover,
    highlighted: State<Int>,
    onHighlight: State<(Int) -> Unit>,
) {
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent()
            // Skipping the already highlighted index keeps every move inside one suggestion from
            // calling onHighlight again.
            if ((event.type == PointerEventType.Move ||
                    event.type == PointerEventType.Enter) &&
                index != highlighted.value
            ) {
                hover.index = index
                onHighlight.value(index)
            }
        }
    }
}
