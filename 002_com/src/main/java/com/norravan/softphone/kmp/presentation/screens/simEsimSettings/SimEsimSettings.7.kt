package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.DsIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.resources.Res as DsRes
import com.norravan.superapp.designsystem.resources.ic_ds_close
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sim_numbers_failed
import torbeto.composeapp.generated.resources.sa_sim_numbers_retry
import torbeto.composeapp.generated.resources.sa_sim_numbers_unlink
import org.jetbrains.compose.resources.stringResource

@Composable
private fun UnlinkButton(
    busy: Boolean,
    onClick: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // stringResource is composable, so the label is resolved here; the semantics block below
    // cannot call it.
    val desc = stringResource(Res.string.sa_sim_numbers_unlink)
    // Clipping comes before clickable so the press indication stays inside the circle. While busy
    // the click is disabled, so repeated taps cannot start another unlink. The accessible label
    // sits on this Box, which is why the icon passes no description of its own.
    Box(
        modifier =
            Modifier
                .size(16.dp)
                .clip(CircleShape)
                .clickable(enabled = !busy, role = Role.Button, onClick = onClick)
                .semantics { contentDescription = desc },
        contentAlignment = Alignment.Center,
    ) {
        // The icon is shown in the secondary text colour while an operation is in progress.
        DsIcon(
            DsRes.drawable.ic_ds_close,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint =
                if (busy) {
                    colors.basicTextSecondary
                } else {
                    colors.basicTextPrimary
                },
        )
    }
}

/**
 * Shows the failure message with a retry button beneath it, left-aligned and filling the available
 * width.
 */
@Composable
private fun FailureBlock(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(Res.string.sa_sim_numbers_failed),
            color = SuperAppTheme.colors.textPrimary,
            style = TypographyTokens.medium16.toTextStyle(),
        )
        // The top padding keeps the button 8 dp below the message.
        SecondaryButton(
            text = stringResource(Res.string.sa_sim_numbers_retry),
            onClick = onRetry,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}
