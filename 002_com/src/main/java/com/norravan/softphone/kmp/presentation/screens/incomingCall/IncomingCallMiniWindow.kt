/*
 * Renders a compact incoming-call banner as one horizontal row: a circular avatar placeholder, a
 * column of caller text, and two round icon buttons. Taps are not handled here; they go straight
 * to the caller-supplied onDecline and onAnswer callbacks. The function keeps no state of its own.
 * It reads the dark-theme flag from a composition local and wraps the whole row in SuperAppTheme,
 * then draws every color from SuperAppTheme.colors.
 */
package com.norravan.softphone.kmp.presentation.screens.incomingCall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_call_answer
import torbeto.composeapp.generated.resources.sa_sp_call_decline
import torbeto.composeapp.generated.resources.sa_sp_call_incoming
import org.jetbrains.compose.resources.stringResource

/**
 * Compact incoming call banner.
 *
 * Shows caller name (and number, when it differs) + Answer / Decline buttons only.
 */

private const val AVATAR_DP = 40
/**
 * The icon is centered in the 40 dp avatar circle, so a 20 dp icon leaves a 10 dp margin on every
 * side.
 */
private const val AVATAR_ICON_DP = 20
/**
 * This size is passed to both action buttons, so Decline and Answer always render at the same
 * size.
 */
private const val MINI_BUTTON_DP = 48

@Composable
fun IncomingCallMiniWindow(
    callerName: String,
    callerNumber: String?,
    onAnswer: () -> Unit,
    onDecline: () -> Unit,
) {
    // The flag comes from the composition, so a change to LocalIsDarkTheme recomposes the banner
    // and re-themes it.
    val isDark = LocalIsDarkTheme.current
    SuperAppTheme(darkTheme = isDark) {
        val colors = SuperAppTheme.colors
        // fillMaxSize makes the banner take all the space its host gives it. The 16 dp padding is
        // applied after the background, so the color reaches the edges while the content is inset.
        Row(
            modifier = Modifier.fillMaxSize().background(colors.background).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // ── Caller avatar placeholder ───────────────────────────────────
            Box(
                modifier = Modifier.size(AVATAR_DP.dp).clip(CircleShape).background(colors.textFieldContainer),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it.
                Icon(
                    imageVector = SoftphoneIcons.person,
                    contentDescription = null,
                    modifier = Modifier.size(AVATAR_ICON_DP.dp),
                    tint = colors.iconPrimary,
                )
            }

            // ── Caller info ─────────────────────────────────────────────────
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // One line with an ellipsis keeps a long name from growing the banner's height.
                // The column's weight(1f) keeps it from pushing the buttons out of view.
                Text(
                    text = callerName,
                    style = TypographyTokens.medium16.toTextStyle(),
                    color = colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The number is hidden when it is null or empty, or when it equals the name. For
                // example, a name of "+100" with a number of "+100" shows only one line. The
                // non-null check also lets callerNumber be used as a String below.
                if (!callerNumber.isNullOrEmpty() && callerNumber != callerName) {
                    Text(
                        text = callerNumber,
                        style = TypographyTokens.regular14.toTextStyle(),
                        color = colors.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // This fixed label has no maxLines or overflow limit, unlike the two lines above
                // it.
                Text(
                    text = stringResource(Res.string.sa_sp_call_incoming),
                    style = TypographyTokens.regular12.toTextStyle(),
                    color = colors.textSecondary,
                )
            }

            // ── Decline + Answer buttons ─────────────────────────────────────
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Decline is placed before Answer, so Answer sits at the far right edge. With
                // label set to null only the icon is drawn, and contentDescription supplies the
                // accessible name.
                CallActionButton(
                    icon = SoftphoneIcons.callEnd,
                    label = null,
                    contentDescription = stringResource(Res.string.sa_sp_call_decline),
                    style = CallActionButtonStyle.DECLINE,
                    onClick = onDecline,
                    size = MINI_BUTTON_DP.dp,
                )
                // This button mirrors the Decline button except for its icon, style, description
                // and callback. It fires onAnswer only.
                CallActionButton(
                    icon = SoftphoneIcons.callFill,
                    label = null,
                    contentDescription = stringResource(Res.string.sa_sp_call_answer),
                    style = CallActionButtonStyle.ACCEPT,
                    onClick = onAnswer,
                    size = MINI_BUTTON_DP.dp,
                )
            }
        }
    }
}
