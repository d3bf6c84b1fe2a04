package com.norravan.softphone.core_ui.extensions

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/** Clickable without the ripple or any other press indication. */
fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = onClick,
    )
}

/** Content of a screen stays at most 600dp wide, so lines stay readable in a wide window. */
fun Modifier.restrictContentWidth(): Modifier = widthIn(max = 600.dp)

/**
 * Two rings pulse out behind the content, half a period apart: each grows from [initialScale] to
 * [targetScale] of the content size while it fades out.
 */
fun Modifier.doublePulseEffect(
    targetScale: Float,
    initialScale: Float,
    color: Brush,
    durationMillis: Int = 1600,
): Modifier = composed {
    val transition = rememberInfiniteTransition()
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis, easing = LinearEasing), RepeatMode.Restart),
    )
    drawBehind {
        for (offset in floatArrayOf(0f, 0.5f)) {
            val progress = (phase + offset) % 1f
            val scale = initialScale + (targetScale - initialScale) * progress
            drawCircle(brush = color, radius = size.minDimension / 2f * scale, alpha = 1f - progress)
        }
    }
}
