package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** Picks the template at the given index. */
internal class TemplatePickC(
    private val controller: AiccComposerController,
) : (Int) -> Unit {
    /**
     * Passes the index through unchanged; no range check happens here.
     */
    override fun invoke(i: Int) {
        controller.pickTemplate(i)
    }
}
