/*
 * Fixed warning text for a Matrix operation skipped because the SIP engine is unavailable.
 */
package com.norravan.softphone.sip

internal fun SipManagerImpl.EngineUnavailableMessage(): String =
    "Operación Matrix omitida: el motor SIP no está disponible"
