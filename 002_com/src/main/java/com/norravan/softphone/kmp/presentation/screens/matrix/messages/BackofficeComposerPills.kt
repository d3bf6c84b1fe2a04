package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.ranges.IntRange

/**
 * Доля альфы цвета подложки упоминания участника.
 */
const val BACKOFFICE_MENTION_PILL_FILL_ALPHA = 0.16f

private const val PILL_RADIUS_DP = 10
private const val PILL_OUTSET_DP = 2

/**
 * «Пилюльная» подложка за упоминаниями участников в редакторе: рисуется через `drawBehind`,
 * сам текст не меняется.
 *
 * Для упоминания, перенесённого на несколько строк, рисуется отдельный прямоугольник на каждую строку.
 * Если [layout] ещё не соответствует [text], ничего не рисуем.
 */
fun Modifier.backofficeMentionPillBackground(
    layout: () -> TextLayoutResult?,
    text: String,
    ranges: List<IntRange>,
    color: Color,
): Modifier = if (ranges.isEmpty()) this else drawBehind {
    val tl = layout() ?: return@drawBehind
    // Layout может отставать от текста — не рисуем по устаревшей геометрии.
    if (tl.layoutInput.text.text != text) return@drawBehind
    val radius = CornerRadius(PILL_RADIUS_DP.dp.toPx())
    val outset = PILL_OUTSET_DP.dp.toPx()
    for (range in ranges) {
        // Skip ranges that no longer fit the current text rather than pass out-of-range offsets to
        // the layout queries.
        if (range.first < 0 || range.last >= text.length) continue
        val firstLine = tl.getLineForOffset(range.first)
        val lastLine = tl.getLineForOffset(range.last)
        for (line in firstLine..lastLine) {
            val start = if (line == firstLine) tl.getBoundingBox(range.first).left else tl.getLineLeft(line)
            // range.last is inclusive, so the pill ends at the right edge of the last character's
            // box.
            val end = if (line == lastLine) tl.getBoundingBox(range.last).right else tl.getLineRight(line)
            // The pill covers the full line height; the outset only widens it horizontally.
            val top = tl.getLineTop(line)
            drawRoundRect(
                color = color,
                topLeft = Offset(minOf(start, end) - outset, top),
                size = Size(abs(end - start) + outset * 2f, tl.getLineBottom(line) - top),
                cornerRadius = radius,
            )
        }
    }
}
