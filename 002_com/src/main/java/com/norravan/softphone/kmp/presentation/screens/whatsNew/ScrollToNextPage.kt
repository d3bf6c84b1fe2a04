package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.pager.PagerState

// Avanza el pager a la página siguiente con animación.
private suspend fun scrollToNextPage(pagerState: PagerState) {
    // Suspends until the animation ends. From page 0 the target is page 1.
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
