package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc

/**
 * Supplies the log message built from the caught library exception.
 */
class LoginMatrixRunError(
    private val error: KmpSipRtc.SipLibraryException
) : () -> String {
    override fun invoke(): String = "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
}
