package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.ui.text.TextRange

import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccComposerRules

/**
 * Remembers the previous caret range and, for each new one, returns the
 * offset computed by [AiccComposerRules.followedOffset] from the old and
 * new ranges.
 *
 * Not thread-safe — it holds the previous caret range.
 */
class BackofficeCaretFollow {
    /**
     * The first call compares against the range 0..0.
     */
    private var previous = TextRange.Zero

    /**
     * The argument is the new caret range. this.previous is the stored one, replaced after the
     * offset is computed.
     */
    fun next(previous: TextRange): Int {
        val offset = AiccComposerRules.followedOffset(
            this.previous.start,
            this.previous.end,
            previous.start,
            previous.end,
        )
        this.previous = previous
        return offset
    }
}
