package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar

/** Scrollbar slot for the visits list. */
internal val lambda: @Composable (LazyListState, Modifier) -> Unit = { listState, scrollbarModifier ->
    SoftphoneLazyScrollbar(listState, scrollbarModifier)
}
