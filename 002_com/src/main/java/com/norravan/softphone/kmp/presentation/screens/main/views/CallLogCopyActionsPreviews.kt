/*
 * Private composables render the copy-number action three ways: a 20dp icon tinted with the focus
 * accent color, the same accessibility string shown as visible regular-16 text, and a bare copy
 * icon with default size and tint.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_log_copy_number_a11y
import torbeto.composeapp.generated.resources.ic_copy
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun copyNumberIcon() {
    Icon(
        painter = painterResource(Res.drawable.ic_copy),
        contentDescription = stringResource(Res.string.call_log_copy_number_a11y),
        modifier = Modifier.size(20.dp),
        tint = Theme.colors.focusAccentColor
    )
}

@Composable
private fun copyNumberText() {
    Text(
        text = stringResource(Res.string.call_log_copy_number_a11y),
        style = Theme.typography.regular16
    )
}

/**
 * A null contentDescription gives screen readers no label for this icon, unlike the labelled
 * variant above.
 */
@Composable
private fun copyNumberIconWithoutDescription() {
    Icon(
        painter = painterResource(Res.drawable.ic_copy),
        contentDescription = null
    )
}
