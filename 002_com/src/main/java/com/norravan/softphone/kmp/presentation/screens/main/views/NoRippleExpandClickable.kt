/*
 * Adds a click modifier that toggles an expanded flag with no ripple or press indication and sends
 * the new value to the caller.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.noRippleExpandClickable(
    enabled: Boolean,
    isExpanded: Boolean,
    onExpandedChange: (Boolean) -> Unit
) = composed {
    // Remembered inside composed, so each element keeps its own interaction source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled
    ) {
        // Negates the value captured at composition, so the caller must store the result for the
        // next click to toggle back.
        onExpandedChange(!isExpanded)
    }
}
