/*
 * Draws a theme-colored Material 3 checkbox that gives a long-press haptic pulse before passing
 * each toggle to the caller, and previews its disabled, unchecked state.
 */
package com.norravan.softphone.core_ui.views.clickables

import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun DefaultCheckbox(enabled: Boolean = true, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    val hapticFeedback = LocalHapticFeedback.current
    // Drop the minimum touch target padding around the checkbox
    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
        // Only the checkmark tint depends on enabled here; with enabled = false it uses
        // disabledCursorColor, while the box colors use the disabled entries below.
        val colors = CheckboxDefaults.colors(
            checkedColor = Theme.colors.checkedColor,
            uncheckedColor = Theme.colors.uncheckedColor,
            checkmarkColor = if (enabled) Theme.colors.cursorColor else Theme.colors.disabledCursorColor,
            disabledUncheckedColor = Theme.colors.disabledUncheckedColor,
            disabledCheckedColor = Theme.colors.disabledCheckedColor
        )
        // Keyed on both inputs, so the wrapper lambda is rebuilt only when the haptic handler or
        // callback changes.
        val onValueChangeWrapper = remember(hapticFeedback, onCheckedChange) {
            { value: Boolean ->
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                // Vibration comes first, then the callback receives the new value Checkbox
                // reports.
                onCheckedChange(value)
            }
        }
        // The checkbox holds no state of its own, so the caller must update checked from
        // onCheckedChange or the box never visibly toggles.
        Checkbox(
            checked = checked,
            onCheckedChange = onValueChangeWrapper,
            enabled = enabled,
            colors = colors
        )
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewDefaultCheckbox() {
    // The empty lambda ignores toggles.
    DefaultCheckbox(enabled = false, checked = false) {}
}
