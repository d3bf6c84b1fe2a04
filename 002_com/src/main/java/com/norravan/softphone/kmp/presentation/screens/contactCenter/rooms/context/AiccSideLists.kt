package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.lazy.LazyListState

/**
 * One [LazyListState] per side-panel view. Holding the same state instance across
 * view swaps keeps each view's scroll position when the operator returns to it.
 */
internal class AiccSideLists(
    val about: LazyListState,
    val contacts: LazyListState,
    val related: LazyListState,
    val history: LazyListState,
    val openpanel: LazyListState,
)
