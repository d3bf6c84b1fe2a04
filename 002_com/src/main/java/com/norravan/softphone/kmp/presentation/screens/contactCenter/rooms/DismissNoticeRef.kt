/*
 * Wraps the view model's notice dismissal as a no-argument callback object.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

internal class DismissNoticeRef(
    private val vm: AiccRoomsVM,
) : () -> Unit {
    override fun invoke() = vm.dismissNotice()
}
