/*
 * Slides a caller-supplied bottom bar in from below and back out, drawing it over a strip that
 * fades the theme's primary background from transparent at the top to opaque at the bottom. The
 * strip's height is read from LocalUpdatedDesignLayoutInfo, so an enclosing provider must supply
 * it, as the preview does. The two previews render the same setup in light and dark themes.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignLayoutInfo
import com.norravan.softphone.core_ui.composition.resolveUpdatedDesignLayoutInfo
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.core_ui.utils.NavBarColorController

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Duration, in milliseconds, of the slide transition of the bottom navigation overlay.
 */
const val UPDATED_DESIGN_BOTTOM_NAV_ANIM_MS = 300

/**
 * Animates the whole overlay, both the scrim and the bar, as one unit, so the scrim never shows
 * without the bar.
 */
@Composable
fun UpdatedDesignBottomNavOverlay(
    visible: Boolean,
    isDarkTheme: Boolean,
    modifier: Modifier = Modifier,
    bar: @Composable () -> Unit
) {
    // NavBarColorController joins the composition only while visible is true, so it leaves the
    // composition as soon as hiding starts, even while the exit slide is still running.
    if (visible) {
        NavBarColorController(true, isDarkTheme)
    }

    // Both lambdas return the full height, so the content starts or ends exactly one overlay
    // height below its resting place; both directions take the same 300 ms.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier.fillMaxWidth(),
        enter = slideInVertically(tween(UPDATED_DESIGN_BOTTOM_NAV_ANIM_MS)) { it },
        exit = slideOutVertically(tween(UPDATED_DESIGN_BOTTOM_NAV_ANIM_MS)) { it }
    ) {
        // The scrim is emitted first, so the bar draws on top of it; both sit on the bottom edge.
        Box(modifier = Modifier.fillMaxWidth()) {
            UpdatedDesignBottomScrim(Modifier.align(Alignment.BottomCenter))
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
            ) {
                bar()
            }
        }
    }
}

/**
 * Height comes from the layout info's stripHeight, and width fills the parent.
 */
@Composable
private fun UpdatedDesignBottomScrim(modifier: Modifier = Modifier) {
    val layoutInfo = LocalUpdatedDesignLayoutInfo.current
    val themeColor = Theme.colors.primaryBackgroundColor
    // The brush is rebuilt only when the theme colour changes, such as on a light/dark switch.
    val gradientBrush = remember(themeColor) {
        updatedDesignBottomScrimGradient(themeColor)
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(layoutInfo.stripHeight)
            .background(gradientBrush)
    )
}

/**
 * The first colour is the top of a vertical gradient, so for a white background the top is
 * transparent white and the bottom solid white.
 */
fun updatedDesignBottomScrimGradient(
    background: Color
): Brush = Brush.verticalGradient(
    colors = listOf(
        background.copy(alpha = 0f),
        background,
    )
)

@Preview(showBackground = true)
@Composable
fun PreviewUpdatedDesignBottomNavOverlayLight() {
    PreviewUpdatedDesignBottomNavOverlay(isDarkTheme = false)
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun PreviewUpdatedDesignBottomNavOverlayDark() {
    PreviewUpdatedDesignBottomNavOverlay(isDarkTheme = true)
}

@Composable
private fun PreviewUpdatedDesignBottomNavOverlay(isDarkTheme: Boolean) {
    ThemeProvider(isDarkTheme = isDarkTheme) {
        // The 56.dp bottomNavHeight matches the 56.dp preview bar below.
        CompositionLocalProvider(
            LocalUpdatedDesignLayoutInfo provides resolveUpdatedDesignLayoutInfo(
                isEnabled = true,
                bottomNavHeight = 56.dp,
                gap = 8.dp,
                navigationBarInset = 0.dp,
                scrimExtra = 20.dp
            )
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
                    .background(Theme.colors.primaryBackgroundColor),
                contentAlignment = Alignment.BottomCenter
            ) {
                UpdatedDesignBottomNavOverlay(
                    visible = true,
                    isDarkTheme = isDarkTheme,
                    bar = {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp)
                                .background(Color(0xFF90C841))
                        )
                    }
                )
            }
        }
    }
}
