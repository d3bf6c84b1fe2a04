package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** Picks the mention at the given index. */
internal class MentionPickA(
    private val controller: AiccComposerController,
) : (Int) -> Unit {
    /**
     * Passes the index through unchanged; no range check happens here.
     */
    override fun invoke(i: Int) {
        controller.pickMention(i)
    }
}
