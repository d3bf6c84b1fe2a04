/*
 * Animates the pager to the given page, suspending until the scroll finishes.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollGalleryTo(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
