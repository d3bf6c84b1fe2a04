/*
 * Wraps content in a Material3 TooltipBox whose plain tooltip shows the given text above its
 * anchor. The content receives a callback that opens the tooltip on demand, so the content decides
 * which of its events should show it.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipAnchorPosition
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

/**
 * Plain tooltip over [content]: it shows on hover, and [content] gets a callback that shows it on
 * a click as well.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DefaultTooltip(
    text: String,
    modifier: Modifier = Modifier,
    content: @Composable (showTooltip: () -> Unit) -> Unit,
) {
    val state = rememberTooltipState()
    // TooltipState.show is a suspend function, so a composition-bound scope is needed to call it
    // from a plain callback; the scope is cancelled when this composable leaves.
    val scope = rememberCoroutineScope()
    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(TooltipAnchorPosition.Above),
        tooltip = { PlainTooltip { Text(text) } },
        state = state,
        modifier = modifier,
    ) {
        // Each call to the callback launches a new show in that scope.
        content { scope.launch { state.show() } }
    }
}
