/*
 * Shows phone-number input with a leading "+" while leaving the stored text unchanged. filter
 * calls reformat to get the display string and two offset tables. It then wraps those tables in an
 * OffsetMapping, which Compose uses to move the cursor and selection between the raw text and the
 * displayed text.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PhoneNumberVisualTransformation(
    private val countryCode: String = ""
) : VisualTransformation {
    
    override fun filter(text: AnnotatedString): TransformedText {
        val originalText = text.text
        val transformation = reformat(originalText)
        val formatted = transformation.formatted
        
        return TransformedText(
            AnnotatedString(formatted ?: ""),
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    // An offset past the end of a table clamps to the table's last entry, which is
                    // the end of the text; the 0 fallback covers an empty table.
                    return if (offset in transformation.originalToTransformed.indices) {
                        transformation.originalToTransformed[offset]
                    } else {
                        transformation.originalToTransformed.lastOrNull() ?: 0
                    }
                }
                
                override fun transformedToOriginal(offset: Int): Int {
                    return if (offset in transformation.transformedToOriginal.indices) {
                        transformation.transformedToOriginal[offset]
                    } else {
                        transformation.transformedToOriginal.lastOrNull() ?: 0
                    }
                }
            }
        )
    }
    
    /**
     * originalToTransformed has input.length + 1 entries and transformedToOriginal has
     * formatted.length + 1, one entry for each cursor position in each string.
     */
    private data class Transformation(
        val formatted: String?,
        val originalToTransformed: List<Int>,
        val transformedToOriginal: List<Int>
    )
    
    // Prefixes the input with "+" and builds offset maps that account for the extra character.
    private fun reformat(input: String): Transformation {
        /**
         * Empty input displays nothing, so no "+" appears and each table only maps 0 to 0.
         */
        if (input.isEmpty()) {
            return Transformation("", listOf(0), listOf(0))
        }
        
        val formatted = "+$input"
        val originalToTransformed = mutableListOf<Int>()
        val transformedToOriginal = mutableListOf<Int>()
        
        /**
         * Transformed offset 0, before the "+", maps to original 0. For input "123", shown as
         * "+123", the tables come out as [1,2,3,4] and [0,0,1,2,3].
         */
        transformedToOriginal.add(0)
        
        for (i in input.indices) {
            originalToTransformed.add(i + 1)
            transformedToOriginal.add(i)
        }
        /**
         * These end-of-text entries map each string's final cursor position to the final position
         * of the other.
         */
        originalToTransformed.add(formatted.length)
        transformedToOriginal.add(input.length)
        
        return Transformation(formatted, originalToTransformed, transformedToOriginal)
    }
}
