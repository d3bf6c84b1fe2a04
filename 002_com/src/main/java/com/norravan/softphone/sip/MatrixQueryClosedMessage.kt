/*
 * Builds, when invoked, a Spanish message about a Matrix query skipped during SIP engine shutdown,
 * adding the error's message.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc.SipLibraryException

class MatrixQueryClosedMessage(
    private val error: SipLibraryException
) : () -> String {
    override fun invoke(): String {
        return "Consulta Matrix omitida durante el cierre del motor SIP: ${error.message}"
    }
}
