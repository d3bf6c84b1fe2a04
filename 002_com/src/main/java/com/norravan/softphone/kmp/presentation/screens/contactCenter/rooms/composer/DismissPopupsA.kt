/*
 * Adapts the controller's dismissPopups call into a () -> Unit function object for callers.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** Dismisses any open composer popup. */
internal class DismissPopupsA(
    private val controller: AiccComposerController,
) : () -> Unit {
    override fun invoke() {
        controller.dismissPopups()
    }
}
