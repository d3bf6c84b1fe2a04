/*
 * Replaces each mention range of composer text with its mention text and records each swap as a
 * pill with original and display bounds; toDisplay and toOriginal walk the pills in order to move
 * offsets between the two strings.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.mentionText

/** Display form of composer text with mentions shown as pills. */
class AiccMentionDisplay private constructor(
    val original: String,
    val display: String,
    val pills: List<Pill>,
) {
    data class Pill(
            val originalStart: Int,
            val originalEnd: Int,
            val displayStart: Int,
            val displayEnd: Int,
    )

    /**
     * Subtracts the length change of every pill ending at or before the offset; e.g. one pill at
     * 3..13 shown as 3..7 maps 15 to 9, and any offset inside it to 7.
     */
    fun toDisplay(offset: Int): Int {
        val target = offset.coerceIn(0, original.length)
        var cumulativeShift = 0
        pills.forEach { pill ->
            if (target <= pill.originalStart) return target - cumulativeShift
            if (target < pill.originalEnd) return pill.displayEnd
            cumulativeShift += (pill.originalEnd - pill.originalStart) - (pill.displayEnd -
                            pill.displayStart)
        }
        return (target - cumulativeShift).coerceIn(0, display.length)
    }

    fun toOriginal(offset: Int): Int {
        val target = offset.coerceIn(0, display.length)
        var cumulativeShift = 0
        pills
                .forEach { pill ->
                    if (target <= pill.displayStart) return target + cumulativeShift
                    // An offset inside a pill maps to the end of the mention in the original, so
                    // the caret never lands within the hidden mention text.
                    if (target < pill.displayEnd) return pill.originalEnd
                    cumulativeShift += (pill.originalEnd - pill.originalStart) -
                                    (pill.displayEnd - pill.displayStart)
                }
        return (target + cumulativeShift).coerceIn(0, original.length)
    }

    companion object {
        /**
         * Assumes mentionRanges returns ranges in ascending, non-overlapping order, since the text
         * between ranges is copied forward from cursor.
         */
        fun of(text: String): AiccMentionDisplay {
            val ranges = AiccComposerRules.mentionRanges(text)
            if (ranges.isEmpty()) return AiccMentionDisplay(text, text, emptyList())

            val result = StringBuilder()
            val pills = ArrayList<Pill>(ranges.size)
            var cursor = 0
            ranges.forEach { range ->
                result.append(text, cursor, range.start)
                val displayStart = result.length
                result.append(mentionText(range.mention))
                pills += Pill(range.start, range.end, displayStart, result.length)
                cursor = range.end
            }
            result.append(text, cursor, text.length)
            return AiccMentionDisplay(text, result.toString(), pills)
        }
    }
}
