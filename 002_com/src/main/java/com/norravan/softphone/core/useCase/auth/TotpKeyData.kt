/*
 * Pairs a secret string with a QR code URL string.
 */
package com.norravan.softphone.core.useCase.auth

data class TotpKeyData(
    val secret: String,
    val qrCodeUrl: String
)
