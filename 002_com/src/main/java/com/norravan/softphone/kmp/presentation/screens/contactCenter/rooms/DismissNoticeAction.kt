/*
 * Wraps the view model's dismissNotice as a bound, no-argument callback.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

private fun DismissNoticeAction(vm: AiccRoomsVM): () -> Unit = vm::dismissNotice
