package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_retry

// Small building blocks shared by the context panel cards: secondary text, state notes, label/value
// rows, cards, pills and icon actions.

/** Secondary (muted) text line. */
@Composable
internal fun AiccMutedText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = SuperAppTheme.colors.textSecondary,
        style = TypographyTokens.ds12Regular.toTextStyle(),
    )
}

/** A state note (empty / failed); an [error] note is drawn in the danger colour, [onRetry] adds a retry action. */
@Composable
internal fun AiccStateNote(
    message: String,
    modifier: Modifier = Modifier,
    error: Boolean = false,
    onRetry: (() -> Unit)? = null,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = message,
            color = if (error) SuperAppTheme.colors.danger else SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
        if (onRetry != null) TextButton(stringResource(Res.string.aicc_chat_retry), onRetry)
    }
}

/** Label on the left, value on the right. */
@Composable
internal fun AiccFieldRow(label: String, value: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(0.4f),
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
        Text(
            text = value,
            modifier = Modifier.weight(0.6f),
            color = SuperAppTheme.colors.textPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
    }
}

/** A bordered card holding a column of content. */
@Composable
internal fun AiccCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(SuperAppTheme.colors.basicBackgroundPrimary)
            .border(1.dp, SuperAppTheme.colors.divider, RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}

/** A small rounded label; [background] / [border] override the colours of [tone]. */
@Composable
internal fun AiccPill(
    text: String,
    modifier: Modifier = Modifier,
    tone: AiccPillTone = AiccPillTone.NEUTRAL,
    background: Color? = null,
    border: Color? = null,
) {
    val ink = when (tone) {
        AiccPillTone.NEUTRAL -> SuperAppTheme.colors.textSecondary
        AiccPillTone.OK -> SuperAppTheme.colors.success
        AiccPillTone.DANGER -> SuperAppTheme.colors.danger
        AiccPillTone.WARN -> SuperAppTheme.colors.warning
        AiccPillTone.ACCENT -> SuperAppTheme.colors.accentPrimary
    }
    val shape = RoundedCornerShape(50)
    Text(
        text = text,
        modifier = modifier
            .clip(shape)
            .background(background ?: ink.copy(alpha = 0.12f))
            .border(1.dp, border ?: ink.copy(alpha = 0.4f), shape)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = border ?: ink,
        style = TypographyTokens.ds12Medium.toTextStyle(),
    )
}

/** A round icon button; [busy] shows a spinner in place of the icon, [selected] marks it active. */
@Composable
internal fun AiccIconAction(
    icon: ImageVector,
    description: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    busy: Boolean = false,
) {
    val colors = SuperAppTheme.colors
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(if (selected) colors.accentActivePrimaryBackground else Color.Transparent)
            .clickable(enabled = enabled && !busy, role = Role.Button, onClick = onClick)
            .alpha(if (enabled) 1f else 0.4f),
        contentAlignment = Alignment.Center,
    ) {
        if (busy) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), color = colors.accentPrimary, strokeWidth = 2.dp)
        } else {
            Icon(
                imageVector = icon,
                contentDescription = description,
                modifier = Modifier.size(18.dp),
                tint = if (selected) colors.accentPrimary else colors.iconPrimary,
            )
        }
    }
}

/** Заглушки строк на время загрузки: по полосе на каждую долю ширины из [widths]. */
@Composable
internal fun AiccGhosts(widths: List<Float>, modifier: Modifier = Modifier) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        widths.forEach { width ->
            Box(
                Modifier
                    .fillMaxWidth(width)
                    .height(12.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(SuperAppTheme.rowDivider),
            )
        }
    }
}

/** Label on the left, any [content] on the right: the slot form of [AiccFieldRow]. */
@Composable
internal fun AiccFieldSlot(label: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(0.4f),
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
        Box(Modifier.weight(0.6f)) { content() }
    }
}
