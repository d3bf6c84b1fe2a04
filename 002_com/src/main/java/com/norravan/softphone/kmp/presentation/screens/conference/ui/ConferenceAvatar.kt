package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PanTool
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core_ui.theme.Theme

/**
 * Conference-specific avatar overlays.
 *
 * - [ConferenceAvatar]: a color-filled rounded box with the participant's
 *   up-to-two-letter initials.
 * - [HandRaisedBadge]: warning-colored circle with a black "pan_tool" hand
 *   icon.
 */

/**
 * Initials avatar. The bg color is steady per identity (same caller always
 * lands on the same color), derived from the identity hash.
 */
@Composable
fun ConferenceAvatar(
    participant: ConferenceParticipant,
    size: Dp = ConferenceTokens.avatarSize,
    radius: Dp = ConferenceTokens.avatarRadius,
) {
    // Keyed on both values so a rename recomputes the initials. A blank name falls back to the
    // identity.
    val initials = remember(participant.identity, participant.name) {
        initialsFor(participant.name.ifBlank { participant.identity })
    }
    // Keyed on identity alone because the color depends only on it.
    val bg = remember(participant.identity) { avatarColorFor(participant.identity) }
    // Pick the foreground so the text stays readable on either bg: green and
    // gray backgrounds get black text, the rest get white.
    val fg = if (bg == ConferenceTokens.greenAvatar || bg == ConferenceTokens.grayAvatar) {
        ConferenceTokens.black
    } else {
        ConferenceTokens.white
    }
    Box(
        modifier = Modifier
            .size(size)
            .background(bg, RoundedCornerShape(radius)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = initials,
            style = Theme.typography.medium14,
            color = fg,
            softWrap = false,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Warning-colored circle with a black "pan_tool" hand.
 */
@Composable
fun HandRaisedBadge(
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
) {
    Box(
        modifier = modifier
            .size(size)
            .background(ConferenceTokens.warning, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is 55% of the badge size, so the default 24dp gives 13.2dp.
        Icon(
            imageVector = Icons.Filled.PanTool,
            contentDescription = null,
            modifier = Modifier.size(size * 0.55f),
            tint = ConferenceTokens.black,
        )
    }
}

// ──────────────────────────────────────────────────────── helpers ─────────

private fun initialsFor(name: String): String {
    if (name.isBlank()) return "?"

    val firstLine = name.lineSequence()
        .map { it.trim() }
        .firstOrNull { it.isNotEmpty() }
        ?: return "?"

    // Strip "@host[:port]" before any splitting.
    val local = firstLine.substringBefore('@')

    // Treat . _ - like spaces, then split on spaces, then further split each token on lowercase/digit -> uppercase boundaries.
    val parts = local
        .replace(Regex("[._-]"), " ")
        .trim()
        .split(' ')
        .flatMap { it.split(CAMEL_CASE_BOUNDARY_REGEX) }
        .filter { it.isNotBlank() }

    return when (parts.size) {
        // Reached when nothing is left before '@', as in "@host". Then the raw first line is used,
        // so "@host" gives "@H".
        0 -> firstLine.take(2).uppercase()
        // A single token gives its first two letters, so "alice" gives "AL".
        1 -> parts[0].take(2).uppercase()
        else -> "${parts[0].first()}${parts[1].first()}".uppercase()
    }
}

/**
 * Zero-width lookarounds split between a lowercase letter or digit and an uppercase letter without
 * dropping any characters: "johnSmith" becomes "john", "Smith", giving "JS".
 */
private val CAMEL_CASE_BOUNDARY_REGEX = Regex("(?<=[\\p{Ll}\\p{Nd}])(?=\\p{Lu})")

/** Blue/green/gray palette. */
private val PALETTE = listOf(
    ConferenceTokens.blueAvatar,
    ConferenceTokens.greenAvatar,
    ConferenceTokens.grayAvatar,
)

private fun avatarColorFor(identity: String): Color {
    // abs(Int.MIN_VALUE) stays negative, so that hash maps to 0 and the index is always 0..2.
    // Example: a hash of -7 gives 7 % 3 = 1, the green entry.
    val idx = (identity.hashCode().let { if (it == Int.MIN_VALUE) 0 else kotlin.math.abs(it) }) % PALETTE.size
    return PALETTE[idx]
}
