/*
 * Wraps the view model's retry call as a no-argument callback object.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

/** Function reference to [AiccRoomsVM.retry]. */
internal class RetryRef(
    private val vm: AiccRoomsVM,
) : () -> Unit {
    override fun invoke() = vm.retry()
}
