package com.norravan.superapp.designsystem.adaptive

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Width tier of the window (or of the box given to [ProvideWindowLayout]): Compact shows one pane
 * at a time, Medium and Expanded place panes side by side.
 */
enum class WindowLayout {
    Compact,
    Medium,
    Expanded,
}

/** Narrower than this is Compact. */
val COMPACT_MAX_WIDTH: Dp = 720.dp

/** From this width on the layout is Expanded. */
val EXPANDED_MIN_WIDTH: Dp = 1200.dp

/** Compact below 720dp, Medium below 1200dp, Expanded from 1200dp on. */
fun windowLayoutFor(width: Dp): WindowLayout =
    when {
        width < COMPACT_MAX_WIDTH -> WindowLayout.Compact
        width < EXPANDED_MIN_WIDTH -> WindowLayout.Medium
        else -> WindowLayout.Expanded
    }

/** Outside a [ProvideWindowLayout] the layout is Expanded (the desktop window's usual size). */
val LocalWindowLayout = compositionLocalOf { WindowLayout.Expanded }

/** True where the shell's own navigation (rail or bar) is on screen around the content. */
val LocalShellNavigationVisible = compositionLocalOf { false }

/**
 * Measures the width it is given and provides the matching [WindowLayout] to [content], so the
 * layout follows the box, not the whole window.
 */
@Composable
fun ProvideWindowLayout(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    BoxWithConstraints(modifier) {
        CompositionLocalProvider(LocalWindowLayout provides windowLayoutFor(maxWidth)) {
            content()
        }
    }
}
