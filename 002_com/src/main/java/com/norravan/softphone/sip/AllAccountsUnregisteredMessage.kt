/*
 * Supplies a fixed Spanish message, as a function, reporting that all accounts were unregistered.
 */
package com.norravan.softphone.sip

internal object AllAccountsUnregisteredMessage : () -> String {
    override fun invoke(): String = "Todas las cuentas desregistradas"
}
