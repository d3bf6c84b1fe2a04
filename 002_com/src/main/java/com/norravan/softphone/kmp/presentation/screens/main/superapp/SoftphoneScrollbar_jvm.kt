/*
 * Draws vertical scrollbars in one shared themed style, for either a lazy list or a plain scroll
 * state. Each public composable wraps the state in a remembered adapter, stretches the caller's
 * modifier to full height and applies the style.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.ScrollbarStyle
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.superapp.designsystem.SuperAppTheme

private const val SCROLLBAR_THICKNESS_DP = 8
private const val SCROLLBAR_MIN_HEIGHT_DP = 32
private const val SCROLLBAR_HOVER_MS = 300
/**
 * The idle thumb is half as opaque as the hovered one (0.3 against 0.6).
 */
private const val SCROLLBAR_IDLE_ALPHA = 0.3f
private const val SCROLLBAR_HOVER_ALPHA = 0.6f

@Composable
private fun softphoneScrollbarStyle(): ScrollbarStyle {
    // Read during composition, so the thumb color follows the current theme.
    val ink = SuperAppTheme.colors.textSecondary
    // The corner radius is half the thickness: 8 dp gives 4 dp corners, which fully round the
    // thumb's ends.
    return ScrollbarStyle(
        minimalHeight = SCROLLBAR_MIN_HEIGHT_DP.dp,
        thickness = SCROLLBAR_THICKNESS_DP.dp,
        shape = RoundedCornerShape(SCROLLBAR_THICKNESS_DP.dp / 2),
        hoverDurationMillis = SCROLLBAR_HOVER_MS,
        unhoverColor = ink.copy(alpha = SCROLLBAR_IDLE_ALPHA),
        hoverColor = ink.copy(alpha = SCROLLBAR_HOVER_ALPHA),
    )
}

/** Vertical scrollbar for content backed by a [LazyListState]. */
@Composable
fun SoftphoneLazyScrollbar(state: LazyListState, modifier: Modifier, reverseLayout: Boolean = false) {
    // reverseLayout should match the list's own reverseLayout so the thumb moves the right way.
    VerticalScrollbar(
        adapter = rememberScrollbarAdapter(state),
        modifier = modifier.fillMaxHeight(),
        reverseLayout = reverseLayout,
        style = softphoneScrollbarStyle(),
    )
}

/** Vertical scrollbar for content backed by a [ScrollState]. */
@Composable
fun SoftphoneScrollbar(state: ScrollState, modifier: Modifier) {
    // A plain ScrollState has no reversed mode here, so this is fixed to false.
    VerticalScrollbar(
        adapter = rememberScrollbarAdapter(state),
        modifier = modifier.fillMaxHeight(),
        reverseLayout = false,
        style = softphoneScrollbarStyle(),
    )
}
