/*
 * Draws a Material 3 radio button in the app's theme colors and turns off the minimum touch-target
 * padding, so it takes only its own drawn size; a preview shows it unselected.
 */
package com.norravan.softphone.core_ui.views.clickables

import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.Theme

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * There is no modifier parameter, so callers position or size the button by wrapping it in their
 * own layout.
 */
@Composable
fun DefaultRadioButton(
    enabled: Boolean = true,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Drops the enforced minimum touch target around the radio button
    val customMinTouchSize = 0.dp

    // The zero size applies only to content inside this block; any larger tap area must come from
    // the caller.
    CompositionLocalProvider(
        value = LocalMinimumInteractiveComponentSize provides customMinTouchSize
    ) {
        // Selection is hoisted: the button never changes selected itself, so onClick must update
        // the caller's state or nothing visibly changes.
        RadioButton(
            selected = selected,
            onClick = onClick,
            enabled = enabled,
            colors = RadioButtonDefaults.colors(
                selectedColor = Theme.colors.selectedColor,
                unselectedColor = Theme.colors.unselectedColor,
                disabledSelectedColor = Theme.colors.disabledSelectedColor,
                disabledUnselectedColor = Theme.colors.disabledUnselectedColor,
            ),
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewDefaultRadioButton() {
    // remember keeps one empty lambda across preview recompositions.
    DefaultRadioButton(
        selected = false,
        enabled = true,
        onClick = remember { { } }
    )
}
