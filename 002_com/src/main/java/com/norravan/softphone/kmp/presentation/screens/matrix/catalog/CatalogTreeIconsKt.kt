/*
 * Builds the catalog tree's icons from SVG path strings. sidebarVector sizes each icon at ICON_DP
 * square, with a viewport matching the view box side. It shifts every path through one group
 * translation, strokes each path in black, then fills each dot, which dotPath turns into a circle
 * path.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Draws a circle as two half arcs starting at its left edge. For example, Dot(12, 9.8, 1.15)
 * starts at 10.85 9.8, arcs 2.3 right, then 2.3 back.
 */
private fun dotPath(dot: Dot): String =
    "M${dot.cx - dot.r} ${dot.cy}" +
        "a${dot.r} ${dot.r} 0 1 0 ${2 * dot.r} 0" +
        "a${dot.r} ${dot.r} 0 1 0 ${-2 * dot.r} 0z"

/** Strokes are drawn as round-capped outlines; dots are filled. */
internal fun sidebarVector(
    name: String,
    box: ViewBox,
    strokes: List<String>,
    dots: List<Dot> = emptyList(),
): ImageVector = ImageVector
    .Builder(name, ICON_DP.dp, ICON_DP.dp, box.side, box.side)
    // Shift the paths so the view box starts at (x, y).
    .addGroup(translationX = -box.x, translationY = -box.y)
    .apply {
        // Strokes are added first, so any dots added after them paint on top.
        strokes.forEach { d ->
            addPath(
                pathData = addPathNodes(d),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = STROKE,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }
        // Dots get only a fill and no stroke, so their size is set by r alone.
        dots.forEach { dot ->
            addPath(pathData = addPathNodes(dotPath(dot)), fill = SolidColor(Color.Black))
        }
    }
    .clearGroup()
    .build()
