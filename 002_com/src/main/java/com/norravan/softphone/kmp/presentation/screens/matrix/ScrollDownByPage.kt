/*
 * Animates the list toward its end by page pixels, suspending until the animation finishes or is
 * cancelled.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollDownByPage(listState: LazyListState, page: Float) {
    listState.animateScrollBy(page)
}
