/*
 * Draws a Material 3 switch in the app's theme colors and turns off the minimum touch-target
 * padding. Each toggle plays a long-press haptic and then passes the new value to the caller. The
 * checked state stays with the caller: a toggle shows only when the caller feeds the new value
 * back as checked. A NoRippleInteractionSource is passed to the switch in place of its default
 * interaction source.
 */
package com.norravan.softphone.core_ui.views.clickables

import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.NoRippleInteractionSource
import com.norravan.softphone.core_ui.theme.Theme

import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun DefaultSwitch(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Read outside the provider block, because the override there changes only the minimum size.
    val haptic = LocalHapticFeedback.current
    // Drops the enforced minimum touch target around the switch
    val customMinTouchSize = 0.dp

    CompositionLocalProvider(
        LocalMinimumInteractiveComponentSize provides customMinTouchSize
    ) {
        // Handed to Switch as its interaction source.
        val interactionSource = NoRippleInteractionSource()
        // Checked border colors are not given, so those fall back to the SwitchDefaults values.
        val colors = SwitchDefaults.colors(
            checkedThumbColor = Theme.colors.checkedThumbSwitchColor,
            checkedTrackColor = Theme.colors.checkedTrackSwitchColor,
            uncheckedThumbColor = Theme.colors.uncheckedThumbSwitchColor,
            uncheckedTrackColor = Theme.colors.uncheckedTrackSwitchColor,
            uncheckedBorderColor = Theme.colors.uncheckedBorderSwitchColor,
            disabledCheckedThumbColor = Theme.colors.disabledCheckedThumbSwitchColor,
            disabledCheckedTrackColor = Theme.colors.disabledCheckedTrackSwitchColor,
            disabledUncheckedThumbColor = Theme.colors.disabledUncheckedThumbSwitchColor,
            disabledUncheckedTrackColor = Theme.colors.disabledUncheckedTrackSwitchColor,
            disabledUncheckedBorderColor = Theme.colors.disabledUncheckedBorderSwitchColor,
        )

        // Keyed on haptic and onCheckedChange, so a new caller callback rebuilds the wrapper;
        // otherwise the remembered lambda would keep calling the old one.
        val handleCheckedChange = remember(haptic, onCheckedChange) {
            { newCheckedValue: Boolean ->
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                // Tapping an unchecked switch passes true here after the haptic plays; the thumb
                // moves only once the caller sets checked = true.
                onCheckedChange(newCheckedValue)
            }
        }

        // The modifier goes straight to Switch, inside the zero-minimum-size scope.
        Switch(
            checked = checked,
            onCheckedChange = handleCheckedChange,
            modifier = modifier,
            enabled = enabled,
            colors = colors,
            interactionSource = interactionSource,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewDefaultSwitch() {
    // Shown checked and enabled; the remembered no-op callback ignores toggles, so the preview
    // stays checked.
    DefaultSwitch(
        checked = true,
        enabled = true,
        onCheckedChange = remember { { _: Boolean -> } }
    )
}
