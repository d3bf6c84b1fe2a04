/*
 * Wraps the view model's retry as a bound, no-argument callback.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

private fun RetryAction(vm: AiccRoomsVM): () -> Unit = vm::retry
