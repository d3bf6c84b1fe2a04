package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc

/**
 * Captura SipLibraryException lanzada cuando Matrix recibe una llamada
 * durante el cierre del motor SIP.
 */
internal class JoinMatrixRoomShutdownLog(
    private val error: KmpSipRtc.SipLibraryException
) : () -> String {
    /**
     * Evaluated on each invoke; if error.message is null, the text shows null.
     */
    override fun invoke(): String {
        return "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
    }
}
