package com.norravan.softphone.kmp.presentation.screens.callRecordings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.lk.presentation.components.submitOnEnter
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.Spinner

/**
 * Frame of the extra pages (call recordings, call detail, transcription, in progress): the
 * gradient top bar with [title] and [onBack], then [content] filling the height left under it.
 */
@Composable
fun ExtrasFramedPage(
    title: String,
    onBack: (() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
    ) {
        GradientTopBar(title = title, onBack = onBack)
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            content = content,
        )
    }
}

/** Loading state of an extra page: a centred spinner, with [message] under it when given. */
@Composable
fun ExtrasLoading(message: String? = null) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spinner()
        if (message != null) {
            Spacer(Modifier.height(12.dp))
            Text(
                text = message,
                color = SuperAppTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** On desktop, Enter inside this element runs [onSubmit] while [enabled]; elsewhere the modifier is unchanged. */
fun Modifier.submitOnDesktopEnter(enabled: Boolean, onSubmit: () -> Unit): Modifier =
    if (isDesktop()) submitOnEnter(enabled, onSubmit) else this

/**
 * Scrolling column of the extra pages, at most [maxWidth] wide and centred, with its blocks
 * spaced 16 dp apart.
 */
@Composable
fun ExtrasReadableColumn(
    modifier: Modifier = Modifier,
    maxWidth: Dp = 720.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            modifier = modifier
                .widthIn(max = maxWidth)
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = content,
        )
    }
}

/** A card block of an extra page: the card surface, 16 dp padding and 12 dp between children. */
@Composable
fun ExtrasCard(
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(SuperAppTheme.cardSurface, RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = horizontalAlignment,
        content = content,
    )
}

/** Title above a section of an extra page. */
@Composable
fun ExtrasSectionTitle(title: String) {
    Text(
        text = title,
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds16Medium.toTextStyle(),
    )
}

/** Icon button of an extra page row; [contentDescription] also serves as its tooltip. */
@Composable
fun ExtrasIconAction(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    tint: Color = SuperAppTheme.colors.iconPrimary,
) {
    SoftphoneTooltip(contentDescription) {
        IconButton(onClick = onClick) {
            Icon(imageVector = icon, contentDescription = contentDescription, tint = tint)
        }
    }
}
