/*
 * Negates page so that animateScrollBy moves toward the list's start; a page of 300 scrolls back
 * 300 pixels.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollUpByPage(listState: LazyListState, page: Float) {
    listState.animateScrollBy(-page)
}
