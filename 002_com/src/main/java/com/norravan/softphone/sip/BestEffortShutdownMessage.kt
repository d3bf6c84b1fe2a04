/*
 * Warning text for a Matrix call arriving during SIP engine shutdown, with the library error's
 * message appended.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc

internal fun SipManagerImpl.BestEffortShutdownMessage(error: KmpSipRtc.SipLibraryException): String =
    "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
