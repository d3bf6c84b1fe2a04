/*
 * Events the active-call row sends its view model. Answer and decline carry the id of the call
 * they act on.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.activeCallRow

sealed class ActiveCallRawVMEvent {
    data object OpenActiveCall : ActiveCallRawVMEvent()
    data class AnswerIncomingCall(val callId: String) : ActiveCallRawVMEvent()
    data class DeclineIncomingCall(val callId: String) : ActiveCallRawVMEvent()
}
