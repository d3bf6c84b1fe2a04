/*
 * Requests root focus once on first composition; the Unit key stops recompositions from repeating
 * it, and failures are ignored.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester

@Composable
private fun RootFocusEffect(
    rootFocus: FocusRequester,
) {
    LaunchedEffect(Unit) {
        runCatching { rootFocus.requestFocus() }
    }
}
