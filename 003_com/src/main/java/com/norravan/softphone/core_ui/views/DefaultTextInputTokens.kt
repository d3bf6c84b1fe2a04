/*
 * Holds a text input's height, corner radius and optional container colour; a null colour leaves
 * the fill to callers.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Immutable
data class DefaultTextInputTokens(
    val containerHeight: Dp,
    val shapeRadius: Dp,
    val containerColor: Color? = null,
)
