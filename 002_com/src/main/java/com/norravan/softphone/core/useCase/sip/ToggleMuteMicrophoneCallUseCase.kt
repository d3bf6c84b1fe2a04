/*
 * Flips one call's microphone mute state, asking Telecom first for Telecom-managed calls and
 * otherwise setting it directly through the SIP manager.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.service.telecom.TelecomMuteBridge

class ToggleMuteMicrophoneCallUseCase(
    private val sipManager: SipManager,
    private val telecomMuteBridge: TelecomMuteBridge,
) : UseCase<String?, Unit> {
    override operator fun invoke(param: String?) {
        val callId = param ?: return
        // An unknown call ID or a non-true flag counts as unmuted, so the call is then asked to
        // mute.
        val currentMuteState = sipManager.calls.value.find { it.callId == callId }?.isMicrophoneMuted == true
        val newMuteState = !currentMuteState

        // Telecom-managed call: request the mute through Telecom; fall back to SIP if that fails.
        if (telecomMuteBridge.isTelecomManaged(callId) &&
            telecomMuteBridge.requestSetMuted(callId, newMuteState)
        ) return

        // Reached when the call is not Telecom-managed or the Telecom request returned false.
        sipManager.setMute(callId, newMuteState)
    }
}
