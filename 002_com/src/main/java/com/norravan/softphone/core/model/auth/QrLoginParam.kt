/*
 * Pairs a QR login token with an application hash.
 */
package com.norravan.softphone.core.model.auth

data class QrLoginParam(
    val token: String,
    val applicationHash: String,
)
