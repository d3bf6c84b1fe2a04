/*
 * User actions the outgoing-call screen can send to its view model.
 */
package com.norravan.softphone.kmp.presentation.screens.outgoingCall

sealed class OutgoingCallVMEvent {
    data object TerminateCall : OutgoingCallVMEvent()
}
