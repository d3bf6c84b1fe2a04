/*
 * An (Int) -> Unit that hands the given index straight to controller.setMentionActive.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

internal class MentionActiveB(
    private val controller: AiccComposerController,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        controller.setMentionActive(i)
    }
}
