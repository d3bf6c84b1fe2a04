/*
 * Wraps the view model's room-closing call as a no-argument callback object.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

/** Function reference to [AiccRoomsVM.closeRoom]. */
internal class CloseRoomRef(
    private val vm: AiccRoomsVM,
) : () -> Unit {
    override fun invoke() = vm.closeRoom()
}
