package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc

/**
 * Captura SipLibraryException lanzada cuando Matrix recibe una llamada
 * durante el cierre del motor SIP.
 */
internal class LeaveMatrixRoomShutdownLog(
    private val error: KmpSipRtc.SipLibraryException
) : () -> String {
    /**
     * Text is built per invocation; a null error.message is printed as null.
     */
    override fun invoke(): String {
        return "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
    }
}
