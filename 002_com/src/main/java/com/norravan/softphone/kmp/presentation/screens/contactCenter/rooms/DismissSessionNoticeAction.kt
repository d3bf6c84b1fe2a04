/*
 * Exposes the view model's dismissSessionNotice as a callback taking one String.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

private fun DismissSessionNoticeAction(vm: AiccRoomsVM): (String) -> Unit =
    vm::dismissSessionNotice
