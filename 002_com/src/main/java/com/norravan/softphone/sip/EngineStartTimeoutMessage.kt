/*
 * Fixed warning text for a Matrix operation skipped because the SIP engine missed its 20-second
 * start.
 */
package com.norravan.softphone.sip

internal fun SipManagerImpl.EngineStartTimeoutMessage(): String =
    "Operación Matrix omitida: el motor SIP no terminó de arrancar en 20 s"
