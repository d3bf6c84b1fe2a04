/*
 * Draws the in-call control bar of a conference screen: a row of five round buttons for
 * microphone, sound, screen share, more and leave. ConferenceCallControls holds no state; it maps
 * the Boolean flags and the badge count it is given to icons, labels and colours, and passes each
 * click straight to its callback. Each button is built from the same two helpers. ControlTooltip
 * adds a hover tooltip on desktop only, and ControlButtonSurface draws the raised circle. The
 * shared ControlButton chooses colours from a ControlEmphasis value and places a badge at its
 * corner.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.components.UnreadBadge
import com.norravan.superapp.designsystem.icons.ConferenceIcons
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_leave
import torbeto.composeapp.generated.resources.sa_cf_microphone_off
import torbeto.composeapp.generated.resources.sa_cf_microphone_on
import torbeto.composeapp.generated.resources.sa_cf_more
import torbeto.composeapp.generated.resources.sa_cf_screen_share_start
import torbeto.composeapp.generated.resources.sa_cf_screen_share_stop
import torbeto.composeapp.generated.resources.sa_cf_shortcut
import torbeto.composeapp.generated.resources.sa_cf_sound
import org.jetbrains.compose.resources.stringResource

internal const val CONFERENCE_CONTROLS_CLEARANCE_DP = 96
internal const val CONFERENCE_CONTROLS_BOTTOM_MARGIN_DP = 22

private const val CONTROL_TARGET_DP = 52
private const val CONTROL_ICON_DP = 24
private const val ELEVATION_DP = 6
private const val CONTROL_GAP_DP = 14
private const val BADGE_OFFSET_DP = 2
/**
 * Passed to the shortcut string as a format argument, so it is only displayed in the microphone
 * tooltip; no key handling here reads it.
 */
private const val MUTE_SHORTCUT = "M"

@Composable
internal fun ConferenceCallControls(
    microphoneEnabled: Boolean,
    screenShareEnabled: Boolean,
    moreOpen: Boolean,
    moreBadgeCount: Int,
    onToggleMicrophone: () -> Unit,
    onOpenSound: () -> Unit,
    onToggleScreenShare: () -> Unit,
    onOpenMore: () -> Unit,
    onLeave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors

    // With five 52dp buttons and four 14dp gaps, the row is 5*52 + 4*14 = 316dp wide, plus
    // whatever the caller's modifier adds.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(CONTROL_GAP_DP.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The string is the opposite of the current state: an enabled microphone selects
        // sa_cf_microphone_off. It is used for the content description and the click label, and it
        // is also folded into the tooltip text.
        val microphoneLabel =
            stringResource(
                if (microphoneEnabled) Res.string.sa_cf_microphone_off
                else Res.string.sa_cf_microphone_on,
            )
        ControlTooltip(
            label = stringResource(Res.string.sa_cf_shortcut, microphoneLabel, MUTE_SHORTCUT),
        ) {
            // The microphone skips ControlButton because its icon tint has to follow its state,
            // danger when muted. Its tooltip also carries the shortcut, and ControlButton only
            // takes a plain label. Its container always uses the card surface.
            ControlButtonSurface(
                container = SuperAppTheme.cardSurface,
                label = microphoneLabel,
                onClick = onToggleMicrophone,
            ) {
                Icon(
                    imageVector = if (microphoneEnabled) SoftphoneIcons.mic else SoftphoneIcons.micOff,
                    contentDescription = microphoneLabel,
                    modifier = Modifier.size(CONTROL_ICON_DP.dp),
                    tint = if (microphoneEnabled) colors.textPrimary else colors.danger,
                )
            }
        }
        ControlButton(
            icon = SoftphoneIcons.volumeUp,
            label = stringResource(Res.string.sa_cf_sound),
            onClick = onOpenSound,
            emphasis = ControlEmphasis.ACTIVE,
        )
        // Both the icon and the label flip with screenShareEnabled. The button takes the ACTIVE
        // colours while sharing is on.
        ControlButton(
            icon = if (screenShareEnabled) ConferenceGlyphs.stopScreenShare else ConferenceIcons.screenShare,
            label = stringResource(
                if (screenShareEnabled) Res.string.sa_cf_screen_share_stop
                else Res.string.sa_cf_screen_share_start,
            ),
            onClick = onToggleScreenShare,
            emphasis = if (screenShareEnabled) ControlEmphasis.ACTIVE else ControlEmphasis.NEUTRAL,
        )
        // This is the only control that passes a badge count; every other button leaves it at the
        // default of 0.
        ControlButton(
            icon = ConferenceGlyphs.moreVert,
            label = stringResource(Res.string.sa_cf_more),
            onClick = onOpenMore,
            emphasis = if (moreOpen) ControlEmphasis.ACTIVE else ControlEmphasis.NEUTRAL,
            badgeCount = moreBadgeCount,
        )
        ControlButton(
            icon = SoftphoneIcons.callEnd,
            label = stringResource(Res.string.sa_cf_leave),
            onClick = onLeave,
            emphasis = ControlEmphasis.DANGER,
        )
    }
}

/** One raised, round in-call control. */
@Composable
private fun ControlButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    emphasis: ControlEmphasis,
    badgeCount: Int = 0,
) {
    val colors = SuperAppTheme.colors
    // Resolves an emphasis to a (container, content) colour pair. The container fills the circle
    // and the content tints the icon, so adding an emphasis value needs a new branch here.
    val (container, content) =
        when (emphasis) {
            ControlEmphasis.DANGER -> colors.accentErrorPrimaryBackground to colors.basicTextInverse
            ControlEmphasis.ACTIVE -> SuperAppTheme.elementBrand to colors.buttonPrimaryContent
            ControlEmphasis.NEUTRAL -> SuperAppTheme.cardSurface to colors.textPrimary
        }
    ControlTooltip(label = label) {
        // The Box lets the badge overlay the circle. The surface sits at TopStart, and the badge
        // is aligned separately to the top-end corner.
        Box(contentAlignment = Alignment.TopStart) {
            ControlButtonSurface(
                container = container,
                label = label,
                onClick = onClick,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = label,
                    modifier = Modifier.size(CONTROL_ICON_DP.dp),
                    tint = content,
                )
            }
            // The offset moves the badge 2dp right and 2dp up, so it sits partly outside the
            // button's top-end corner.
            UnreadBadge(
                count = badgeCount,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = BADGE_OFFSET_DP.dp, y = -BADGE_OFFSET_DP.dp),
            )
        }
    }
}

@Composable
private fun ControlButtonSurface(
    container: Color,
    label: String,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Order matters: the shadow is drawn before clipping so it shows outside the circle. Clipping
    // before background and clickable keeps the fill and the click ripple round inside the 52dp
    // square.
    Box(
        modifier = Modifier
            .size(CONTROL_TARGET_DP.dp)
            .shadow(ELEVATION_DP.dp, CircleShape)
            .clip(CircleShape)
            .background(container)
            .clickable(
                onClickLabel = label,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
private fun ControlTooltip(
    label: String,
    content: @Composable () -> Unit,
) {
    // Only desktop gets a hover tooltip. Elsewhere the content is drawn bare and the label appears
    // only in semantics.
    if (!isDesktop()) {
        content()
        return
    }

    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = {
            PlainTooltip {
                Text(label)
            }
        },
        state = rememberTooltipState(),
    ) {
        content()
    }
}
