package com.norravan.softphone.kmp.presentation.screens.matrix

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixManager
import com.norravan.softphone.core.model.sip.SipCoreStates

/**
 * A null core state counts as not on, so the result is null.
 */
internal class MatrixRuntimeSelector {
    // The manager is only exposed while the SIP core is on.
    suspend operator fun invoke(manager: MatrixManager?, core: SipCoreStates?): MatrixManager? =
        manager.takeIf { core == SipCoreStates.ON }
}
