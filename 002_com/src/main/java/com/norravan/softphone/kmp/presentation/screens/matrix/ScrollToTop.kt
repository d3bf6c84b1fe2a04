/*
 * Jumps the list instantly to its first item at zero offset, without animation.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTop(listState: LazyListState) {
    listState.scrollToItem(index = 0, scrollOffset = 0)
}
