/*
 * Draws a summary card: a header over a subheader that can be preceded by a coloured outcome dot,
 * then an optional unread badge and a trailing mark on the right. The two enums select the
 * trailing mark and the dot colour. ActionCard reads them together with the theme and keeps no
 * state of its own.
 */
package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** What closes an action card on the right: a chevron, or nothing. */
enum class ActionCardTrailing {
    /**
     * The default trailing mark of ActionCard.
     */
    CHEVRON,
    NONE,
}

/** Outcome dot before the subheader: accepted (green) or rejected (red). */
enum class ActionCardStatus {
    POSITIVE,
    NEGATIVE,
}

/**
 * Card with a header and a subheader, an optional status dot, an unread [counter] and the
 * [trailing] mark. Clickable only with an [onClick] while [enabled].
 */
@Composable
fun ActionCard(
    header: String,
    subheader: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    counter: Int? = null,
    trailing: ActionCardTrailing = ActionCardTrailing.CHEVRON,
    status: ActionCardStatus? = null,
) {
    // Clipping comes before the background and clickable, so the fill and the ripple follow the
    // 16dp corners. clickable comes before padding, so the padded area is also tappable. Without
    // onClick no clickable is added, so enabled then has no effect.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(SuperAppTheme.cardSurface)
            .then(if (onClick != null) Modifier.clickable(enabled = enabled, onClick = onClick) else Modifier)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // weight(1f) gives the text column all leftover width, which pushes the badge and the
        // chevron to the end.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(header, style = TypographyTokens.ds16Medium.toTextStyle(), color = SuperAppTheme.colors.textPrimary)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                if (status != null) {
                    // Any status other than POSITIVE draws the danger colour.
                    val dot = if (status == ActionCardStatus.POSITIVE) SuperAppTheme.colors.success else SuperAppTheme.colors.danger
                    Box(Modifier.size(8.dp).background(dot, CircleShape))
                }
                Text(subheader, style = TypographyTokens.ds14Regular.toTextStyle(), color = SuperAppTheme.elementSub)
            }
        }
        // Only null hides the badge. A count of 0 is still passed to UnreadBadge.
        if (counter != null) UnreadBadge(count = counter)
        // NONE draws nothing after the badge.
        if (trailing == ActionCardTrailing.CHEVRON) Chevron()
    }
}
