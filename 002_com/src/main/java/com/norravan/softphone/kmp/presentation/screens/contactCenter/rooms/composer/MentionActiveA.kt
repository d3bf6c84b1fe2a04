/*
 * Function object that takes an index and forwards it unchanged to the controller's
 * setMentionActive.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** Sets the highlighted mention entry. */
internal class MentionActiveA(
    private val controller: AiccComposerController,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        controller.setMentionActive(i)
    }
}
