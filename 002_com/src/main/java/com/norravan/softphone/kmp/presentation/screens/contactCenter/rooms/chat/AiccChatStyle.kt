/*
 * Builds the chat's stroked outline icons. outline turns a PathBuilder block into a one-path
 * ImageVector with no fill and a black stroke with round caps and joins. Each icon below is built
 * lazily on its first read and then reused.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Stroke widths are in viewport units: 2 on the 24-unit sparkle grid and 1.4 on the 16-unit frame
 * grid.
 */
private const val SPARKLES_STROKE = 2f
private const val FRAME_STROKE = 1.4f

/**
 * The same size is used for width and height, and the same viewport for both axes, so the icons
 * are square; when size equals viewport, one unit draws as one dp.
 */
private fun outline(name: String, size: Float, viewport: Float, stroke: Float, draw: PathBuilder.() -> Unit): ImageVector =
    ImageVector.Builder(name, size.dp, size.dp, viewport, viewport)
        .addPath(
            pathData = PathBuilder().apply(draw).nodes,
            pathFillType = DefaultFillType,
            fill = null,
            stroke = SolidColor(Color.Black),
            strokeLineWidth = stroke,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        )
        .build()

/** Two four-pointed sparkles, stroked. */
internal val AiccSparklesIcon: ImageVector by lazy {
    outline("AiccSparkles", 24f, 24f, SPARKLES_STROKE) {
        // Large sparkle centred at (12,10) with tips at (12,3), (19,10), (12,17) and (5,10); the
        // relative steps place the inner corners at x 10.2 or 13.8 and y 8.2 or 11.8.
        moveTo(12f, 3f); lineToRelative(1.8f, 5.2f); lineTo(19f, 10f); lineToRelative(-5.2f, 1.8f); lineTo(12f, 17f); lineToRelative(-1.8f, -5.2f); lineTo(5f, 10f)
        lineToRelative(5.2f, -1.8f); lineTo(12f, 3f); close()
        // Small sparkle centred at (19,18) with tips 3 units out and inner corners 0.8 units from
        // the centre on each axis.
        moveTo(19f, 15f); lineToRelative(0.8f, 2.2f); lineTo(22f, 18f); lineToRelative(-2.2f, 0.8f); lineTo(19f, 21f); lineToRelative(-0.8f, -2.2f); lineTo(16f, 18f)
        lineToRelative(2.2f, -0.8f); lineTo(19f, 15f); close()
    }
}

/** Four corner brackets facing outward, no frame. */
internal val AiccMaximizeIcon: ImageVector by lazy {
    outline("AiccMaximize", 16f, 16f, FRAME_STROKE) {
        // Each moveTo starts a separate open bracket whose corner sits at a grid corner, (2,2),
        // (14,2), (14,14) or (2,14), with both arms 3.5 units long.
        moveTo(2f, 5.5f); verticalLineTo(2f); horizontalLineTo(5.5f)
        moveTo(10.5f, 2f); horizontalLineTo(14f); verticalLineTo(5.5f)
        moveTo(14f, 10.5f); verticalLineTo(14f); horizontalLineTo(10.5f)
        moveTo(5.5f, 14f); horizontalLineTo(2f); verticalLineTo(10.5f)
    }
}

/** Four corner brackets facing inward. */
internal val AiccRestoreIcon: ImageVector by lazy {
    outline("AiccRestore", 16f, 16f, FRAME_STROKE) {
        // Same arm length as the maximize icon, but each corner sits at an inner point, (5.5,5.5),
        // (10.5,5.5), (10.5,10.5) or (5.5,10.5), and the arms reach out to the edges.
        moveTo(5.5f, 2f); verticalLineTo(5.5f); horizontalLineTo(2f)
        moveTo(14f, 5.5f); horizontalLineTo(10.5f); verticalLineTo(2f)
        moveTo(10.5f, 14f); verticalLineTo(10.5f); horizontalLineTo(14f)
        moveTo(2f, 10.5f); horizontalLineTo(5.5f); verticalLineTo(14f)
    }
}
