/*
 * Builds, when invoked, a Spanish message saying Matrix received a call during SIP engine
 * shutdown, with the error's message appended.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc.SipLibraryException

class ReplyMatrixFormattedCallMessage(
    private val error: SipLibraryException
) : () -> String {
    override fun invoke(): String {
        return "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
    }
}
