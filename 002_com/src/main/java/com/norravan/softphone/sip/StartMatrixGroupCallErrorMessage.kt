/*
 * Wraps a SIP library exception as a function that builds a Spanish error message on demand.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc

class StartMatrixGroupCallErrorMessage(
    private val error: KmpSipRtc.SipLibraryException
) : () -> String {
    /**
     * A null exception message shows up as the literal text "null" in the result.
     */
    override fun invoke(): String =
        "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
}
