/*
 * Holds incoming-call state as two observable flows: whether the call came from CallKit, and the
 * current call state. Callers read them through read-only StateFlow views, and stopSession is the
 * only member shown that changes them.
 */
package com.norravan.softphone.sip.callManager

import com.eddyslarez.kmpsiprtc.data.models.CallData
import com.eddyslarez.kmpsiprtc.data.models.CallState
import com.norravan.softphone.core.service.telecom.SystemCallEndReason
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class IncomingCallHandler {

    private val _callFromCallKit = MutableStateFlow<Boolean>(false)
    private val _callState = MutableStateFlow<CallState>(CallState.IDLE)

    fun initialize() {}

    /**
     * Puts both flows back to their starting values, false and IDLE, so observers see a fresh
     * session.
     */
    fun stopSession() {
        _callFromCallKit.value = false
        _callState.value = CallState.IDLE
    }

    fun handleIncomingCall(
        phoneNumber: String,
        sipName: String,
        callId: String? = null,
        contactName: String? = null,
        onCallReported: (() -> Unit)? = null
    ): Boolean = false

    fun updateIncomingCallerName(callId: String, callerName: String) {}

    fun handleEndingPush(
        callId: String?,
        phoneNumber: String,
        reason: SystemCallEndReason,
        onCallReported: (() -> Unit)? = null
    ): Boolean = false

    fun endPushCall(callId: String, reason: SystemCallEndReason) {}

    fun isCallFromCallKit(): Boolean = false

    /**
     * asStateFlow gives collectors a read-only view, so only this class can emit new values.
     */
    fun callFromCallKitFlow(): StateFlow<Boolean> = _callFromCallKit.asStateFlow()

    fun acceptCall(callId: String) {}

    fun declineCall(callId: String) {}

    fun endCall(callId: String) {}

    fun callStateFlow(): StateFlow<CallState> = _callState.asStateFlow()

    val activeCalls: List<CallData>
        get() = emptyList()

    fun onEnterBackground() {}

    fun onEnterForeground() {}

    fun closeAppInit(name: String, server: String, password: String, provider: String, token: String) {}
}
