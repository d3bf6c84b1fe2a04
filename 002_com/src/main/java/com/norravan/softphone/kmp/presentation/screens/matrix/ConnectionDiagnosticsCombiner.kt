/*
 * Pairs the nullable Matrix sync diagnostics with the SIP core state unchanged, so that both
 * travel on together as one value.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixSyncDiagnostics
import com.norravan.softphone.core.model.sip.SipCoreStates

internal class ConnectionDiagnosticsCombiner {
    suspend operator fun invoke(sync: MatrixSyncDiagnostics?, core: SipCoreStates): Pair<MatrixSyncDiagnostics?, SipCoreStates> =
        sync to core
}
