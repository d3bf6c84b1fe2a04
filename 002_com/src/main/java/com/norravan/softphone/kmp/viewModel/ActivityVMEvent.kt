/*
 * Events for an activity view model: background flag, plus deep link handling and consumption.
 */
package com.norravan.softphone.kmp.viewModel

sealed class ActivityVMEvent {
    data class SetAppInBackground(val value: Boolean) : ActivityVMEvent()
    data class HandleDeeplink(val uri: String) : ActivityVMEvent()
    data object ConsumeDeeplink : ActivityVMEvent()
}
