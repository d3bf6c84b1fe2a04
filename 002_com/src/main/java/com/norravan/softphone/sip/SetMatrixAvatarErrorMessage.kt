/*
 * Wraps a SIP library exception as a function that builds a Spanish error text when called.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc

class SetMatrixAvatarErrorMessage(private val error: KmpSipRtc.SipLibraryException) :
    () -> String {
    /**
     * The text is rebuilt on every call, and a null exception message appears as "null".
     */
    override fun invoke(): String =
        "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
}
