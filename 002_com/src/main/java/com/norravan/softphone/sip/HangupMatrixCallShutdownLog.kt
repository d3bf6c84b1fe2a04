package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc

/**
 * Captura SipLibraryException lanzada cuando Matrix recibe una llamada
 * durante el cierre del motor SIP.
 */
internal class HangupMatrixCallShutdownLog(
    private val error: KmpSipRtc.SipLibraryException
) : () -> String {
    /**
     * Reads error.message on every invocation; a null message appears as the text null.
     */
    override fun invoke(): String {
        return "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
    }
}
