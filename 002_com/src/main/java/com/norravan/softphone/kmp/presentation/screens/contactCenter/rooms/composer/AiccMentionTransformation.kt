/*
 * Runs composer text through AiccMentionDisplay to render mentions with a span style, and gives
 * Compose an offset mapping backed by the same display so cursor and selection positions convert
 * in both directions.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/** Shows mentions as styled display pills without changing the editing value. */
class AiccMentionTransformation(private val pill: SpanStyle) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val display = AiccMentionDisplay.of(text.text)
        // With no mentions the input, with its own styles, is returned unchanged with identity
        // offsets.
        if (display.pills.isEmpty()) return TransformedText(text, OffsetMapping.Identity)

        val transformed = buildAnnotatedString {
            append(display.display)
            // Styles only the pill spans of the plain display string.
            display.pills.forEach { addStyle(pill, it.displayStart, it.displayEnd) }
        }
        return TransformedText(
                text = transformed,
                offsetMapping =
                        object : OffsetMapping {
                            override fun originalToTransformed(offset: Int): Int =
                                    display.toDisplay(offset)

                            override fun transformedToOriginal(offset: Int): Int =
                                    display.toOriginal(offset)
                        },
        )
    }

    /**
     * Equality by style alone lets an instance recreated with an equal style count as the same
     * transformation.
     */
    override fun equals(other: Any?): Boolean =
            other is AiccMentionTransformation && other.pill == pill
    override fun hashCode(): Int = pill.hashCode()
}
