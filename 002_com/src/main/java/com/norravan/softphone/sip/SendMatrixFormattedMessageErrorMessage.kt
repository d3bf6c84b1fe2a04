/*
 * Shutdown warning text for formatted Matrix sends, appending the library error's message.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc

internal fun SipManagerImpl.SendMatrixFormattedMessageErrorMessage(error: KmpSipRtc.SipLibraryException): String =
    "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
