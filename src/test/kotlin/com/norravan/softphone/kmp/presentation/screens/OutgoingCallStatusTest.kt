package com.norravan.softphone.kmp.presentation.screens

import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.isOutgoingCallStatusError
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.resolveOutgoingCallStatusMessage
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
        assertEquals(Res.string.outgoing_call_status_preparing, resolveOutgoingCallStatusMessage(null, null))
        assertEquals(Res.string.outgoing_call_status_ringing, resolveOutgoingCallStatusMessage(SipCallStates.OUTGOING_RINGING, null))
        assertFalse(isOutgoingCallStatusError(SipCallStates.OUTGOING_RINGING, null))
    }

    @Test
    fun aFailureShowsItsReasonAsAnError() {
        // The call may already be gone (null state) when the reason arrives.
        assertEquals(Res.string.outgoing_call_failure_busy, resolveOutgoingCallStatusMessage(null, Reasons.BUSY))
        assertEquals(Res.string.outgoing_call_failure_unknown, resolveOutgoingCallStatusMessage(SipCallStates.ERROR, null))
        assertTrue(isOutgoingCallStatusError(null, Reasons.BUSY))
    }
}
