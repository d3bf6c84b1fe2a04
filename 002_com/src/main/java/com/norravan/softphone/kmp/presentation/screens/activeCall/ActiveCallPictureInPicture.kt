/*
 * Builds the compact call view from a call that may be null. The remote name and username go into
 * CallHeroPeer, the call state maps to a phase through activeCallPhaseOf, and the phase picks the
 * label that CallHeroHeader shows inside SuperAppCallSurface.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core_ui.utils.safeForDisplay
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.toOutgoingCallFailureMessage
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_call_connected
import torbeto.composeapp.generated.resources.sa_sp_call_ended
import torbeto.composeapp.generated.resources.sa_sp_call_held
import torbeto.composeapp.generated.resources.unknown_number

/**
 * Compact picture-in-picture view of [call]: the peer and the call phase, the same labels the
 * full call screen shows. With no call the peer reads as an unknown number.
 */
@Composable
fun ActiveCallPictureInPicture(call: SipCall?) {
    val peer = CallHeroPeer(
        call?.remoteDisplayName,
        call?.remoteUsername.safeForDisplay(stringResource(Res.string.unknown_number)),
    )
    val phase = activeCallPhaseOf(call?.state)
    // The when has no else branch, so a phase added to ActiveCallPhase will not compile here until
    // it gets a label.
    val phaseLabel = when (phase) {
        ActiveCallPhase.HELD -> stringResource(Res.string.sa_sp_call_held)
        ActiveCallPhase.ENDED -> stringResource(Res.string.sa_sp_call_ended)
        // Only a failed call shows a reason. A missing reason falls back to Reasons.UNKNOWN, whose
        // message is looked up the same way as any other.
        ActiveCallPhase.FAILED -> stringResource((call?.reason ?: Reasons.UNKNOWN).toOutgoingCallFailureMessage())
        ActiveCallPhase.CONNECTED -> stringResource(Res.string.sa_sp_call_connected)
    }
    SuperAppCallSurface {
        // phaseIsError is true only for FAILED, so only the failure label is flagged as an error.
        CallHeroHeader(peer = peer, phaseLabel = phaseLabel, phaseIsError = phase == ActiveCallPhase.FAILED)
    }
}
