package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import kotlin.ranges.IntRange

/**
 * Renders the composer text with each mention range painted semi-bold in [ink]. Pure styling:
 * the raw text keeps the bare `@name`. Identity offset mapping: only spans are added, so the
 * text and its offsets stay unchanged.
 */
public class BackofficeMentionPills(
    private val ranges: List<IntRange>,
    private val ink: Color,
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        // Ranges that fall outside the current text are skipped.
        val inRange = ranges.filter { it.first >= 0 && it.last < text.length }
        // Nothing to paint, so the original text is passed through without rebuilding it.
        if (inRange.isEmpty()) return TransformedText(text, OffsetMapping.Identity)
        val style = SpanStyle(color = ink, fontWeight = FontWeight.SemiBold)
        val painted = AnnotatedString.Builder(text).apply {
            // IntRange.last is inclusive but addStyle's end is exclusive. Range 0..4 styles end 5.
            inRange.forEach { addStyle(style, it.first, it.last + 1) }
        }.toAnnotatedString()
        return TransformedText(painted, OffsetMapping.Identity)
    }

    /**
     * Value equality makes a rebuilt pill set with the same ranges and ink equal to the previous
     * one.
     */
    override fun equals(other: Any?): Boolean =
        other is BackofficeMentionPills && other.ranges == ranges && other.ink == ink

    /**
     * Built from the same two fields as equals, keeping the two consistent.
     */
    override fun hashCode(): Int = 31 * ranges.hashCode() + ink.hashCode()
}
