@file:JvmName("AiccFormatIconsKt")

package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/** Standard Lucide stroke weight. */
internal const val STROKE: Float = 2f

/** Heavier stroke for the `bold` glyph. */
internal const val BOLD_STROKE: Float = 2.5f

/**
 * Builds a 16dp stroke-only [ImageVector] on the Lucide 24×24 viewport from Lucide path strings at
 * [strokeWidth]. The path fill is transparent.
 */
internal fun lucide(name: String, strokeWidth: Float, vararg paths: String): ImageVector =
    ImageVector.Builder(name, 16.dp, 16.dp, 24f, 24f).apply {
        // The 24-unit viewport drawn at 16dp scales by 2/3, so STROKE 2 renders about 1.33dp and
        // BOLD_STROKE 2.5 about 1.67dp. The stroke is fixed black, so any other colour must come
        // from tinting when drawn.
        paths.forEach { d ->
            addPath(
                pathData = addPathNodes(d),
                fill = null,
                stroke = SolidColor(Color.Black),
                strokeLineWidth = strokeWidth,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }
    }.build()
