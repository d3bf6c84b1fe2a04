/*
 * A () -> Unit where every call goes directly to controller.dismissPopups.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

internal class DismissPopupsC(
    private val controller: AiccComposerController,
) : () -> Unit {
    override fun invoke() {
        controller.dismissPopups()
    }
}
