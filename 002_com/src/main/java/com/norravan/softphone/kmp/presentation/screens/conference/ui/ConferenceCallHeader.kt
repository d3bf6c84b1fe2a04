package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.GradientHeader
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_disconnected
import torbeto.composeapp.generated.resources.sa_cf_joining
import torbeto.composeapp.generated.resources.sa_cf_minimize
import torbeto.composeapp.generated.resources.sa_cf_reconnecting

import org.jetbrains.compose.resources.stringResource

/** Minimum header height. */
private const val HEADER_MIN_HEIGHT_DP = 56
/**
 * The min height is applied outside this padding, so the 56 dp includes it: content gets at least
 * 56 - 8 - 12 = 36 dp.
 */
private const val HEADER_BOTTOM_PADDING_DP = 12
/** Room name font size. */
private const val HEADER_NAME_SP = 16

/**
 * Horizontal inset that keeps the centered labels clear of the minimize button.
 */
private const val MINIMIZE_CLEARANCE_DP = 44

/**
 * The design-system gradient + centered call labels, with an optional minimize button at the
 * leading edge. Shows "minimize" only when [onMinimize] is non-null.
 */
@Composable
fun ConferenceCallHeader(
    roomName: String,
    connection: ConferenceConnectionState,
    onMinimize: (() -> Unit)?,
) {
    GradientHeader {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = HEADER_MIN_HEIGHT_DP.dp)
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = HEADER_BOTTOM_PADDING_DP.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Room name + optional connection notice, each on its own centered line. Inset on both
            // sides while the minimize button is shown so the labels clear it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = if (onMinimize != null) MINIMIZE_CLEARANCE_DP.dp else 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // Held to one line with an ellipsis so a long room name cannot grow the header.
                // With the minimize button shown it has the full width less 2 × 16 dp and 2 × 44
                // dp.
                Text(
                    text = roomName,
                    color = SuperAppTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = HEADER_NAME_SP.sp,
                        fontWeight = FontWeight.SemiBold,
                    ),
                )
                // Only shown for states other than CONNECTED.
                val notice = connectionNotice(connection)
                // Null only while CONNECTED, when the header shows just the room name.
                if (notice != null) {
                    Text(
                        text = notice,
                        color = SuperAppTheme.elementSub,
                        style = TypographyTokens.regular12.toTextStyle(),
                    )
                }
            }
            // Drawn after the Column, so Box stacks the button on top of the labels. Its start
            // alignment is why the Column above insets both sides by the same amount: the labels
            // stay centred on the full header width instead of shifting right.
            if (onMinimize != null) {
                HeaderIconButton(
                    icon = ConferenceGlyphs.Minimize,
                    contentDescription = stringResource(Res.string.sa_cf_minimize),
                    onClick = onMinimize,
                    modifier = Modifier.align(Alignment.CenterStart),
                )
            }
        }
    }
}

/** Localized connection-state notice, or null when the link is fine. */
@Composable
private fun connectionNotice(connection: ConferenceConnectionState): String? =
    when (connection) {
        // Having no else branch, this compiles only while every state is listed, so a new state
        // must be given a notice or null here.
        ConferenceConnectionState.CONNECTED -> null
        ConferenceConnectionState.RECONNECTING -> stringResource(Res.string.sa_cf_reconnecting)
        ConferenceConnectionState.CONNECTING -> stringResource(Res.string.sa_cf_joining)
        // IDLE, DISCONNECTED and ERROR all read as "disconnected".
        ConferenceConnectionState.IDLE,
        ConferenceConnectionState.DISCONNECTED,
        ConferenceConnectionState.ERROR -> stringResource(Res.string.sa_cf_disconnected)
    }
