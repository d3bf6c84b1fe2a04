/*
 * Builds, when invoked, a Spanish message about a Matrix query skipped during SIP engine shutdown;
 * a null error message appears as "null".
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc.SipLibraryException

class ReadMatrixOrNullClosedMessage(
    private val error: SipLibraryException
) : () -> String {
    override fun invoke(): String {
        return "Consulta Matrix omitida durante el cierre del motor SIP: ${error.message}"
    }
}
