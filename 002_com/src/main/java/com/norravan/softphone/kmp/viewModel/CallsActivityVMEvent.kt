/*
 * Calls view model events: answer a call, or handle or consume a deep link.
 */
package com.norravan.softphone.kmp.viewModel

sealed class CallsActivityVMEvent {
    data object AnswerCall : CallsActivityVMEvent()
    data class HandleDeeplink(val uri: String) : CallsActivityVMEvent()
    data object ConsumeDeeplink : CallsActivityVMEvent()
}
