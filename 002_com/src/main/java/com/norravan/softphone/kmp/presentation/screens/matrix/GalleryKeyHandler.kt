/*
 * Key handler for a paged media gallery: on key-down, Left and Right move one page within the
 * media bounds and Escape dismisses. Other keys and all non-key-down events return false, leaving
 * them unhandled. Page changes animate in the given scope, so the handler returns without waiting.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.norravan.softphone.core.model.matrix.MatrixMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class GalleryKeyHandler(
    private val pagerScope: CoroutineScope,
    private val pagerState: PagerState,
    private val media: List<MatrixMessage>,
    private val onDismiss: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        val direction = when (event.key) {
            Key.DirectionLeft -> -1
            Key.DirectionRight -> 1
            Key.Escape -> {
                onDismiss()
                return true
            }
            else -> return false
        }
        // The clamp keeps the target in range: with 5 items on page 4, Right gives 5, coerced to
        // 4. coerceAtLeast(0) keeps the upper bound valid when media is empty.
        val next = (pagerState.currentPage + direction)
            .coerceIn(0, (media.size - 1).coerceAtLeast(0))
        pagerScope.launch { pagerState.animateScrollToPage(next) }
        return true
    }
}
