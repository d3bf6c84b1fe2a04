package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc

/**
 * Captura SipLibraryException lanzada cuando Matrix recibe una llamada
 * durante el cierre del motor SIP.
 */
internal class InvokeMatrixCommandShutdownLog(
    private val error: KmpSipRtc.SipLibraryException
) : () -> String {
    /**
     * The message is built at each call; a null error.message renders as null.
     */
    override fun invoke(): String {
        return "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
    }
}
