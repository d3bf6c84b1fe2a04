package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc

/** Mensaje para el error de la librería al colgar una llamada de Matrix. */
private class HangupMatrixCallErrorMessage(
    private val error: KmpSipRtc.SipLibraryException,
) : () -> String {
    /**
     * Built only when invoked; a null exception message shows up as the text "null".
     */
    override fun invoke(): String = "Matrix recibió una llamada durante el cierre del motor SIP: " + error.message
}
