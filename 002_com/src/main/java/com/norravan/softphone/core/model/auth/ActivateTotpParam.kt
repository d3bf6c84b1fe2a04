package com.norravan.softphone.core.model.auth

/**
 * Data class to send in activate TOTP
 *
 * @property secret contains secret
 * @property token is validation code for it
 */
data class ActivateTotpParam(
    val secret: String,
    val token: String
)
