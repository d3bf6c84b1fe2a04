package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc

/**
 * Captura SipLibraryException lanzada cuando Matrix recibe una llamada
 * durante el cierre del motor SIP.
 */
internal class InviteMatrixUserShutdownLog(
    private val error: KmpSipRtc.SipLibraryException
) : () -> String {
    /**
     * error.message is read when invoked; a null message prints literally as null.
     */
    override fun invoke(): String {
        return "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
    }
}
