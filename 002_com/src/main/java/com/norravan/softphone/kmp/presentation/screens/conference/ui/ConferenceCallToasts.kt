/*
 * Shows up to two stacked conference toast cards: one for a chat message and one for a raised-hand
 * text. The column is composed only when at least one of them is present. `ConferenceCallToasts`
 * picks each card's icon, title, text and optional tap action. `ToastCard` then draws the shared
 * card: shadow, rounded clip, surface colour, an icon and one or two single-line texts.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.icons.ConferenceIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_open_chat
import org.jetbrains.compose.resources.stringResource

/**
 * How long a "new chat message" / "raised hand" toast stays on screen.
 */
internal const val CONFERENCE_TOAST_DURATION_MS = 3_000L

/**
 * Applied before `fillMaxWidth`, so the column fills the available width but never grows past
 * 480dp.
 */
private const val TOAST_MAX_WIDTH_DP = 480
private const val TOAST_ICON_DP = 22

/**
 * Used both for the card's shadow elevation and, together with the same shape, for the shadow
 * outline.
 */
private const val TOAST_ELEVATION_DP = 6

/**
 * The transient conference toasts — a new chat message (with the sender username as a title and
 * the message body) and a "raised hand" nudge. Each toast is a card: icon + an optional bold
 * title line + the text. Tapping the chat toast calls [onOpenChat]. Renders only the toasts that
 * are present.
 */
@Composable
fun ConferenceCallToasts(
    chatMessage: ConferenceChatMessage?,
    handText: String?,
    onOpenChat: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With both inputs null, nothing is composed at all, so the caller's modifier and the
    // horizontal padding take up no space.
    if (chatMessage == null && handText == null) return
    Column(
        modifier = modifier.widthIn(max = TOAST_MAX_WIDTH_DP.dp).fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Title example: senderName "anna@host" gives "anna". A name with no '@' is kept whole,
        // because `substringBefore` returns the full string when the delimiter is missing. A name
        // like "@host" leaves "", so the title falls back to the identity's part before '@'.
        chatMessage?.let { message ->
            ToastCard(
                icon = BackofficeIcons.ChatBubble,
                // Sender name up to '@', falling back to the user part of the sender identity.
                title =
                    message.senderName
                        .substringBefore('@')
                        .ifBlank { message.senderIdentity.substringBefore('@') },
                text = message.text,
                clickLabel = stringResource(Res.string.sa_cf_open_chat),
                onClick = onOpenChat,
            )
        }
        // The hand toast has no title and no click handler, so its card is not clickable and its
        // single text line uses the primary colour.
        handText?.let { text ->
            ToastCard(
                icon = ConferenceIcons.BackHand,
                title = null,
                text = text,
            )
        }
    }
}

@Composable
private fun ToastCard(
    icon: ImageVector,
    title: String?,
    text: String,
    clickLabel: String? = null,
    onClick: (() -> Unit)? = null,
) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(12.dp)
    // Order matters. The shadow comes before the clip so it is drawn outside the rounded shape.
    // The clip comes before the background so the corners are rounded. The click handler comes
    // before the padding so the touch target and ripple cover the whole card.
    val cardModifier =
        Modifier
            .fillMaxWidth()
            .shadow(TOAST_ELEVATION_DP.dp, shape)
            .clip(shape)
            .background(SuperAppTheme.cardSurface)
            .then(
                // `clickable` (non-inline) returns Modifier, so `Modifier` can seed the chain.
                if (onClick != null) {
                    // `onClickLabel` gives accessibility services the action name, and
                    // `Role.Button` announces the card as a button.
                    Modifier.clickable(
                        enabled = true,
                        onClickLabel = clickLabel,
                        role = Role.Button,
                        onClick = onClick,
                    )
                } else {
                    Modifier
                },
            ).padding(horizontal = 16.dp, vertical = 12.dp)
    // The icon has a fixed size, while the text column takes the remaining width via `weight(1f)`,
    // so long text ellipsizes instead of pushing the icon out.
    Row(modifier = cardModifier, horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // `contentDescription` is null, so the icon is skipped by accessibility services and only
        // the texts are read.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(TOAST_ICON_DP.dp), tint = SuperAppTheme.elementBrand)
        Column(modifier = Modifier.weight(1f)) {
            if (title != null) {
                Text(
                    text = title,
                    style = TypographyTokens.ds14Medium.toTextStyle(),
                    color = colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The body uses the secondary colour when a title sits above it and the primary colour
            // when it is the only line. Both lines are capped at one line with an ellipsis.
            Text(
                text = text,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = if (title != null) colors.textSecondary else colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
