/*
 * Exposes the view model's selectRoom as a callback taking one String.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

private fun SelectRoomAction(
    vm: AiccRoomsVM,
): (String) -> Unit = vm::selectRoom
