/*
 * Moves focus into the expanded pane when it opens, and back to the root only when it closes after
 * having been open.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.delay

@Composable
private fun ExpandedFocusEffect(
    knowledgeExpandedShown: Boolean,
    expandedFocus: FocusRequester,
    expandedBeforeState: MutableState<Boolean>,
    rootFocus: FocusRequester,
) {
    LaunchedEffect(knowledgeExpandedShown) {
        if (knowledgeExpandedShown) {
            // Let the expanded pane attach before focusing it.
            delay(16)
            runCatching { expandedFocus.requestFocus() }
        } else if (expandedBeforeState.value) {
            runCatching { rootFocus.requestFocus() }
        }
        // Stored last, so the next run's close check sees the value from before this change.
        expandedBeforeState.value = knowledgeExpandedShown
    }
}
