/*
 * Checks the outgoing-call status helpers, which map a SIP state and a failure reason to a string
 * resource and an error flag. It also checks that OutgoingCallVM keeps the last call and exposes
 * the failure once the call leaves the calls list. The VM test fakes SipManager with a proxy that
 * answers only the calls and failure flows, and sets Main to an unconfined test dispatcher so each
 * flow update reaches the VM before the next line runs.
 */
package com.norravan.softphone.kmp.presentation.screens

import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.sip.OutgoingCallFailure
import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.repository.ContactsRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.contact.GetContactByPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sip.GetLastOutgoingCallFailureUseCase
import com.norravan.softphone.core.useCase.sip.GetOutgoingCallUseCase
import com.norravan.softphone.core.useCase.sip.TerminateCallUseCase
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.OutgoingCallVM
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.isOutgoingCallStatusError
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.resolveOutgoingCallStatusMessage
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.outgoing_call_failure_busy
import torbeto.composeapp.generated.resources.outgoing_call_failure_unknown
import torbeto.composeapp.generated.resources.outgoing_call_status_preparing
import torbeto.composeapp.generated.resources.outgoing_call_status_ringing

/** Outgoing call screen: the status line and its error styling follow the call's SIP state. */
class OutgoingCallStatusTest {

    @Test
    fun statusFollowsTheCallState() {
        // With neither a state nor a reason, the line reads "preparing".
        assertEquals(Res.string.outgoing_call_status_preparing, resolveOutgoingCallStatusMessage(null, null))
        assertEquals(Res.string.outgoing_call_status_ringing, resolveOutgoingCallStatusMessage(SipCallStates.OUTGOING_RINGING, null))
        // Ringing is shown without error styling.
        assertFalse(isOutgoingCallStatusError(SipCallStates.OUTGOING_RINGING, null))
    }

    @Test
    fun aFailureShowsItsReasonAsAnError() {
        // The call may already be gone (null state) when the reason arrives.
        assertEquals(Res.string.outgoing_call_failure_busy, resolveOutgoingCallStatusMessage(null, Reasons.BUSY))
        // The ERROR state with no reason falls back to the unknown-failure text.
        assertEquals(Res.string.outgoing_call_failure_unknown, resolveOutgoingCallStatusMessage(SipCallStates.ERROR, null))
        // A reason alone turns on error styling, even with no call state.
        assertTrue(isOutgoingCallStatusError(null, Reasons.BUSY))
    }

    @Test
    fun aCallGoneWithAFailureShowsTheFailure() {
        // viewModelScope runs on Dispatchers.Main. The unconfined test dispatcher runs its
        // collectors eagerly, so the assertions see the VM's state without waiting; Main is reset
        // in finally.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val calls = MutableStateFlow(emptyList<SipCall>())
        val failure = MutableStateFlow<OutgoingCallFailure?>(null)
        // Any method other than the two flows throws, so the test fails if the VM calls anything
        // else on SipManager.
        val sip = Proxy.newProxyInstance(SipManager::class.java.classLoader, arrayOf(SipManager::class.java)) { _, method, _ ->
            when (method.name) {
                "getCalls" -> calls
                "getLastOutgoingCallFailure" -> failure
                else -> throw UnsupportedOperationException(method.name)
            }
        } as SipManager
        // Every ContactsRepository call returns null, so the contact lookup finds no contact.
        val contacts = Proxy.newProxyInstance(ContactsRepository::class.java.classLoader, arrayOf(ContactsRepository::class.java)) { _, _, _ -> null } as ContactsRepository
        val vm = OutgoingCallVM(GetOutgoingCallUseCase(sip), TerminateCallUseCase(sip), GetContactByPhoneNumberUseCase(contacts), GetLastOutgoingCallFailureUseCase(sip))
        try {
            calls.value = listOf(SipCall(
                callId = "c1", isCurrent = true, isMicrophoneMuted = false, isActiveCall = true,
                state = SipCallStates.OUTGOING_RINGING, dir = SipCallDirs.OUTGOING, reason = Reasons.UNKNOWN,
                remoteUsername = "2002", remoteDisplayName = null, remoteAddressUri = null, toUsername = null, startTime = 0,
            ))
            // The failure names the same call id, c1, and is set before the call disappears from
            // the list.
            failure.value = OutgoingCallFailure(Reasons.BUSY, "c1")
            // Once the list is empty, the VM still holds the last call seen, since remoteUsername
            // stays "2002", and its state with the failure reason selects the busy text.
            calls.value = emptyList()
            val state = vm.outgoingCall.value?.state
            assertEquals(Res.string.outgoing_call_failure_busy, resolveOutgoingCallStatusMessage(state, vm.failureReason.value))
            assertTrue(isOutgoingCallStatusError(state, vm.failureReason.value))
            assertEquals("2002", vm.outgoingCall.value?.remoteUsername)
        } finally {
            // The VM is never cleared through a ViewModelStore, so its scope is cancelled by hand
            // to stop its collectors.
            vm.viewModelScope.cancel()
            Dispatchers.resetMain()
        }
    }
}
