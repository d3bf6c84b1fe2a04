/*
 * Adapts controller.setTemplateActive into an (Int) -> Unit, forwarding each index without
 * changing it.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** Sets the highlighted template entry. */
internal class TemplateActiveC(
    private val controller: AiccComposerController,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        controller.setTemplateActive(i)
    }
}
