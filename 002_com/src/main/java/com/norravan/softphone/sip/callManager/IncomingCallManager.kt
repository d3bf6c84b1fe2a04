/*
 * Forwards accept, decline and end actions to the handler, then to the SIP manager, always in that
 * order, and passes background and foreground changes to the handler alone.
 */
package com.norravan.softphone.sip.callManager

import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.utils.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class IncomingCallManager(
    private val sipManager: SipManager,
    private val incomingCallHandler: IncomingCallHandler
) {

    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Runs at construction, so the handler's initialize is called once per manager instance,
     * before any call action can reach it.
     */
    init {
        incomingCallHandler.initialize()
    }

    fun acceptCall(callId: String) {
        log.d("llamalaalla") { "onAnswer llamado para callId: $callId" }
        incomingCallHandler.acceptCall(callId)
        sipManager.answerCall(callId)
    }

    fun declineCall(callId: String) {
        incomingCallHandler.declineCall(callId)
        sipManager.declineCall(callId)
    }

    fun endCall(callId: String) {
        incomingCallHandler.endCall(callId)
        sipManager.terminateCall(callId)
    }

    fun onEnterBackground() {
        incomingCallHandler.onEnterBackground()
    }

    fun onEnterForeground() {
        incomingCallHandler.onEnterForeground()
    }
}
