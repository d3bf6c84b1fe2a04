/*
 * Holds a shared composable lambda that draws the lazy-list scrollbar, passing the given list
 * state and modifier straight through.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar

/**
 * As a top-level value, the same lambda instance is reused at every use.
 */
internal val `lambda-222589475`: @Composable (LazyListState, Modifier) -> Unit = { listState, scrollbarModifier ->
    SoftphoneLazyScrollbar(
        listState,
        scrollbarModifier,
    )
}
