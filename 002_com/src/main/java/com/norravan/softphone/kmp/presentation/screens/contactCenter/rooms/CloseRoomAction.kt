/*
 * Wraps the view model's closeRoom as a bound, no-argument callback.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

private fun CloseRoomAction(vm: AiccRoomsVM): () -> Unit = vm::closeRoom
