package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.ui.text.TextRange

/**
 * Следит за выделением поля и отдаёт смещение, вычисленное [AiccComposerRules.followedOffset]
 * по прошлому и новому выделению.
 */
internal class AiccFieldFollow {
    private var previous: TextRange = TextRange.Zero

    /**
     * The parameter named previous is the new selection. this.previous is the last one seen and
     * starts at TextRange.Zero.
     */
    fun next(previous: TextRange): Int {
        val offset = AiccComposerRules.followedOffset(
            this.previous.start,
            this.previous.end,
            previous.start,
            previous.end
        )
        this.previous = previous
        return offset
    }
}
