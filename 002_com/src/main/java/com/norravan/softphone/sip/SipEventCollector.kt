/*
 * Routes each SipEvent collected from a flow to the matching handler on the owning SipManagerImpl,
 * passing only the fields that handler takes. Event types without a branch are ignored. A handler
 * that throws is logged and its exception swallowed, so one bad event does not stop collection.
 * Cancellation is still passed through.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.data.models.SipEvent
import com.eddyslarez.kmpsiprtc.platform.getLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Bridges SipCore events into the manager instance that owns the current engine.
 */
internal class SipEventCollector(
    private val manager: SipManagerImpl,
) : FlowCollector<SipEvent> {
    override suspend fun emit(event: SipEvent) {
        try {
            when (event) {
                is SipEvent.Registration.StateChanged -> manager.handleRegistrationStateChanged(
                    event.state,
                    event.username,
                    event.domain,
                )
                is SipEvent.Call.StateChanged -> manager.handleCallStateChanged(event.stateInfo)
                is SipEvent.Call.Incoming -> manager.handleIncomingCall(
                    event.callId,
                    event.callerNumber,
                    event.targetAccount,
                )
                is SipEvent.Call.Connected -> manager.handleCallConnected(event.callId)
                is SipEvent.Call.Ended -> manager.handleCallEnded(event.callId)
                is SipEvent.Call.Failed -> manager.handleCallFailed(event.error)
                is SipEvent.AudioDeviceChanged -> manager.handleAudioDeviceChanged()
                is SipEvent.NetworkChanged -> manager.handleNetworkStateChanged(event.isConnected)
                else -> Unit
            }
        } catch (error: CancellationException) {
            // Rethrown so that a cancelled collecting coroutine stops, instead of being logged as
            // a handler error and carrying on.
            throw error
        } catch (error: Exception) {
            getLog().e("[SIP_MANAGER]") {
                "Error procesando SipEvent ${event::class.simpleName}: ${error.message}"
            }
        }
    }
}
