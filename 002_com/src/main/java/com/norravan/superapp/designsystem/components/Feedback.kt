/*
 * Provides three feedback pieces for lists and screens: an empty-state block, a confirmation
 * dialog and an unread counter. Each draws only from its parameters and hands taps straight to the
 * caller's callbacks. Optional parts are left out entirely when their values are null, not drawn
 * empty: the subtitle, the action, the dialog message and the dismiss button.
 */
package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/**
 * Centred placeholder for an empty list: a glyph in a soft brand circle, a title, an optional
 * subtitle and an optional action (shown when both [actionLabel] and [onAction] are given).
 */
@Composable
fun EmptyState(
    icon: ImageVector,
    title: String,
    subtitle: String?,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    // padding(24.dp) comes after fillMaxWidth, so the content is inset 24dp from the full width.
    // spacedBy(12.dp) spaces only the parts actually drawn, so a missing subtitle leaves no extra
    // gap.
    Column(
        modifier = modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // A 32dp glyph centred in a 64dp circle leaves a 16dp ring of brandSoft on every side.
        Box(
            Modifier.size(64.dp).background(SuperAppTheme.brandSoft, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, tint = SuperAppTheme.elementBrand, modifier = Modifier.size(32.dp))
        }
        Text(
            title,
            style = TypographyTokens.ds16Semibold.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
        )
        if (subtitle != null) {
            Text(
                subtitle,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = SuperAppTheme.elementSub,
                textAlign = TextAlign.Center,
            )
        }
        // A label without a callback, or a callback without a label, shows no button.
        if (actionLabel != null && onAction != null) {
            ButtonSecondary(text = actionLabel, onClick = onAction)
        }
    }
}

/**
 * Confirmation dialog. The dismiss button shows only with a [dismissLabel]; a tap outside the
 * dialog calls [onDismiss].
 */
@Composable
fun ConfirmDialog(
    title: String,
    message: String?,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit = {},
    dismissLabel: String? = null,
) {
    // onDismissRequest defaults to an empty lambda, so without an onDismiss a tap outside or a
    // back press leaves the dialog open. Nothing here hides the dialog after onConfirm either; the
    // caller must stop calling ConfirmDialog to close it.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = SuperAppTheme.cardSurface,
        title = { Text(title, style = TypographyTokens.ds18Medium.toTextStyle(), color = SuperAppTheme.colors.textPrimary) },
        text = message?.let {
            { Text(it, style = TypographyTokens.ds14Regular.toTextStyle(), color = SuperAppTheme.elementSub) }
        },
        confirmButton = { TextButton(text = confirmLabel, onClick = onConfirm) },
        dismissButton = dismissLabel?.let { { TextButton(text = it, onClick = onDismiss) } },
    )
}

/** Unread count in a small pill; nothing is drawn for zero. Counts above 99 show as 99+. */
@Composable
fun UnreadBadge(
    count: Int,
    modifier: Modifier = Modifier,
    color: Color = SuperAppTheme.colors.danger,
) {
    // Zero and negative counts both return before anything is laid out, so the badge takes no
    // space.
    if (count <= 0) return
    // defaultMinSize keeps a single digit at an 18dp circle. Longer text widens the box, and
    // CircleShape on a wider box gives a pill.
    Box(
        modifier = modifier
            .defaultMinSize(minWidth = 18.dp, minHeight = 18.dp)
            .background(color, CircleShape)
            .padding(horizontal = 5.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Examples: 7 shows as 7, 99 as 99, and 100 or 250 as 99+.
        Text(
            if (count > 99) "99+" else count.toString(),
            style = TypographyTokens.ds10Regular.toTextStyle(),
            color = Color.White,
        )
    }
}
