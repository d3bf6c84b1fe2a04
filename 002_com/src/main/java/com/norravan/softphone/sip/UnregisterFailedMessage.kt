/*
 * Lazily builds a Spanish unregister-failure message from any Throwable's message text.
 */
package com.norravan.softphone.sip

internal class UnregisterFailedMessage(
    private val error: Throwable
) : () -> String {
    override fun invoke(): String = "Fallo desregistro: ${error.message}"
}
