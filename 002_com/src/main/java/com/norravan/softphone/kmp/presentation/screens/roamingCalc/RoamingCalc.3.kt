package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_roaming_failed
import torbeto.composeapp.generated.resources.sa_roaming_retry
import org.jetbrains.compose.resources.stringResource

// ─────────────────────────────────────────────────────────────────────────────
// Layout helpers
// ─────────────────────────────────────────────────────────────────────────────

// Centres the content at the top; on non-compact windows its width is capped at 760dp.
@Composable
private fun RoamingCenteredBody(content: @Composable BoxScope.() -> Unit) {
    val compact = LocalWindowLayout.current == WindowLayout.Compact
    // Outer box spans the window so that TopCenter can centre the capped inner box horizontally.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Order matters: widthIn caps first, so fillMaxSize fills only up to 760dp. A 1000dp
        // window gives a 760dp box with 120dp on each side, while narrower windows get their full
        // width.
        Box(
            modifier = if (compact) Modifier.fillMaxSize()
            else Modifier.widthIn(max = 760.dp).fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}

// Error message with a retry button below it.
@Composable
private fun RoamingFailureBlock(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied before fillMaxWidth and the 8dp vertical padding, so it
    // cannot undo them.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(Res.string.sa_roaming_failed),
            color = SuperAppTheme.colors.textPrimary,
            style = TypographyTokens.medium16.toTextStyle(),
        )
        // Top padding keeps an 8dp gap between the message and the button.
        SecondaryButton(
            text = stringResource(Res.string.sa_roaming_retry),
            onClick = onRetry,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}
