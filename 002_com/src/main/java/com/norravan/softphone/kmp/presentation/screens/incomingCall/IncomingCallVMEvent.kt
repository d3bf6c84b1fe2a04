/*
 * Sealed set of two incoming-call actions, declining or answering, so a `when` over them can be
 * exhaustive.
 */
package com.norravan.softphone.kmp.presentation.screens.incomingCall

sealed class IncomingCallVMEvent {
    data object DeclineCall : IncomingCallVMEvent()
    data object AnswerCall : IncomingCallVMEvent()
}
