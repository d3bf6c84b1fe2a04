package com.norravan.softphone.kmp.presentation.screens.matrix

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixManager
import com.norravan.softphone.core.model.sip.SipCoreStates

/** Ready once a Matrix manager exists and the SIP core is on. */
private class MatrixCoreReadyCheck {
    /**
     * False when manager is null, when core is null, or when core is any state other than ON.
     */
    suspend operator fun invoke(
        manager: MatrixManager?,
        core: SipCoreStates?,
    ): Boolean = manager != null && core == SipCoreStates.ON
}
