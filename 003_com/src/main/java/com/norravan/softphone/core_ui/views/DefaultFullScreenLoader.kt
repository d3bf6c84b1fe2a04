/*
 * Draws a full-screen loading overlay. When isLoading is true, a box fills its parent, paints one
 * of three backgrounds, swallows taps and centers a spinner drawn above its siblings. The
 * background and the spinner color use the same order of checks: transparent wins over light, and
 * light wins over the default. When isLoading is false, nothing is composed.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import com.norravan.softphone.core_ui.theme.Theme

@Composable
fun DefaultFullScreenLoader(
    modifier: Modifier = Modifier,
    isLoading: Boolean = true,
    isTransparent: Boolean = false,
    isLight: Boolean = false,
) {
    if (isLoading)
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(
                    if (isTransparent)
                        Color.Transparent
                    else if (isLight)
                        Theme.colors.backDropColor
                    else
                        Theme.colors.primaryBackgroundColor
                )
                .pointerInput(Unit) {
                    // The empty handlers still consume single taps, double taps and long presses,
                    // so touches don't reach the content under the overlay while it loads.
                    detectTapGestures(
                        onDoubleTap = { /* Consume double tap */ },
                        onLongPress = { /* Consume long press */ },
                        onTap = { /* Consume single tap */ }
                    )
                }
                .zIndex(99f),
            contentAlignment = Alignment.Center
        ) {
            // The transparent and default cases both use circularProgressIndicatorColor. Only
            // isLight switches the spinner to tertiaryIconColor.
            CircularProgressIndicator(
                color = if (isTransparent)
                    Theme.colors.circularProgressIndicatorColor
                else if (isLight)
                    Theme.colors.tertiaryIconColor
                else
                    Theme.colors.circularProgressIndicatorColor,
            )
        }
}
