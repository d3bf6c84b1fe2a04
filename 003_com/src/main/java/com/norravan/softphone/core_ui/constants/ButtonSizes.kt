package com.norravan.softphone.core_ui.constants

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignEnabled
import com.norravan.softphone.core_ui.theme.Theme
import kotlin.math.roundToInt

/**
 * Legacy button sizes: height, corner radius (shape) and side padding of the label.
 */
enum class ButtonSizes(val height: Dp, val shape: Dp, val horizontalPadding: Dp) {
    PRIMARY(height = 56.dp, shape = Defaults.secondaryShape, horizontalPadding = 24.dp),
    SECONDARY(height = 40.dp, shape = Defaults.primaryShape, horizontalPadding = 16.dp),
}

@Composable
@ReadOnlyComposable
fun ButtonSizes.resolvedHeight(): Dp =
    if (this == ButtonSizes.PRIMARY && LocalUpdatedDesignEnabled.current) {
        Theme.spacers.x12
    } else {
        height
    }

@Composable
@ReadOnlyComposable
fun ButtonSizes.resolvedCornerRadius(): Dp {
    if (!LocalUpdatedDesignEnabled.current) return shape
    // Dp divided by Dp is a plain Float, so a button x12 tall keeps secondaryShape's 16dp radius
    // and other heights scale proportionally.
    val ratio = Defaults.secondaryShape / Theme.spacers.x12
    val step = Theme.spacers.x1
    // Scale the radius with the resolved height and round it to the nearest multiple of `step`.
    return (resolvedHeight() * ratio / step).roundToInt() * step
}
