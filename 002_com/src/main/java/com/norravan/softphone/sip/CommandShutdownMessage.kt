/*
 * Fixed warning text for a Matrix operation skipped while the SIP engine shuts down.
 */
package com.norravan.softphone.sip

internal fun SipManagerImpl.CommandShutdownMessage(): String =
    "Operación Matrix omitida durante el cierre del motor SIP"
