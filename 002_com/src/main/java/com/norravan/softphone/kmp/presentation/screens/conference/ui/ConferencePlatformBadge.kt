/*
 * Draws a small platform icon beside a remote conference participant. The drawable, accessibility
 * label, tint mode, size and offset are all chosen from the participant's platform by pure private
 * lookups. IOS and MAC share one icon and take the caller's tint. The other platforms keep the
 * drawable's own colors. hasPlatformBadge repeats the composable's two early-return checks, so
 * callers can tell whether a badge will render before laying it out.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceParticipantPlatform
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.conference_participant_android_app_a11y
import torbeto.composeapp.generated.resources.conference_participant_ios_a11y
import torbeto.composeapp.generated.resources.conference_participant_linux_a11y
import torbeto.composeapp.generated.resources.conference_participant_mac_a11y
import torbeto.composeapp.generated.resources.conference_participant_web_a11y
import torbeto.composeapp.generated.resources.conference_participant_windows_a11y
import torbeto.composeapp.generated.resources.ic_android
import torbeto.composeapp.generated.resources.ic_apple
import torbeto.composeapp.generated.resources.ic_linux
import torbeto.composeapp.generated.resources.ic_web
import torbeto.composeapp.generated.resources.ic_windows
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.StringResource

/**
 * Emits nothing for the local participant or when no platform is known. The size parameter is the
 * base size, before any per-platform scaling.
 */
@Composable
fun ConferencePlatformBadge(
    participant: ConferenceParticipant,
    tint: Color,
    size: Dp = 18.dp,
    modifier: Modifier = Modifier,
) {
    if (participant.isLocal) return
    val platform = participant.platform ?: return
    // With the default 18.dp, ANDROID grows to 24.dp while every other platform stays at 18.dp.
    val badgeSize = scale(platform, size)
    val iconOffset = iconOffset(platform)

    // Color.Unspecified leaves the drawable's own colors untouched, so only the Apple icons pick
    // up the passed tint.
    Icon(
        painter = painterResource(icon(platform)),
        contentDescription = stringResource(contentDescription(platform)),
        tint = if (isMonochrome(platform)) tint else Color.Unspecified,
        modifier = modifier
            .size(badgeSize)
            .offset(x = iconOffset.x, y = iconOffset.y),
    )
}

/**
 * Must stay in step with the early returns in ConferencePlatformBadge, or callers would reserve
 * space for a badge that never draws.
 */
fun ConferenceParticipant.hasPlatformBadge(): Boolean =
    !isLocal && platform != null

/**
 * IOS and MAC map to the same Apple drawable. Because there is no else branch, the compiler
 * requires every platform to be listed here.
 */
private fun icon(platform: ConferenceParticipantPlatform): DrawableResource = when (platform) {
    ConferenceParticipantPlatform.ANDROID -> Res.drawable.ic_android
    ConferenceParticipantPlatform.WEB -> Res.drawable.ic_web
    ConferenceParticipantPlatform.IOS -> Res.drawable.ic_apple
    ConferenceParticipantPlatform.MAC -> Res.drawable.ic_apple
    ConferenceParticipantPlatform.LINUX -> Res.drawable.ic_linux
    ConferenceParticipantPlatform.WINDOWS -> Res.drawable.ic_windows
}

/**
 * Each platform gets its own label, so screen readers can tell iOS from Mac even though the icon
 * is the same.
 */
private fun contentDescription(platform: ConferenceParticipantPlatform): StringResource = when (platform) {
    ConferenceParticipantPlatform.ANDROID -> Res.string.conference_participant_android_app_a11y
    ConferenceParticipantPlatform.WEB -> Res.string.conference_participant_web_a11y
    ConferenceParticipantPlatform.IOS -> Res.string.conference_participant_ios_a11y
    ConferenceParticipantPlatform.MAC -> Res.string.conference_participant_mac_a11y
    ConferenceParticipantPlatform.LINUX -> Res.string.conference_participant_linux_a11y
    ConferenceParticipantPlatform.WINDOWS -> Res.string.conference_participant_windows_a11y
}

/**
 * True only for IOS and MAC. This one check controls both the tinting and the offset.
 */
private fun isMonochrome(platform: ConferenceParticipantPlatform): Boolean =
    platform == ConferenceParticipantPlatform.IOS ||
        platform == ConferenceParticipantPlatform.MAC

/**
 * Multiplies before dividing, so 18.dp becomes 72.dp and then 24.dp.
 */
private fun scale(platform: ConferenceParticipantPlatform, size: Dp): Dp =
    if (platform == ConferenceParticipantPlatform.ANDROID) size * 4 / 3 else size

private fun iconOffset(platform: ConferenceParticipantPlatform): DpOffset =
    when {
        // Nudges the Apple glyph 0.75.dp right and 1.5.dp up. All other platforms get no shift.
        isMonochrome(platform) -> DpOffset(x = 0.75.dp, y = (-1.5).dp)
        else -> DpOffset(0.dp, 0.dp)
    }
