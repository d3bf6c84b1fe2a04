/*
 * Adapts the view model into a string callback that forwards each key to session-notice dismissal.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

/** Function reference to [AiccRoomsVM.dismissSessionNotice]. */
internal class DismissSessionNoticeRef(
    private val vm: AiccRoomsVM,
) : (String) -> Unit {
    override fun invoke(key: String) = vm.dismissSessionNotice(key)
}
